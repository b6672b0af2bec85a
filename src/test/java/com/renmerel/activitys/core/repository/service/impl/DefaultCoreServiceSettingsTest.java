/*
 * Gets ICoreService through ARouter and fills the external cache and files folders with known
 * bytes. It then checks that calculateCacheSize reports something, that cleanCache empties both
 * folders, and that the size string is empty afterwards. For text mode, a newly constructed
 * DefaultCoreService reads what the routed one wrote, so the setting is kept outside the instance.
 */
package com.renmerel.activitys.core.repository.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.repository.service.ICoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The settings the core service keeps: the cache folders it sizes and empties, text-only mode. */
@RunWith(RobolectricTestRunner.class)
public class DefaultCoreServiceSettingsTest {

    private static void write(File dir, String name, int size) throws Exception {
        // mkdirs so that a nested folder exists before the file is written.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(new byte[size]);
        }
    }

    private static boolean empty(File dir) {
        File[] files = dir.listFiles();
        // listFiles is null when the folder is missing, which counts as empty, so a clean that
        // removes the folder itself also passes.
        return files == null || files.length == 0;
    }

    @Test
    public void cacheClearEmptiesTheCacheFoldersAndTextModePersists() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ICoreService service = ARouter.getInstance().navigation(ICoreService.class);
        File cache = context.getExternalCacheDir();
        File files = context.getExternalFilesDir(null);
        // The file sits in a subfolder, so emptying the cache folder must also remove nested
        // folders.
        write(new File(cache, "images"), "a.jpg", 4096);
        write(files, "download.apk", 2048);

        assertFalse(service.calculateCacheSize(context).blockingGet().isEmpty());
        service.cleanCache(context).blockingAwait();
        assertTrue(empty(cache) && empty(files));
        assertEquals("", service.calculateCacheSize(context).blockingGet());

        service.enableTextMode(true);
        // A fresh instance, so the value must have been persisted rather than held in a field.
        assertTrue(new DefaultCoreService().isTextMode());
        service.enableTextMode(false);
        assertFalse(new DefaultCoreService().isTextMode());
    }
}
