/*
 * Drives a CursorPagedFragment whose pages come from a static queue instead of a server, with
 * RxJava's io and main-thread schedulers made synchronous so each fetch has finished by the next
 * line. FragmentActivity hosts it, named through the intent extra and found by the tag the test
 * reads.
 */
package app.ui.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;

import com.renmerel.android.common.ui.activity.FragmentActivity;
import com.renmerel.android.common.widget.rv.BaseListAdapter;
import com.renmerel.android.common.widget.rv.FooterType;

import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A refreshed page ends in the loading footer while a next cursor is given, and in none after the last page. */
@RunWith(RobolectricTestRunner.class)
public class CursorPagedFragmentTest {
    /**
     * Each fetchPage removes the head of this list and ignores the cursor, so a test must queue
     * exactly one page per fetch it triggers; an empty list makes remove(0) throw.
     */
    static final List<Pair<List<String>, String>> pages = new ArrayList<>();

    public static class Names extends CursorPagedFragment<String> {
        @Override
        protected Single<Pair<List<String>, String>> fetchPage(String cursor) {
            return Single.just(pages.remove(0));
        }

        @Override
        protected RecyclerView.Adapter onCreateAdapter(List<Object> items, RecyclerView recyclerView) {
            return new BaseListAdapter<String>(items) {
                @Override
                protected int getItemType(int position, String item) {
                    return 0;
                }
            };
        }
    }

    @Before
    public void synchronousSchedulers() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        // Resets both plugins so later tests get the real schedulers back.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void footerFollowsTheCursor() {
        pages.add(Pair.create(Arrays.asList("a", "b"), "next"));
        pages.add(Pair.create(Arrays.asList("c"), null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("BUNDLE_KEY_FRAGMENT", Names.class.getName());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        Names fragment = (Names) activity.getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        // The first page carries cursor "next", so the loading footer follows its two names.
        assertEquals(Arrays.asList("a", "b", FooterType.LOADING), fragment.items);

        // The second page has a null cursor: "c" is added and the footer is gone.
        fragment.onLoadMore(fragment.items);
        assertEquals(Arrays.asList("a", "b", "c"), fragment.items);
    }
}
