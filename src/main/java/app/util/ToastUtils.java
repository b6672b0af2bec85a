/*
 * Shows short toasts for common messages, each text taken from string resources in StringRes. Most
 * helpers go through showFormattedToast, which ignores any failure to load or format the string so
 * no toast appears; showLoadFailToast calls showToast directly, so its failures reach the caller.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import com.renmerel.activitys.core.StringRes;

public class ToastUtils {

  public static void showLoadFailToast(int subjectRes, Context context) {
    // The subject resource is resolved first and fills the placeholder of the load-fail message.
    showToast(context.getString(StringRes.comm_load_subject_fail, context.getString(subjectRes)),
            context);
  }

  public static void showFormattedToast(int stringRes, Context context, Object... params) {
    try {
      showToast(context.getString(stringRes, params), context);
    } catch (Exception e) {
      /* no-op */
    }
  }

  public static void showOperationFail(Context context) {
    showFormattedToast(StringRes.comm_operation_fail, context);
  }

  public static void showToast(CharSequence message, Context context) {
    Toast.makeText(
            context,
            message,
            Toast.LENGTH_SHORT).show();
  }

  public static void showLoliToast(Context context) {
    showFormattedToast(StringRes.comm_loli, context);
  }

  public static void showNetworkError(Context context) {
    showFormattedToast(StringRes.comm_network_error, context);
  }

  public static void showOperationSuccess(Context context) {
    showFormattedToast(StringRes.comm_operation_success, context);
  }
}
