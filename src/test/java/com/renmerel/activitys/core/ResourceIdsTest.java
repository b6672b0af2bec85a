/*
 * Starts FragmentActivity with an extra naming ContainerFragment, then checks that the hosted
 * fragment's view contains the view whose id is ViewIds.manager_root_fl.
 */
package com.renmerel.activitys.core;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;

import app.ui.base.ContainerFragment;

import com.renmerel.android.common.ui.activity.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A fragment opened the way DisplayUtil.startFragment opens it inflates its layout, whose view ViewIds names. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void hostedContainerFragmentFindsItsRootByViewIds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("BUNDLE_KEY_FRAGMENT", ContainerFragment.class.getName());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        // A missing fragment or view fails with a NullPointerException. An id that is absent from
        // the layout fails the assertion.
        assertNotNull(fragment.getView().findViewById(ViewIds.manager_root_fl));
    }
}
