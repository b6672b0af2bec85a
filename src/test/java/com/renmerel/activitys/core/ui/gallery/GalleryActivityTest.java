/*
 * Follows an image tap in an article from JsInterface to the opened gallery. The bridge's route is
 * caught by RouteRecorder rather than launched, its extras are checked for the cleaned image list,
 * and then they are fed by hand into a GalleryActivity to check the pager, the shown position and
 * survival of a recreate.
 */
package com.renmerel.activitys.core.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.router.RouteRecorder;
import com.renmerel.activitys.core.ui.widget.gallery.GalleryFragment;
import com.renmerel.activitys.core.ui.post.article.JsInterface;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A tap on an article's image: the page's bridge opens the gallery on that image, its size suffixes dropped. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * Records each ARouter postcard instead of starting the target, so the test can read the
     * route's path and extras.
     */
    @Rule
    public final RouteRecorder recorder = new RouteRecorder();

    @Test
    public void theBridgeOpensTheGalleryOnTheTappedImage() throws Exception {
        FragmentActivity page = Robolectric.setupActivity(FragmentActivity.class);
        // Index 1 is the second image; the first URL carries a "!720" size suffix that the bridge
        // has to strip.
        new JsInterface(page).onImgClicked(1,
                "[\"https://img.news.example/post/101-1.jpg!720\",\"https://img.news.example/post/101-2.jpg\"]");

        // the bridge asks ARouter from a worker
        for (int i = 0; i < 100 && recorder.seen.isEmpty(); i++) {
            // Polls up to 100 times, 20 ms each, about two seconds, because the route is made on
            // another thread.
            Thread.sleep(20);
        }
        Postcard route = recorder.seen.get(0);
        assertEquals("/app/gallery", route.getPath());
        // The suffix is gone from the first URL and the second is passed through unchanged, order
        // kept.
        assertEquals(Arrays.asList("https://img.news.example/post/101-1.jpg", "https://img.news.example/post/101-2.jpg"),
                route.getExtras().getStringArrayList("GALLERY_IMAGES"));

        // The recorded extras are copied into an explicit intent, since the recorder never opened
        // the gallery.
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtras(route.getExtras());
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, opened).setup();
        GalleryActivity gallery = controller.get();
        // Idles the main looper so the pager's fragments are created and the indicator is set.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = gallery.findViewById(ViewIds.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Position 1 of 2 shows as "2/2": the indicator counts from one.
        assertEquals("2/2", ((TextView) gallery.findViewById(ViewIds.indicator_tv)).getText().toString());

        // a recreated gallery (rotation) keeps showing its image in the one restored fragment
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        gallery = controller.get();
        int galleries = 0;
        for (android.support.v4.app.Fragment f : gallery.getSupportFragmentManager().getFragments()) {
            if (f instanceof GalleryFragment) galleries++;
        }
        // Exactly one gallery fragment after recreation, so the restored one is reused and no
        // second copy is added beside it.
        assertEquals(1, galleries);
        assertEquals("2/2", ((TextView) gallery.findViewById(ViewIds.indicator_tv)).getText().toString());
    }
}
