/*
 * File-tree helpers built on Guava's fileTraverser: one sums the sizes of regular files under a
 * folder, and the other deletes files and, optionally, directories.
 */
package app.util;

import com.google.common.io.Files;
import app.log.Logger;

import java.io.File;

public class FileUtil {

    /**
     * 获取指定文件夹的大小
     */
    public static long getFolderSize(File folder) {
        long size = 0;
        if (null == folder) {
            return size;
        }
        // The pre-order walk includes the starting point itself, so a plain file passed in counts
        // as its own size, while directories add nothing.
        for (File file : Files.fileTraverser().depthFirstPreOrder(folder)) {
            if (null != file && file.isFile()) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * 清理指定的文件夹和文件 folder
     *
     * @param deleteSubFolder 是否清理子文件夹
     */
    public static void deleteFiles(File folder, boolean deleteSubFolder) {
        if (null == folder) {
            return;
        }
        // Post-order visits children before their parent, so each directory's contents are handled
        // before the directory; with deleteSubFolder true, the root folder is deleted as well.
        for (File file : Files.fileTraverser().depthFirstPostOrder(folder)) {
            try {
                if (file.isFile() || (file.isDirectory() && deleteSubFolder)) {
                    file.delete();
                }
            } catch (Exception e) {
                Logger.debug("common", e);
            }
        }
    }
}
