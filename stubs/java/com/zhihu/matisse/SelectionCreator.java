// Stand-in for Matisse's SelectionCreator (the library is not served): the picker's options, then the intent that opens it.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.Toast;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The options of the last picker opened are kept (as the library keeps one selection spec), so
 * that the result can be checked against them. The system picker shows no theme, counter or
 * thumbnails, so theme, countable and imageEngine are only kept.
 */
public final class SelectionCreator {

    private static Context appContext;
    private static Set<MimeType> mimeTypes;
    private static int maxSelectable = 1;
    private static final List<Filter> filters = new ArrayList<>();

    private final Activity activity;
    private int themeId;
    private boolean countable;
    private ImageEngine imageEngine;

    SelectionCreator(Activity activity, Set<MimeType> types) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
        mimeTypes = types;
        maxSelectable = 1;
        filters.clear();
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        SelectionCreator.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.toString();
        }
        intent.setType(types.length == 1 ? types[0] : "image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked uris of an allowed type that no filter refuses, at most maxSelectable of them. */
    static List<Uri> accept(List<Uri> picked) {
        List<Uri> accepted = new ArrayList<>();
        for (Uri uri : picked) {
            if (accepted.size() >= maxSelectable) {
                break;
            }
            if (appContext == null) {
                accepted.add(uri);
                continue;
            }
            Item item = describe(uri);
            if (mimeTypes != null && item.mimeType != null && !allowed(item.mimeType)) {
                continue;
            }
            IncapableCause cause = null;
            for (Filter filter : filters) {
                cause = filter.filter(appContext, item);
                if (cause != null) {
                    break;
                }
            }
            if (cause == null) {
                accepted.add(uri);
            } else if (cause.mForm != IncapableCause.NONE && cause.mMessage != null) {
                // A DIALOG cause shows as a toast here, where the library opens a dialog, and
                // items are refused after picking, not while being chosen.
                Toast.makeText(appContext, cause.mMessage, Toast.LENGTH_SHORT).show();
            }
        }
        return accepted;
    }

    private static boolean allowed(String mimeType) {
        for (MimeType type : mimeTypes) {
            if (type.toString().equals(mimeType)) {
                return true;
            }
        }
        return false;
    }

    private static Item describe(Uri uri) {
        ContentResolver resolver = appContext.getContentResolver();
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            String name = file.getName().toLowerCase();
            String type = name.endsWith(".png") ? "image/png"
                    : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : null;
            return new Item(uri, type, file.length());
        }
        long size = 0;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                size = cursor.getLong(0);
            }
        } catch (RuntimeException ignored) {
            // the provider does not tell the size
        }
        return new Item(uri, resolver.getType(uri), size);
    }

    static String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (appContext == null) {
            return null;
        }
        ContentResolver resolver = appContext.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException ignored) {
            // not a media store uri
        }
        File dir = new File(appContext.getCacheDir(), "matisse");
        File copy = new File(dir, "picked_" + Math.abs(uri.toString().hashCode()));
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
