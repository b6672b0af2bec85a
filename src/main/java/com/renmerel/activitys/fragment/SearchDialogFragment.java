/*
 * Runs as a full-screen dialog that searches an Algolia index by keyword and lists the matching
 * articles, page by page. performSearch sends an async query. Its callback parses the JSON on a
 * new thread and then posts to the UI thread. On page 0 that UI step resets the list and the
 * result count, and on every page it keeps only the supported post types and appends them. The
 * keyboard search action starts page 0, the footer's load-more asks for currentPage + 1, and the
 * clear button resets everything. When created with a keyword, the search runs on the first
 * onResume, and back finishes the host activity.
 */
package com.renmerel.activitys.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.Client;
import com.algolia.search.saas.CompletionHandler;
import com.algolia.search.saas.Index;
import com.algolia.search.saas.Query;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.activitys.R;
import com.renmerel.activitys.adapter.ArticleListAdapter;
import com.renmerel.activitys.core.ui.browser.BrowserActivity;
import app.util.DisplayUtil;
import app.log.Logger;
import com.renmerel.activitys.model.bean.Article;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 搜索对话框
 */
public class SearchDialogFragment extends DialogFragment {
	private final String TAG = "search_dialog";
	private Index index;
	private ImageView searchIV;
	private ImageView clearEditIV;
	private EditText searchET;
	private ListView searchResultLV;
	private TextView resultCountTV;
	private TextView loadMoreTV;
	private ArticleListAdapter adapter;
	private InputMethodManager imm;

	private ProgressDialog progressDialog;

	private Gson gson;
	private Type searchResultType;
	private List<Article> searchResults;

	private View listHeaderView;
	private View listFooterView;

	/**
	 * Page number reported by the last search reply; load-more asks for this plus one, and clear
	 * resets it to 0.
	 */
	private int currentPage;

	private String initialKeyword;
	/**
	 * True until the first onResume, so a preset keyword is searched only once and not on every
	 * resume.
	 */
	private boolean isInit;
	private boolean isFromOneStep;

