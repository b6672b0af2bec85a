/*
 * Checks that destroying a DisposableActivity disposes what was submitted before, and that a
 * Disposable submitted after destroy is left undisposed.
 */
package app.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DisposableActivityTest {
    /**
     * Public and static so Robolectric can create it as an activity.
     */
    public static class Screen extends DisposableActivity {
    }

    @Test
    public void destroyDisposesWhatWasSubmittedAndIgnoresLaterSubmits() {
        // setup runs create, start and resume, so the first submit happens on a live screen.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Disposable before = Disposables.empty();
        controller.get().submit(before);
        controller.destroy();
        Disposable after = Disposables.empty();
        controller.get().submit(after);
        assertTrue(before.isDisposed());
        assertFalse(after.isDisposed());
    }
}
