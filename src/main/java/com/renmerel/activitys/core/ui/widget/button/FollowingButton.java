/*
 * Pill-style follow toggle whose padding, text size and bold typeface are fixed in code, while
 * setFollowed swaps the label, background and text colour between the followed and unfollowed
 * looks.
 */
package com.renmerel.activitys.core.ui.widget.button;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.renmerel.activitys.core.R;

public class FollowingButton extends AppCompatTextView {

  private boolean followed = false;

  public FollowingButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public FollowingButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public FollowingButton(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    float density = getResources().getDisplayMetrics().density;
    // Density-independent padding is rounded up to whole pixels. At density 2.75, 12dp becomes
    // 33px and 6dp becomes 16.5, rounded up to 17px.
    int paddingH = (int) Math.ceil(12 * density);
    int paddingV = (int) Math.ceil(6 * density);
    setPadding(paddingH, paddingV, paddingH, paddingV);
    // The float overload takes scaled pixels, so the text follows the user's font scale.
    setTextSize(14.0f);
    setTypeface(Typeface.DEFAULT_BOLD);

    // init follow state as default
    setFollowed(followed);
  }

  /**
   * Each call reapplies all three visual properties, so it can be called repeatedly with the same
   * value.
   */
  public void setFollowed(boolean followed) {
    this.followed = followed;

    if (this.followed) {
      setText(R.string.btn_followed);
      setBackgroundResource(R.drawable.bg_c3_black_a8);
      setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    } else {
      setText(R.string.btn_follow);
      setBackgroundResource(R.drawable.bg_c3_yellow);
      setTextColor(ContextCompat.getColor(getContext(), R.color.black12));
    }
  }
}
