/*
 * Shows a dasheng item in a WebView with the same cached-view lifecycle as ViewArticleFragment.
 * newInstance stores the usual article fields plus three dasheng strings in the arguments.
 * onCreate reads them back and passes an HTML summary to setEverNoteContent. onCreateView inflates
 * the layout once and loads the page built by setDashengPage. onDestroyView detaches the cached
 * view so it can be re-attached.
 */
package com.renmerel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renmerel.activitys.R;
import com.renmerel.base.ViewArticleFragmentBase;
import com.renmerel.types.Post;
import com.renmerel.utils.FileTry;
import com.renmerel.utils.SamDebug;

public class ViewDaShengFragment extends ViewArticleFragmentBase{
	/**
	 * Cached root view. It is non-null after the first onCreateView, so the page is built only
	 * once.
	 */
	private View view;
	private WebView wvContent;
	private String strAuthor = "";
	private String strPubdate = "";
	private String strComments = "";
	private String strCategory = "";
	private String strImage = "";

	private String strDashengOriginal = "";
	private String strDashengAuthor = "";
	private String strDashengComment = "";
	
	/**
	 * Keys shared by newInstance and onCreate. A mismatch makes the value read back as null.
	 */
	public static final String EXTRA_KEY_TITLE = "title";
	public static final String EXTRA_KEY_DASHENG_ORIGINAL = "dasheng_original";
	public static final String EXTRA_KEY_DASHENG_AUTHOR = "dasheng_author";
	public static final String EXTRA_KEY_DASHENG_COMMENT = "dasheng_comment";
	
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
	 * All values go into the arguments so they survive when the system re-creates the fragment.
	 * Unlike ViewArticleFragment, no type is stored, because this fragment has a single layout.
	 */
	public static ViewDaShengFragment newInstance(Post.PostType type,
			String strTitle, String strAuthor, String strComments,
			String strPubdate, String strHTMLContent, String strLink,
			String strCategory, String strImage, 
			String strDashengAuthor, String strDashengOriginal, String strDashengComment,
			String strExcerpt) {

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
		
		bundle.putString(EXTRA_KEY_DASHENG_AUTHOR, strDashengAuthor);
		bundle.putString(EXTRA_KEY_DASHENG_ORIGINAL, strDashengOriginal);
		bundle.putString(EXTRA_KEY_DASHENG_COMMENT, strDashengComment);

		ViewDaShengFragment pageFragment = new ViewDaShengFragment();
		pageFragment.setArguments(bundle);

		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Assumes getArguments() is non-null, which holds when the fragment came from newInstance.
		strTitle = getArguments().getString(EXTRA_KEY_TITLE);
		strAuthor = getArguments().getString(EXTRA_KEY_AUTHOR);
		strPubdate = getArguments().getString(EXTRA_KEY_PUBDATE);
		strComments = getArguments().getString(EXTRA_KEY_COMMENTS);
		strHTMLContent = getArguments().getString(EXTRA_KEY_CONTENT);
		strExcerpt = getArguments().getString(EXTRA_KEY_EXCERPT);
		strLink = getArguments().getString(EXTRA_KEY_LINK);
		strCategory = getArguments().getString(EXTRA_KEY_CATEGORY);
		strImage = getArguments().getString(EXTRA_KEY_IMAGE);
		
		strDashengAuthor = getArguments().getString(EXTRA_KEY_DASHENG_AUTHOR);
		strDashengOriginal = getArguments().getString(EXTRA_KEY_DASHENG_ORIGINAL);
		strDashengComment = getArguments().getString(EXTRA_KEY_DASHENG_COMMENT);

		// The summary puts the content in bold, followed by the dasheng author, then title, date,
		// the link as href and text, and the dasheng comment. Null fields print as "null".
		setEverNoteContent("<b>"
				+ strHTMLContent
				+ "</b> —— " + strDashengAuthor 
				+ "<p/>" 
				+ strTitle
				+ "<p/>发表时间："
				+ strPubdate
				+ "<p/>原文地址：<a href=\""
				+ strLink
				+ "\">"
				+ strLink
				+ "</a><p/>"
				+ strDashengComment
				+ "<p/><a href=\"http://news.example/special/android-app\" title=\"来自示例 Android 客户端\">来自示例 Android 客户端</a><p/>");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		SamDebug.println("ViewArticleFragment onCreateView");

		// On later calls, skips the build and returns the same view with its loaded page.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_view_dasheng, container,
					false);

			wvContent = (WebView) view.findViewById(R.id.wvContent);
			wvContent.getSettings().setJavaScriptEnabled(true);
			// Zoom is enabled here, unlike in the article fragment.
			wvContent.getSettings().setSupportZoom(true);
			// Colour 0 is transparent, so the layout's background shows behind the page.
			wvContent.setBackgroundColor(0);
			wvContent.setWebViewClient(wvClient);
			wvContent.setScrollBarStyle(0);
			wvContent.getSettings();

			wvContent.clearView();
			// The argument order differs from the field order: author, date, content, comment,
			// title.
			wvContent.loadDataWithBaseURL(null, setDashengPage(strDashengAuthor, strPubdate, 
					strHTMLContent, strDashengComment,strTitle), "text/html",
					"utf-8", null);

		}

		return view;
	}

	/**
	 * Builds the page. The header holds the dasheng author between two asset images plus the date,
	 * then the content, then a section with its own background holding the title and comment. Both
	 * background getters are appended after '#', so they must return bare hex digits. Colours are
	 * read when the page is built.
	 */
	private String setDashengPage(String strDashengAuthor, String strPubdate,
			String strHTMLContent, String strDashengComment, String strTitle) {
		String linkCss = "<link rel=\"stylesheet\" href=\"file:///android_asset/article.css\" type=\"text/css\">";
		String body = "<html><head>"
				+ FileTry.getFromAssets(getSherlockActivity(), "head.txt")
				+ linkCss
				+ "</head><body  style=\"margin:0px;background:#"+getMyApplication().getHtmlDashengTopBg()+"\" " +
						"class=\"dasheng_link dasheng_visited contentDetailarea\">" +
				"<p><i style=\"width:10px; height:35px;\"><img src=\"file:///android_asset/dasheng_long.png\" style=\"vertical-align:bottom\"/></i>" +
				"<b class=\"dangsheng_author\" style=\"color:"+getMyApplication().getHtml_black()+"\">" + strDashengAuthor + "</b>" +
				"<i  style=\"width:20px; height:70px;\"><img src=\"file:///android_asset/dasheng_short.png\" style=\"vertical-align:bottom;padding-bottom:6px\"/></i>" +
				"<label class=\"dangsheng_pubdate\">"+ strPubdate +"</label></p>" +
				"<div class=\"dangsheng_content\" style=\"color:"+getMyApplication().getHtml_black()+"\">"+ strHTMLContent +"</div><p/>" +
				"<div style=\"margin-top:30px;margin-bottom:0px; background:#"+getMyApplication().getHtml_dasheng_bg()
				+"\">" +
						"<div  class=\"dangsheng_title\" style=\"color:"+getMyApplication().getHtml_black()+"\">"
							+strTitle+"</div>" +
					"<div class=\"text p_line_height\" style=\"color:"+getMyApplication().getHtml_black()+"\">"+strDashengComment+"</div><br/>" +
				"</div>" +
				"</body></html>";
		return body;
	}

	// detach the cached view from its parent
	@Override
	public void onDestroyView() {
		// A view can have only one parent, so the cached view must leave its old container before
		// a later onCreateView returns it.
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}
}
