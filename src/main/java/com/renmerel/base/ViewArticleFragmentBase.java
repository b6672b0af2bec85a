/*
 * Base fragment for viewing an article. Its menu has share, comment list, open link, save to
 * Evernote and log out of Evernote, and comment actions go to the host activity through two
 * interfaces that onAttach requires. Saving to Evernote works like this: startAuth creates the
 * note at once when logged in; otherwise it opens a selection screen. onActivityResult stores the
 * chosen host, rebuilds the session and authenticates, and OnEverNoteLoginSuccess then creates the
 * note. Subclasses fill strTitle, strLink and strExcerpt, and set the note body with
 * setEverNoteContent. The shared WebViewClient shows the loading indicator while a page loads and
 * sends links to other activities.
 */
package com.renmerel.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.evernote.edam.type.Note;
import com.evernote.edam.type.NoteAttributes;
import com.renmerel.activitys.SelecteEverNote;
import com.renmerel.activitys.ViewWebActivity;
import com.renmerel.control.MyEvernoteSession;
import com.renmerel.utils.CommonOperate;
import com.renmerel.utils.SamDebug;
import com.renmerel.utils.SharedPreferencesHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.imid.common.R;

public class ViewArticleFragmentBase extends FragmentBase {
	private final int MENU_ID_VIEW_SHARE = 0;
	private final int MENU_ID_VIEW_COMMENT = 1;
	private final int MENU_ID_VIEW_COMMENT_LIST = 2;
	private final int MENU_ID_VIEW_COMMENT_LINK = 3;
	private final int MENU_ID_VIEW_SAVE_TO_EVERNOTE = 4;
	private final int MENU_ID_VIEW_EXIT_EVERNOTE = 5;

	protected String strTitle = "";
	protected String strLink = "";
	protected String strHTMLContent = "";
	protected String strExcerpt = "";

	// 印象笔记
	private MenuItem menuItemSaveEverNote;
	private MenuItem menuItemExitEverNote;
	private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	private MyEvernoteSession mEvernoteSession;
	private static final String MENU_TEXT_SAVE_YINXIANG = "保存到印象笔记";
	private static final String MENU_TEXT_SAVE_EVERNOTE = "保存到Evernote";
	private static final String MENU_TEXT_EXIT_YINXIANG = "退出印象笔记";
	private static final String MENU_TEXT_EXIT_EVERNOTE = "退出Evernote";
	private static final int REQUEST_CODE_SELECTE_EVERNOTE = 291;
	/**
	 * setupSession overwrites this from preferences; it falls back to app.yinxiang.com.
	 */
	private static String EVERNOTE_HOST = "app.yinxiang.com";
	private String strEverNoteContent = "";
	/**
	 * onAttach adds the app name to this list, and every created note uses it as its tags.
	 */
	private List<String> everNoteTags = new ArrayList<String>();

	// 评论监听
	private OnWantToViewCommentListener mOnWantToViewCommentListener;
	private OnWantToCommentListener mOnWantToCommentListener;

	// 查看评论的接口
	public interface OnWantToViewCommentListener {
		public void OnWantToViewComment();
	}

	// 发表评论的接口
	public interface OnWantToCommentListener {
		public void OnWantToComment();
	}

