/*
 * Builds a two-page ConvenientBanner with BannerHolder and checks how each page binds. A plain
 * Article shows its title and category with the tag view GONE. An Article built from an
 * Advertisement shows the ad's tag and leaves the title view INVISIBLE.
 */
package com.renmerel.activitys.widget.banner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.renmerel.activitys.R;
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement;
import com.renmerel.activitys.model.bean.Article;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerHolderTest {

    @Test
    public void articlePageShowsTitleAndAdPageShowsItsTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Article article = new Article();
        article.setTitle("A story");
        article.setCategory("Tech");
        Advertisement ad = new Advertisement();
        ad.setType("normal");
        ad.setTag("Sponsor");
        ad.setTitle("Buy now");

        ConvenientBanner<Article> banner = new ConvenientBanner<>(activity);
        activity.setContentView(banner);
        // Page order follows the list, so pager child 0 is the plain article and child 1 is the
        // Article built from the ad.
        banner.setPages(BannerHolder::new, Arrays.asList(article, new Article(ad)));
        // ViewPager only creates its page views once it is measured, so the fixed 800 by 400
        // measure and layout are what make getChildAt find pages.
        banner.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 800, 400);

        ViewPager pager = (ViewPager) banner.getChildAt(0);
        View articlePage = pager.getChildAt(0);
        assertEquals("A story", ((TextView) articlePage.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Tech", ((TextView) articlePage.findViewById(R.id.category_tv)).getText().toString());
        assertEquals(View.GONE, articlePage.findViewById(R.id.tag_tv).getVisibility());

        View adPage = pager.getChildAt(1);
        TextView tag = adPage.findViewById(R.id.tag_tv);
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals("Sponsor", tag.getText().toString());
        // The ad page keeps its title view in the layout but INVISIBLE, not GONE as the tag view
        // is on the article page, even though the ad has a title set.
        assertEquals(View.INVISIBLE, adPage.findViewById(R.id.title_tv).getVisibility());
    }
}
