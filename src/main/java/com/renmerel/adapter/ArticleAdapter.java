/*
 * Feeds a list view with article rows taken from a list of string-keyed maps, where each map gives
 * one row's image, title, excerpt and comment count. A row is inflated once, and its child views
 * are cached in a ViewHolder on the row's tag. The shared tip image and the colours come from the
 * application object through MyAdapterBase.
 */
package com.renmerel.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.R;

import java.util.HashMap;
import java.util.List;

public class ArticleAdapter extends MyAdapterBase {

    private List<HashMap<String, Object>> mListData;
    private LayoutInflater mInflater;
    private final class ViewHolder {
        public ImageView imgFlag;
        public ImageView imgCommentTip;
        public TextView txtTitle;
        public TextView txtDigest;
        public TextView txtComments;
    }

    public ArticleAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Only this constructor sets the inflater and the list that getCount and getView read, so it
     * is the one to use when rows are actually shown.
     */
    public ArticleAdapter(Activity activity, List<HashMap<String, Object>> listData) {
        this(activity);
        mInflater = LayoutInflater.from(activity);
        this.mListData = listData;
    }

    public int getCount() {
        return mListData.size();
    }

    public Object getItem(int arg0) {
        return arg0;
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_arcticle, null);
            holder.imgFlag = (ImageView) convertView.findViewById(R.id.imgFlag);
            holder.imgCommentTip = (ImageView) convertView.findViewById(R.id.imgCommentTip);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            // Bold is set once per inflated row, and the paint setting stays with that view when
            // it is recycled.
            holder.txtTitle.getPaint().setFakeBoldText(true);
            holder.txtDigest = (TextView) convertView.findViewById(R.id.txtDigest);
            holder.txtComments = (TextView) convertView.findViewById(R.id.txtComments);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A position past the end of the list leaves the row showing whatever a recycled view last
        // held. The map values are cast directly, so "img" must hold a Bitmap and "title",
        // "excerpt" and "comments" must hold Strings.
        if (position < mListData.size()) {
            holder.imgFlag.setImageBitmap((Bitmap) mListData.get(position).get("img"));
            holder.imgCommentTip.setImageBitmap(getMyApplication().getArticleTip());
            holder.txtTitle.setText((String) mListData.get(position).get("title"));
            holder.txtTitle.setTextColor(getMyApplication().getBlack());

            holder.txtDigest.setText((String) mListData.get(position).get("excerpt"));
            holder.txtDigest.setTextColor(getMyApplication().getBlack());

            holder.txtComments.setText((String) mListData.get(position).get("comments"));
            holder.txtComments.setTextColor(getMyApplication().getGray());
        }
        return convertView;
    }

}
