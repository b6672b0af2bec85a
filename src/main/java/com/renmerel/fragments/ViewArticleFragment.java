/*
 * Shows one article in a WebView and picks the page layout from the post type. newInstance stores
 * every field in the argument Bundle. onCreate reads the fields back, some into fields inherited
 * from ViewArticleFragmentBase, and passes an HTML summary to setEverNoteContent. onCreateView
 * inflates the layout once and configures the WebView. It then loads either a bundled asset page
 * or HTML built by setArticlePage or setObserve. The inflated view is cached in a field and
 * reused, so onDestroyView must detach it from its old parent.
 */
package com.renmerel.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renmerel.activitys.R;
import com.renmerel.base.ViewArticleFragmentBase;
import com.renmerel.types.Post;
import com.renmerel.utils.FileTry;
import com.renmerel.utils.SamDebug;
import com.renmerel.views.MyWebViewWithClick;

public class ViewArticleFragment extends ViewArticleFragmentBase {
	/**
	 * Cached root view. It is non-null after the first onCreateView, so the page is built and
	 * loaded only once per fragment instance.
	 */
	private View view;
	/**
	 * Defaults to post, but onCreate overwrites it from the arguments. A null type in the Bundle
	 * therefore matches no branch in onCreateView, and nothing is loaded.
	 */
	private Post.PostType type = Post.PostType.post;
	private String strAuthor = "";
	private String strPubdate = "";
	private String strComments = "";
	private String strImage = "";
	private MyWebViewWithClick wvContent;

	/**
	 * Bundle keys shared by newInstance and onCreate. Both must use the same constant, or the
	 * value reads back as null.
	 */
	public static final String EXTRA_KEY_TITLE = "title";
	public static final String EXTRA_KEY_TYPE = "type";
	public static final String EXTRA_KEY_AUTHOR = "author";
	public static final String EXTRA_KEY_PUBDATE = "pubDate";
	public static final String EXTRA_KEY_COMMENTS = "comments";
	public static final String EXTRA_KEY_IMAGE = "image";
	public static final String EXTRA_KEY_CONTENT = "content";
	public static final String EXTRA_KEY_LINK = "link";
	public static final String EXTRA_KEY_EXCERPT = "excerpt";
	public static final String EXTRA_KEY_CATEGORY = "category";

