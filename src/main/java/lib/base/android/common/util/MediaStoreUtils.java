/*
 * Turns a list of uris into UriPairs in the same order, naming each by its content provider's
 * display name column and falling back to the uri's last path segment.
 */
package lib.base.android.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.renmerel.android.common.model.UriPair;

import java.util.ArrayList;
import java.util.List;

/**
 * Media store helpers.
 */
public final class MediaStoreUtils {

    private MediaStoreUtils() {
    }

    /** Each uri with its display name (its last path segment when the store has none). */
    public static List<UriPair> resolveUris(List<Uri> uris, Context context) {
        List<UriPair> pairs = new ArrayList<>();
        for (Uri uri : uris) {
            String name = null;
            // Try-with-resources closes the cursor even when the query throws, and only the first
            // row's single column is read.
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // not a store uri: its path names it
            }
            // Example: a file uri ending in /photo.jpg that the resolver can't query is named
            // "photo.jpg".
            pairs.add(new UriPair(uri, name != null ? name : uri.getLastPathSegment()));
        }
        return pairs;
    }
}
