/*
 * Turns a relative folder into an absolute path on external storage, creating the folder and any
 * missing parents first.
 */
package com.renmerel.utils;

import android.os.Environment;

import java.io.File;

public class FileOperation {

	/**
	 * The folder of that relative path on the external storage, made if missing; ends with a slash.
	 */
	public static String getSDFolderPath(String folder) {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}
}
