/*
 * Shows the comments of one article in a pull-to-refresh list, using the title, comment-count text
 * and article id passed in through newInstance. The view tree is built once in onCreateView, which
 * also starts LoadCommentsDataTask to fill listDatas through CommentsAdapter. Tapping a shortened
 * row expands it in place. Tapping any other row opens a popup near the touch point, using the
 * last touch Y that onTouch recorded. The popup's buttons act on curItemPosition: one asks the
 * host activity to reply, and two start a RatingTask that uses an overlay added to the window in
 * onCreate and removed in onDestroy.
 */
package com.renmerel.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renmerel.activitys.R;
import com.renmerel.adapter.CommentsAdapter;
import com.renmerel.application.MainApplication;
import com.renmerel.base.LoadListFragment;
import com.renmerel.base.ViewArticleFragmentBase;
import com.renmerel.control.LoadCommentsDataTask;
import com.renmerel.control.RatingTask;
import com.renmerel.utils.SamDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.imid.common.data.AppData;
import me.imid.common.views.PullToRefreshListView;

public class CommentListFragment extends LoadListFragment implements View.OnTouchListener, View.OnClickListener {

	public static final String EXTRA_KEY_TITLE = "title";
	public static final String EXTRA_KEY_COMMENTS = "comments";
	public static final String EXTRA_KEY_ID = "id";
	private View view;

	private final int MENU_ID_VIEW_COMMENT = 1;

	private PullToRefreshListView mListView;

	private CommentsAdapter adapter;
	private List<HashMap<String, Object>> listDatas = new ArrayList<HashMap<String, Object>>();

	private ImageView imgAt;
	private ImageView imgGood;
	private ImageView imgBad;

	private TextView txtTitle;
	private TextView txtCommentCount;

	private OnWantToAtCommentListener mOnWantToAtCommentListener;// 回复评论的监听
	private ViewArticleFragmentBase.OnWantToCommentListener mOnWantToCommentListener;

	/**
	 * Y of the latest ACTION_DOWN on the list, in the list's own coordinates; showPopOperate
	 * centers the popup on it.
	 */
	private float curPosition = (float) 0.0;
	/**
	 * Natural height of the popup content, measured in initPopupWindow before any row can be
	 * tapped.
	 */
	private int popHeight;

	private String strTitle = "";
	private String strComments = "";
	private String strID = "";

	/**
	 * Index into listDatas of the row whose popup was last opened; the popup buttons act on this
	 * row, and tapping it again toggles the popup.
	 */
	private int curItemPosition = 0;

	private PopupWindow popOperate;

	/**
	 * 评分时显示的浮层
	 */
	private TextView overlay;
	private WindowManager windowManager;

	/**
	 * The three strings are read back from the arguments in onCreate, so they survive the fragment
	 * being recreated.
	 */
	public static CommentListFragment newInstance(String title, String comments, String id) {

		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_KEY_TITLE, title);
		bundle.putString(EXTRA_KEY_COMMENTS, comments);
		bundle.putString(EXTRA_KEY_ID, id);

