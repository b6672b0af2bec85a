/*
 * Writes the bytes to fileName under the app's external tmp directory and emits that file through
 * a Single; each failed step calls onError and returns early.
 */
package com.renmerel.activitys.core.service

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

import android.content.Context

import kotlin.io.FileAlreadyExistsException
import kotlin.io.writeBytes

import java.io.File

private class TmpFileWriter(private val context: Context, private val fileName: String, private val bytes: ByteArray) : SingleOnSubscribe<File> {

    override fun subscribe(it: SingleEmitter<File>) {
        // Null when external storage is unavailable.
        val dir = context.getExternalFilesDir("tmp")
        if (dir == null) {
            it.onError(Exception("tmp dir not exist"))
            return
        }

        val file = File(dir, fileName)
        // An old file is deleted first, so only these bytes remain.
        if (file.exists()) {
            if (!file.delete()) {
                it.onError(FileAlreadyExistsException(file))
                return
            }
        }

        if (!file.createNewFile()) {
            it.onError(Exception("create $file fail"))
            return
        }

        file.writeBytes(bytes)

        it.onSuccess(file)
    }
}
