/*
 * Wraps a SeekBar and a label into a four-step size picker: small, middle, large and extremeLarge
 * sit at progress 0, 33, 66 and 100. While the thumb moves, the label text follows the nearest
 * step and slides along with the thumb. On release the bar snaps to the nearest step, and the
 * chosen name goes to the registered SeekBarChangeListener. setProgress drives the same state from
 * a size name.
 */
package com.renmerel.activitys.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmerel.activitys.R;

public class CustomSeekBar extends LinearLayout {

    private SeekBar seekBar;
    private TextView currentSizeText;
    private float seekBarWidth;
    private float density;
    private SeekBarChangeListener listener;
    private Context context;

    public CustomSeekBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Maps a size name to its snap point. Any name outside the four leaves progress at 0, the same
     * as small, and a null name throws NullPointerException from the string switch.
     */
    private int sizeNameToProgress(String sizeName) {
        int progress = 0;
        switch (sizeName) {
            case "small":
                progress = 0;
                break;
            case "middle":
                progress = 33;
                break;
            case "large":
                progress = 66;
                break;
            case "extremeLarge":
                progress = 100;
                break;
        }
        return progress;
    }

    private void initView() {

        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // lookups below search this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_custom_seek_bar, this);
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        currentSizeText = (TextView) view.findViewById(R.id.current_size_tv);
        listener = null;

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Every progress change, whether from the user, from setProgress or from the snap
                // on release, moves and relabels the text before the outer listener is told.
                setCurrentSizeText(progress);
                setCurrentSizePosition(progress);

                if (listener != null) {
                    listener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The cut points 17, 50 and 83 lie about halfway between neighbouring steps. For
                // example, releasing at 45 snaps to 33 and reports middle, and releasing at 83
                // snaps to 100. Setting the progress here fires onProgressChanged again with
                // fromUser false, so the label and position follow the snap.
                int seekBarProgress = CustomSeekBar.this.seekBar.getProgress();
                String sizeName;
                if (seekBarProgress < 17) {
                    CustomSeekBar.this.seekBar.setProgress(0);
                    sizeName = "small";
                } else if (seekBarProgress < 50) {
                    CustomSeekBar.this.seekBar.setProgress(33);
                    sizeName = "middle";
                } else if (seekBarProgress < 83) {
                    CustomSeekBar.this.seekBar.setProgress(66);
                    sizeName = "large";
                } else {
                    CustomSeekBar.this.seekBar.setProgress(100);
                    sizeName = "extremeLarge";
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(sizeName);
                }
            }
        });

        // Read once at construction and used by every later position update.
        seekBarWidth = seekBar.getProgressDrawable().getIntrinsicWidth();
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Shifts the label in proportion to progress across the drawable width less 2 dp; with a 300px
     * drawable at density 2, progress 66 gives 0.66 × 296 ≈ 195px.
     */
    private void setCurrentSizePosition(int progress) {
        currentSizeText.setTranslationX(
                (progress / 100f) * (seekBarWidth - 2 * density));
    }

    private void setCurrentSizePosition(String sizeName) {
        setCurrentSizePosition(sizeNameToProgress(sizeName));
    }

    /**
     * Uses the same thresholds as the snap in onStopTrackingTouch, so the label shown while
     * dragging names the step the bar will snap to.
     */
    private void setCurrentSizeText(int progress) {
        if (progress < 17) {
            currentSizeText.setText(R.string.small);
        } else if (progress < 50) {
            currentSizeText.setText(R.string.middle);
        } else if (progress < 83) {
            currentSizeText.setText(R.string.large);
        } else {
            currentSizeText.setText(R.string.extremeLarge);
        }
    }

    private void setCurrentSizeText(String sizeName) {
        setCurrentSizeText(sizeNameToProgress(sizeName));
    }

    private void setSeekBarProgress(String sizeName) {
        int progressValue = sizeNameToProgress(sizeName);
        seekBar.setProgress(progressValue);
    }

    public void setCustomOnSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * seekBar.setProgress triggers onProgressChanged only when the value actually changes, so
     * position and text are also set directly to cover a name equal to the current progress.
     */
    public void setProgress(String sizeName) {
        setSeekBarProgress(sizeName);
        setCurrentSizePosition(sizeName);
        setCurrentSizeText(sizeName);
    }

    /**
     * onStopTrackingTouch receives the snapped size name instead of the bar, so callers only ever
     * see one of the four names.
     */
    public interface SeekBarChangeListener {

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(String sizeName);
    }
}