		CommentListFragment pageFragment = new CommentListFragment();
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement both listener interfaces; otherwise attaching fails
		// with a ClassCastException naming the activity.
		try {
			this.mOnWantToAtCommentListener = (OnWantToAtCommentListener) activity;
		} catch (ClassCastException ex) {
			throw new ClassCastException(activity.toString() + "must implement OnWantToAtCommentListener");
		}
		try {
			mOnWantToCommentListener = (ViewArticleFragmentBase.OnWantToCommentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement mOnWantToCommentListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		strTitle = getArguments().getString(EXTRA_KEY_TITLE);
		strComments = getArguments().getString(EXTRA_KEY_COMMENTS);
		strID = getArguments().getString(EXTRA_KEY_ID);

		// The overlay needs the activity's window manager, which is available here because
		// onAttach runs before onCreate.
		initOverlay();
	}

	@Override
	public void onDestroyView() {
		// The inflated tree is cached in view and handed back by onCreateView, so it is taken off
		// its old parent here; a view that still has a parent cannot be added to a new container.
		super.onDestroyView();

		((ViewGroup) view.getParent()).removeView(view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The tree, the list data and the first load are created only on the first call; later
		// calls return the cached view as it is.
		if (view == null) {
			view = (View) inflater.inflate(R.layout.fragment_comment_list, container, false);
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					SamDebug.println("view onTouch");
					return false;
				}
			});

			txtTitle = (TextView) view.findViewById(R.id.txtTitle);
			txtTitle.setText(strTitle);

			txtCommentCount = (TextView) view.findViewById(R.id.txtCommentCount);
			txtCommentCount.setText(strComments);

			mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
			SamDebug.println("mListView--->" + mListView);
			mListView.setPullDownStateListener(mPullDownStateListener);
			mListView.addFooterView(getViewFooterLoad());

			mListView.setOnTouchListener(this);

			adapter = new CommentsAdapter(getMyActivity(), listDatas);
			// The empty view is a tappable prompt that asks the host to open the comment composer.
			// It is added hidden to the list's parent so that setEmptyView can switch between it
			// and the list.
			View viewEmpty = inflater.inflate(R.layout.list_emptyview_comment, null);
			LinearLayout llComment = (LinearLayout) viewEmpty.findViewById(R.id.llComment);
			llComment.setBackgroundDrawable(getMyApplication().getListCommetnEmpty());
			llComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mOnWantToCommentListener.OnWantToComment();
				}
			});
			mListView.setAdapter(adapter);

			viewEmpty.setVisibility(View.GONE);

			((ViewGroup) mListView.getParent()).addView(viewEmpty);
			mListView.setEmptyView(viewEmpty);

			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					// The row id is used as the index into listDatas; header and footer rows
					// report a negative id and are ignored.
					if (id >= 0) {
						position = (int) id;
						// A row flagged as shrink gets its full text back from the stored source
						// fields, and the flag is cleared. This first tap only expands the row; it
						// does not open the popup.
						if ((Boolean) listDatas.get(position).get("shrink")) {
							listDatas.get(position).put("comment_content", (String) listDatas.get(position).get("content_src"));
							listDatas.get(position).put("comment_parent", (String) listDatas.get(position).get("comment_parent_src"));
							listDatas.get(position).put("shrink", false);
							adapter.notifyDataSetChanged();
						} else {
							// The same row toggles the popup. A different row closes any open
							// popup, becomes the current row, and shows the popup again near the
							// new tap.
							if (curItemPosition == position) {
								if (popOperate.isShowing()) {
									popOperate.dismiss();
								} else {
									showPopOperate(itemView);
								}
							} else {
								if (popOperate.isShowing()) {
									popOperate.dismiss();
								}

								curItemPosition = position;
								showPopOperate(itemView);
							}
						}
					}
				}
			});

			// The popup and popHeight must exist before the first item click reaches
			// showPopOperate.
			initPopupWindow();

			new LoadCommentsDataTask(getSherlockActivity(), mListView, null, adapter, listDatas, getViewFooterLoad()).execute(strID);
		}
		return view;
	}

	/**
	 * Computes the popup's offset up from the bottom, using the list height as the frame, so that
	 * the popup sits on the tapped row. It starts centered on the touch Y and is then clamped.
	 * Example: list 1000 tall, popup 100, touch at 450 on a row spanning 300 to 500 gives
	 * 1000-450-50 = 500. That offset is neither below 0 nor at or above 900, and 600 does not pass
	 * 700, the row top seen from the bottom. It is not below 500, the row bottom seen from the
	 * bottom, so it stays at 500.
	 */
	private void showPopOperate(View itemView) {
		int locationOfShow = mListView.getHeight() - (int) curPosition - popHeight / 2;
		if (locationOfShow < 0) {
			locationOfShow = 0;
		} else if (locationOfShow >= mListView.getHeight() - popHeight) {
			if (itemView.getTop() > 0) {
				locationOfShow = mListView.getHeight() - itemView.getTop() - popHeight;
			} else {
				locationOfShow = mListView.getHeight() - popHeight;
			}
		} else if (locationOfShow + popHeight > mListView.getHeight() - itemView.getTop()) {
			locationOfShow = mListView.getHeight() - itemView.getTop() - popHeight;
		}
		else if (locationOfShow < mListView.getHeight() - itemView.getBottom()) {
			int tempEXBottom = mListView.getHeight() - itemView.getBottom() - locationOfShow;
			if (locationOfShow + popHeight + tempEXBottom > mListView.getHeight() - itemView.getTop()) {
				locationOfShow = mListView.getHeight() - itemView.getTop() - popHeight;
			} else {
				locationOfShow = mListView.getHeight() - itemView.getBottom();
			}
		}

		popOperate.showAtLocation(mListView, Gravity.BOTTOM | Gravity.LEFT, 0, locationOfShow);
	}

	@Override
	protected void onReloadClick() {
		super.onReloadClick();

		// Reloads from scratch with the same article id; this also runs on pull-to-refresh.
		new LoadCommentsDataTask(getSherlockActivity(), mListView, null, adapter, listDatas, this, null, true).execute(strID);

	}

	/**
	 * 初始化评论点击时的评论提示弹窗
	 */
	private void initPopupWindow() {
		View viewOperate = getSherlockActivity().getLayoutInflater().inflate(R.layout.popview_comment, null);
		// Measuring with no constraints gives the content's natural height before the popup is
		// ever shown.
		viewOperate.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		popHeight = viewOperate.getMeasuredHeight();

		imgAt = (ImageView) viewOperate.findViewById(R.id.imgAt);
		imgAt.setOnClickListener(this);
		imgGood = (ImageView) viewOperate.findViewById(R.id.imgGood);
		imgGood.setOnClickListener(this);
		imgBad = (ImageView) viewOperate.findViewById(R.id.imgBad);
		imgBad.setOnClickListener(this);
		popOperate = new PopupWindow(viewOperate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Together with the background drawable set below, these flags let a tap outside the popup
		// dismiss it.
		popOperate.setOutsideTouchable(true);
		popOperate.setFocusable(true);
		popOperate.setBackgroundDrawable(new BitmapDrawable());
		popOperate.setAnimationStyle(R.style.PopupAnimation);

		popOperate.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				SamDebug.println("setOnDismissListener curItemPosition-->" + popOperate.getContentView());
			}
		});
	}

	/**
	 * 评论的onTouch监听
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the press position is recorded; returning false leaves scrolling and item clicks to
		// the list.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			curPosition = event.getY();
		}
		return false;
	}

	@Override
	public void onClick(View v) {// 点赞,点踩和＠回复时生效
		if (v.getId() == R.id.imgAt) {
			popOperate.dismiss();
			// Passes the comment id and a prefilled text of "@author content" to the host
			// activity.
			mOnWantToAtCommentListener.OnWantToAtComment((String) listDatas.get(curItemPosition).get("comment_id"), "@" + (String) listDatas.get(curItemPosition).get("comment_author") + " "
					+ (String) listDatas.get(curItemPosition).get("comment_content"));
		} else if (v.getId() == R.id.imgGood) {
			popOperate.dismiss();
			// Rating runs in the background with the row index and adapter, so that the row can be
			// updated and the overlay shown when it finishes.
			new RatingTask(getSherlockActivity(), overlay, "rating_up", (String) listDatas.get(curItemPosition).get("comment_id"), listDatas, curItemPosition, adapter, this).execute();
		} else if (v.getId() == R.id.imgBad) {
			popOperate.dismiss();
			new RatingTask(getSherlockActivity(), overlay, "rating_DOWN", (String) listDatas.get(curItemPosition).get("comment_id"), listDatas, curItemPosition, adapter, this).execute();

		}
	}

	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(getSherlockActivity()).inflate(R.layout.overlay_rating, null);
		overlay.setVisibility(View.INVISIBLE);
		// The overlay starts invisible and can neither take focus nor receive touches, so it never
		// blocks input to the screen beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);

		windowManager = (WindowManager) getSherlockActivity().getSystemService(Context.WINDOW_SERVICE);
		// The overlay stays in the window until onDestroy removes it.
		windowManager.addView(overlay, lp);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		setLoadingImgAndAnim(menu);
		super.onCreateOptionsMenu(menu, inflater);

		// Group 3 is the group that onOptionsItemSelected checks before it acts on this item.
		menu.add(3, MENU_ID_VIEW_COMMENT, 1, R.string.fragment_view_article).setIcon(R.drawable.ic_action_comment).setShowAsAction(6);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getGroupId() == 3) {
			switch (item.getItemId()) {
			case MENU_ID_VIEW_COMMENT:
				mOnWantToCommentListener.OnWantToComment();
				break;
			default:
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a fragment destroyed before initOverlay has set these fields.
		if (windowManager != null && overlay != null) {
			windowManager.removeView(overlay);
		}
	}

	/**
	 * The host activity receives the comment id and the prefilled reply text when the user chooses
	 * to reply to a comment.
	 */
	public interface OnWantToAtCommentListener {
		public void OnWantToAtComment(String commentID, String strPutItemContent);
	}

	/**
	 * Pulling down recolors the header text; releasing to refresh shows the refreshing state and
	 * reloads through onReloadClick.
	 */
	private PullToRefreshListView.PullDownStateListener mPullDownStateListener = new PullToRefreshListView.PullDownStateListener() {

		@Override
		public void onPullDownStarted(PullToRefreshListView listView) {
			mListView.getMajorTextView().setTextColor(((MainApplication) AppData.getContext()).getBlack());
		}

		@Override
		public void onBouncingEnd(PullToRefreshListView listView) {

		}

		@Override
		public void onRefresh(PullToRefreshListView listView) {
			mListView.setRefreshing(true);
			onReloadClick();
		}
	};

}
