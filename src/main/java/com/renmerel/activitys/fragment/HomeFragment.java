/*
 * Shows the home list of latest articles under a banner header and places ads into both by weight,
 * read as a 1-based position. initData first restores cached articles and banners, then refresh
 * reloads the list through executeCall and the banners through getBanners. A successful list
 * refresh goes on to loadArticleFlowAds, and a banner load goes on to loadBannerAds. Each batch of
 * articles is then passed to initArticleStats to fill in like counts. The lists data, banners and
 * articleFlowAds are shared by these callbacks and the click handlers, and changes to data are
 * followed by adapter.notifyDataSetChanged.
 */
package com.renmerel.activitys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import b.a.c_2;
import b.a.d_2;

import com.asha.nightowllib.NightOwl;
import com.google.gson.reflect.TypeToken;
import com.renmerel.activitys.R;
import com.renmerel.activitys.activity.BrowserActivity;
import com.renmerel.activitys.adapter.ArticleListAdapter;
import com.renmerel.activitys.api.ApiHelper;
import com.renmerel.activitys.api.callback.ApiCallback;
import com.renmerel.activitys.config.AppConstants;
import com.renmerel.activitys.util.AdTagHelper;
import com.renmerel.activitys.util.Analytics;
import com.renmerel.activitys.util.DisplayUtil;
import com.renmerel.activitys.util.Logger;
import com.renmerel.activitys.util.StringUtils;
import com.renmerel.activitys.util.TimeUtil;
import com.renmerel.activitys.event.ListViewScrollEvent;
import com.renmerel.activitys.event.data_sync.HomeDataSyncEvent;
import com.renmerel.activitys.model.bean.Advertisement;
import com.renmerel.activitys.model.bean.Article;
import com.renmerel.activitys.model.bean.ArticleMeta;
import com.renmerel.activitys.model.bean.ArticleResponse;
import com.renmerel.activitys.model.bean.ListResponse;
import com.renmerel.activitys.model.bean.SsoListResponse;
import com.renmerel.activitys.ui.article.ArticleActivity;
import com.renmerel.activitys.widget.ScrollCalculator;
import com.renmerel.activitys.widget.banner.BannerHolder;
import com.renmerel.activitys.widget.banner.ConvenientBanner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 首页列表页
 */
public class HomeFragment extends BaseFragment {
    /**
     * Cache key for the banner list, kept apart from the article list's key, which is the
     * lower-cased className.
     */
    private final String BANNER_CACHE_KEY = "bannercache";
    final String TAG = HomeFragment.class.getSimpleName();

    private ConvenientBanner<Article> convenientBanner;
    private List<Article> banners;
    /**
     * Backing list of ArticleListAdapter. Both network results and inserted ad entries land here,
     * so positions in it match the rows the adapter shows.
     */
    List<Article> data;
    /**
     * Timeline ads from the last loadArticleFlowAds. executeCall reads them again on each
     * load-more to place ads whose weight only fits once the list has grown.
     */
    List<Advertisement> articleFlowAds;
    private ImageView headerTagIV1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // The lists and adapter are created here, before initData and refresh fill them, so the
        // callbacks below can assume they are non-null.
        super.initVariables();

        data = new ArrayList<>();
        adapter = new ArticleListAdapter(getActivity(), data);
        banners = new ArrayList<>();
        articleFlowAds = new ArrayList<>();

        itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has the banner header as its first row, so a row position is one past
                // its index in data. For example, position 3 maps to data.get(2).
                if (position <= data.size() && position >= 0) {
                    Article article = data.get(position - 1);
                    if (article.isAd()) {
                        // Ad rows branch on ad type. "url" ads always open the link in
                        // BrowserActivity. "article" ads open their link if there is one, and
                        // otherwise open the post by id. Each branch that opens a page records an
                        // AD_A3 click.
                        if ("url".equals(article.getAdType())) {
                            Intent i = new Intent(getActivity(), BrowserActivity.class);
                            i.putExtra("key_url", article.getLink());
                            i.putExtra("key_title", AppConstants.AD_PAGE_TITLE);
                            startActivity(i);
                            Analytics.getInstance().trackEvent("AD_click", "AD_A3", article.getTitle());

                        } else if ("article".equals(article.getAdType())) {
                            if (!StringUtils.isEmpty(article.getLink())) {
                                Intent i = new Intent(getActivity(), BrowserActivity.class);
                                i.putExtra("key_url", article.getLink());
                                i.putExtra("key_title", AppConstants.AD_PAGE_TITLE);
                                startActivity(i);
                                Analytics.getInstance().trackEvent("AD_click", "AD_A3", article.getTitle());
                            } else {
                                if (!StringUtils.isEmpty(article.getPostId())) {
                                    try {
                                        Intent i = new Intent(getActivity(), ArticleActivity.class);
                                        i.setAction("com.renmerel.activitys.view_article_id");
                                        i.putExtra("key_article_activity_title", getResources().getString(R.string.home));
                                        // Long.valueOf throws on a post id that is not numeric. As
                                        // in the banner click handler, it is caught and logged.
                                        i.putExtra("key_article_post_id", Long.valueOf(article.getPostId()));
                                        getActivity().startActivity(i);
                                        Analytics.getInstance().trackEvent("AD_click", "AD_A3", article.getTitle());
                                    } catch (Exception e) {
                                        Logger.error(TAG, e.getMessage(), e);
                                    }
                                }
                            }

                        }

                    } else {
                        // Regular articles pass the whole Article entity, so ArticleActivity can
                        // show it without looking it up by id.
                        Intent i = new Intent(getActivity(), ArticleActivity.class);
                        i.setAction("com.renmerel.activitys.view_article_content");
                        i.putExtra("key_article_activity_title", getResources().getString(R.string.home));
                        i.putExtra("key_article_entity", article);
                        getActivity().startActivity(i);
                    }
                }
            }
        };
    }

    @Override
    protected void initData() {
        // Cached articles are shown at once, before refresh, so the list is not empty while the
        // network call runs. A null cache leaves data as it is.
        List<Article> cacheData = getCacheData(className.toLowerCase(), new TypeToken<Collection<Article>>() {
        }.getType());
        if (cacheData != null) {
            data.clear();
            data.addAll(cacheData);
            adapter.notifyDataSetChanged();
        }
        List<Article> bannerCache = getCacheData(BANNER_CACHE_KEY, new TypeToken<Collection<Article>>() {
        }.getType());
        // An empty banner cache is treated like a missing one, so the banner stays as it was.
        if (bannerCache != null && bannerCache.size() > 0) {
            banners.clear();
            banners.addAll(bannerCache);
            convenientBanner.a();
        }

        // hasDataInitialed is set right after refresh is started, not after it finishes, because
        // refresh only queues its network calls.
        refresh();
        hasDataInitialed = true;
    }

    @Override
    protected void refresh() {
        super.refresh();

        // A refresh asks for the latest page with no last id and the current timestamp, while
        // loadMore passes getLastId(data) and no timestamp.
        executeCall(apiHelper.getLatestPress(null, "" + TimeUtil.currentTimestamp()), true);

        Logger.debug(TAG, "start load banners");
        // Banner loading runs alongside the list refresh, and its callback shares no state with
        // executeCall apart from data being read later by ad placement.
        apiHelper.getBanners().enqueue(new ApiCallback<ListResponse<Article>>(getActivity(), false, false) {
            @Override
            public void onSuccess(ListResponse<Article> response) {
                // An empty or null banner response leaves the current banners untouched and skips
                // loadBannerAds.
                List<Article> articles = response.getData();
                if (articles != null && articles.size() > 0) {
                    // The cache is written before earlier ad banners are merged into the list.
                    writeToCache(BANNER_CACHE_KEY, articles);
                    // Ads among the banners shown so far are carried over into the new list at
                    // index weight - 1, or appended when the weight is beyond its end. For
                    // example, with 4 new banners, an ad of weight 2 goes to index 1, and an ad of
                    // weight 7 is appended as the fifth.
                    for (Article article : banners) {
                        if (article.isAd()) {
                            if (article.getWeight() > articles.size()) {
                                articles.add(article);
                            } else {
                                articles.add(article.getWeight() - 1, article);
                            }
                        }
                    }
                    // The banner never holds more than six entries. Anything past index 5 after
                    // the merge is dropped.
                    if (articles.size() > 6) {
                        articles = articles.subList(0, 6);
                    }
                    banners.clear();
                    banners.addAll(articles);
                    convenientBanner.a();
                    Logger.debug(TAG, "finish load banners");
                    // Fresh ad banners are fetched only after the article banners are in place,
                    // because loadBannerAds rebuilds the list from the banners that are not ads.
                    loadBannerAds();
                }
            }
        });
    }

    @Override
    protected void loadMore() {
        // Load-more continues from the last article currently in data, which can be an inserted ad
        // if one sits at the end.
        Call<ListResponse<Article>> call = apiHelper.getLatestPress(getLastId(data), null);
        executeCall(call, false);
    }

    /**
     * Shared callback for refresh and load-more. isRefresh decides whether results replace data or
     * are appended, and which loading animation is hidden.
     */
    private void executeCall(Call<ListResponse<Article>> call, boolean isRefresh) {
        Logger.debug(TAG, isRefresh ? "start refresh latest press" : "start load more latest press");
        call.enqueue(new ApiCallback<ListResponse<Article>>(getActivity()) {
            @Override
            public void onError(int errorType) {
                // A failed refresh hides the animation and reports the error only while the pager
                // shows item 1. Otherwise the failure passes without feedback.
                if (isRefresh) {
                    if (mainActivity.viewHolder.viewPager.getCurrentItem() == 1) {
                        hideRefreshAnim();
                        super.onError(errorType);
                    }

                } else {
                    hideLoadingMoreAnim();
                    super.onError(errorType);
                }
            }

            @Override
            public void onSuccess(ListResponse<Article> response) {
                List<Article> articles = response.getData();
                if (isRefresh) {
                    // An empty or null refresh result keeps the current list rather than clearing
                    // it.
                    if (articles != null && articles.size() > 0) {
                        data.clear();
                        data.addAll(articles);
                    }

                    hideRefreshAnim();

                    // A successful refresh re-enables load-more, which an earlier empty page may
                    // have switched off.
                    if (!hasMore) {
                        hasMore = true;
                    }

                    writeToCache(className.toLowerCase(), response.getData());

                    Logger.debug(TAG, "finish refresh latest press");

                    // Timeline ads are fetched only after a refresh, so they are inserted into the
                    // newly replaced list.
                    loadArticleFlowAds();

                } else {
                    if (articles != null) {
                        data.addAll(articles);
                    }

                    // Ads from the last timeline fetch are tested again against the grown list. A
                    // weight of at most data.size() means its slot now exists, and such an ad is
                    // turned into an Article. It is inserted at weight - 1 only if that row is not
                    // already an ad, so ads placed on earlier pages are not doubled.
                    c_2.a(articleFlowAds)
                            .a((Advertisement ad) -> ad.getWeight() <= data.size())
                            .b((Advertisement ad) -> new Article(ad))
                            .b((Article article) -> {
                                AdTagHelper.prepareAd(data, article);
                                if (!data.get(article.getWeight() - 1).isAd()) {
                                    data.add(article.getWeight() - 1, article);
                                }
                            });

                    hideLoadingMoreAnim();
                    // An empty or null page marks the end of the list, and load-more stops until
                    // the next refresh sets hasMore again.
                    if (articles == null || articles.size() == 0) {
                        hasMore = false;
                    }

                    Analytics.getInstance().trackEvent("Interaction", "LoadMore");
                    Logger.debug(TAG, "finish load more latest press");
                }
                adapter.notifyDataSetChanged();
                // Like counts are requested only for the articles that just arrived, not for the
                // whole list.
                if (articles != null) {
                    initArticleStats(articles);
                }
            }
        });
    }

    /**
     * Builds the list of ids joined by commas and fetches like data for them. For example, ids 11,
     * 12 and 13 become "11,12,13", and an empty list sends an empty string. Each returned meta is
     * matched to the first item in data whose id, as a string, equals its post id.
     */
    final void initArticleStats(List<Article> articles) {
        final StringBuilder likesB = new StringBuilder();
        for (int i = 0; i < articles.size(); i++) {
            likesB.append(articles.get(i).getId());
            if (i != articles.size() - 1)
                likesB.append(",");
        }

        Logger.debug(TAG, "start load article meta: " + likesB.toString());

        ssoApiService.getArticleMetas(likesB.toString())
                .enqueue(new ApiCallback<SsoListResponse<ArticleMeta>>(getActivity(), false, false) {
                    @Override
                    public void onSuccess(SsoListResponse<ArticleMeta> response) {
                        List<ArticleMeta> articleMetas = response.getObjects();
                        if (articleMetas != null && articleMetas.size() > 0) {
                            for (int j = 0; j < articleMetas.size(); j++) {
                                for (int i = 0; i < data.size(); i++) {
                                    if (TextUtils.equals(articleMetas.get(j).getPostId(), "" + data.get(i).getId())) {
                                        // The like count is stored as text, turned from a number
                                        // into a string by concatenation.
                                        data.get(i).setLike("" + articleMetas.get(j).getLikeCount());
                                        data.get(i).setLiked(articleMetas.get(j).isLiked());
                                        break;
                                    }
                                }
                            }
                            // Nothing is redrawn when the response has no metas.
                            adapter.notifyDataSetChanged();
                        }

                        Logger.debug(TAG, "finish load article meta: " + likesB.toString());
                    }
                });
    }

    /**
     * Fetches the timeline ads and places them into data. The request runs with execute() inside
     * the emitter lambda, and the result also replaces articleFlowAds, which executeCall reuses on
     * later pages. Each ad of type "article" with no image link takes the image of its embedded
     * article. If its tag is "None", its post is fetched by id so the category can be used as the
     * tag.
     */
    final void loadArticleFlowAds() {
        addDisposable(c_2.a((d_2<List<Advertisement>> emitter) -> {
                    try {
                        Logger.debug(TAG, "start load latest press ads");
                        Response<List<Advertisement>> response = ssoApiService.getAdvertisements("jiong/ANDROID/renmerel/timeline/").execute();
                        // A failed or empty response emits no list, so data and articleFlowAds
                        // stay as they were.
                        if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                            articleFlowAds = response.body();
                            // The ads are sorted before use, so they are inserted in the order the
                            // Advertisement compareTo sets.
                            Collections.sort(articleFlowAds);
                            emitter.a(articleFlowAds);
                        }
                        emitter.g_();
                    } catch (Exception e) {
                        Logger.error(TAG, e.getMessage(), e);
                    }

                }).a((List<Advertisement> list) -> c_2.a(list))
                .a((Advertisement ad) -> {
                    if ("article".equals(ad.getType())) {
                        if (TextUtils.isEmpty(ad.getImageLink()) && ad.getArticle() != null) {
                            ad.setImageLink(ad.getArticle().getImage());
                        }
                    }

                    // Any failure here, such as a post id that is not a number, is logged. The ad
                    // keeps its "None" tag and carries on.
                    try {
                        if ("article".equals(ad.getType())) {
                            if ("None".equals(ad.getTag())) {
                                Response<ArticleResponse> response = ApiHelper.getInstance().getArticle(Long.valueOf(ad.getPostId())).execute();
                                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                                    ad.setTag(response.body().getData().getCategory());
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e.getMessage(), e);
                    }
                })
                .a((Advertisement ad) -> ad.getWeight() <= data.size())
                .b((Advertisement ad) -> new Article(ad))
                .c().b(b.a.g.a_2.a()).a(b.a.a.b.a_2.a())
                .a((List<Article> list) -> {
                    for (final Article article : list) {
                        AdTagHelper.prepareAd(data, article);
                        // Unlike load-more, this insert does not check whether the row at weight -
                        // 1 is already an ad.
                        data.add(article.getWeight() - 1, article);
                    }
                    adapter.notifyDataSetChanged();
                    Logger.debug(TAG, "finish load latest press ads");
                    // Like counts are fetched for the inserted ad entries as well.
                    initArticleStats(list);
                }));
    }

    /**
     * Fetches banner ads and rebuilds the banner from the banners that are not ads, plus the new
     * ads. Weights above 6 are cut to 6, so every ad can land inside the six-entry banner. Article
     * ads get the same image and "None" tag filling as the timeline ads.
     */
    private void loadBannerAds() {
        addDisposable(c_2.a((d_2<List<Advertisement>> emitter) -> {
                    try {
                        Logger.debug(TAG, "start load banner ads");
                        Response<List<Advertisement>> response = ssoApiService.getAdvertisements("jiong/ANDROID/renmerel/focus/").execute();
                        if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                            Collections.sort(response.body());
                            emitter.a(response.body());
                        }
                        emitter.g_();
                    } catch (Exception e) {
                        Logger.error(TAG, e.getMessage(), e);
                    }
                }).a((List<Advertisement> list) -> c_2.a(list))
                .a((Advertisement ad) -> {
                    if (ad.getWeight() > 6) {
                        ad.setWeight(6);
                    }

                    if ("article".equals(ad.getType())) {
                        if (TextUtils.isEmpty(ad.getImageLink()) && ad.getArticle() != null) {
                            ad.setImageLink(ad.getArticle().getImage());
                        }
                    }

                    try {
                        if ("article".equals(ad.getType())) {
                            if ("None".equals(ad.getTag())) {
                                Response<ArticleResponse> response = ApiHelper.getInstance().getArticle(Long.valueOf(ad.getPostId())).execute();
                                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                                    ad.setTag(response.body().getData().getCategory());
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e.getMessage(), e);
                    }
                })
                .b((Advertisement ad) -> new Article(ad))
                .c().b(b.a.g.a_2.a()).a(b.a.a.b.a_2.a())
                .a((List<Article> list) -> {
                    List<Article> temp = new ArrayList<>();
                    for (Article banner : banners) {
                        // Ads from an earlier load are dropped here, so repeated loads do not pile
                        // up ads.
                        if (!banner.isAd()) {
                            temp.add(banner);
                        }
                    }
                    // Each ad goes to index weight - 1, or is appended when the weight is beyond
                    // the list. For example, with 5 article banners, an ad of weight 3 goes to
                    // index 2, and an ad of weight 6 is appended at index 5.
                    for (Article ad : list) {
                        if (ad.getWeight() > temp.size()) {
                            temp.add(ad);
                        } else {
                            temp.add(ad.getWeight() - 1, ad);
                        }
                    }

                    List<Article> temp2;
                    // The result is cut to six entries, so article banners pushed past index 5 by
                    // ads are dropped.
                    if (temp.size() > 6) {
                        temp2 = temp.subList(0, 6);
                    } else {
                        temp2 = temp;
                    }

                    banners.clear();
                    banners.addAll(temp2);
                    convenientBanner.a();
                    Logger.debug(TAG, "finish load banner ads");
                }));
    }

    @Override
    protected void addHeaderView() {
        // The banner and the tag image live in a header row, which is added as not selectable and
        // which shifts every list position by one.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_banner_header, null);
        listView.addHeaderView(headerView, null, false);
        headerTagIV1 = (ImageView) headerView.findViewById(R.id.header_tag_iv_1);
        convenientBanner = (ConvenientBanner<Article>) headerView.findViewById(R.id.banner);
        // The banner reads the shared banners list, so handlers below index into it with the page
        // position they are given.
        convenientBanner.setScrollDuration(300);
        convenientBanner.a(new com.bigkoo.convenientbanner.b.a_2() {
            @Override
            public Object createHolder() {
                return new BannerHolder();
            }
        }, banners).a(new int[0]).a(new com.bigkoo.convenientbanner.c.a_2() {
            @Override
            public void onItemClick(int position) {
                Article article = banners.get(position);
                if (article.isAd()) {
                    // A "url" ad with an empty link does nothing. The "article" branch below opens
                    // its link, or else its post id, and the id is parsed before the intent is
                    // built, so a post id that is not a number only gets logged. These clicks are
                    // recorded as AD_A2.
                    if ("url".equals(article.getAdType()) && !StringUtils.isEmpty(article.getLink())) {
                        Intent i = new Intent(getActivity(), BrowserActivity.class);
                        i.putExtra("key_url", article.getLink());
                        i.putExtra("key_title", AppConstants.AD_PAGE_TITLE);
                        startActivity(i);
                        Analytics.getInstance().trackEvent("AD_click", "AD_A2", article.getTitle());

                    } else if ("article".equals(article.getAdType())) {
                        if (!StringUtils.isEmpty(article.getLink())) {
                            Intent i = new Intent(getActivity(), BrowserActivity.class);
                            i.putExtra("key_url", article.getLink());
                            i.putExtra("key_title", AppConstants.AD_PAGE_TITLE);
                            startActivity(i);
                            Analytics.getInstance().trackEvent("AD_click", "AD_A2", article.getTitle());
                        } else {
                            if (!StringUtils.isEmpty(article.getPostId())) {
                                try {
                                    Long id = Long.valueOf(article.getPostId());
                                    Intent i = new Intent(getActivity(), ArticleActivity.class);
                                    i.setAction("com.renmerel.activitys.view_article_id");
                                    i.putExtra("key_article_activity_title", getResources().getString(R.string.home));
                                    i.putExtra("key_article_post_id", id);
                                    getActivity().startActivity(i);
                                    Analytics.getInstance().trackEvent("AD_click", "AD_A2", article.getTitle());
                                } catch (Exception e) {
                                    Logger.error(TAG, e.getMessage(), e);
                                }
                            }
                        }
                    }

                } else {
                    Intent i = new Intent(getActivity(), ArticleActivity.class);
                    i.setAction("com.renmerel.activitys.view_article_content");
                    i.putExtra("key_article_activity_title", getResources().getString(R.string.home));
                    i.putExtra("key_article_entity", banners.get(position));
                    getActivity().startActivity(i);
                    // Clicks on article banners are recorded with a 1-based picture number, so
                    // position 0 is sent as "Pic1".
                    Analytics.getInstance().trackEvent("FocusPic", "ToArticle", String.format("Pic%d", position + 1));
                }
            }
        }).a(ConvenientBanner.b_2.ALIGN_PARENT_LEFT);
        convenientBanner.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Article article = banners.get(position);
                // The showed flag limits the AD_display event to once per banner Article object,
                // so a rebuilt banner list counts its ads again.
                if (article.isAd() && !article.isShowed()) {
                    Analytics.getInstance().trackEvent("AD_display", "AD_A2", article.getTitle());
                    article.setShowed(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        convenientBanner.a(5000L);

        calculator.setScrollDistanceListener(new ScrollCalculator.ScrollDistanceListener() {
            @Override
            public void onScrollDistanceChanged(int xDistance, int yDistance) {
                // Only scrolls of more than 10 dp count. A positive x with a downward distance
                // above that sends ListViewScrollEvent(1), and a negative x with an upward
                // distance above it sends ListViewScrollEvent(0). Smaller moves send nothing.
                if (xDistance > 0 && yDistance > DisplayUtil.dp2px(getActivity(), 10.0F)) {
                    de.a.a.c_2.a().d(new ListViewScrollEvent(1));
                } else if (xDistance < 0 && yDistance < -DisplayUtil.dp2px(getActivity(), 10.0F)) {
                    de.a.a.c_2.a().d(new ListViewScrollEvent(0));
                }
            }
        });
    }

    @Override
    protected void onThemeChanged() {
        super.onThemeChanged();
        // Mode 0 uses the day tag image, and any other mode uses the night one.
        if (NightOwl.owlCurrentMode() == 0) {
            headerTagIV1.setImageResource(R.drawable.tag_latest_press);
        } else {
            headerTagIV1.setImageResource(R.drawable.tag_latest_press_night_mode);
        }
    }

    /**
     * Applies a like change made elsewhere to the first article in data with the same id. Only
     * that row is updated before the loop stops, and nothing is redrawn when no id matches.
     */
    public void onEventMainThread(HomeDataSyncEvent event) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId() == event.id) {
                    data.get(i).setLiked(event.liked);
                    data.get(i).setLike(event.likeCount);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
