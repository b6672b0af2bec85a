/*
 * Assigns AdFragment's four view fields from the inflated view by id when constructed, and sets
 * them back to null in unbind, which can succeed only once per binding.
 */
package com.renmerel.activitys.ui.launch;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmerel.activitys.R;

public class AdFragment_ViewBinding implements Unbinder {

    private AdFragment target;

    public AdFragment_ViewBinding(AdFragment target, View view) {
        this.target = target;

        // Each lookup is required and typed, so a missing id or a view of another class fails here
        // instead of leaving a null field.
        target.skipLL = Utils.findRequiredViewAsType(view, R.id.skip_ll, "field 'skipLL'", LinearLayout.class);
        target.countdownTV = Utils.findRequiredViewAsType(view, R.id.countdown_tv, "field 'countdownTV'", TextView.class);
        target.adIV = Utils.findRequiredViewAsType(view, R.id.ad_iv, "field 'adIV'", ImageView.class);
        target.adTagTV = Utils.findRequiredViewAsType(view, R.id.ad_tag_tv, "field 'adTagTV'", TextView.class);
    }

    @Override
    public void unbind() {
        AdFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // The target is dropped before its fields are cleared, so a second unbind hits the check
        // above and throws.
        this.target = null;

        target.skipLL = null;
        target.countdownTV = null;
        target.adIV = null;
        target.adTagTV = null;
    }
}
