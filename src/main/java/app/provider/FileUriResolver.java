package app.provider;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps shared files to content URIs of the app's file-share authority and back, by the URI's path.
 */
class FileUriResolver {
    private final Map<String, File> files = new HashMap<>();
    private String authority;

    void init(Context context) {
        authority = context.getPackageName() + ".fileshare";
    }

    /**
     * content://AUTHORITY/BASE/NAME, remembering the file under that path; another file already
     * shared under it gets content://AUTHORITY/BASE/N/NAME instead, so each URI keeps its file.
     */
    Uri getUriForFile(File file, String base) {
        String path = "/" + base + "/" + file.getName();
        if (files.containsKey(path) && !files.get(path).equals(file)) {
            path = "/" + base + "/" + files.size() + "/" + file.getName();
        }
        files.put(path, file);
        return new Uri.Builder().scheme("content").authority(authority).path(path).build();
    }

    /** The file handed out under this URI path, or null. */
    File getFileForName(String path) {
        return files.get(path);
    }
}
