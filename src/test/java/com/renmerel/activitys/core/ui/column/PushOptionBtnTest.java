/*
 * Checks PushOptionBtn, a widget bound to a Column and a host activity, against the shared
 * ServerRule while a reader is signed in. A visible button's click toggles the column's push at
 * the server. Each change is confirmed by the toast it shows and then by reading disablePush back
 * through ICoreService. A column the reader does not follow hides the button. A column the page
 * believes subscribed but the server does not keeps its push setting and shows the network error
 * text.
 */
package com.renmerel.activitys.core.ui.column;

import static com.renmerel.activitys.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.ui.column.widget.PushOptionBtn;

import java.util.Collections;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A column's push option: shown for a subscribed column, its click turns the column's push on the server off and on. */
@RunWith(RobolectricTestRunner.class)
public class PushOptionBtnTest {
    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();
    private ICoreService service;
    private Activity activity;

    /**
     * Waits until the profile has a nickname, a sign that the sign-in has completed, before any
     * follow request is sent. A plain Activity then hosts the buttons and their toasts.
     */
    @Before
    public void signIn() throws Exception {
        AppComponent.get().userRepository().loginWithPassword("reader@example.com", "secret123");
        waitFor(() -> AppComponent.get().userRepository().getProfile().getNickname() != null);
        service = ARouter.getInstance().navigation(ICoreService.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A new button per call, so a bind in one step cannot leave state behind for the next.
     */
    private PushOptionBtn bind(Column column) {
        PushOptionBtn button = new PushOptionBtn(activity);
        button.bind(column, activity);
        return button;
    }

    @Test
    public void clickTurnsPushOffThenOnAtTheServer() throws Exception {
        // Following column 3 first makes it subscribed; its push starts enabled, as the next
        // assert checks.
        service.followColumn(Collections.singletonList(3L)).blockingAwait();
        Column column = service.loadColumn(3).blockingGet();
        assertFalse(column.disablePush);
        PushOptionBtn button = bind(column);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        // The toast is the signal that the server has answered; only then is the server read back.
        waitFor(() -> activity.getString(StringRes.subscribe_push_close).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(service.loadColumn(3).blockingGet().disablePush);

        // The second click turns push on again, so the same button toggles in both directions.
        button.performClick();
        waitFor(() -> activity.getString(StringRes.subscribe_push_open).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(service.loadColumn(3).blockingGet().disablePush);
    }

    @Test
    public void hiddenForAColumnNotSubscribedAndUnchangedWhenTheServerRefuses() throws Exception {
        // Column 2 is not followed by this reader, so the button is hidden.
        Column column = service.loadColumn(2).blockingGet();
        assertFalse(column.subscribed);
        assertEquals(View.GONE, bind(column).getVisibility());

        // the page still shows it subscribed, the server no longer has it: the push stays as it was
        column.subscribed = true;
        // The server does not accept the change for this column, so the click ends in the network
        // error toast. The column's disablePush, true on the server, stays as it was.
        PushOptionBtn button = bind(column);
        button.performClick();
        waitFor(() -> activity.getString(StringRes.comm_network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(StringRes.comm_network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(service.loadColumn(2).blockingGet().disablePush);
    }
}
