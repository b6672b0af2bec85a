/*
 * Opens the start-up push routes through ARouter with a faked manufacturer. It checks which maker
 * push service AVMixPushManager records in its static registered list, and the Completed statuses
 * the app's EventBus emits. setUp clears that list and subscribes this test's own list to status
 * events. open() navigates, polls for the started intent and builds the page ARouter chose. The
 * Xiaomi test also signs in and verifies the device record that the server stored for this
 * installation.
 */
package com.renmerel.activitys.core.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.eventbus.EventBus;
import com.renmerel.activitys.core.util.PrefsHelper;

import cn.leancloud.AVInstallation;
import cn.leancloud.AVMixPushManager;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** Push registration at start-up: the phone maker's push service is registered, then start-up goes on. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();
    private Application app;
    /**
     * Compared whole in the asserts, so an extra or a missing Completed event fails the test.
     */
    private final List<EventBus.Event.Status> startup = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The list is static, so entries from earlier tests would otherwise remain.
        AVMixPushManager.registered.clear();
        AppComponent.get().eventBus().observableOf(EventBus.Event.Status.class).subscribe(startup::add);
    }

    /** Opens the route as the start-up does and shows the page ARouter started. */
    private Activity open(String path) throws Exception {
        // Cleared so that a start left over from an earlier step is not mistaken for this route's
        // page.
        shadowOf(app).clearNextStartedActivities();
        ARouter.getInstance().build(path).navigation(app);
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) { // the route's interceptors run on ARouter's threads
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        // Any target whose name does not end in RequestPermissionActivity is built as
        // RegisterMixPushActivity. If nothing started within about 2 s, started is null and this
        // throws.
        Class<? extends Activity> page = started.getComponent().getClassName().endsWith("RequestPermissionActivity")
                ? RequestPermissionActivity.class : RegisterMixPushActivity.class;
        return Robolectric.buildActivity(page, started).setup().get();
    }

    @Test
    public void onAHuaweiPhoneThePromptRegistersHmsOnceGrantedAndSkippingRegistersNothing() throws Exception {
        // Set before the route opens, so the pages see this manufacturer.
        ShadowBuild.setManufacturer("HUAWEI");
        Activity prompt = open("/app/push_request_permission");
        assertEquals(View.VISIBLE, prompt.findViewById(ViewIds.card).getVisibility());
        prompt.findViewById(ViewIds.confirmTv).performClick();
        // Confirming requests READ_PHONE_STATE first.
        assertEquals("android.permission.READ_PHONE_STATE", shadowOf(prompt).getLastRequestedPermission().requestedPermissions[0]);
        // A result of 0 is PackageManager.PERMISSION_GRANTED, which simulates the user granting
        // the permission.
        prompt.onRequestPermissionsResult(9, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        assertEquals(Collections.singletonList("HMS"), AVMixPushManager.registered);
        assertTrue(prompt.isFinishing());

        Activity again = open("/app/push_register_mix_push");
        again.findViewById(com.renmerel.activitys.core.R.id.skip_button).performClick();
        // Skipping adds nothing: the count stays at the single HMS entry.
        assertEquals(1, AVMixPushManager.registered.size());
        assertTrue(again.isFinishing());
        // One Completed event from each page, so both closing paths let start-up go on.
        assertEquals(Arrays.asList(EventBus.Event.Status.Completed.INSTANCE, EventBus.Event.Status.Completed.INSTANCE), startup);
    }

    @Test
    public void onAXiaomiPhoneTheDeviceTokenIsBoundForTheAccountAndXiaomiPushRegistered() throws Exception {
        PrefsHelper.putValue("user_token", AppComponent.get().provideRepositoryComponent().requestPasswordToken("YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET", "password", "reader@example.com", "secret123").execute().body().getAccessToken());
        ShadowBuild.setManufacturer("Xiaomi");
        // unregisterCount is static, so the value is taken first and only the increase is checked.
        int unregistered = MiPushClient.unregisterCount;
        Activity page = open("/app/push_register_mix_push");
        // On this maker the page finishes at once, with no prompt.
        assertTrue(page.isFinishing());
        assertEquals(Collections.singletonList(EventBus.Event.Status.Completed.INSTANCE), startup);

        String installation = AVInstallation.getCurrentInstallation().getInstallationId();
        // The binding finishes off the main thread; this polls about 5 s for the flag it sets.
        for (int i = 0; i < 100 && !PrefsHelper.getBoolean("is_device_token_bind"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reads the record the server keeps for this installation id.
        JsonObject device = server.api.device(installation);
        assertEquals("leancloud_push_android_renmerel", device.get("provider").getAsString());
        assertFalse(device.get("user_id").isJsonNull());
        assertTrue(PrefsHelper.getBoolean("is_device_token_bind"));
        assertEquals(unregistered + 1, MiPushClient.unregisterCount);

        assertTrue(AVMixPushManager.registered.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // Registration is delayed: nothing is recorded before the clock is advanced 8 s, and one
        // entry is recorded after.
        assertEquals(Collections.singletonList("Xiaomi"), AVMixPushManager.registered);
        // Read with a default of true, so false proves the flag was written during this flow.
        assertFalse(PrefsHelper.getBoolean("first_meet_4_8_16", true));
    }
}
