/*
 * Reads every byte from an InputStream or a content uri into an array using Guava's ByteStreams,
 * closes the stream afterwards, and turns any failure into an empty array.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.google.common.io.ByteStreams;

import java.io.InputStream;

public class StreamUtil {

    /**
     * 深度读取 uri 中的所有字节
     */
    public static byte[] readBytes(Uri uri, Context context) {
        InputStream is = null;
        try {
            // Opening goes through the ContentResolver, so content, file and android.resource uris
            // are accepted.
            ContentResolver resolver = context.getContentResolver();
            is = resolver.openInputStream(uri);
            return readBytes(is);
        } catch (Exception e) {
            // Because any failure gives an empty array, callers cannot tell an empty source from
            // an error.
            return new byte[0];
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                //no op
            }
        }
    }

    /**
     * 深度读取 stream 中的所有字节
     */
    public static byte[] readBytes(InputStream stream) {
        try {
            // The stream is closed in finally whether or not reading succeeds, so the caller gives
            // up ownership of it.
            return ByteStreams.toByteArray(stream);
        } catch (Exception e) {
            return new byte[0];
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
                //no op
            }
        }
    }
}
