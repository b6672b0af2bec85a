/*
 * Pairs one View with three mutable layout values: a bottom position, an alpha and a temporary
 * bottom, all of which callers read and overwrite directly through the accessors. Equality and
 * hashing cover the view and all three numbers, so two holders match only when every value is the
 * same. Because the hash changes whenever bottom, alpha or tmpBottom is set, a holder should not
 * be mutated while it is a key in a hash-based set or map.
 */
package com.renmerel.activitys.core.ui.lab.widget;

import android.view.View;

final class DanmakuViewHolder {
    private final View view;
    private int bottom;
    private float alpha;
    private int tmpBottom;

    /** A row not yet placed: the values a recycled row is reset to. */
    public DanmakuViewHolder(View view) {
        this(view, 0, 1f, 0);
    }

    /**
     * Full constructor; the single-argument form delegates here with bottom 0, alpha 1f and
     * tmpBottom 0.
     */
    public DanmakuViewHolder(View view, int bottom, float alpha, int tmpBottom) {
        this.view = view;
        this.bottom = bottom;
        this.alpha = alpha;
        this.tmpBottom = tmpBottom;
    }

    public final int getBottom() {
        return bottom;
    }

    public final float getAlpha() {
        return alpha;
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public final void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public final int getTmpBottom() {
        return tmpBottom;
    }

    public final void setTmpBottom(int tmpBottom) {
        this.tmpBottom = tmpBottom;
    }

    public final View getView() {
        return view;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DanmakuViewHolder) {
                DanmakuViewHolder other = (DanmakuViewHolder) o;
                // The view comparison is null-safe, and Float.compare treats NaN as equal to NaN
                // but 0.0f as different from -0.0f, in line with hashCode's use of floatToIntBits.
                if ((view == null ? other.view == null : view.equals(other.view))
                        && bottom == other.bottom
                        && Float.compare(alpha, other.alpha) == 0
                        && tmpBottom == other.tmpBottom) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold over view, bottom, alpha bits and tmpBottom in that order,
        // giving 0 for a null view so equal holders hash equally.
        return (((view != null ? view.hashCode() : 0) * 31 + bottom) * 31 + Float.floatToIntBits(alpha)) * 31 + tmpBottom;
    }

    @Override
    public String toString() {
        return "DanmakuViewHolder(view=" + view + ", bottom=" + bottom + ", alpha=" + alpha + ", tmpBottom=" + tmpBottom + ")";
    }
}
