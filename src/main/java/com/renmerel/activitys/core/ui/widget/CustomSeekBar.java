/*
 * Font-size picker made of a SeekBar with four text labels, SMALL, MIDDLE, LARGE and XL, placed
 * under their points on the track; the chosen label takes the primary color and the rest a faint
 * one. On release the bar snaps: its progress goes through SizeLevel.valueOf into setFontSize,
 * which moves the bar to that level's exact progress, recolors the labels and notifies the
 * listener. Labels are built once, in the first onMeasure where the bar has a nonzero width,
 * because their offsets depend on that width; a level set before then is only stored and gets its
 * highlight when the labels are built.
 */
package com.renmerel.activitys.core.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.model.SizeLevel;
import com.renmerel.android.common.util.DisplayUtils;
import app.util.ObjectUtils;

public class CustomSeekBar extends LinearLayout {
    public static interface FontSizeListener {
        void onFontSizeChanged(SizeLevel fontSize);
    }

    private SeekBar seekBar;
    private TextView smallLabel;
    private TextView middleLabel;
    private TextView largeLabel;
    private TextView xlLabel;
    private int unselectedColor;
    private int selectedColor;
    /**
     * Set once the labels exist; stops later measures from adding them again and tells setFontSize
     * the label fields are non-null.
     */
    private boolean labelsAdded;
    /**
     * Last level passed to setFontSize; null until then, in which case no label is highlighted.
     */
    private SizeLevel fontSize;

    private FontSizeListener listener;

    public CustomSeekBar(Context context) {
        super(context);
        init();
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Treats the level's position as a percentage of the track width without padding, adds the
     * left padding, then shifts left by half of 13dp; XL moves a further 13dp left. Example: width
     * 400, padding 20 each side, density 2: track 360, MIDDLE at 50 gives 180, plus 20 is 200,
     * minus 13 is 187px.
     */
    private float positionFor(SizeLevel fontSize) {
        float w = seekBar.getMeasuredWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        float x = fontSize.position / 100.0f * w;
        x = x + seekBar.getPaddingLeft() - DisplayUtils.dpToPx(13, getContext()) / 2.0f;
        if (ObjectUtils.equals(SizeLevel.XL, fontSize)) x -= DisplayUtils.dpToPx(13, getContext());
        return x;
    }

    private void init() {
        selectedColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        unselectedColor = ContextCompat.getColor(getContext(), R.color.black12);

        // Inflating into this view must happen before the seek bar is looked up.
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_seek_bar, this);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps on release: the raw progress is mapped back to a SizeLevel, which also
                // resets the bar to that size's exact progress.
                SizeLevel fontSize = SizeLevel.valueOf(seekBar.getProgress());
                setFontSize(fontSize);
            }
        });
    }

    /**
     * Reads the bar's current progress instead of the stored level, so during a drag it gives the
     * level that progress maps to.
     */
    public SizeLevel getFontSize() {
        return SizeLevel.valueOf(seekBar.getProgress());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // On earlier passes the bar can measure 0 wide, which would put every label at the same
        // offset.
        if (seekBar.getMeasuredWidth() > 0 && !labelsAdded) {
            FrameLayout indicator = (FrameLayout) findViewById(R.id.indicator_fl);

            smallLabel = new TextView(getContext());
            smallLabel.setText(getContext().getString(SizeLevel.SMALL.stringRes));
            smallLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            smallLabel.setTextColor(unselectedColor);
            FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp1.leftMargin = (int) positionFor(SizeLevel.SMALL);
            indicator.addView(smallLabel, lp1);

            middleLabel = new TextView(getContext());
            middleLabel.setText(getContext().getString(SizeLevel.MIDDLE.stringRes));
            middleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            middleLabel.setTextColor(unselectedColor);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp2.leftMargin = (int) positionFor(SizeLevel.MIDDLE);
            indicator.addView(middleLabel, lp2);

            largeLabel = new TextView(getContext());
            largeLabel.setText(getContext().getString(SizeLevel.LARGE.stringRes));
            largeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            largeLabel.setTextColor(unselectedColor);
            FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp3.leftMargin = (int) positionFor(SizeLevel.LARGE);
            indicator.addView(largeLabel, lp3);

            xlLabel = new TextView(getContext());
            xlLabel.setText(getContext().getString(SizeLevel.XL.stringRes));
            xlLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            xlLabel.setTextColor(unselectedColor);
            FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp4.leftMargin = (int) positionFor(SizeLevel.XL);
            indicator.addView(xlLabel, lp4);

            // Highlights a level that was set before the labels existed.
            if (ObjectUtils.equals(fontSize, SizeLevel.SMALL)) {
                smallLabel.setTextColor(selectedColor);
            } else if (ObjectUtils.equals(fontSize, SizeLevel.MIDDLE)) {
                middleLabel.setTextColor(selectedColor);
            } else if (ObjectUtils.equals(fontSize, SizeLevel.LARGE)) {
                largeLabel.setTextColor(selectedColor);
            } else if (ObjectUtils.equals(fontSize, SizeLevel.XL)) {
                xlLabel.setTextColor(selectedColor);
            }

            labelsAdded = true;
        }
    }

    /**
     * Null and the current level are both ignored, so the listener is called only on a real change
     * of level.
     */
    public void setFontSize(SizeLevel fontSize) {
        if (fontSize == null) return;
        if (ObjectUtils.equals(fontSize, this.fontSize)) return;

        this.fontSize = fontSize;
        // Moves the bar to the level's own progress value, which is what makes a release snap.
        seekBar.setProgress(this.fontSize.position);

        // Before the labels are built only the stored level changes; onMeasure colors the labels
        // later.
        if (labelsAdded) {
            smallLabel.setTextColor(unselectedColor);
            middleLabel.setTextColor(unselectedColor);
            largeLabel.setTextColor(unselectedColor);
            xlLabel.setTextColor(unselectedColor);

            if (ObjectUtils.equals(this.fontSize, SizeLevel.SMALL)) {
                smallLabel.setTextColor(selectedColor);
            } else if (ObjectUtils.equals(this.fontSize, SizeLevel.MIDDLE)) {
                middleLabel.setTextColor(selectedColor);
            } else if (ObjectUtils.equals(this.fontSize, SizeLevel.LARGE)) {
                largeLabel.setTextColor(selectedColor);
            } else if (ObjectUtils.equals(this.fontSize, SizeLevel.XL)) {
                xlLabel.setTextColor(selectedColor);
            }
        }

        if (listener != null) listener.onFontSizeChanged(this.fontSize);
    }

    public void setListener(FontSizeListener listener) {
        this.listener = listener;
    }
}