	/**
	 * The values go into the arguments, not only into fields, so they survive when the system
	 * re-creates the fragment through its no-arg constructor and restores its arguments.
	 */
	public static ViewArticleFragment newInstance(Post.PostType type,
			String strTitle, String strAuthor, String strComments,
			String strPubdate, String strHTMLContent, String strLink,
			String strCategory, String strImage, String strExcerpt) {

		Bundle bundle = new Bundle();

		bundle.putString(EXTRA_KEY_TITLE, strTitle);
		bundle.putString(EXTRA_KEY_AUTHOR, strAuthor);
		bundle.putString(EXTRA_KEY_PUBDATE, strPubdate);
		bundle.putString(EXTRA_KEY_COMMENTS, strComments);
		bundle.putString(EXTRA_KEY_CONTENT, strHTMLContent);
		bundle.putString(EXTRA_KEY_EXCERPT, strExcerpt);
		bundle.putString(EXTRA_KEY_LINK, strLink);
		bundle.putString(EXTRA_KEY_CATEGORY, strCategory);
		bundle.putString(EXTRA_KEY_IMAGE, strImage);
		// Stored as a Serializable because Bundle has no enum putter; onCreate casts it back to
		// PostType.
		bundle.putSerializable(EXTRA_KEY_TYPE, type);

		ViewArticleFragment pageFragment = new ViewArticleFragment();
		// This direct assignment is replaced in onCreate by the copy read from the Bundle.
		pageFragment.type = type;
		pageFragment.setArguments(bundle);

		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Fields are filled here, before onCreateView builds the page. getArguments() is assumed
		// non-null, which holds when the fragment came from newInstance.
		strTitle = getArguments().getString(EXTRA_KEY_TITLE);
		strAuthor = getArguments().getString(EXTRA_KEY_AUTHOR);
		strPubdate = getArguments().getString(EXTRA_KEY_PUBDATE);
		strComments = getArguments().getString(EXTRA_KEY_COMMENTS);
		strHTMLContent = getArguments().getString(EXTRA_KEY_CONTENT);
		strLink = getArguments().getString(EXTRA_KEY_LINK);
		strExcerpt = getArguments().getString(EXTRA_KEY_EXCERPT);
		strImage = getArguments().getString(EXTRA_KEY_IMAGE);
		type = (Post.PostType) getArguments().getSerializable(EXTRA_KEY_TYPE);

		// The summary is author and date in bold, then the link used as both href and visible
		// text, then the raw content. A null field concatenates as the text "null".
		setEverNoteContent("<b>作者："
				+ strAuthor
				+ "&nbsp;&nbsp;&nbsp;&nbsp;发表时间："
				+ strPubdate
				+ "</b><p/>原文地址：<a href=\""
				+ strLink
				+ "\">"
				+ strLink
				+ "</a><p/>"
				+ strHTMLContent
				+ "<p/><a href=\"http://news.example/special/android-app\" title=\"来自示例 Android 客户端\">来自示例 Android 客户端</a><p/>");
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		SamDebug.println("ViewArticleFragment onCreateView");

		// A view that is re-attached later returns this same WebView with its already-loaded page,
		// so the HTML is not rebuilt.
		if (view == null) {

			view = inflater.inflate(R.layout.fragment_view_arcticle, container,
					false);

			wvContent = (MyWebViewWithClick) view.findViewById(R.id.wvContent);

			// software rendering above API level 11
			if (android.os.Build.VERSION.SDK_INT > 11) {
				wvContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}

			wvContent.getSettings().setJavaScriptEnabled(true);

			// Colour 0 is fully transparent, so the layout's background shows through the page.
			wvContent.setBackgroundColor(0);
			wvContent.setWebViewClient(wvClient);
			wvContent.setOnLongClickListener(mOnWebviewLongClick);
			wvContent.setDownloadListener(new webViewDownLoadListener());
			wvContent.setOnClickListener(mOnWebviewClick);
			// Style 0 is View.SCROLLBARS_INSIDE_OVERLAY, so scrollbars draw over the content
			// without adding padding.
			wvContent.setScrollBarStyle(0);
			wvContent.getSettings();

			wvContent.setWebChromeClient(new MyWebChromeClient());

			// dasheng posts ignore all content arguments and show a fixed page from the app's
			// assets.
			if(type == Post.PostType.dasheng){
				wvContent.loadUrl("file:///android_asset/34.html");
			} else {
				
				String htmlImg = "";
				if (strImage != null && !strImage.equals("")) {
					htmlImg = "src=\"" + strImage + "\"";
				} else {
					htmlImg = FileTry.getImgStr(strHTMLContent);
				}

				String htmlImgP = FileTry.getImgStrP(strHTMLContent, htmlImg);

				// drop the header image's paragraph from the body, it is shown on top
				if (!htmlImgP.trim().equals("")) {
					// String.replace removes every occurrence, not just the first. It also
					// overwrites the field, so the page builders below receive the stripped
					// content.
					strHTMLContent = strHTMLContent.replace(htmlImgP, "");
				}
				SamDebug.println("onCreateView loadDataWithBaseURL");

				String tempImg = htmlImg;
				// Blanks any previous page before the new data is loaded.
				wvContent.clearView();
				// post and featured share the layout with an author line, and news uses
				// setObserve, which has none. Any other type loads nothing, leaving the WebView
				// empty.
				if (type == Post.PostType.post
						|| type == Post.PostType.featured) {
					wvContent.loadDataWithBaseURL(
							null,
							setArticlePage(tempImg, strTitle, strAuthor,
									strComments, strPubdate, strHTMLContent),
							"text/html", "utf-8", null);
				} else if (type == Post.PostType.news) {
					wvContent.loadDataWithBaseURL(
							null,
							setObserve(htmlImg, strTitle, strComments,
									strPubdate, strHTMLContent), "text/html",
							"utf-8", null);
				}
			}
		}

		return view;
	}

	// detach the cached view from its parent
	@Override
	public void onDestroyView() {
		// A view can have only one parent, so returning the cached view from a later onCreateView
		// needs it removed from the old container first.
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}

