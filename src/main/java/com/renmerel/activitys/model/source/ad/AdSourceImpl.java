/*
 * Supplies advertisements through one shared instance using Retrofit, and caches one launch-ad
 * image in the app's external "ad" folder via the system DownloadManager. The preference key
 * "ad_image_link" links the cache steps. downloadLaunchAd deletes the file named there, stores the
 * new file name and enqueues the download. getLaunchAdInCache returns a file URI only when the
 * stored name matches the requested URL and the file exists. requestLaunchAd builds its result
 * from a blocking splash request that hands on at most the first ad, then runs a step that may
 * fill in that ad's tag.
 */
package com.renmerel.activitys.model.source.ad;

import android.app.DownloadManager;
import android.net.Uri;

import b.a.c_2;
import b.a.d_2;
import b.a.e_2;

import com.renmerel.activitys.application.RenmerelApplication;
import com.renmerel.activitys.network.ApiHelper;
import com.renmerel.activitys.network.ApiService;
import com.renmerel.activitys.network.ServiceFactory;
import com.renmerel.activitys.util.PreferenceHelper;
import com.renmerel.activitys.util.StringUtils;
import com.renmerel.activitys.model.bean.Advertisement;
import com.renmerel.activitys.model.bean.ArticleResponse;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdSourceImpl implements AdSource {
    private static AdSourceImpl INSTANCE;

    private ApiService apiService = ServiceFactory.create(ApiService.class);
    /**
     * Fixed when the instance is built, and every cached launch-ad image sits directly in this
     * folder.
     */
    private String adCacheFolder = RenmerelApplication.getInstance().getExternalFilesDir("ad").getAbsolutePath();

    private void cleanCache() {
        // Deletes only the file whose name is stored under "ad_image_link", so at most one tracked
        // image is kept. An empty stored name or a missing file means nothing is deleted.
        String fileName = (String) PreferenceHelper.getInstance().get("ad_image_link", "");
        if (!StringUtils.isEmpty(fileName)) {
            File file = new File(this.adCacheFolder, fileName);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    public static AdSourceImpl getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AdSourceImpl();
        }
        return INSTANCE;
    }

    @Override
    public long downloadLaunchAd(String srcImage) throws IllegalArgumentException {
        // Empty input fails before the cache or preferences are touched.
        if (StringUtils.isEmpty(srcImage)) {
            throw new IllegalArgumentException("srcImage cannot be empty");
        }
        // Order matters here. The old file is deleted while the key still holds its name, and only
        // afterwards is the key overwritten with the new name.
        cleanCache();
        String destImage = StringUtils.toFileName(srcImage);
        // The name is stored before the download finishes, which is why getLaunchAdInCache also
        // checks that the file exists.
        PreferenceHelper.getInstance().put("ad_image_link", destImage);
        DownloadManager dm = (DownloadManager) RenmerelApplication.getInstance().getSystemService("download");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(srcImage));
        // Keeps the download out of the Downloads list and writes it straight to the cache folder
        // under the derived name, so the stored name points at it.
        request.setVisibleInDownloadsUi(false);
        request.setNotificationVisibility(2);
        request.setDestinationUri(Uri.parse("file:" + new File(this.adCacheFolder, destImage).getAbsolutePath()));
        // Returns the DownloadManager id of the queued download. The file is present only once
        // that download completes.
        return dm.enqueue(request);
    }

    @Override
    public String getLaunchAdInCache(String srcImage) throws IllegalArgumentException {
        if (StringUtils.isEmpty(srcImage)) {
            throw new IllegalArgumentException("srcImage cannot be empty");
        }
        String fileName = StringUtils.toFileName(srcImage);
        // A URL whose derived name differs from the stored one counts as not cached, even if an
        // older file is still present. For example, after downloading URL A, asking for URL B
        // returns null.
        if (PreferenceHelper.getInstance().get("ad_image_link", "").equals(fileName)) {
            File file = new File(this.adCacheFolder, fileName);
            if (file.exists() && file.isFile()) {
                return "file:" + file.getAbsolutePath();
            }
        }
        // Null means there is no usable cached image, so callers need a null check.
        return null;
    }

    /**
     * Reads ad settings back from preferences with fallbacks: weight 3, and empty strings for
     * image link, link and type.
     */
    public Advertisement loadLaunchAd() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        Advertisement advertisement = new Advertisement();
        advertisement.setWeight((Integer) preferenceHelper.get("ad_weight", 3));
        advertisement.setImageLink((String) preferenceHelper.get("ad_image_link", ""));
        advertisement.setLink((String) preferenceHelper.get("ad_link", ""));
        advertisement.setType((String) preferenceHelper.get("ad_type", ""));
        return advertisement;
    }

    @Override
    public void requestArticleAd(final RequestAdCallback requestAdCallback) {
        // Only the first ad of a non-empty list is passed on. A null or empty list is reported as
        // an error, the same as a failed request.
        this.apiService.getAdvertisements("jiong/ANDROID/newsapp/article/").enqueue(new Callback<List<Advertisement>>() {
            @Override
            public void onFailure(Call<List<Advertisement>> call, Throwable t) {
                requestAdCallback.onError();
            }

            @Override
            public void onResponse(Call<List<Advertisement>> call, Response<List<Advertisement>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().size() > 0) {
                        requestAdCallback.onSuccess(response.body().get(0));
                    } else {
                        requestAdCallback.onError();
                    }
                } else {
                    requestAdCallback.onError();
                }
            }
        });
    }

    @Override
    public c_2<Advertisement> requestLaunchAd() {
        return c_2.a(new e_2<Advertisement>() {
            @Override
            public void subscribe(d_2<Advertisement> emitter) throws Exception {
                try {
                    // execute() blocks the calling thread until the reply arrives, unlike the
                    // enqueue calls elsewhere.
                    Response<List<Advertisement>> response = AdSourceImpl.this.apiService.getAdvertisements("jiong/ANDROID/newsapp/splash/").execute();
                    // Short-circuit order keeps size() from running on a null body. A failed
                    // reply, a null body or an empty list all end without emitting an ad.
                    if (!(response.isSuccessful() && response.body() != null) || response.body().size() <= 0) {
                        emitter.g_();
                    } else {
                        // Emits only the first ad and then ends.
                        emitter.a(response.body().get(0));
                        emitter.g_();
                    }
                } catch (Exception e) {
                    // A failed request is treated like no ads, so the stream still ends.
                    emitter.g_();
                }
            }
        }).a(new b.a.d.d_2<Advertisement>() {
            // Article ads without a tag get the category of their article.
            @Override
            public void accept(Advertisement ad) throws Exception {
                try {
                    // Only article ads tagged with the literal "None" are looked up. The post id
                    // is parsed as a long, and any parse or network error is swallowed, so the ad
                    // passes on with its tag unchanged.
                    if ("article".equals(ad.getType()) && "None".equals(ad.getTag())) {
                        Response<ArticleResponse> response = ApiHelper.getInstance().getArticle(Long.valueOf(ad.getPostId()).longValue()).execute();
                        if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                            // The tag is replaced only when the article reply carries data.
                            ad.setTag(response.body().getData().getCategory());
                        }
                    }
                } catch (Exception exception) {
                }
            }
        }).b(new b.a.d.e_2<Advertisement, Advertisement>() {
            @Override
            public Advertisement apply(Advertisement advertisement) throws Exception {
                // The ad passes on as it is, carrying any tag set in the step before.
                return advertisement;
            }
        });
    }

    /**
     * Queues the same splash request but hands the raw list and any errors straight to the caller,
     * without picking the first ad or filling in tags.
     */
    public void requestLaunchAd(Callback<List<Advertisement>> callback) {
        this.apiService.getAdvertisements("jiong/ANDROID/newsapp/splash/").enqueue(callback);
    }
}
