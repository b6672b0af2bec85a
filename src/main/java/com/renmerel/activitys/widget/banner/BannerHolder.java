/*
 * Shows one Article as a banner page. createView inflates the banner layout, binds the view fields
 * and hides the tag view; UpdateUI then runs for each position to load the image and set the text
 * views. Which views it shows depends on whether the article is an ad and on its ad type.
 * createView must run before UpdateUI, because the view fields are only assigned during binding.
 */
package com.renmerel.activitys.widget.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.holder.Holder;
import com.squareup.picasso.Picasso;
import com.renmerel.activitys.R;
import com.renmerel.activitys.util.AdTagHelper;
import com.renmerel.activitys.util.DisplayUtil;
import com.renmerel.activitys.util.TimeUtil;
import com.renmerel.activitys.model.bean.Article;

public class BannerHolder implements Holder<Article> {

    @BindView(R.id.mask_layer_iv)
    ImageView maskLayerIV;
    @BindView(R.id.banner_image)
    ImageView imageView;
    @BindView(R.id.category_tv)
    TextView categoryTV;
    @BindView(R.id.time_tv)
    TextView timeTV;
    @BindView(R.id.title_tv)
    TextView titleTV;
    @BindView(R.id.tag_tv)
    TextView tagTV;
    @BindView(R.id.vertical_divider)
    View verticalDivider;

    @Override
    public View createView(Context context) {
        // Inflating with a null parent returns the layout's own root view, without attaching it to
        // any parent.
        View view = LayoutInflater.from(context).inflate(R.layout.view_banner_holder, null);
        ButterKnife.bind(this, view);
        // The tag view starts hidden; UpdateUI shows it only for ads of type normal or url.
        tagTV.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, Article article) {
        // The placeholder drawable shows until Picasso has loaded the image, whose URL DisplayUtil
        // builds from the article's image value.
        Picasso
                .with(context)
                .load(DisplayUtil.getImageUrl(article.getImage()))
                .placeholder(R.drawable.place_holder_image)
                .into(imageView);

        // Ad types are matched by exact string. For an ad of any other type, or a null type, only
        // the image is updated and the views keep their previous state.
        if (article.isAd()) {
            if ("normal".equals(article.getAdType())
                    || "url".equals(article.getAdType())) {

                // Normal and url ads show only the ad tag over the image
                maskLayerIV.setVisibility(View.GONE);
                verticalDivider.setVisibility(View.INVISIBLE);
                categoryTV.setVisibility(View.INVISIBLE);
                timeTV.setVisibility(View.INVISIBLE);
                titleTV.setVisibility(View.INVISIBLE);
                tagTV.setVisibility(View.VISIBLE);

                // The ad's category is bound into the tag view through AdTagHelper, not set as
                // plain text.
                AdTagHelper.bindCategory(context, article.getCategory(), tagTV);

            } else if ("article".equals(article.getAdType())) {

                maskLayerIV.setVisibility(View.VISIBLE);
                // Article-type ads keep the mask and text layout of a normal article, but their
                // category text goes through AdTagHelper.
                AdTagHelper.bindCategory(context, article.getCategory(), categoryTV);
                timeTV.setText(TimeUtil.formatTime(article.getPubDate()));
                titleTV.setText(article.getTitle());
                tagTV.setVisibility(View.GONE);

            }

        } else {
            maskLayerIV.setVisibility(View.VISIBLE);
            // Non-ads show the category string directly, without AdTagHelper.
            categoryTV.setText(article.getCategory());
            timeTV.setText(TimeUtil.formatTime(article.getPubDate()));
            titleTV.setText(article.getTitle());
            tagTV.setVisibility(View.GONE);
        }
    }

}
