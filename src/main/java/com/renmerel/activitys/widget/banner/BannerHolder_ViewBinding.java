/*
 * Connects BannerHolder's view fields to the views in its inflated layout and can later clear
 * them. The constructor looks up each id in the source view and assigns the match to the holder's
 * field. unbind nulls every field and works only once, because it clears its reference to the
 * holder.
 */
package com.renmerel.activitys.widget.banner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmerel.activitys.R;

public class BannerHolder_ViewBinding implements Unbinder {
    private BannerHolder target;

    public BannerHolder_ViewBinding(BannerHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class; the quoted field name appears in that error.
        target.maskLayerIV = Utils.findRequiredViewAsType(source, R.id.mask_layer_iv, "field 'maskLayerIV'", ImageView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.banner_image, "field 'imageView'", ImageView.class);
        target.categoryTV = Utils.findRequiredViewAsType(source, R.id.category_tv, "field 'categoryTV'", TextView.class);
        target.timeTV = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTV'", TextView.class);
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTV'", TextView.class);
        target.tagTV = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'tagTV'", TextView.class);
        // The divider is only stored as a plain View, so no type check is needed.
        target.verticalDivider = Utils.findRequiredView(source, R.id.vertical_divider, "field 'verticalDivider'");
    }

    @Override
    public void unbind() {
        BannerHolder target = this.target;
        // Because target is nulled below, a second unbind call ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.maskLayerIV = null;
        target.imageView = null;
        target.categoryTV = null;
        target.timeTV = null;
        target.titleTV = null;
        target.tagTV = null;
        target.verticalDivider = null;
    }
}
