package com.renmerel.activitys.core.ui.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.router.RouterServices;
import com.renmerel.activitys.application.RenmerelApplication;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.ui.column.widget.PushOptionBtn;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** A column's push option: shown for a subscribed column, its click turns the column's push on the server off and on. */
@RunWith(RobolectricTestRunner.class)
public class PushOptionBtnTest {
    private static ApiServer server;
    private ICoreService service;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
        System.setProperty(RenmerelApplication.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty(RenmerelApplication.BASE_URL_PROPERTY);
        server.shutdown();
    }

    @Before
    public void signIn() throws Exception {
        // ARouter keeps the core services it made for earlier test classes: it makes them anew, for this server
        RouterServices.forget();
        AppComponent.get().userRepository().fetchGrantCode("reader@example.com", "secret123");
        waitFor(() -> AppComponent.get().userRepository().getProfile().getNickname() != null);
        service = ARouter.getInstance().navigation(ICoreService.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private PushOptionBtn bind(Column column) {
        PushOptionBtn button = new PushOptionBtn(activity);
        button.bind(column, activity);
        return button;
    }

    @Test
    public void clickTurnsPushOffThenOnAtTheServer() throws Exception {
        service.followColumn(Collections.singletonList(3L)).blockingAwait();
        Column column = service.loadColumn(3).blockingGet();
        assertFalse(column.disablePush);
        PushOptionBtn button = bind(column);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        waitFor(() -> activity.getString(StringRes.subscribe_push_close).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(service.loadColumn(3).blockingGet().disablePush);

        button.performClick();
        waitFor(() -> activity.getString(StringRes.subscribe_push_open).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(service.loadColumn(3).blockingGet().disablePush);
    }

    @Test
    public void hiddenForAColumnNotSubscribedAndUnchangedWhenTheServerRefuses() throws Exception {
        Column column = service.loadColumn(2).blockingGet();
        assertFalse(column.subscribed);
        assertEquals(View.GONE, bind(column).getVisibility());

        // the page still shows it subscribed, the server no longer has it: the push stays as it was
        column.subscribed = true;
        PushOptionBtn button = bind(column);
        button.performClick();
        waitFor(() -> activity.getString(StringRes.comm_network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(StringRes.comm_network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(service.loadColumn(2).blockingGet().disablePush);
    }
}
