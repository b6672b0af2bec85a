/*
 * Static helpers for dip-to-pixel conversion, screen size, and starting activities, fragments and
 * uris from a Context. Most launch helpers check resolveActivity first, so an intent with no
 * matching activity is skipped instead of started. startFragment sends every fragment class
 * through one host activity and passes the class name in the extras under BUNDLE_KEY_FRAGMENT.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renmerel.android.common.ui.activity.FragmentActivity;

import app.log.Logger;

public class DisplayUtil {

    /**
     * Multiplies by the display density, so 16dip at density 2.0 gives 32.0; any failure, such as
     * a null context, gives 0.
     */
    public static float dipToPxFloat(float dip, Context context) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            return dip * scale;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same conversion, but the result is truncated toward zero: 10.5dip at density 1.5 is 15.75
     * and returns 15.
     */
    public static int dipToPx(float dipValue, Context context) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dipValue * scale);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Unlike the converters, these have no guard, so a null context throws.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void startActivityForResult(Intent intent, int requestCode, Activity activity) {
        // Nothing happens, and nothing is reported, when either argument is null or no activity
        // resolves.
        if (null != intent && null != activity && null != intent.resolveActivity(activity.getPackageManager())) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void startActivitySafe(Intent intent, Context context) {
        if (null == intent || null == context) {
            return;
        }
        if (null != intent.resolveActivity(context.getPackageManager())) {
            context.startActivity(intent);
        }
    }

    public static void startFragment(Class<? extends Fragment> fragmentClass, long entityId, Context context) {
        // The entity id goes into the bundle built by BundleUtils.createBundle.
        DisplayUtil.startFragment(fragmentClass, BundleUtils.createBundle(entityId), context);
    }

    public static void startFragment(Class<? extends Fragment> fragmentClass, Context context) {
        DisplayUtil.startFragment(fragmentClass, new Bundle(), context);
    }

    public static void startFragment(Class<? extends Fragment> fragmentClass, Bundle bundle, Context context) {
        try {
            // A null bundle is replaced so that the fragment key can always be added.
            if (null == bundle) {
                bundle = new Bundle();
            }
            bundle.putString("BUNDLE_KEY_FRAGMENT", fragmentClass.getName());

            Intent intent = new Intent(context, FragmentActivity.class);
            // The whole bundle, including the fragment class name, becomes the intent's extras.
            intent.replaceExtras(bundle);
            // Any failure to start, including one caused by a null context or class, is logged at
            // debug level and swallowed.
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.debug("common", e);
        }
    }

    public static boolean openUri(String uri, Context context) {
        if (null != uri) {
            // Uri.parse does not validate, so a malformed string still reaches the Uri overload.
            return openUri(Uri.parse(uri), context);
        }
        return false;
    }

    public static boolean openUri(Uri uri, Context context) {
        boolean opened = false;
        if (null != uri && null != context) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);

            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // The result is true only when some activity resolves for the VIEW intent.
            if (null != intent.resolveActivity(context.getPackageManager())) {
                opened = true;
                context.startActivity(intent);
            }
        }
        return opened;
    }
}