	/**
	 * Called on both the success path and the error path; it does nothing when no dialog exists or
	 * the dialog is not showing.
	 */
	private void dismissProgressDialog () {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Called first in onCreateDialog, because the views and the adapter built there use
	 * searchResults and imm.
	 */
	private void initVariables() {
		index = new Client("YOUR_SEARCH_APP_ID", "YOUR_SEARCH_API_KEY").initIndex("prod_ifanrcom");
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		gson = new Gson();
		searchResultType = new TypeToken<Collection<Article>>(){}.getType();
		searchResults = new ArrayList<>();
		currentPage = 0;
		isInit = true;
		initialKeyword = getArguments().getString("keyword");
		// A null or empty keyword from newInstance leaves the dialog in manual mode.
		isFromOneStep = !TextUtils.isEmpty(initialKeyword);
	}

	public static SearchDialogFragment newInstance(String keyword) {
		SearchDialogFragment fragment = new SearchDialogFragment();

		Bundle bundle = new Bundle();
		bundle.putString("keyword", keyword);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The keyboard opens by itself only in manual mode; with a preset keyword the search
		// starts right away.
		if (!isFromOneStep) {
			getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	private void onSearchError(String errorMsg) {
		Logger.error(TAG, errorMsg);
		dismissProgressDialog();
	}

	private void performSearch(String keyword, final int page) {
		imm.hideSoftInputFromWindow(searchET.getWindowToken(), 0);

		Query query = new Query();
		query.setQuery(keyword);
		query.setPage(Integer.valueOf(page));

		index.searchAsync(query, new CompletionHandler() {
			@Override
			public void requestCompleted(final JSONObject jsonObject, AlgoliaException e) {
				// The reply is dropped if the fragment was detached while the query ran.
				if (!isAdded()) {
					return;
				}

				// Gson parsing runs off the main thread, and the list changes are posted back
				// through runOnUiThread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						if (jsonObject == null) {
							// A null reply is logged and the progress dialog is closed, so the
							// list stays as it was.
							onSearchError("jsonObject is null");
							return;
						}

						try {
							final List<Article> data = gson.fromJson(jsonObject.getString("hits"), searchResultType);
							final int hitCount = jsonObject.getInt("nbHits");
							// The page comes from the reply, so the next load-more continues from
							// the page the server actually returned.
							currentPage = jsonObject.getInt("page");

							final Activity activity = getActivity();
							if (activity == null) {
								return;
							}

							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Checked again, because the fragment may detach between the
									// worker thread and the UI post.
									if (!isAdded()) {
										return;
									}
									// Page 0 means a new search: old results are cleared and the
									// count shows the total hits. The footer is removed before it
									// is added again so it never appears twice.
									if (page == 0) {
										searchResults.clear();
										searchResultLV.removeFooterView(listFooterView);
										resultCountTV.setVisibility(View.VISIBLE);
										resultCountTV.setText(String.format(getResources().getString(R.string.search_result_count), hitCount));
										searchResultLV.addFooterView(listFooterView, null, false);
									}


									// 只保留支持的文章类型
									List<Article> tempData = new ArrayList<Article>();
									// Hits whose type is outside this set are dropped; for
									// "dasheng" articles the src of the first img in the content
									// becomes the image.
									for (Article article : data) {
										String postType = article.getPostType();
										if (TextUtils.equals(postType, "post") ||
												TextUtils.equals(postType, "data") ||
												TextUtils.equals(postType, "app") ||
												TextUtils.equals(postType, "coolbuy") ||
												TextUtils.equals(postType, "buzz") ||
												TextUtils.equals(postType, "dasheng") ||
												TextUtils.equals(postType, "minapp")) {

											if (TextUtils.equals(article.getPostType(), "dasheng")) {
												Document html = Jsoup.parse(article.getContent());
												Elements imgs = html.select("img");
												if (imgs != null && imgs.size() > 0) {
													String imgLink = imgs.get(0).attr("src");
													article.setImage(imgLink);
												}
											}

											tempData.add(article);
										}
									}
									searchResults.addAll(tempData);
									// Uses the raw hit count before filtering: an empty page
									// removes the load-more footer, but a page whose hits were all
									// filtered out keeps it.
									if (data.size() <= 0) searchResultLV.removeFooterView(listFooterView);

									adapter.notifyDataSetChanged();

									dismissProgressDialog();
								}
							});

						} catch (JSONException je) {
							// On a JSON error the failure is logged and the list is left
							// unchanged.
							onSearchError("解析搜索接口返回的 json 数据时出现异常 => " + je.getMessage());
						}
					}
				}).start();
			}
		});
	}

	private void showProgressDialog() {
		// Built lazily on first use and reused for every later search.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(R.string.is_searching));
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Logger.info(TAG, "onCreateDialog");

		initVariables();

		Dialog dialog = new Dialog(getActivity(), R.style.SearchDialogStyle) {
			@Override
			public void onBackPressed() {
				// With a preset keyword, back closes the host activity rather than only the
				// dialog.
				if (isFromOneStep) {
					getActivity().finish();
				} else {
					super.onBackPressed();
				}
			}
		};
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.fragment_search_page);
		dialog.setCanceledOnTouchOutside(true);

		searchIV = (ImageView) dialog.findViewById(R.id.search_iv);
		searchET = (EditText) dialog.findViewById(R.id.search_et);
		clearEditIV = (ImageView) dialog.findViewById(R.id.clear_iv);
		searchResultLV = (ListView) dialog.findViewById(R.id.search_result_lv);

		adapter = new ArticleListAdapter(getActivity(), searchResults, true);

		LayoutInflater inflater = LayoutInflater.from(getActivity());

		listHeaderView = inflater.inflate(R.layout.view_search_result_list_header, null);
		resultCountTV = (TextView) listHeaderView.findViewById(R.id.search_result_count_tv);

		// The non-selectable header takes row 0, which is why the click handler reads position -
		// 1.
		searchResultLV.addHeaderView(listHeaderView, null, false);
		resultCountTV.setVisibility(View.GONE);

		searchResultLV.setAdapter(adapter);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams wmlp = dialogWindow.getAttributes();

		// Stretches the dialog window to fill the screen.
		wmlp.width = WindowManager.LayoutParams.FILL_PARENT;
		wmlp.height = WindowManager.LayoutParams.FILL_PARENT;

		dialogWindow.setAttributes(wmlp);

		searchResultLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Article article = searchResults.get(position - 1);

				// Buzz items open in the browser, using the last link's absolute href in the
				// content when one exists, otherwise the article link; every other item goes to
				// the post reader by id.
				if (TextUtils.equals(article.getPostType(), "buzz")) {
					Intent i = new Intent(getActivity(), BrowserActivity.class);

					Document html = Jsoup.parse(article.getContent());
					Elements links = html.select("a[href]");

					String link = article.getLink();

					if (links != null && links.size() > 0) {
						link = links.get(links.size() - 1).attr("abs:href");
					}

					i.putExtra("BROWSER_URL", link);
					i.putExtra("BROWSER_TITLE", article.getTitle());

					getActivity().startActivity(i);
				} else {
					// the article reader of the program (/app/post)
					ARouter.getInstance().build("/app/post").withLong("POST_WORD_PRESS_ID", article.getId()).navigation(getActivity());
				}
			}

		});

		// The footer is added to the list only after a page-0 reply arrives.
		listFooterView = inflater.inflate(R.layout.view_search_result_list_footer, null);
		loadMoreTV = (TextView) listFooterView.findViewById(R.id.search_load_more_result);

		loadMoreTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog();
				int page = currentPage + 1;
				performSearch(searchET.getText().toString(), page);
			}
		});

		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Empty text starts no search, but returning true still consumes the search
					// action.
					if (!TextUtils.isEmpty(searchET.getText().toString())) {
						showProgressDialog();
						performSearch(searchET.getText().toString(), 0);
					}
					return true;
				}
				return false;
			}
		});

		clearEditIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the results, the count, the footer and the page so the next search starts
				// fresh, then reopens the keyboard.
				searchET.setText("");
				searchResults.clear();
				resultCountTV.setVisibility(View.GONE);
				searchResultLV.removeFooterView(listFooterView);
				currentPage = 0;
				adapter.notifyDataSetChanged();

				searchET.requestFocus();

				imm.showSoftInput(searchET, 0);
			}
		});

		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The preset keyword is put into the box with the cursor at its end and searched only on
		// the first resume.
		if (isFromOneStep && isInit) {
			searchET.setText(initialKeyword);
			searchET.setSelection(initialKeyword.length());

			showProgressDialog();
			performSearch(getArguments().getString("keyword"), 0);
		}

		isInit = false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getDialog() != null) {
			// The window background becomes transparent, and the content is pushed down by 25dp of
			// top padding.
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
			view.setPadding(0, DisplayUtil.dipToPx(25, getContext()), 0, 0);
			view.requestLayout();
		}
	}

}
