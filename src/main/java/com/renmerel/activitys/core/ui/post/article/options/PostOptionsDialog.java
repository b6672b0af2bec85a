/*
 * Shows a bottom-sheet dialog whose working control is a font-size seek bar. On creation it loads
 * the stored size from the repository into the bar. Each level the bar reports is written back to
 * the repository and posted on the default EventBus as a FontSizeChangedEvent. The repository is
 * fetched lazily through ServiceInitializer, and show() stretches the window to full size over a
 * transparent background.
 */
package com.renmerel.activitys.core.ui.post.article.options;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.event.FontSizeChangedEvent;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.ui.post.article.widget.FontSeekBar;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.greenrobot.eventbus.EventBus;

public final class PostOptionsDialog extends BottomSheetDialog {
  /**
   * Resolved on the first getService() call, which happens in onCreate; later calls return that
   * same cached instance.
   */
  private final Lazy serviceLazy = LazyKt.lazy(
      new ServiceInitializer(this)
  );

  public PostOptionsDialog(Context context) {
    super(context);
  }

  private final ApiRepository getService() {
    return (ApiRepository) this.serviceLazy.getValue();
  }

  public final void setPostId(long id) {
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_post_options);
    ((FrameLayout) findViewById(ViewIds.cancel_fl)).setOnClickListener(v -> dismiss());

    FontSeekBar fontSb = (FontSeekBar) findViewById(ViewIds.font_size_sb);
    // The bar is seeded before its listener is attached, so this initial value never reaches the
    // listener below.
    fontSb.setFontSize(getService().getFontSize());
    fontSb.setListener(level -> {
      // The level is saved first and then broadcast, so the event carries exactly the value just
      // stored.
      getService().setFontSize(level);
      EventBus.getDefault().post(new FontSizeChangedEvent(level));
    });
  }

  @Override public void show() {
    super.show();
    Window window = getWindow();
    if (window != null) {
      // Layout and background are applied after super.show(); each null check skips its step when
      // the dialog has no window.
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
    Window window2 = getWindow();
    if (window2 != null) {
      window2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
  }
}
