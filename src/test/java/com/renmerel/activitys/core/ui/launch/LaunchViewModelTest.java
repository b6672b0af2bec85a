/*
 * Builds LaunchViewModel through the app component's launch builder and records what it emits,
 * with a fresh server per test whose address is handed to RetrofitRegistry. On a first run the
 * welcome fragment is expected on getAction. After OPENED_V4 is set, a second view model must emit
 * once on getOpenIndex and nothing on getAction.
 */
package com.renmerel.activitys.core.ui.launch;

import static com.renmerel.activitys.ServerRule.waitFor;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.Observer;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.network.retrofit.RetrofitRegistry;
import com.renmerel.activitys.core.ui.launch.welcome.WelcomeFragment;
import com.renmerel.activitys.core.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

/**
 * The launch job as the app component builds it: the welcome guide on a first run (OPENED_V4 unset),
 * the home screen on a later one (no splash ad can be shown: the stand-in's ad image is not served).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchViewModelTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // The server is started before its address is registered, so Retrofit services built
        // during the test point at it.
        server = ApiServer.start();
        RetrofitRegistry.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * The builder needs a Glide RequestManager before build(). Each call gives a new component and
     * view model, so the second launch reads the flag as it stands then.
     */
    private static LaunchViewModel launch() {
        LaunchComponent.Builder builder = AppComponent.get().launchBuilder();
        builder.setRequestManager(Glide.with(RuntimeEnvironment.getApplication()));
        return builder.build().getViewModel();
    }

    @Test
    public void aFirstRunShowsTheWelcomeGuideAndALaterRunOpensTheHomeScreen() throws Exception {
        List<Fragment> shown = new ArrayList<>();
        List<Object> opened = new ArrayList<>();
        // observeForever delivers values without a lifecycle owner. The observers are never
        // removed, so they keep collecting until the test ends.
        Observer<Fragment> showing = shown::add;
        launch().getAction().observeForever(showing);
        waitFor(() -> !shown.isEmpty());
        assertTrue(shown.get(0) instanceof WelcomeFragment);

        // The flag is set before the second view model is built, so that model takes the later-run
        // path.
        PrefsHelper.putValue("OPENED_V4", true);
        LaunchViewModel later = launch();
        later.getOpenIndex().observeForever(opened::add);
        List<Fragment> laterShown = new ArrayList<>();
        later.getAction().observeForever(laterShown::add);
        waitFor(() -> !opened.isEmpty());
        // A later run must give exactly one open index and no fragment at all.
        assertTrue(opened.size() == 1 && laterShown.isEmpty());
    }
}
