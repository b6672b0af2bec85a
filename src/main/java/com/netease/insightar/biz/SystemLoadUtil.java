/*
 * Copies the two AR native libraries, libAREngine.so and libARRender.so, from a source directory
 * into the app-private "libs" directory and loads them from there with System.load. Copying
 * mirrors the source's subdirectories under the target and keeps only files named exactly as in
 * libNames. Loading takes either every top-level exact-name match or the first file whose name
 * contains a given fragment. The helpers share only the libNames list and the "libs" directory
 * name, so a copy must have run before any load can find a file.
 */
package com.netease.insightar.biz;

import android.content.Context;
import android.util.Log;

import com.netease.insightar.utils.FileUtil;
import com.netease.insightar.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

public class SystemLoadUtil {

    public static final String LIBS = "libs";
    public static final String LIB_AR_ENGINE = "libAREngine.so";
    public static final String LIB_AR_RENDER = "libARRender.so";

    private static final String TAG = "SystemLoadUtil";

    private static List<String> libNames = Arrays.asList(
            LIB_AR_ENGINE,
            LIB_AR_RENDER
    );

    /**
     * Renames every file in the temp directory whose name equals originalName, ignoring case.
     * Index 1 renames it to libAREngine.so, index 2 to libARRender.so, and any other index leaves
     * the directory untouched. The new path is getTempFilePath() joined directly to the name with
     * no separator added.
     */
    static void renameSingleLib(int libIndex, String originalName) {
        LogUtil.d(TAG, "renameSingleLib: " + libIndex + " : " + originalName);

        File tempFileDir = new File(FileUtil.getTempFilePath());
        // A missing or unreadable temp directory gives a null listing and returns quietly.
        if (tempFileDir.listFiles() == null) return;
        if (tempFileDir.listFiles().length <= 0) return;
        for (File tempFile: tempFileDir.listFiles()) {
            if (libIndex == 1) {
                if (tempFile.getName().equalsIgnoreCase(originalName)) {
                    File fileRename = new File(FileUtil.getTempFilePath() + LIB_AR_ENGINE);
                    tempFile.renameTo(fileRename);
                    LogUtil.d(TAG, "rename : " + tempFile.getName() + " with name: " + originalName + " to " + LIB_AR_ENGINE);
                }
            }
            if (libIndex == 2) {
                if (tempFile.getName().equalsIgnoreCase(originalName)) {
                    File fileRender = new File(FileUtil.getTempFilePath() + LIB_AR_RENDER);
                    tempFile.renameTo(fileRender);
                    LogUtil.d(TAG, "rename : " + tempFile.getName() + " with name: " + originalName + " to " + LIB_AR_RENDER);
                }
            }
        }
    }

    /**
     * load all so files
     *
     * @return boolean
     */
    static boolean loadAllLibs(Context context) {
        Log.d(TAG, "loadLibrary");
        Context appContext = context.getApplicationContext();
        File dir = appContext.getDir(LIBS, Context.MODE_PRIVATE);
        // Only top-level files whose names equal an entry in libNames are loaded, so a file copied
        // into a subdirectory by copySoDirectory is not reached here. Loading follows listFiles
        // order, and the first failure returns false at once.
        for (File f: dir.listFiles()) {
            if (libNames.contains(f.getName())) {
                try {
                    System.load(f.getAbsolutePath());
                } catch (Throwable e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        // Also true when no matching file exists, so true does not mean any library was loaded.
        return true;
    }

    /**
     * copy so files
     *
     * @param context
     * @return boolean
     */
    static boolean copySoFilesAndLoad(Context context, String fromPath) {
        // Only copies into the app-private libs directory; loading is left to loadAllLibs or
        // loadSingleLib.
        boolean result;
        Log.d(TAG, "copySoFile from " + fromPath);
        File outputDirFile = context.getDir(LIBS, Context.MODE_PRIVATE);
        String targetPath = outputDirFile.getAbsolutePath();
        result = copySoDirectory(fromPath, targetPath);

        return result;
    }


    /**
     * Returns false only when the source is missing, unlistable or empty, and true otherwise,
     * whatever the recursive calls and copyFile return. Example: a source holding only readme.txt
     * returns true with nothing copied.
     */
    private static boolean copySoDirectory(String fromDir, String target) {
        File[] files = null;

        File oldFile = new File(fromDir);
        if(!oldFile.exists()) {
            return false;
        }
        files = oldFile.listFiles();
        if (files == null) return false;
        if(files.length<=0) return false;
        File newFile = new File(target);
        if (!newFile.exists()) {
            newFile.mkdirs();
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // if it is directory, go deep until a file is met
                copySoDirectory(file.getPath() + File.separator, target + File.separator + file.getName() + File.separator);
            } else if (libNames.contains(file.getName())){ // filter  with the file names we want
                // Copies to the same name in the target, overwriting any file already there.
                copyFile(file.getPath(), target + File.separator + file.getName());
            }
        }
        return true;
    }

    /**
     * single file copy
     *
     * @param from
     * @param target
     * @return error code
     */
    private static int copyFile(String from, String target) {
        // Reads the whole source into memory through a 1024-byte buffer, then writes it in one
        // call; returns 0 on success and -1 when any step throws.
        try {
            FileInputStream fis = new FileInputStream(from);
            FileOutputStream fileOutputStream = new FileOutputStream(target);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, count);
            }
            byte[] content = baos.toByteArray();
            fileOutputStream.write(content);

            baos.close();
            fileOutputStream.close();
            fis.close();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


    /**
     * load so file not load all
     *
     * @param context
     * @return is successfully loadSingleLib
     */
    synchronized static boolean loadSingleLib(Context context, String libName) {
        // Synchronized on the class, so two threads cannot run this lookup and load at the same
        // time.
        boolean result = false;
        Log.d(TAG, "load single Library: " + libName);
        Context appContext = context.getApplicationContext();
        File dir = appContext.getDir(LIBS, Context.MODE_PRIVATE);
        // Matches by substring, so libName "ARRender" matches "libARRender.so". The first matching
        // file ends the loop whether it loads or not, and no match leaves the result false.
        for (File so : dir.listFiles()) {
            if (so.getName().contains(libName)) {
                try {
                    System.load(so.getAbsolutePath());
                    Log.d(TAG, "load single Library: " + libName + " success");
                    result = true;
                    break;
                }catch (UnsatisfiedLinkError error){
                    error.printStackTrace();
                    result = false;
                    break;
                }catch (Throwable tw){
                    tw.printStackTrace();
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Reports only whether the directory lists a file whose name contains libName; it does not
     * check whether the library is loaded in the process. A null listing gives false.
     */
    public static boolean isSoFileLoaded(File libPath, String libName) {
        boolean isLoaded = false;
        File[] soLists = libPath.listFiles();
        if (soLists == null) {
            isLoaded = false;
            return isLoaded;
        }

        for (File soFile: soLists) {
            if (soFile.getName().contains(libName)) isLoaded = true;
        }

        return isLoaded;
    }
}
