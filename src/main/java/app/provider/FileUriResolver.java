/*
 * init must run first, because getUriForFile builds every URI with the authority that init sets.
 */
package app.provider;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps shared files to content URIs of the app's file-share authority and back, by file name.
 */
class FileUriResolver {
    /**
     * Keyed by the bare file name. Two files with the same name in different folders share one
     * entry and the later one wins. The base segment plays no part in lookups.
     */
    private final Map<String, File> files = new HashMap<>();
    private String authority;

    void init(Context context) {
        authority = context.getPackageName() + ".fileshare";
    }

    /** content://AUTHORITY/BASE/NAME, remembering the file under its name. */
    Uri getUriForFile(File file, String base) {
        files.put(file.getName(), file);
        return new Uri.Builder().scheme("content").authority(authority)
                .appendPath(base).appendPath(file.getName()).build();
    }

    /** The file handed out under this name, or null. */
    File getFileForName(String name) {
        return files.get(name);
    }
}
