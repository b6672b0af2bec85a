/*
 * Tracks activities from creation to destruction as soft references so other code can ask whether
 * an activity of a given class is still alive. One instance is registered as application lifecycle
 * callbacks: onActivityCreated appends, onActivityDestroyed removes and isActivityAlive scans,
 * while the other callbacks do nothing.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

/**
 * 记录应用运行期间处于活动状态的所有 activity.<br/>
 * 作为 {@link android.app.Application.ActivityLifecycleCallbacks} 通过
 * {@link android.app.Application#registerActivityLifecycleCallbacks} 注册到应用程序.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

  /**
   * 所有当前处于活动状态的 activity 的软引用.
   */
  private LinkedList<SoftReference<Activity>> activityRefs;

  public ActivityTracker() {
    activityRefs = new LinkedList<SoftReference<Activity>>();
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // Each create adds a new entry, even if an equal activity is already in the list.
    activityRefs.add(new SoftReference<Activity>(activity));
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Walks backwards so removing by index does not shift entries still to be visited; references
    // the garbage collector has already cleared are dropped on the way, and the scan stops at the
    // first match.
    for (int i = activityRefs.size() - 1; i >= 0; i--) {
      SoftReference<Activity> ref = activityRefs.get(i);
      if (ref.get() == null) {
        activityRefs.remove(i);
      } else if (ObjectUtils.equalsNullSafe(ref.get(), activity)) {
        ref.clear();
        activityRefs.remove(i);
        return;
      }
    }
  }

  /**
   * Whether an activity of this class is alive (created and not yet destroyed).
   */
  public boolean isActivityAlive(Class<? extends Activity> activityClass) {
    for (SoftReference<Activity> ref : activityRefs) {
      Activity activity = ref.get();
      // Exact class comparison: an instance of a subclass of activityClass does not count.
      if (activity != null && activity.getClass() == activityClass) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void onActivityResumed(Activity activity) {

  }

  @Override
  public void onActivityPaused(Activity activity) {

  }

  @Override
  public void onActivityStopped(Activity activity) {

  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override
  public void onActivityStarted(Activity activity) {

  }
}