	/**
	 * Forwards progress to the default handler unchanged.
	 */
	class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * The page has a head from the head.txt asset plus article.css, the header image, the title,
	 * then author, comment count and date with icons, then the body. htmlImg is inserted raw
	 * inside an img tag, so it must already be an attribute string. Colours and icon paths are
	 * read from getMyApplication() each time the page is built.
	 */
	private String setArticlePage(String htmlImg, String strTitle,
			String strAuthor, String strComments, String strPubdate,
			String strHTMLContent) {
		String linkCss = "<link rel=\"stylesheet\" href=\"file:///android_asset/article.css\" type=\"text/css\">";
		String body = "<html><head>"
				+ FileTry.getFromAssets(getSherlockActivity(), "head.txt")
				+ linkCss
				+ "</head><body  style=\"margin:0px\""
				+ " class=\"article_link article_visited contentDetailarea \">"
				+ "<img "
				+ htmlImg
				+ " width=\"600\" height=\"399\"/><div class=\"title\" style=\"color:"
				+ getMyApplication().getHtml_black()
				+ "\">"
				+ strTitle
				+ "</div><div class=\"denglu\"  style=\"color:"
				+ getMyApplication().getHtml_gray()
				+ "\">"
				+ strAuthor
				+ "<img src=\""
				+ getMyApplication().getHtml_comments()
				+ "\" width=\"17\" height=\"14\" style=\"vertical-align:middle;margin-left:12px; "
				+ "margin-right:5px;padding-bottom:2px;\"/>"
				+ strComments
				+ "<img src=\""
				+ getMyApplication().getHtml_pubdates()
				+ "\" width=\"14\" height=\"14\" style=\"vertical-align:middle;margin-left:12px; "
				+ "margin-right:5px;padding-bottom:2px;\"/>"
				+ strPubdate
				+ "</div><div class=\"text p_line_height\" style=\"color:"
				+ getMyApplication().getHtml_black()
				+ "\">"
				+ strHTMLContent
				+ "<br/></div></body></html>";

		return body;
	}

	/**
	 * Builds the news layout: a two-column table with the header image on the left and comment
	 * count, date and time on the right, followed by the title and body.
	 */
	private String setObserve(String htmlImg, String strTitle,
			String strComments, String strPubdate, String strHTMLContent) {

		String linkCss = "<link rel=\"stylesheet\" href=\"file:///android_asset/article.css\" type=\"text/css\">";

		String strTime = "";

		String strDate = "";
		// pubDate is expected as "date-time"
		try {
			// For "X-Y", the date is X and the time is Y, and any further pieces are ignored. With
			// no "-", reading index 1 throws, and the catch shows the whole string as the date
			// with an empty time. A null strPubdate throws in split, and the date prints as
			// "null".
			String[] arrPubDate = strPubdate.split("-");
			strDate = arrPubDate[0];
			strTime = arrPubDate[1];
		} catch (Exception e) {
			strDate = strPubdate;
		}

		String body = "<html><head>"
				+ FileTry.getFromAssets(getSherlockActivity(), "head.txt")
				+ linkCss
				+ "</head><body  style=\"margin:0px\" " +
					" class=\"observe_link observe_visited contentDetailarea\">" +
					"<table  cellspacing=\"0\" cellpadding=\"0\">" +
					"<tr><td width=\"65%\" style=\"padding-left:10px\">" +
					"<img "+ htmlImg +" width=\"600\" height=\"399\"/>" +
					"</td><td width=\"35%\" valign=\"bottom\"  style=\"padding-left:10px\">" +
					"<table ><tr " +
					"><td  valign=\"lfet\"  width=\"14px\"><img src=\""
				+ getMyApplication().getHtml_comments()
				+ "\" class=\"view_article_img_1\"/></td><td  align=\"lfet\" style=\"padding-left:4px;color:"
				+ getMyApplication().getHtml_gray()
				+ "\">"
				+ strComments
				+ "</td></tr><tr><td valign=\"lfet\" ><img src=\""
				+ getMyApplication().getHtml_pubdates()
				+ "\" class=\"view_article_img_2\"/></td><td align=\"lfet\">" +
						"<div style=\"padding-left:4px;color:"
				+ getMyApplication().getHtml_gray()
				+ "\">"
				+ strDate
				+ "</div></td></tr><tr><td valign=\"lfet\" ></td><td align=\"lfet\"><div style=\"padding-left:4px;color:"
				+ getMyApplication().getHtml_gray()
				+ "\">"
				+ strTime
				+ "</div></td></tr></table></td></tr></table>"
				+ "<p class=\"title_observe\" style=\"color:"
				+ getMyApplication().getHtml_black()
				+ "\">"
				+ strTitle
				+ "</p><div class=\"text p_line_height\" style=\"color:"
				+ getMyApplication().getHtml_black()
				+ "\">"
				+ strHTMLContent
				+ "<br/></div></body></html>";
		return body;
	}
}
