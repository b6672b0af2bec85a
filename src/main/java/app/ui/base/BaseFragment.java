/*
 * Provides an abstract fragment base. It inflates the layout from getLayoutId, makes the root
 * clickable so that taps reach onRootClick, and offers helpers that look up child views by id to
 * change their visibility, text, colors, backgrounds and click listeners. onCreate passes any
 * arguments to onArgumentsReceived and then calls onInit. onCreateView creates a fresh
 * CompositeDisposable and registers with the default EventBus when useEventBus returns true, and
 * onViewCreated calls onViewReady. onDestroyView unregisters and disposes, so subscriptions are
 * tracked only between onCreateView and onDestroyView.
 */
package app.ui.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.activity.BaseActivity;
import app.util.ViewUtils;

import io.reactivex.Observable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {

  /**
   * Created for each view in onCreateView and set back to null in onDestroyView, so subclasses
   * should add work through addDisposable rather than use this field directly.
   */
  private CompositeDisposable disposables;

  @LayoutRes
  protected abstract int getLayoutId();

  protected int getColor(@ColorRes int id) {
    return ResourcesCompat.getColor(getResources(), id, null);
  }

  /**
   * Looks up each id with findView and skips ids that have no matching view, so the returned array
   * can be shorter than ids; null or empty input gives an empty array.
   */
  private View[] findViews(@IdRes int... ids) {
    if (ids == null || ids.length <= 0) return new View[0];
    final List<View> views = new ArrayList<>(ids.length);
    for (final @IdRes int id : ids) {
      final View view = findView(id);
      if (view != null) views.add(view);
    }
    return views.toArray(new View[views.size()]);
  }

  /**
   * Emits the views with the given ids that exist in this fragment's view.
   */
  protected Observable<View> observeViews(@IdRes int... ids) {
    return ViewUtils.findViews(getView(), ids);
  }

  protected View findView(@IdRes int id) {
    return ViewUtils.findView(getView(), id);
  }

  protected void setGone(@IdRes int... ids) {
    observeViews(ids).subscribe(view -> view.setVisibility(View.GONE));
  }

  protected void setInvisible(@IdRes int... ids) {
    final View[] views = findViews(ids);
    for (final View view : views) {
      view.setVisibility(View.INVISIBLE);
    }
  }

  protected void setVisible(@IdRes int... ids) {
    final View[] views = findViews(ids);
    for (final View view : views) {
      view.setVisibility(View.VISIBLE);
    }
  }

  /**
   * A null listener leaves any existing listeners in place rather than clearing them.
   */
  protected void setClickListeners(View.OnClickListener listener, @IdRes int... ids) {
    if (listener != null) {
      observeViews(ids).subscribe(view -> view.setOnClickListener(listener));
    }
  }

  protected void setTextRes(@IdRes int id, @StringRes int textRes) {
    final View view = findView(id);
    // An id that resolves to a view that is not a TextView is ignored without error; the same
    // holds in setText2 below.
    if (view != null && view instanceof TextView) {
      ((TextView) view).setText(textRes);
    }
  }

  protected void setText2(@IdRes int id, CharSequence text) {
    final View view = findView(id);
    if (view != null && view instanceof TextView) {
      ((TextView) view).setText(text);
    }
  }

  protected void setTextColorRes(@ColorRes int colorRes, @IdRes int... ids) {
    // Views that are not TextViews are filtered out before the color, resolved against the hosting
    // activity, is applied to each remaining view.
    observeViews(ids).filter(view -> view instanceof TextView)
        .map(view -> (TextView) view)
        .subscribe(view -> view.setTextColor(ContextCompat.getColor(getActivity(), colorRes)));
  }

  protected void setBackgroundAll(Drawable drawable, @IdRes int... ids) {
    observeViews(ids).subscribe(view -> view.setBackground(drawable));
  }

  protected void addDisposable(Disposable disposable) {
    // A null disposable is skipped, and before onCreateView or after onDestroyView the container
    // is null, so the disposable is neither tracked nor disposed by this class.
    if (disposable != null && disposables != null) disposables.add(disposable);
  }

  protected void submit(Disposable disposable) { addDisposable(disposable); }

  protected void onArgumentsReceived(Bundle args) {

  }

  protected void onViewReady() {
  }

  protected void onRootClick() {
  }

  protected void onInit() {
  }

  protected boolean useEventBus() { return false; }

  /**
   * Enables or disables swipe back on the hosting activity, if it is a {@link BaseActivity}.
   */
  public void enableSwipeBack(boolean enable) {
    final FragmentActivity activity = getActivity();
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).enableSwipeBack(enable);
    }
  }

  protected View createFallbackView() {
    return null;
  }

  public void onBackPressed() {
    // Does nothing once the fragment is detached; otherwise a BaseActivity host is asked to
    // goForward and any other host is finished.
    if (isAdded()) {
      final FragmentActivity activity = getActivity();
      if (activity instanceof BaseActivity) {
        ((BaseActivity) activity).goForward();
      } else {
        activity.finish();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) onArgumentsReceived(getArguments());
    onInit();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    disposables = new CompositeDisposable();
    // Registration happens on each view creation and is undone in onDestroyView, so the EventBus
    // subscription follows the view's lifetime rather than the fragment's.
    if (useEventBus()) EventBus.getDefault().register(this);
    // A layout id of zero or less means there is no layout, and createFallbackView's result is
    // returned instead, which by default is null.
    if (getLayoutId() > 0) {
      final View view = inflater.inflate(getLayoutId(), container, false);
      // A clickable root consumes taps on empty areas, so they do not fall through to views
      // underneath; they are routed to onRootClick instead.
      view.setClickable(true);
      view.setOnClickListener(v -> onRootClick());
      return view;
    }
    return createFallbackView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    onViewReady();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Checks isRegistered before unregistering, so a fragment that is not registered is never
    // unregistered.
    if (useEventBus() && EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    if (disposables != null) {
      // Disposing cancels every subscription added since onCreateView, and nulling the field turns
      // later addDisposable calls into no-ops.
      disposables.dispose();
      disposables = null;
    }
  }

}
