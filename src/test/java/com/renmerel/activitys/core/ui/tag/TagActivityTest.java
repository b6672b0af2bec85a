/*
 * Exercises the tag page through its ARouter route. open() navigates to /app/tag with a tag name,
 * then builds TagActivity from the intent that the navigation started, taken through
 * ColumnActivityTest.started(). The listing test reads the fragment's private items list by
 * reflection, waits for it to fill, and checks that every post row carries the tag and that the
 * header shows the count. The follow test signs in, toggles the star twice, and confirms each
 * change through ICoreService.isTagFavorited.
 */
package com.renmerel.activitys.core.ui.tag;

import static com.renmerel.activitys.core.ui.column.ColumnActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.model.CategoryPost;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.theme.ui.image.style.ThirdStateImage;
import com.renmerel.activitys.core.ui.column.ColumnActivityTest;
import com.renmerel.activitys.core.util.PrefsHelper;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** /app/tag against the server stand-in: a tag's articles under its count, and following the tag. */
@RunWith(RobolectricTestRunner.class)
public class TagActivityTest {

    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();

    @Before
    public void forgetServices() throws Exception {
        // Initialises PrefsHelper on the current application before every test; Robolectric gives
        // each test a fresh application, so this cannot be done just once.
        PrefsHelper.init(RuntimeEnvironment.getApplication());
    }

    /** Opens the route as the activity history and the favourite tags do. */
    private static TagActivity open(String tag) throws InterruptedException {
        // Navigation only starts an activity. Building from the started intent, which carries
        // tag_name, gives the activity the same extras a real navigation would.
        ARouter.getInstance().build("/app/tag").withString("tag_name", tag).navigation(RuntimeEnvironment.getApplication());
        TagActivity activity = Robolectric.buildActivity(TagActivity.class, ColumnActivityTest.started()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> items(TagActivity activity) throws Exception {
        // items is a private field declared on RecyclerViewFragment, so it is read by reflection
        // from the activity's first fragment; the list returned is the one the fragment holds,
        // which lets callers wait for it to grow.
        Field field = app.ui.base.RecyclerViewFragment.class.getDeclaredField("items");
        field.setAccessible(true);
        return (List<Object>) field.get(activity.getSupportFragmentManager().getFragments().get(0));
    }

    @Test
    public void aTagListsItsArticlesUnderTheirCount() throws Exception {
        TagActivity activity = open("instruments");
        List<Object> items = items(activity);
        // More than one item means rows beyond the header have arrived.
        waitFor(() -> items.size() > 1);
        assertEquals("instruments", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        int posts = 0;
        // the first row is the count's header
        for (Object item : items.subList(1, items.size())) {
            // Only CategoryPost rows are counted; other row types after the header are skipped.
            if (item instanceof CategoryPost) {
                assertTrue(Arrays.asList(((CategoryPost) item).post.getTags()).contains("instruments"));
                posts++;
            }
        }
        // The instruments tag must hold 9 posts, matching the header text checked below.
        assertEquals(9, posts);
        android.support.v7.widget.RecyclerView rv = activity.findViewById(R.id.rv);
        // Measuring and laying out the list at 1080x1920 binds its visible rows, so the header's
        // count text view exists and is filled before it is read.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertEquals("共发布 9 篇文章", ((TextView) activity.findViewById(R.id.count_tv)).getText().toString());
    }

    @Test
    public void followingATagReachesTheServerAndTheStar() throws Exception {
        ColumnActivityTest.signIn();
        ICoreService service = ARouter.getInstance().navigation(ICoreService.class);
        // trains is opened first and waited on until its star shows as followed, so the signed-in
        // account starts with one followed tag while instruments starts unfollowed.
        ThirdStateImage followed = open("trains").findViewById(R.id.star_iv);
        waitFor(followed::getThirdState);

        TagActivity activity = open("instruments");
        ThirdStateImage star = activity.findViewById(R.id.star_iv);
        assertFalse(star.getThirdState());
        // Clicks go to the star_fl container, not the star image. The star's third state changes
        // once the request completes, and the server is then asked directly.
        activity.findViewById(R.id.star_fl).performClick();
        waitFor(star::getThirdState);
        assertTrue(service.isTagFavorited("instruments").blockingGet());

        // A second click on the same container undoes the follow, both on the star and on the
        // server.
        activity.findViewById(R.id.star_fl).performClick();
        waitFor(() -> !star.getThirdState());
        assertFalse(service.isTagFavorited("instruments").blockingGet());
    }
}
