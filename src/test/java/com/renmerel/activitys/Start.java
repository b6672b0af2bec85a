/*
 * A runnable entry point that starts an ApiServer, gives the app its address through a system
 * property, and runs its own single Robolectric test through JUnitCore. The test follows the
 * launcher intent from activity to activity. It builds each activity with Robolectric and waits
 * for the next one to start, then reports the final screen and any dialog still showing, and
 * renders the decor view to a PNG. Progress and stopping points go to standard output, and the
 * exit code is 0 only when the JUnit run succeeded.
 */
package com.renmerel.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.renmerel.activitys.application.RenmerelApplication;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.ApiServer;

/**
 * The start: runs the program under Robolectric as Android would. The API server stand-in runs on
 * 127.0.0.1 and the Application reads its address from {@link RenmerelApplication#BASE_URL_PROPERTY};
 * Robolectric makes the Application from the manifest; the manifest's LAUNCHER activity starts and
 * each activity it starts in turn is followed; the last screen is drawn to target/start.png.
 * A first run shows the welcome guide; {@code -Dstart.opened=true} starts as a later run would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h760dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) throws Exception {
        // Set before the JUnit run starts, so the Robolectric runner sees it when it is created.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        ApiServer server = ApiServer.start();
        // Set before the run so that the Application Robolectric creates can read the server
        // address.
        System.setProperty(RenmerelApplication.BASE_URL_PROPERTY, server.baseUrl());
        Result result = new JUnitCore().run(Start.class);
        // Failures are printed rather than thrown, so the server is still shut down afterwards.
        result.getFailures().forEach(f -> System.out.println("start stopped: " + f.getTrace()));
        server.shutdown();
        // The exit status follows the JUnit result: 0 on success, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Boolean.getBoolean reads a system property. commit writes synchronously, so the first
        // activity already sees the flag as set.
        if (Boolean.getBoolean("start.opened")) {
            app.getSharedPreferences("renmerel_data", 0).edit().putBoolean("OPENED_V4", true).commit();
        }
        // Resolves the manifest's MAIN/LAUNCHER activity, and is null when none is declared.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            System.out.println("start stopped: the manifest names no LAUNCHER activity");
            return;
        }
        Activity activity = null;
        // Each pass builds the activity that the previous one started. The loop ends when a screen
        // starts nothing within its wait, which leaves activity set to the last screen built.
        while (intent != null) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("activity: " + type.getName());
            try {
                // setup() drives create, start, postCreate, resume and visible, so the first
                // layout and lifecycle callbacks all run here.
                activity = Robolectric.buildActivity(type, intent).setup().get();
            } catch (RuntimeException e) {
                // Walks to the innermost cause so the printed line shows both the root exception
                // and the outer one.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                System.out.println("start stopped in " + type.getSimpleName() + ": " + e + " (cause: " + cause + ")");
                return;
            }
            intent = null;
            // the launch delays: idle the main looper until the screen starts the next one
            for (int i = 0; i < 20 && intent == null; i++) {
                // At most 20 rounds, each advancing the main looper by 500 ms and then sleeping
                // 100 ms, so a screen may take up to 10 s of looper time before starting the next
                // one.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(100);
                // Takes the oldest intent this activity started and removes it from the shadow's
                // queue. A null means keep waiting.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        // For fragment hosts, the attached fragment list's toString is appended to show what the
        // screen holds.
        String shown = activity instanceof FragmentActivity
                ? " " + ((FragmentActivity) activity).getSupportFragmentManager().getFragments() : "";
        System.out.println("final screen: " + activity.getClass().getName() + shown);
        // Only the latest dialog Robolectric has seen is checked, and it is reported only while it
        // is still showing.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog over it: " + dialog.getClass().getName());
        }
        View decor = activity.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero width or
        // height when the decor was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // Creates the target directory, relative to the working directory, if it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }
}
