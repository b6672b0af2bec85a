/*
 * Checks that BindDeviceTokenService posts the installation id once a user token is stored, and
 * skips the request after the bind has been recorded. run() builds the service and calls
 * onHandleIntent directly on the test thread. The server is given a single 201 answer, and the
 * request count is checked at the end.
 */
package com.renmerel.activitys.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.avos.avoscloud.AVInstallation;
import com.renmerel.activitys.api.ServiceFactory;
import com.renmerel.activitys.util.PreferenceHelper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindDeviceTokenServiceTest {
    private void run() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindDeviceTokenService.class);
        Robolectric.buildIntentService(BindDeviceTokenService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void signedInDeviceIsBoundOnce() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(201));
        server.start();
        // Sends the API client to the local server.
        ServiceFactory.baseUrl = server.url("/").toString();
        try {
            // Stores a user token first, for the signed-in case.
            PreferenceHelper.getInstance().put("user_token", "token-1");
            run();
            RecordedRequest request = server.takeRequest();
            assertEquals("/api/v1/device/token/", request.getPath());
            String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
            assertTrue(request.getBody().readUtf8().contains("\"device_token\":\"" + installationId + "\""));
            // Waits up to about a second for the is_device_token_bind flag, which is set once the
            // answer has been handled.
            for (int i = 0; i < 100 && !(Boolean) PreferenceHelper.getInstance().get("is_device_token_bind", false); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // The second run, made after the flag is set, must not reach the server, so the count
            // stays at 1.
            run();
            assertEquals(1, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }
}
