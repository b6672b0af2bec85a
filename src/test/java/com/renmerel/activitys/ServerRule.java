/*
 * Runs each test class that lists this rule as both @ClassRule and @Rule. At class level it starts
 * an ApiServer, puts its base URL in a system property before any test runs, and clears the
 * property and shuts the server down afterwards. At test level it makes the router services forget
 * themselves and runs the test inside OpenedScreens. waitFor lets a test poll for an asynchronous
 * result while it drives the paused main looper.
 */
package com.renmerel.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renmerel.activitys.application.RenmerelApplication;
import com.renmerel.activitys.core.router.RouterServices;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.ApiServer;

/**
 * As a @ClassRule, the server stand-in for a test class, started before each test's Application is made, which takes its address
 * (BASE_URL_PROPERTY). As a @Rule too, ARouter's services (kept for the whole run) are made anew over each test's app, and the
 * screens that the test left open are closed after it (OpenedScreens).
 */
public final class ServerRule implements TestRule {

    public ApiServer api;

    @Override
    public Statement apply(Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // The same rule object is applied twice, and description.isSuite() tells the
                // class-level pass from the per-test one.
                if (!description.isSuite()) {
                    RouterServices.forget();
                    new OpenedScreens().apply(base, description).evaluate();
                    return;
                }
                api = ApiServer.start();
                System.setProperty(RenmerelApplication.BASE_URL_PROPERTY, api.baseUrl());
                try {
                    base.evaluate();
                } finally {
                    // Cleared in finally, before shutdown, so a failing class does not leave the
                    // address set for the next class.
                    System.clearProperty(RenmerelApplication.BASE_URL_PROPERTY);
                    api.shutdown();
                }
            }
        };
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 rounds. Each round sleeps 50 ms of real time and advances the main
        // looper by 100 ms, so about 5 s real and 10 s of looper time in all. It returns without
        // failing when the condition never holds, so the caller must check the result.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
