// Stand-in for nightowllib's NightOwl (the library is not served): a day/night mode flag, kept in preferences, applied to every registered activity.
package com.asha.nightowllib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Mode 0 is day, 1 is night. An activity calls owlBeforeCreate before super.onCreate, owlAfterCreate
 * after setContentView and owlResume in onResume; owlNewDress switches the mode and re-dresses every
 * live activity. Night dresses a window by drawing its decor view through a dimming colour filter.
 */
public final class NightOwl {

    private static final String PREFS = "night_owl";
    private static final String KEY_MODE = "mode";
    private static final float NIGHT_BRIGHTNESS = 0.55f;

    private static int mode = -1;
    private static SharedPreferences prefs;
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();
    /** The mode each activity was last dressed in. */
    private static final Map<Activity, Integer> dressed = new WeakHashMap<>();

    private NightOwl() {
    }

    public static void owlBeforeCreate(Activity activity) {
        load(activity);
        synchronized (activities) {
            prune();
            activities.add(new WeakReference<>(activity));
        }
    }

    public static void owlAfterCreate(Activity activity) {
        load(activity);
        dress(activity);
    }

    /** Re-dresses an activity that was in the background while the mode changed. */
    public static void owlResume(Activity activity) {
        load(activity);
        Integer last = dressed.get(activity);
        if (last == null || last != mode) {
            dress(activity);
        }
    }

    /** Switches between day and night, saves it, and re-dresses every live activity. */
    public static void owlNewDress(Activity activity) {
        load(activity);
        mode = mode == 0 ? 1 : 0;
        prefs.edit().putInt(KEY_MODE, mode).apply();
        synchronized (activities) {
            prune();
            for (WeakReference<Activity> ref : activities) {
                Activity a = ref.get();
                if (a != null && !a.isFinishing()) {
                    dress(a);
                }
            }
        }
    }

    /** 0 day, 1 night (0 before any activity has loaded the saved mode). */
    public static int owlCurrentMode() {
        return mode < 0 ? 0 : mode;
    }

    private static void load(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
        if (mode < 0) {
            mode = prefs.getInt(KEY_MODE, 0);
        }
    }

    private static void prune() {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            if (a == null || a.isDestroyed()) {
                it.remove();
            }
        }
    }

    private static void dress(Activity activity) {
        if (activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // The real nightowllib restyles each view from the night attributes set in its layout;
        // this stub only dims the whole window through a colour filter, so views with their own
        // night colours keep their day colours.
        if (mode == 1) {
            ColorMatrix dim = new ColorMatrix();
            dim.setScale(NIGHT_BRIGHTNESS, NIGHT_BRIGHTNESS, NIGHT_BRIGHTNESS, 1f);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(dim));
            decor.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            decor.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        dressed.put(activity, mode);
    }
}
