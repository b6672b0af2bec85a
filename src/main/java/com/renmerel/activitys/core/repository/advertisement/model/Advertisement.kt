/*
 * Models one ad, filled from JSON through Gson field names. It picks the title and image to show
 * from the ad's type and its optional article, routes clicks, and reports display and click
 * tracking. position and exposured are not mapped from JSON. onClick calls sendClickEvent after
 * the navigation branch, including when no branch navigates. Both tracking methods run in
 * GlobalScope coroutines and ignore any exception.
 */
package com.renmerel.activitys.core.repository.advertisement.model

import android.content.Context
import android.util.Size
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.annotations.SerializedName
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.ext.TrackingUtil
import com.renmerel.activitys.core.model.Post
import app.log.Logger
import app.util.DisplayUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.absoluteValue

class Advertisement {

    @field:SerializedName("post_id")
    var postId: Int = 0

    @field:SerializedName("type")
    var type: String? = null

    /**
     * for [TYPE_POST] there will be an optional [article] object
     */
    @field:SerializedName("title")
    var title: String? = null
        get() {
            // For the post type, a non-empty article title takes precedence over the JSON title;
            // in every other case the stored title is returned unchanged.
            if (type == TYPE_POST) {
                if (!article?.title.isNullOrEmpty()) {
                    return article?.title
                } else if (!field.isNullOrEmpty()) {
                    return field
                }
            }
            return field
        }

    /**
     * Not mapped from JSON; it forms the first part of gaLabel.
     */
    var position: AdPosition? = null

    /**
     * onExposure flips this flag once, so each instance sends the exposure link at most once; the
     * wrapper parcels it with writeSerializable.
     */
    var exposured = AtomicBoolean(false)

    @field:SerializedName("article")
    var article: Post? = null

    @field:SerializedName("image_link")
    var imageLink: String? = null

    @field:SerializedName("secondary_image")
    var secondaryImage: String? = null

    @field:SerializedName("ad_meta")
    var adMeta: AdMeta? = null

    @field:SerializedName("link")
    var link: String? = null

    @field:SerializedName("description")
    var description: String? = null

    @field:SerializedName("weight")
    var weight: Int = 0

    @field:SerializedName("tracking_link")
    var trackingLink: String? = null

    @field:SerializedName("exposure_link")
    var exposureLink: String? = null

    @field:SerializedName("tag")
    var tag: String? = null

    fun getCategory(): String? {
        return article?.compatColumnName
    }

    fun getExcerpt(): String? {
        return article?.excerpt
    }

    fun getImage(): String? {
        // URL ads use only imageLink; other types prefer secondaryImage and fall back to the
        // article's cover image.
        if (type == TYPE_URL) {
            return imageLink
        }
        return if (secondaryImage.isNullOrEmpty())
            article?.coverImg
        else
            secondaryImage
    }

    /**
     * Returns the first splash image, falling back to [getImage]
     */
    fun getSplashImage(): String? {
        // Takes the first value in the map's iteration order; if that value is null, getImage is
        // used instead.
        return if (!adMeta?.splashImages.isNullOrEmpty()) {
            adMeta?.splashImages?.values?.iterator()?.next() ?: getImage()
        } else
            getImage()
    }

    /**
     * Picks the splash image whose "WxH" key has the aspect ratio closest to [expectedSize]
     */
    fun getSplashImage(expectedSize: Size): String? {
        try {
            // Target aspect ratio; for example, 1080x1920 gives 0.5625.
            val current = expectedSize.width.toFloat()/expectedSize.height

            // A key such as "1080x1920" becomes the ratio 0.5625. A key without an "x" or with a
            // non-numeric part throws, and the catch below handles it. Keys with equal ratios
            // collapse to the last entry.
            val result = adMeta?.splashImages?.mapKeys {
                it.key.split("x")
            }?.mapKeys { val (w, h)= it.key; w.toFloat()/h.toFloat() }

            // Each entry is re-keyed by its distance from the target ratio, and the smallest
            // distance wins. For a target of 0.5625, candidates 0.5 (distance 0.0625) and 0.75
            // (distance 0.1875) give the 0.5 image.
            return result?.mapKeys { (current - it.key).absoluteValue }
                ?.minBy { it.key }?.value ?: getSplashImage()
        } catch (e: Exception) {
            // A parse failure logs the raw map, and then the first splash image is used.
            Logger.error(TAG, adMeta?.splashImages.toString(), e)
        }

        return getSplashImage()
    }

    /**
     * Position SPLASH, weight 2 and link "a" give "Splash_Pic2_a"; a null position or link appears
     * as "null".
     */
    private val gaLabel: String get() =
        "${position?.toString()?.capitalize()}_Pic${weight}_${link}"

    fun onClick(ctx: Context) {
        // Video ads open the video route with link as its uri, and post ads with an article open
        // the post route by article id. Any other ad opens link if it is non-empty and otherwise
        // does not navigate.
        if (type == TYPE_VIDEO) {
            ARouter.getInstance()
                    .build("/app/center_video")
                    .withString("uri", link)
                    .navigation(ctx)
        } else if (type == TYPE_POST && article != null) {
            ARouter.getInstance()
                    .build("/app/post")
                    .withLong("POST_SSO_ID", article!!.id)
                    .navigation(ctx)
        } else if (!link.isNullOrEmpty()) {
            DisplayUtil.openUri(link!!, ctx)
        }
        sendClickEvent()
    }

    fun onExposure() {
        GlobalScope.launch {
            try {
                // compareAndSet lets only the first call send exposureLink, even when calls run at
                // the same time. The display event below is outside this check, so it is logged on
                // every call.
                if (exposured.compareAndSet(false, true)) {
                    exposureLink?.let { TrackingUtil.send(it) }
                }
                AnalyticsHelper.logEventWithLabel(GA_CAT_AD, GA_ACTION_DISPLAY, gaLabel)
            } catch (e: Exception) {
                // tracking failures are ignored
            }
        }
    }

    fun sendClickEvent() {
        GlobalScope.launch {
            try {
                // Clicks have no once-only guard, so every click sends the tracking link.
                trackingLink?.let { TrackingUtil.send(it) }
                AnalyticsHelper.logEventWithLabel(GA_CAT_AD, GA_ACTION_CLICK, gaLabel)
            } catch (e: Exception) {
                // tracking failures are ignored
            }
        }
    }

    companion object {
        private const val TAG = "Advertisement"
        /**
         * These are compared with the JSON "type" value; the post type is the string "article".
         */
        const val TYPE_POST = "article"
        const val TYPE_URL = "url"
        const val TYPE_VIDEO = "video"

        const val GA_CAT_AD = "AD"
        const val GA_ACTION_DISPLAY = "DisplayAD"
        const val GA_ACTION_CLICK = "ClickAD"
    }
}