	@Override
	public void onAttach(Activity activity) {// 接口使用的重点在这里
		super.onAttach(activity);

		// The host activity must implement both listener interfaces; otherwise a
		// ClassCastException is thrown whose message starts with the activity's string.
		try {
			mOnWantToViewCommentListener = (OnWantToViewCommentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(new StringBuilder().append(
					activity.toString()).append(
					"must implement OnWantToViewCommentListener").toString());
		}
		try {
			mOnWantToCommentListener = (OnWantToCommentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(new StringBuilder().append(
					activity.toString()).append(
					"must implement OnWantToCommentListener").toString());
		}

		// Runs here because reading preferences needs the attached activity.
		setupSession();

		everNoteTags
				.add(getSherlockActivity().getResources().getString(
						R.string.app_name));

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// 跑动的小人
		setLoadingImgAndAnim(menu);
		// Every item is put in group 3 so onOptionsItemSelected handles only these; the order
		// values place share at 0, comment list at 2, link at 3, save at 4 and exit at 5.
		menu.add(3, MENU_ID_VIEW_COMMENT_LIST, 2,
				com.renmerel.activitys.R.string.fragment_view_comment_list).setIcon(
				com.renmerel.activitys.R.drawable.ic_action_comment_list).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM);

		menu.add(3, MENU_ID_VIEW_SHARE, 0, com.renmerel.activitys.R.string.fragment_share).setIcon(
				com.renmerel.activitys.R.drawable.ic_action_share).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(3, MENU_ID_VIEW_COMMENT_LINK, 3, com.renmerel.activitys.R.string.fragment_link)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		// 保存到印象笔记
		menuItemSaveEverNote = menu.add(3, MENU_ID_VIEW_SAVE_TO_EVERNOTE, 4,
				MENU_TEXT_SAVE_YINXIANG);
		menuItemSaveEverNote.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		// 退出印象笔记
		menuItemExitEverNote = menu.add(3, MENU_ID_VIEW_EXIT_EVERNOTE, 5,
				MENU_TEXT_EXIT_YINXIANG);
		menuItemExitEverNote.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		// Must run after both Evernote items exist, because updateUi uses them.
		updateUi();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getGroupId() == 3) {
			switch (item.getItemId()) {
			case MENU_ID_VIEW_SHARE:
				// 进行分享操作
				Intent intent = new Intent();
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				String tempHTMLContent = strExcerpt;
				// An excerpt longer than 30 characters keeps its first 29 and gets "..." added. A
				// 40-character excerpt becomes 32 characters; one of 30 or fewer stays as it is.
				if (tempHTMLContent.length() > 30) {
					tempHTMLContent = tempHTMLContent.substring(0, 29);
					tempHTMLContent += "...";
				}
				String tempContent = "//@示例应用 「" + strTitle + "」：" + tempHTMLContent + " "
						+ strLink + " #示例应用 Android 客户端#";
				intent.putExtra(Intent.EXTRA_TEXT, tempContent);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, "分享"));

				break;
			case MENU_ID_VIEW_COMMENT_LINK:
				CommonOperate.startTheWeb(getSherlockActivity(), strLink);
				break;
			case MENU_ID_VIEW_COMMENT:
				mOnWantToCommentListener.OnWantToComment();
				break;
			case MENU_ID_VIEW_COMMENT_LIST:
				mOnWantToViewCommentListener.OnWantToViewComment();
				break;
			case MENU_ID_VIEW_SAVE_TO_EVERNOTE:
				startAuth();
				break;
			case MENU_ID_VIEW_EXIT_EVERNOTE:
				// Logs out only an active session, then hides the exit item through updateUi.
				if (mEvernoteSession.isLoggedIn()) {
					mEvernoteSession.logOut(getSherlockActivity());
					updateUi();
				}
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	// 设置要保存到印象笔记的内容
	public void setEverNoteContent(String strEverNoteContent) {
		this.strEverNoteContent = strEverNoteContent;
	}

	public class webViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Sends a download URL to whatever app handles ACTION_VIEW, instead of downloading
			// inside the WebView.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	// 去掉 html 中的 class 和 id 属性
	private String FilterHtml(String content) {

		String temp = "";

		String REGEX = "class=\"([^\"]*?)\"";
		String REPLACE = "";

		// Case-insensitive and non-greedy up to the closing quote. For example, <p class="a"
		// id="b"> becomes <p  id="b"> here and then <p  > after the id pass.
		Pattern p = Pattern.compile(REGEX, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(content);
		temp = m.replaceAll(REPLACE);

		String REGEX1 = "id=\"([^\"]*?)\"";
		String REPLACE1 = "";

		Pattern p1 = Pattern.compile(REGEX1, Pattern.CASE_INSENSITIVE);
		Matcher m1 = p1.matcher(temp);
		temp = m1.replaceAll(REPLACE1);

		return temp;
	}

	private void setupSession() {
		EVERNOTE_HOST = SharedPreferencesHandler.getString(
				getSherlockActivity(), "evernote_host", "app.yinxiang.com");

		// Clears the shared instance each time before initMy is called with the host just read.
		MyEvernoteSession.setSInstance(null);

		mEvernoteSession = MyEvernoteSession.initMy(this.getSherlockActivity(),
				CONSUMER_KEY, CONSUMER_SECRET, EVERNOTE_HOST, null);
	}

	private void updateUi() {
		// Does nothing without a session. When logged in, the titles follow the stored host:
		// app.yinxiang.com selects the Yinxiang texts, and any other host selects the Evernote
		// texts. When logged out, only the exit item is hidden.
		if (mEvernoteSession != null) {
			if (mEvernoteSession.isLoggedIn()) {
				menuItemExitEverNote.setVisible(true);
				if (SharedPreferencesHandler.getString(getSherlockActivity(),
						"evernote_host", "app.yinxiang.com").equals(
						"app.yinxiang.com")) {
					menuItemExitEverNote.setTitle(MENU_TEXT_EXIT_YINXIANG);
					menuItemSaveEverNote.setTitle(MENU_TEXT_SAVE_YINXIANG);
				} else {
					menuItemExitEverNote.setTitle(MENU_TEXT_EXIT_EVERNOTE);
					menuItemSaveEverNote.setTitle(MENU_TEXT_SAVE_EVERNOTE);
				}
			} else {
				menuItemExitEverNote.setVisible(false);
			}
		}
	}

	// 保存到印象笔记操作
	public void startAuth() {
		// The selection screen reports its result to onActivityResult under request code 291.
		if (mEvernoteSession.isLoggedIn()) {
			new EvernoteNoteCreator().execute();
		} else {
			Intent intent = new Intent(getSherlockActivity(),
					SelecteEverNote.class);
			startActivityForResult(intent, REQUEST_CODE_SELECTE_EVERNOTE);
		}
		updateUi();
	}

	// 用户成功登陆印象笔记操作
	public void OnEverNoteLoginSuccess() {
		new EvernoteNoteCreator().execute();
		updateUi();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_SELECTE_EVERNOTE:
			SamDebug.println("fragment resultCode--->" + resultCode);
			if (resultCode == 771) {
				SharedPreferencesHandler.putString(getSherlockActivity(),
						"evernote_host", "www.evernote.com");
			} else if (resultCode == 514) {
				SharedPreferencesHandler.putString(getSherlockActivity(),
						"evernote_host", "app.yinxiang.com");
			}
			setupSession();
			mEvernoteSession.authenticate(getSherlockActivity());
			break;

		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and show and then hide the loading
	 * indicator around the background network call.
	 */
	private class EvernoteNoteCreator extends AsyncTask<Object, Void, Note> {
		@Override
		protected void onPreExecute() {
			setLoadImgVisible();
		}

		@Override
		protected Note doInBackground(Object... objects) {
			Note createdNote = null;
			try {
				Note note = new Note();
				note.setTitle(strTitle.trim());

				// The filtered text replaces the stored content before it is wrapped in the ENML
				// en-note root.
				strEverNoteContent = FilterHtml(strEverNoteContent);
				String content = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\"><en-note>"
						+ strEverNoteContent + "</en-note>";
				note.setContent(content);

				note.setTagNames(everNoteTags);

				NoteAttributes noteAttributes = new NoteAttributes();
				noteAttributes.setSourceURL(strLink);
				note.setAttributes(noteAttributes);

				createdNote = mEvernoteSession.createNoteStore().createNote(
						mEvernoteSession.getAuthToken(), note);

			} catch (Exception e) {
				SamDebug.println("EvernoteNoteCreator erro-->" + e.toString());
			}
			return createdNote;
		}

		@Override
		protected void onPostExecute(Note note) {
			// A null note means creation failed and shows the error message; any other result
			// shows the success message.
			if (note == null) {
				Toast.makeText(getSherlockActivity(), "保存出错", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(getSherlockActivity(), "保存成功",
						Toast.LENGTH_LONG).show();
			}
			setLoadImgGone();
		}
	}

	// 页面
	protected WebViewClient wvClient = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			setLoadImgVisible();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			setLoadImgGone();
		}

		// mailto and tel links open through ACTION_VIEW, and http and https links open in
		// ViewWebActivity. Every URL returns true, so the WebView never loads a link itself.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent intent;
			if (url.startsWith("mailto:") || url.startsWith("tel:")) {
				intent = new Intent("android.intent.action.VIEW",
						Uri.parse(url));
				startActivity(intent);
			}
			if (url.startsWith("http://") || url.startsWith("https://")) {
				intent = new Intent(getSherlockActivity(), ViewWebActivity.class);
				intent.putExtra("url", url);
				getSherlockActivity().startActivity(intent);
				return true;
			} else {
				return true;
			}
		}
	};

	// 页面长按事件
	public View.OnLongClickListener mOnWebviewLongClick = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// Returning false leaves the long click unconsumed, so default handling still runs.
			return false;
		}
	};

	/**
	 * An empty click handler; clicks on the WebView do nothing here.
	 */
	public View.OnClickListener mOnWebviewClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};
}
