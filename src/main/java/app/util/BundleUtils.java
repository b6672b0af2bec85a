/*
 * Builds one-entry Bundles holding a string, a Parcelable or a long under the given key; the
 * key-less overloads store under the fixed key "BUNDLE_KEY_ENTITY", so readers must use that key
 * and the matching getter.
 */
package app.util;

import android.os.Bundle;
import android.os.Parcelable;

public class BundleUtils {

  public static Bundle createBundle(Parcelable entity) {
    return createBundle("BUNDLE_KEY_ENTITY", entity);
  }

  public static Bundle createBundle(String keyOfString, String value) {
    // Sized for its single entry.
    Bundle bundle = new Bundle(1);
    bundle.putString(keyOfString, value);
    return bundle;
  }

  public static Bundle createBundle(String key, Parcelable entity) {
    Bundle bundle = new Bundle(1);
    bundle.putParcelable(key, entity);
    return bundle;
  }

  public static Bundle createBundle(long idOfEntity) {
    return createBundle("BUNDLE_KEY_ENTITY", idOfEntity);
  }

  public static Bundle createBundle(String idOfEntity, long value) {
    Bundle bundle = new Bundle(1);
    bundle.putLong(idOfEntity, value);
    return bundle;
  }
}
