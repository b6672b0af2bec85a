/*
 * Shows one article: onViewReady gets the activity-scoped ArticleViewModel, records the visit, and
 * loads the post's prebuilt HTML into a WebView, plus a second WebView for video posts. It then
 * binds the favourite, share and font controls and fills the lower slots with child fragments. The
 * view model drives the page through LiveData: font-size changes and the page-finished event run
 * JavaScript in the content page, while favourite state and count update the bottom bar.
 */
package com.renmerel.activitys.core.ui.post.article

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.ui.base.BaseFragment
import app.util.BundleUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.model.Column
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.repository.service.ICoreService
import com.renmerel.activitys.core.ui.post.article.options.PostOptionsDialog
import com.renmerel.activitys.core.ui.post.article.pieces.ArticleAuthorFragment
import com.renmerel.activitys.core.ui.post.article.pieces.ColumnPiece
import com.renmerel.activitys.core.ui.post.article.pieces.HandClapFragment
import com.renmerel.activitys.core.ui.post.article.pieces.RelatedArticlesPiece
import com.renmerel.activitys.core.ui.post.article.pieces.hotcomments.HotCommentsFragment
import com.renmerel.activitys.core.ui.post.article.video.VideoChromeClient
import com.renmerel.activitys.core.ui.post.article.video.VideoWebViewClient

/**
 * 文章页：视频（视频文章）、标题、作者、正文（WebView）及其下的拍手、作者、专栏、相关文章、热门评论，底栏收藏、分享、字号。
 * The post comes in the arguments under "BUNDLE_KEY_ENTITY" (PostActivity).
 */
class PostFragment : BaseFragment() {

    private lateinit var post: Post
    private lateinit var viewModel: ArticleViewModel

    override fun getLayoutId() = R.layout.fragment_post

    override fun onArgumentsReceived(args: Bundle) {
        // The post argument is required, and a missing one throws here before any view work.
        post = args.getParcelable("BUNDLE_KEY_ENTITY")!!
    }

    override fun onViewReady() {
        // Made on the activity, where HandClapFragment looks it up
        viewModel = ViewModelProviders.of(activity!!, ArticleViewModel.create(Glide.with(this), post))
            .get(ArticleViewModel::class.java)
        // The visit is recorded by post id each time the view is set up.
        AppComponent.get().browsingHistoryTracker().addBrowsingHistory(post.id)

        (findView(R.id.title_tv) as TextView).text = post.title
        (findView(R.id.author_tv) as TextView).text = post.authorName
        val webView = findView(R.id.content_wv) as WebView
        // JavaScript must be on for the JsInterface bridge, which the page sees as yf, and for the
        // setFontSize and showImages calls below, which the loaded HTML has to define.
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(JsInterface(this), "yf")
        webView.webViewClient = ArticleWebViewClient(viewModel)
        // The post's content is the page already built at the stored size (ApiRepository.getPost)
        webView.loadDataWithBaseURL(null, post.content, "text/html", "UTF-8", null)
        // The page receives the enum constant's name as a quoted string, and a null size is
        // ignored.
        viewModel.fontSize.observe(this, Observer { size ->
            if (size != null) webView.evaluateJavascript("setFontSize('${size.name}')", null)
        })
        // The images wait in data-src (CachedHttpRepository.processPost) until the page has loaded
        viewModel.pageFinished.observe(this, Observer {
            // In text mode the images stay unloaded; otherwise each finished load asks the page to
            // show them.
            if (!ARouter.getInstance().navigation(ICoreService::class.java).isTextMode()) {
                webView.evaluateJavascript("showImages()", null)
            }
        })
        // Only posts typed exactly "video" get the video WebView shown and loaded; for other posts
        // it stays as the layout sets it.
        if (post.type == "video") {
            val videoWebView = findView(R.id.video_wv) as WebView
            videoWebView.visibility = View.VISIBLE
            videoWebView.settings.javaScriptEnabled = true
            videoWebView.webViewClient = VideoWebViewClient(activity!!, videoWebView)
            videoWebView.webChromeClient = VideoChromeClient()
            videoWebView.loadDataWithBaseURL(null, post.videoContent, "text/html", "UTF-8", null)
        }

        // A null favourite value counts as not favourited.
        viewModel.favorited.observe(this, Observer { findView(R.id.favorite_iv).isSelected = it == true })
        viewModel.favoriteCount.observe(this, Observer { (findView(R.id.favorite_count_tv) as TextView).text = it.toString() })
        viewModel.openShare.observe(this, Observer {
            ARouter.getInstance().build("/app/share").withParcelable("SHARE_PARCELABLE", it).navigation(activity)
        })
        setClickListeners(View.OnClickListener {
            when (it.id) {
                R.id.favorite_fl -> viewModel.onFavoritedClick()
                R.id.share_fl -> viewModel.onShareClick()
                R.id.font_fl -> PostOptionsDialog(activity!!).show()
            }
        }, R.id.favorite_fl, R.id.share_fl, R.id.font_fl)

        // Each slot is filled with replace, so running this again swaps the pieces instead of
        // stacking them. The author piece gets only the author id and the column piece only the
        // post's column, both under the same key this fragment reads.
        childFragmentManager.beginTransaction()
            .replace(R.id.hand_clap_fl, HandClapFragment())
            .replace(R.id.author_fl, ArticleAuthorFragment().apply {
                arguments = BundleUtils.createBundle("BUNDLE_KEY_ENTITY", post.authorId)
            })
            .replace(R.id.column_fl, ColumnPiece().apply {
                arguments = Bundle().apply { putParcelable("BUNDLE_KEY_ENTITY", post.column) }
            })
            .replace(R.id.related_fl, RelatedArticlesPiece.newInstance(post.id))
            .replace(R.id.hot_comments_fl, HotCommentsFragment.newInstance(post))
            .commit()
    }

    /** ColumnPiece calls this by name once its column has loaded. */
    fun onColumnInfoLoaded(column: Column) {
        findView(R.id.column_fl).visibility = View.VISIBLE
    }
}
