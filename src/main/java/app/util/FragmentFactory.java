/*
 * Creates a fragment of a given class through Fragment.instantiate, with one argument stored under
 * BUNDLE_KEY_ENTITY: a Parcelable, a long id or a string id.
 */
package app.util;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

public class FragmentFactory {

    public static <T extends Fragment> T newFragment(Class<T> fragmentClass, Parcelable entity, Context context) {
        // The cast holds because instantiate builds an instance of the named class.
        return (T) Fragment.instantiate(context, fragmentClass.getName(), BundleUtils.createBundle("BUNDLE_KEY_ENTITY", entity));
    }

    public static <T extends Fragment> T newFragment(Class<T> fragmentClass, Long id, Context context) {
        // The Long is unboxed, so a null id throws NullPointerException.
        return (T) Fragment.instantiate(context, fragmentClass.getName(), BundleUtils.createBundle("BUNDLE_KEY_ENTITY", id.longValue()));
    }

    public static <T extends Fragment> T newFragment(Class<T> fragmentClass, String entityId, Context context) {
        return (T) Fragment.instantiate(context, fragmentClass.getName(), BundleUtils.createBundle("BUNDLE_KEY_ENTITY", entityId));
    }
}
