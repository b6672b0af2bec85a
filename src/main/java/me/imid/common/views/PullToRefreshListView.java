/*
 * Each gesture is tracked through mDownY, the first y seen at the top of the list, and mPulling,
 * set once the drag passes the threshold. While pulling, the header height follows the finger and
 * moves are consumed so the list doesn't scroll; mRefreshing, set only by setRefreshing, turns the
 * pull logic off.
 */
package me.imid.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import me.imid.common.R;

/**
 * A ListView with a header that is pulled down from the top of the list: a pull longer than the
 * threshold starts it, a release with the header fully open asks the listener to refresh, and the
 * header stays open until setRefreshing(false).
 */
public class PullToRefreshListView extends ListView {

	public interface PullDownStateListener {
		public void onPullDownStarted(PullToRefreshListView listView);

		public void onBouncingEnd(PullToRefreshListView listView);

		public void onRefresh(PullToRefreshListView listView);
	}

	private static final float REFRESH_HEIGHT_DP = 60f;

	private LinearLayout mHeader;
	private TextView mMajorTextView;
	private int mRefreshHeight;
	private int mHeaderHeight;
	/**
	 * Raw pixels, not dp.
	 */
	private int mPullDownThreshold = 10;
	/**
	 * -1 means this gesture has not yet been at the top of the list.
	 */
	private float mDownY = -1;
	private boolean mPulling;
	private boolean mRefreshing;
	private PullDownStateListener mPullDownStateListener;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Truncated to whole pixels: 60 dp at density 2.625 is 157 px.
		mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REFRESH_HEIGHT_DP,
				context.getResources().getDisplayMetrics());
		mHeader = new LinearLayout(context);
		mHeader.setGravity(Gravity.CENTER);
		mMajorTextView = new TextView(context);
		mMajorTextView.setText(R.string.pull_to_refresh_pull);
		mHeader.addView(mMajorTextView);
		setHeaderHeight(0);
		// Added as a non-selectable header of zero height, so it holds list position 0 but shows
		// nothing until pulled.
		addHeaderView(mHeader, null, false);
	}

	public void setPullDownStateListener(PullDownStateListener listener) {
		mPullDownStateListener = listener;
	}

	public TextView getMajorTextView() {
		return mMajorTextView;
	}

	/**
	 * How far (in pixels) a finger must move down at the top of the list before the header follows.
	 */
	public void setPullDownThreshold(int threshold) {
		mPullDownThreshold = threshold;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/**
	 * true keeps the header open with the refreshing text; false closes it.
	 */
	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		if (refreshing) {
			mMajorTextView.setText(R.string.pull_to_refresh_refreshing);
			// Jumps straight to the refresh height, whatever height the pull left.
			setHeaderHeight(mRefreshHeight);
		} else {
			mMajorTextView.setText(R.string.pull_to_refresh_pull);
			bounceBack();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = isAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// While refreshing, moves go to the ListView unchanged and the header stays put.
			if (mRefreshing) {
				break;
			}
			// A drag that began mid-list counts from where it first reaches the top.
			if (mDownY < 0 && isAtTop()) {
				mDownY = ev.getY();
			}
			float dy = mDownY < 0 ? 0 : ev.getY() - mDownY;
			if (!mPulling && dy > mPullDownThreshold) {
				mPulling = true;
				if (mPullDownStateListener != null) {
					mPullDownStateListener.onPullDownStarted(this);
				}
			}
			if (mPulling) {
				// the header opens at half the finger's speed
				setHeaderHeight(Math.max(0, (int) ((dy - mPullDownThreshold) / 2)));
				mMajorTextView.setText(mHeaderHeight >= mRefreshHeight ? R.string.pull_to_refresh_release
						: R.string.pull_to_refresh_pull);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDownY = -1;
			if (mPulling) {
				mPulling = false;
				// Without a listener a release always closes the header; after onRefresh the
				// header stays at the released height until setRefreshing is called.
				if (ev.getAction() == MotionEvent.ACTION_UP && mHeaderHeight >= mRefreshHeight
						&& mPullDownStateListener != null) {
					mPullDownStateListener.onRefresh(this);
				} else {
					mMajorTextView.setText(R.string.pull_to_refresh_pull);
					bounceBack();
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isAtTop() {
		// An empty list counts as at the top; otherwise row 0, the header, must be fully inside
		// the top edge.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	private void bounceBack() {
		// The header closes at once, with no animation, before onBouncingEnd is called.
		setHeaderHeight(0);
		if (mPullDownStateListener != null) {
			mPullDownStateListener.onBouncingEnd(this);
		}
	}

	private void setHeaderHeight(int height) {
		mHeaderHeight = height;
		mHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		mHeader.requestLayout();
	}
}
