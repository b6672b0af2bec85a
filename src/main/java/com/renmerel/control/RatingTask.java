/*
 * Sends a thumbs-up or thumbs-down for one comment and shows the outcome. The type chooses the add
 * or subtract request made in doInBackground; onPostExecute reads the JSON status, and on "1"
 * flashes "+1" or "-1" on the overlay for one second, bumps the matching counter in the shared
 * list entry and refreshes the adapter. Any other status shows the server message as a toast. The
 * fragment's loading image is shown before the request and hidden afterwards whatever the outcome.
 */
package com.renmerel.control;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renmerel.activitys.R;
import com.renmerel.adapter.CommentsAdapter;
import com.renmerel.base.FragmentBase;
import com.renmerel.internet.InternetHandler;
import com.renmerel.utils.SamDebug;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingTask extends AsyncTask<Object, Object, Object> {

	public static final String IS_RATING_UP = "rating_up";
	public static final String IS_RATING_DOWN = "rating_DOWN";

	/**
	 * Bound to the thread that constructs the task; it runs OverlayThread to hide the overlay.
	 */
	private Handler handler = new Handler();
	private OverlayThread overlayThread = new OverlayThread();
	private TextView overlay;

	private Activity activity;

	private InternetHandler mBaseInternetHandler;

	private String type = "rating_up";
	private String strID = "";

	private List<HashMap<String, Object>> listDatas;
	private int curItemPosition = 0;

	private CommentsAdapter adapter;

	private FragmentBase fragmentBase = null;

	public RatingTask(Activity activity, TextView overlay, String type,
			String strID, List<HashMap<String, Object>> listDatas,
			int curItemPosition, CommentsAdapter adapter,
			FragmentBase fragmentBase) {
		super();
		this.activity = activity;

		this.overlay = overlay;
		this.type = type;

		this.strID = strID;
		this.listDatas = listDatas;
		this.curItemPosition = curItemPosition;

		this.adapter = adapter;

		this.fragmentBase = fragmentBase;

		mBaseInternetHandler = new InternetHandler();

	}

	@Override
	protected void onPreExecute() {
		if (fragmentBase != null) {
			fragmentBase.setLoadImgVisible();
			SamDebug.println("load 评分开始");
		}

	}

	@Override
	protected String doInBackground(Object... params) {

		String result = "";

		// A type equal to neither constant sends no request and leaves result empty; onPostExecute
		// then fails to parse it, logs the JSONException and only hides the loading image.
		if (type.equals(IS_RATING_DOWN)) {
			result = mBaseInternetHandler
					.getDataByHttpWithCommonURL("&action=rating&rating_type=subtract&comment_id="
							+ strID);

		} else if (type.equals(IS_RATING_UP)) {
			result = mBaseInternetHandler
					.getDataByHttpWithCommonURL("&action=rating&rating_type=add&comment_id="
							+ strID);

		}

		SamDebug.println("RatingTask result-- >" + result);

		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		JSONObject objResult;
		try {
			objResult = new JSONObject((String) result);
			if (objResult
					.getString("status")
					.equals("1")) {
				if (type.equals(IS_RATING_DOWN)) {
					setRatingTip(IS_RATING_DOWN);
				} else if (type.equals(IS_RATING_UP)) {
					setRatingTip(IS_RATING_UP);
				}
			} else {
				// Without a message field the toast is shown with empty text.
				String message = "";
				if (objResult
						.has("message")) {
					message = objResult
							.getString("message");
				}
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (fragmentBase != null) {
			fragmentBase.setLoadImgGone();
			SamDebug.println("load 评分搞掂");
		}

	}

	private void setRatingTip(String type) {
		if (type.equals(IS_RATING_DOWN)) {
			overlay.setText("-1");
			overlay.setBackgroundColor(activity.getResources().getColor(
					R.color.rating_down));

			// The stored count must be an Integer; e.g. a count of 4 becomes 5 and the adapter
			// redraws it.
			listDatas.get(curItemPosition).put(
					"comment_rating_down",
					(Integer) listDatas.get(curItemPosition).get(
							"comment_rating_down") + 1);
		} else if (type.equals(IS_RATING_UP)) {
			overlay.setText("+1");
			overlay.setBackgroundColor(activity.getResources().getColor(
					R.color.rating_up));

			listDatas.get(curItemPosition).put(
					"comment_rating_up",
					(Integer) listDatas.get(curItemPosition).get(
							"comment_rating_up") + 1);
		}

		overlay.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();

		// Removing the pending hide first restarts the one-second timer, so a second rating shown
		// within that second stays visible a full second.
		handler.removeCallbacks(overlayThread);
		handler.postDelayed(overlayThread, 1000);
	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

}
