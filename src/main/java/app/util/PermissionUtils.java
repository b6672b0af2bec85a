package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

  /**
   * 是否有权限.
   *
   * @param context     the context
   * @param permissions the permissions
   * @return true if all permissions granted, false otherwise
   */
  public static boolean hasPermissions(Context context, String... permissions) {
    // An empty permissions array returns true.
    for (String p : permissions) {
      // Only an explicit DENIED result fails; any other value counts as granted.
      if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_DENIED) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * 是否授权.
   *
   * @param grantResults the grant results array
   * @return true if granted, false otherwise
   */
  public static boolean allGranted(int[] grantResults) {
    // A null or empty result array counts as all granted.
    if (grantResults != null && grantResults.length > 0) {
      for (int result : grantResults) {
        if (result == PackageManager.PERMISSION_DENIED) {
          return false;
        }
      }
    }
    return true;
  }
}
