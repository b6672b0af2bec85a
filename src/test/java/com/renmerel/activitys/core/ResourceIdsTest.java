package com.renmerel.activitys.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ids compiled into the code (the constant classes) name the resources that aapt built. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void constantClassIdsReachTheirResources() {
        assertEquals(StringRes.app_name, R.string.app_name);
        assertEquals("app_name", RuntimeEnvironment.getApplication().getResources().getResourceEntryName(StringRes.app_name));
    }
}
