/*
 * Writes a list through one cache made by CacheModule and reads it back through a second cache
 * made from the same context, so the value must have survived on disk and not only in memory. An
 * unknown key must read as null.
 */
package com.renmerel.activitys.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    @Test
    public void aValueWrittenOnDiskIsReadBackByTheNextCache() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The anonymous TypeToken subclass keeps the generic List<String> type for both the write
        // and the read.
        TypeToken<List<String>> type = new TypeToken<List<String>>() {};
        new CacheModule().createCache(ctx).put("tabs", Arrays.asList("home", "lab"), type);

        Cache next = new CacheModule().createCache(ctx);
        assertEquals(Arrays.asList("home", "lab"), next.get("tabs", type));
        assertNull(next.get("missing", type));
    }
}
