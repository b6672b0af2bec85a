/*
 * Drives NotificationSettingActivity against one ApiServer that is shared by both tests and whose
 * base URL reaches the app through a system property. The first test signs in and mutes one
 * channel through the routed ICoreService. It then checks that the four switches mirror the
 * server, and that two clicks update both the prefs and the server's mute list. The second test
 * stays signed out and checks that only the failure toast appears. RouterServices.forget runs
 * before each test, so the routed core service is rebuilt over that test's Application.
 */
package com.renmerel.activitys.core.profile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CompoundButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.router.RouterServices;
import com.renmerel.activitys.application.RenmerelApplication;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.network.retrofit.RetrofitRegistry;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.util.PrefsHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.server.ApiServer;

/** /app/setting_push: the four push channels as the server keeps them; a switch mutes or unmutes one. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {

    /**
     * Static because the class-level hooks are static: it is started before any test's Application
     * exists and is shut down after the last test.
     */
    private static ApiServer server;

    /** Before each test's Application is made, which hands this address to the app (as the start does). */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
        System.setProperty(RenmerelApplication.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Both ways the address reached the app are undone: the property for Applications built
        // later, and RetrofitRegistry's current base URL, which is set back to its default.
        System.clearProperty(RenmerelApplication.BASE_URL_PROPERTY);
        RetrofitRegistry.setBaseUrl(RetrofitRegistry.DEFAULT_BASE_URL);
        server.shutdown();
    }

    /** ARouter keeps its providers across tests: the core service is made again over this test's Application. */
    @Before
    public void freshCoreService() throws Exception {
        RouterServices.forget();
    }

    /**
     * Polls up to 300 rounds of 10 ms, idling the main looper each round so that results posted
     * there from network threads get applied. The final assert makes a timeout fail the test
     * instead of passing silently.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean checked(NotificationSettingActivity activity, int id) {
        // The cast requires the id to name a CompoundButton; an id that is missing or names
        // another kind of view throws instead of returning false.
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void switchesShowTheServersChannelsAndAToggleChangesIt() throws Exception {
        // The token comes from a real password grant, so the activity's later calls are signed in.
        // execute() blocks, and if the grant is refused body() is null and this line throws.
        PrefsHelper.putValue("user_token", AppComponent.get().provideRepositoryComponent().requestPasswordToken(
                "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "password", "reader@example.com", "secret123")
                .execute().body().getAccessToken());
        ICoreService service = ARouter.getInstance().navigation(ICoreService.class);
        // Muted before the screen opens, so the author switch is expected off while the other
        // three are on.
        service.changeNotification("renmerel_author_subscription", true).blockingAwait();

        NotificationSettingActivity activity = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        // Reply on and author off together prove that the server's list was applied rather than a
        // uniform default state.
        await(() -> checked(activity, ViewIds.comment_reply_sw) && !checked(activity, ViewIds.author_update_sw));  // as listed
        assertTrue(checked(activity, ViewIds.voted_sw) && checked(activity, ViewIds.column_update_sw));

        activity.findViewById(ViewIds.comment_reply_sw).performClick();
        // The pref defaults to true here, so the wait ends only once something has written false
        // for the reply channel.
        await(() -> !PrefsHelper.getBoolean("PROFILE_PUSH_REPLY", true));
        activity.findViewById(ViewIds.author_update_sw).performClick();
        // The default is false, so only a written true ends this wait: unmuting author updates is
        // recorded.
        await(() -> PrefsHelper.getBoolean("PROFILE_PUSH_AUTHOR_UPDATE", false));
        // After both clicks only the reply channel is muted: one channel was added to the list and
        // the author-subscription channel was taken off it.
        assertEquals(java.util.Collections.singletonList("renmerel_comment_replied"), service.getMuteChannels().blockingGet());
    }

    /** Signed out the server refuses the list: a toast says so and the switches send nothing. */
    @Test
    public void aRefusedListIsToldAndTheSwitchesStayUnbound() throws Exception {
        NotificationSettingActivity activity = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        // Read from resources so that the comparison follows the test's locale.
        String failed = activity.getString(StringRes.setting_query_channel_status_fail);
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(ViewIds.voted_sw).performClick();
        // A fixed sleep plus one idle gives any reaction to the click time to run; the latest
        // toast must still be the refusal.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }
}
