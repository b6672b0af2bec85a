/*
 * Fades in a TextView's text in shuffled chunks. The constructor splits the text into spans of
 * charsPerSpan characters, each drawn at its own alpha, and shuffles their order. A single
 * ValueAnimator runs for the base duration plus one stagger for each extra span, and on every
 * frame onAnimationUpdate sets each span's alpha from the elapsed time offset by its stagger. It
 * also relays animator callbacks to added listeners, and at the end it removes the spans and drops
 * its text view, spans and listeners.
 */
package app.util;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextAnimator implements AnimatorUpdateListener, AnimatorListener {

    private int charsPerSpan;
    private long duration;
    private long stagger;

    private TextView textView;
    private List<AlphaSpan> spans;

    private ValueAnimator animator;
    /**
     * Listeners added here receive the animator's callbacks; the list is set to null after the end
     * callback.
     */
    private List<AnimatorListener> listeners;

    private TextAnimator(int charsPerSpan, long duration, long stagger, TextView textView) {
        listeners = new ArrayList<AnimatorListener>(5);

        // With no TextView or with empty text, no animator is built, so start and setStartDelay do
        // nothing.
        if (null == textView) {
            return;
        }
        SpannableString string = new SpannableString(textView.getText());
        if (0 >= string.length()) {
            return;
        }

        this.charsPerSpan = charsPerSpan;
        this.duration = duration;
        this.stagger = stagger;
        this.textView = textView;

        int length = string.length();
        // This is only a capacity hint: 10 chars at 3 per span give 4, which is exact, but 9 chars
        // give 4 where 3 are needed.
        int count = length / this.charsPerSpan + 1;
        spans = new ArrayList<AlphaSpan>(count);
        // Each span covers charsPerSpan characters and the last one is clipped to the text end; 7
        // chars at 3 per span give ranges 0-3, 3-6 and 6-7.
        for (int i = 0; i < length; i = i + this.charsPerSpan) {
            // Starting at alpha 0 hides every character until its span's turn comes.
            AlphaSpan span = new AlphaSpan(0);
            spans.add(span);

            int end = i + this.charsPerSpan;
            string.setSpan(span, i, Math.min(end, string.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The shuffled list order sets the fade order, because the span at index i starts i
        // staggers after the beginning.
        spans = CollectionUtils.shuffled(spans);
        // The copy that carries the spans replaces the view's text.
        textView.setText(string);

        // For example, 5 spans with duration 350 and stagger 80 run 350 + 4*80 = 670 ms, so the
        // last span starts at 320 ms and finishes exactly at the end.
        long totalDuration = duration + (spans.size() - 1) * stagger;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(totalDuration);
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    public static TextAnimator create(TextView textView) {
        // Defaults: one character per span, each fading over 350 ms, with starts 80 ms apart.
        return new TextAnimator(1, 350, 80, textView);
    }

    public void start() {
        if (null != animator) {
            animator.start();
        }
    }

    /**
     * Delays the single animator's start, and is ignored when no animator was built.
     */
    public void setStartDelay(long startDelay) {
        if (null != animator) {
            animator.setStartDelay(startDelay);
        }
    }

    /**
     * Null listeners are ignored.
     */
    public void addListener(AnimatorListener listener) {
        if (null != listener) {
            listeners.add(listener);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (null != listeners) {
            for (AnimatorListener listener : listeners) {
                listener.onAnimationCancel(animation);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Spans are stripped only while the view still holds a SpannableString; otherwise they
        // stay, by then at or near full alpha.
        if (null != textView) {
            if (textView.getText() instanceof SpannableString) {
                SpannableString string = (SpannableString) textView.getText();
                for (AlphaSpan span : spans) {
                    string.removeSpan(span);
                }
            }
            textView = null;
        }
        if (null != spans) {
            spans.clear();
            spans = null;
        }
        // Listeners hear onAnimationEnd after the cleanup, and the list is then dropped.
        if (null != listeners) {
            for (AnimatorListener listener : listeners) {
                listener.onAnimationEnd(animation);
            }
            listeners.clear();
            listeners = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (null != listeners) {
            for (AnimatorListener listener : listeners) {
                listener.onAnimationRepeat(animation);
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (null != listeners) {
            for (AnimatorListener listener : listeners) {
                listener.onAnimationStart(animation);
            }
        }
    }

    /**
     * animation update
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Span i starts i*stagger ms in and fades over duration ms. For example, at 400 ms with
        // stagger 80 and duration 350, span 1 has value (400-80)/350 ≈ 0.91 and alpha 233, while
        // span 5 has value 0 and alpha 0.
        long current = animation.getCurrentPlayTime();
        for (int i = 0; i < spans.size(); ++i) {
            float value = (current - i * stagger) / (float) duration;
            // Values outside 0..1 leave the span as last set, so a finished span keeps the alpha
            // from its last in-range frame.
            if (value >= 0 && value <= 1) {
                AlphaSpan span = spans.get(i);
                span.setAlpha((int) (255 * value));
            }
        }
        // Redraws so that updateDrawState picks up the new alphas.
        textView.invalidate();
    }

    /**
     * CharacterStyle whose alpha, from 0 to 255, is applied to the paint each time its characters
     * are drawn.
     */
    private static class AlphaSpan extends CharacterStyle {

        private int alpha;

        public AlphaSpan(int alpha) {
            this.alpha = alpha;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setAlpha(alpha);
        }
    }
}
