/*
 * Both static helpers call init on the one shared FileUriResolver with the given context before
 * each lookup. openFile reuses getFileFromName with the provider's own context, so a URI built by
 * getUriForFile is resolved back through its path.
 */
package app.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Provider whose data operations are all no-ops; its static helpers map files to and from URIs, and
 * openFile serves a file handed out that way, read only.
 */
public class FileShareProvider  extends ContentProvider {
  /**
   * Built once in the static block and shared by every caller and every provider instance.
   */
  private static FileUriResolver resolver;
  static {
    String[] columns = { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };
    resolver = new FileUriResolver();
  }

  public static Uri getUriForFile(Context context, String base, File file) {
    resolver.init(context);
    return resolver.getUriForFile(file, base);
  }

  public static File getFileFromName(Context context, String key) {
    resolver.init(context);
    return resolver.getFileForName(key);
  }

  @Override
  public boolean onCreate() {
    // Nothing to set up here, because the resolver already exists from static initialisation.
    return true;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    // The file handed out under the URI's path.
    File file = getFileFromName(getContext(), uri.getPath());
    // An unknown path leads to FileNotFoundException, with the whole URI as its message.
    if (file == null) {
      throw new FileNotFoundException(uri.toString());
    }
    // The descriptor is always opened read only, whatever mode the caller asked for.
    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    return null;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
