/*
 * Registers FileShareProvider under its authority in Robolectric, writes a file and shares it,
 * then reads it back through ContentResolver. It then shares a second file with the same name from
 * another directory, checks that each URI still reads its own contents, and checks that a name
 * never shared throws FileNotFoundException.
 */
package app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A file handed to FileShareProvider reads back through ContentResolver at the content URI it gives; other names are refused. */
@RunWith(RobolectricTestRunner.class)
public class FileShareProviderTest {

    @Test
    public void aSharedFileReadsBackThroughItsContentUri() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The expected URI below carries this same authority, so the resolver sends reads for it
        // to this provider.
        Robolectric.setupContentProvider(FileShareProvider.class, "com.renmerel.activitys.fileshare");
        File file = new File(context.getFilesDir(), "share_card/card.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "a shared card".getBytes(StandardCharsets.UTF_8));

        // This is the first file shared under share_card/card.txt, so it gets the plain base/name
        // path.
        Uri uri = FileShareProvider.getUriForFile(context, "share_card", file);
        assertEquals("content://com.renmerel.activitys.fileshare/share_card/card.txt", uri.toString());
        ContentResolver resolver = context.getContentResolver();
        assertEquals("a shared card", read(resolver, uri));

        // a card.txt from another folder gets a URI of its own, and the first URI keeps its file
        File other = new File(context.getCacheDir(), "share_card/card.txt");
        other.getParentFile().mkdirs();
        Files.write(other.toPath(), "another card".getBytes(StandardCharsets.UTF_8));
        // That path already belongs to a different file, so this one is given the numbered form of
        // the path.
        Uri otherUri = FileShareProvider.getUriForFile(context, "share_card", other);
        assertEquals("another card", read(resolver, otherUri));
        assertEquals("a shared card", read(resolver, uri));

        try {
            // Only the path is replaced, so the scheme and authority still point at the provider.
            resolver.openInputStream(uri.buildUpon().path("share_card/other.txt").build());
            fail("a name never shared was served");
        } catch (FileNotFoundException expected) {
        }
    }

    private static String read(ContentResolver resolver, Uri uri) throws Exception {
        // readAllBytes reads the stream to the end, and the try block closes it.
        try (InputStream in = resolver.openInputStream(uri)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
