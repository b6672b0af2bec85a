/*
 * Applies common changes to views picked by id under a root view, reads margins, text and outer
 * sizes, and generates view ids. findViews is the shared lookup: it wraps the id search in an
 * RxJava Observable that runs synchronously on the subscribing thread, and each setter subscribes
 * once, changing only matches of the right widget type. Null roots or unknown ids are skipped
 * without error. Ids come from the framework on API 17 and later, otherwise from a private atomic
 * counter.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {

  /**
   * Selects which margin getMargin reads.
   */
  private enum MarginSide {
    MARGIN_LEFT,
    MARGIN_RIGHT,
    MARGIN_TOP,
    MARGIN_BOTTOM
  }

  /**
   * Shared by all threads; holds the next id to hand out, starting at 1.
   */
  private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

  private static int nextViewId() {
    // Compare-and-set loop: if another thread moved the counter between get and set, the attempt
    // fails and is retried with the new value.
    for (; ; ) {
      int result = viewIdCounter.get();
      int newValue = result + 1;
      // Ids stay in 1..0x00ffffff; after 0x00ffffff is returned the counter wraps to 1.
      if (newValue > 0x00ffffff) newValue = 1;
      // Returns the value before the increment, e.g. counter 5 yields 5 and leaves 6.
      if (viewIdCounter.compareAndSet(result, newValue)) return result;
    }
  }

  /**
   * 找到给定的视图.<br/>
   * 只有第一个发现的 view 会被退回, null 允许作为根视图.
   *
   * @param root     根视图
   * @param viewId   要查找的 view id
   * @return 找到的 view, 否则为 null
   */
  public static View findView(View root, int viewId) {
    Observable<View> find = findViews(root, viewId);
    // blockingGet returns at once here, since the source emits synchronously during subscribe; the
    // list holds at most one view because only one id is searched.
    List<View> views = find
            .toList()
            .blockingGet();
    return views != null && views.size() > 0 ? views.get(0) : null;
  }

  public static Observable<View> findViews(
          final View root,
          final int... viewIds) {
    return Observable.create(
            e -> {
              if (root != null) {
                // With no ids the root itself is emitted, so the setters then act on the root.
                if (viewIds == null || viewIds.length == 0) {
                  e.onNext(root);
                } else {
                  // Ids are searched in argument order and each match is emitted; ids with no view
                  // are skipped, and a view found under two ids is emitted twice.
                  for (int id : viewIds) {
                    View view = root.findViewById(id);
                    if (view != null) {
                      e.onNext(view);
                    }
                  }
                }
              }
              // Completes in every case, including a null root, so blocking callers do not wait.
              e.onComplete();
            });
  }

  public static void setAlpha(final float alpha, View root, int... viewIds) {
    findViews(root, viewIds)
            .subscribe(v -> v.setAlpha(alpha));
  }

  public static void setBackgroundColor(final int color, View root, int... viewIds) {
    findViews(root, viewIds)
            .subscribe(v -> v.setBackgroundColor(color));
  }

  public static void setBackground(final Drawable background, View root, int... viewIds) {
    findViews(root, viewIds)
            .subscribe(v -> v.setBackground(background));
  }

  public static void setOnClickListener(final View.OnClickListener listener, View root, int... viewIds) {
    findViews(root, viewIds)
            .subscribe(v -> v.setOnClickListener(listener));
  }

  public static void setText(final CharSequence text, View root, int... viewIds) {
    // Matches that are not TextViews are skipped silently; subclasses such as Button and EditText
    // count as TextViews.
    findViews(root, viewIds)
            .filter(v -> v instanceof TextView)
            .subscribe(v -> ((TextView) v).setText(text));
  }

  public static int getOuterHeight(View view) {
    // Measured size is only set after a measure pass, so before layout this reports just the
    // margins.
    int height = view != null ? view.getMeasuredHeight() : 0;
    height += getVerticalMargins(view);
    return height;
  }

  public static int getOuterWidth(View view) {
    int width = view != null ? view.getMeasuredWidth() : 0;
    width += getMarginLeft(view) + getMarginRight(view);
    return width;
  }

  private static int getMargin(View view, MarginSide side) {
    int margin = 0;
    // Layout params without margins, or a null view, count as 0.
    if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
      switch (side) {
        case MARGIN_LEFT:
          margin = params.leftMargin;
          break;
        case MARGIN_TOP:
          margin = params.topMargin;
          break;
        case MARGIN_RIGHT:
          margin = params.rightMargin;
          break;
        case MARGIN_BOTTOM:
          margin = params.bottomMargin;
          break;
      }
    }
    return margin;
  }

  public static int getMarginLeft(View view) {
    return getMargin(view, MarginSide.MARGIN_LEFT);
  }

  public static int getMarginTop(View view) {
    return getMargin(view, MarginSide.MARGIN_TOP);
  }

  public static int getMarginRight(View view) {
    return getMargin(view, MarginSide.MARGIN_RIGHT);
  }

  public static int getMarginBottom(View view) {
    return getMargin(view, MarginSide.MARGIN_BOTTOM);
  }

  public static int getVerticalMargins(View view) {
    return getMarginTop(view) + getMarginBottom(view);
  }

  public static CharSequence getText(View root, int viewId) {
    View textView = findView(root, viewId);
    CharSequence text = null;
    // Null when no view matches or the match is not a TextView.
    if (textView instanceof TextView) {
      text = ((TextView) textView).getText();
    }
    return text;
  }

  public static String getTextString(View root, int viewId) {
    CharSequence text = getText(root, viewId);
    return text != null ? text.toString() : null;
  }

  public static void setImageResource(int resId, View root, int... viewIds) {
    findViews(root, viewIds)
            .filter(view -> view instanceof ImageView)
            .subscribe(view -> ((ImageView) view).setImageResource(resId));
  }

  public static void setImageDrawable(Drawable drawable, View root, int... viewIds) {
    findViews(root, viewIds)
            .filter(view -> view instanceof ImageView)
            .subscribe(view -> ((ImageView) view).setImageDrawable(drawable));
  }

  /**
   * 设置 Margins 的布局参数.
   * <br/>
   * 为以下每一个 Margins 使用 null 以不设置值.
   *
   * @param left 左
   * @param top 上
   * @param right 右
   * @param bottom 底部
   *
   */
  public static void setMargins(
          Integer left,
          Integer top,
          Integer right,
          Integer bottom,
          View view) {
    if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
      // A null argument keeps the current margin, e.g. setMargins(null, 8, null, null, v) changes
      // only the top.
      params.leftMargin = left != null ? left : params.leftMargin;
      params.topMargin = top != null ? top : params.topMargin;
      params.rightMargin = right != null ? right : params.rightMargin;
      params.bottomMargin = bottom != null ? bottom : params.bottomMargin;
      // Setting the params again makes the view request a new layout so the change shows.
      view.setLayoutParams(params);
    }
  }

  public static void setMarginTop(int marginTop, View view) {
    setMargins(null, marginTop, null, null, view);
  }

  public static void setPaddingLeftAndRight(final int padding, View root, int... viewIds) {
    // Only left and right change; top and bottom keep their current values.
    findViews(root, viewIds)
            .subscribe(view -> view.setPadding(
                    padding,
                    view.getPaddingTop(),
                    padding,
                    view.getPaddingBottom()));
  }

  public static void setPaddingRight(final int padding, View root, int... viewIds) {
    findViews(root, viewIds)
            .subscribe(view -> view.setPadding(
                    view.getPaddingLeft(),
                    view.getPaddingTop(),
                    padding,
                    view.getPaddingBottom()));
  }

  public static void setPaddingTop(final int padding, View root, int... viewIds) {
    findViews(root, viewIds)
            .subscribe(view -> view.setPadding(
                    view.getPaddingLeft(),
                    padding,
                    view.getPaddingRight(),
                    view.getPaddingBottom()));
  }

  public static void setTextFromResource(final int stringRes, View root, int... viewIds) {
    // root is non-null whenever a view is emitted, so its context can resolve the string for every
    // match.
    findViews(root, viewIds)
            .filter(view -> view instanceof TextView)
            .subscribe(view -> ((TextView) view).setText(
                    root.getContext().getString(stringRes)));
  }

  public static void setTextColorResource(final int colorRes, View root, int... viewIds) {
    // The color is resolved per view, using that view's context and theme.
    findViews(root, viewIds)
            .filter(view -> view instanceof TextView)
            .subscribe(view -> ((TextView) view).setTextColor(
                    ContextCompat.getColor(
                            view.getContext(),
                            colorRes)));
  }

  public static void setVisibility(final int visibility, final View root, int... viewIds) {
    findViews(root, viewIds)
            .subscribe(view -> {
              view.setVisibility(visibility);
            });
  }

  public static void removeFromParent(View view) {
    // Any exception from removeView is swallowed, so the call never throws.
    try {
      if (view != null &&
              view.getParent() != null &&
              view.getParent() instanceof ViewGroup) {
        ((ViewGroup) view.getParent()).removeView(view);
      }
    } catch (Exception e) {
      //no-op
    }
  }

  /**
   * 生成唯一的 View ID; API 17 及以上使用 {@link View#generateViewId()}, 否则使用内部计数器.
   *
   * @return The generated identifier.
   */
  public static int generateViewId() {
    // On older releases the private counter supplies ids in the same 1..0x00ffffff range as the
    // framework method.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return View.generateViewId();
    } else {
      return nextViewId();
    }
  }
}
