// Stand-in for Matisse's Matisse (the library is not served): starts the system's content picker and reads back what was picked.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Matisse.from(activity).choose(types)...forResult(code) opens the system picker
 * (ACTION_GET_CONTENT). In onActivityResult, obtainResult gives the picked uris that pass the
 * chosen types, filters and maximum count; obtainPathResult gives them as file paths.
 */
public final class Matisse {

    /** An extra a picker may set with the picked uris (an ArrayList of Uri). */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /**
     * The library reads only its own extra and fails on null data; this gives an empty list for
     * null and also takes ClipData or getData from the system picker, then checks type, filters
     * and count.
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> picked = new ArrayList<>();
        if (data == null) {
            return picked;
        }
        ArrayList<Uri> extra = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        if (extra != null) {
            picked.addAll(extra);
        } else if (data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    picked.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        return SelectionCreator.accept(picked);
    }

    /** File paths of obtainResult's uris; a content uri with no file behind it is copied to the cache folder. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            String path = SelectionCreator.pathOf(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }
}
