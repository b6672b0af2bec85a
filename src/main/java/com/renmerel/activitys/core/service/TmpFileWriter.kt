package com.renmerel.activitys.core.service

import a.a.ab
import a.a.z

import android.content.Context

import b.d.d_2
import b.d.f

import java.io.File

/**
 * Writes bytes to a file under the app's external "tmp" dir and emits the file, replacing any
 * existing file of the same name.
 */
private class TmpFileWriter(private val context: Context, private val fileName: String, private val bytes: ByteArray) : ab<File> {

    override fun a(it: z<File>) {
        val dir = context.getExternalFilesDir("tmp")
        if (dir == null) {
            it.a(Exception("tmp dir not exist"))
            return
        }

        val file = File(dir, fileName)
        // An existing file is deleted first so createNewFile below cannot fail just because the
        // name is taken.
        if (file.exists()) {
            if (!file.delete()) {
                it.a(d_2(file))
                return
            }
        }

        if (!file.createNewFile()) {
            it.a(Exception("create $file fail"))
            return
        }

        f.a(file, bytes)

        it.a(file)
    }
}
