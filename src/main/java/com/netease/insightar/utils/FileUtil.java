/*
 * Static helpers for files and folders: recursive delete, a size walk, a newest-modification-time
 * walk, a listing one folder level deep, a file name taken from a URL, a temp folder path, and
 * unzipping through ZipUtil. getTempFilePath builds on getInternalStoragePath, which needs
 * NEArInsight's application context. Without that context both end up without a usable storage
 * root. Where listFiles returns null, each tree walk stops at that level instead of failing.
 */
package com.netease.insightar.utils;

import android.util.Log;

import com.netease.insightar.NEArInsight;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * File-Manager for InsightAR
 */

public class FileUtil {
    /**
     * delete the directory together with everything in it.
     * @param directory directory or file to delete
     */
    public static void deleteDirectory(File directory) {
        // A missing path does nothing. A plain file skips the loop and is deleted directly.
        if (directory.exists()) {
            if(directory.isDirectory()) {
                File[] childArray = directory.listFiles();
                // listFiles returns null on an I/O error. In that case the directory itself is
                // also left in place.
                if (childArray == null) {
                    return;
                }
                for(File file : childArray) {
                    if (file.isDirectory()) {
                        // An empty subfolder is removed at once. Any other subfolder recurses,
                        // which clears its content and then deletes the subfolder itself.
                        if (file.listFiles() != null && file.listFiles().length <= 0) {
                            file.delete();
                        } else {
                            deleteDirectory(file);
                        }
                    } else {
                        file.delete();
                    }
                }
            }
            // File.delete fails on a non-empty directory, so this runs after the children are
            // gone. Its result is ignored.
            directory.delete();
        }
    }

    /**
     * @param dirPath folder path
     * @return file paths in the folder and its direct sub folders, or null if a sub folder is empty
     */
    public static List<String> getFileList(String dirPath) {
        List<String> filePathList = new CopyOnWriteArrayList<>();
        File directory = new File(dirPath);
        // A missing path, a plain file and an empty folder all give an empty list, not null.
        if (!directory.exists()) {
            return filePathList;
        }
        if (!directory.isDirectory()) {
            return filePathList;
        }
        File[] childFiles = directory.listFiles();
        if (childFiles == null || childFiles.length <= 0) {
            return filePathList;
        }
        for (File file : childFiles) {
            if (file.isFile()) {
                filePathList.add(file.getAbsolutePath());
            } else if (file.isDirectory()) {
                // This goes one level down only. Sub-subfolders appear as paths themselves, and
                // their content is not listed.
                File[] needfileArray = new File(file.getPath()).listFiles();
                if (needfileArray == null || needfileArray.length <= 0) {
                    // One empty or unreadable subfolder makes the whole result null, and paths
                    // already gathered are dropped.
                    return null;
                }
                for (File childFile : needfileArray) {
                    filePathList.add(childFile.getAbsolutePath());
                }
            }
        }
        return filePathList;
    }

    /**
     * get file name from url
     * @param url url of the file
     * @return last path segment of the url without query
     */
    public static String getFileNameFromUrl(String url) {
        // url must not be null. A NullPointerException is not caught here.
        try {
            // The query is cut off before splitting: "a/b.zip?x=1" becomes "a/b.zip", which gives
            // "b.zip".
            if (url.contains("?")) {
                String[] tmp = url.substring(0, url.indexOf("?")).split("/");
                return tmp[tmp.length - 1];
            } else {
                String[] tmp = url.split("/");
                // split drops trailing empty strings, so "a/b/" gives "b". A url made only of
                // slashes splits to an empty array and is returned unchanged.
                return tmp.length > 0 ? tmp[tmp.length - 1] : url;
            }
        } catch (IndexOutOfBoundsException e) {
            // Reached when the part before "?" is only slashes. For example, "/?x" splits to an
            // empty array, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param f Folder or File
     * @return Size of file or folder
     */
    public static long getFileSize(File f) {
        long size = 0;
        // A plain file has no listing, so it yields 0. Only files inside the given folder are
        // counted.
        File flist[] = f.listFiles();
        if (flist == null) return size;
        if (flist.length <= 0) return size;
        for (int i = 0; i < flist.length; i++) {
            if (flist[i] != null) {
                // Adds file lengths in bytes and recurses into subfolders. Directory entries
                // themselves add nothing.
                size = size + (flist[i].isDirectory() ? getFileSize(flist[i]) : flist[i].length());
            }
        }
        return size;
    }

    /**
     * @return Internal storage path of application
     */
    public static String getInternalStoragePath() {
        try {
            // The path comes from getExternalFilesDir(null). That call returns null when shared
            // storage is not available, and null is then passed on.
            File temp = NEArInsight.getAppContext().getExternalFilesDir(null);
            if (temp == null) {
                LogUtil.e("FileUtil", "cannot read internal storage file");
                return null;
            }
            return temp.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * @return temporary file path of the application
     */
    public static String getTempFilePath() {

        // The returned path ends with a separator, so a file name can be appended directly.
        String path = getInternalStoragePath() + File.separator + "insightTempFile" + File.separator;

        File file = new File(path);
        if (!file.exists()) {
            // Creates any missing parent folders as well.
            file.mkdirs();
        }
        return path;
    }

    /**
     * get the last modified time of the directory
     *
     * @return the last modified time of the directory
     */
    public static long lastModified(File file) {
        // A missing path gives 0. Otherwise the result is the newest lastModified of the path
        // itself and, for a folder, of everything beneath it.
        long lastModifyTime = 0;
        if(file.exists()) {
            lastModifyTime = file.lastModified();
            if (file.isDirectory()) {
                File[] childArray = file.listFiles();
                if (childArray == null) {
                    return lastModifyTime;
                }
                if (childArray.length <= 0) {
                    return lastModifyTime;
                }
                for (File childFile : childArray) {
                    if (childFile.isDirectory()) {
                        // A subfolder's own time counts first. An empty subfolder stops there, and
                        // any other is walked recursively, starting again from its own time.
                        if (childFile.lastModified() > lastModifyTime) {
                            lastModifyTime = childFile.lastModified();
                        }
                        if (childFile.listFiles() != null && childFile.listFiles().length <= 0) {
                            if (childFile.lastModified() > lastModifyTime) {
                                lastModifyTime = childFile.lastModified();
                            }
                        } else {
                            long childModifyTime = lastModified(childFile);
                            if (childModifyTime > lastModifyTime) {
                                lastModifyTime = childModifyTime;
                            }
                        }
                    } else {
                        if (childFile.lastModified() > lastModifyTime) {
                            lastModifyTime = childFile.lastModified();
                        }
                    }
                    // Logs the running maximum after each child, so a deep tree writes one debug
                    // line per entry.
                    Log.d("FileUtil", childFile.getName() + " : " + lastModifyTime);
                }
            }
        }

        return lastModifyTime;
    }

    public static boolean unzip(String srcPath, String dstPath) {
        try {
            // True once the archive is extracted; a failure is printed and answers false.
            ZipUtil.unzip(srcPath, dstPath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
