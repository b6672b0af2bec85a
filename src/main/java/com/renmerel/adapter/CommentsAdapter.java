/*
 * Renders comment rows from a list of maps holding each comment's avatar, author, quoted parent
 * text, body, date and up/down counts. getView inflates a row once, keeps its views in a
 * ViewHolder on the tag, and fills every field on each call. It also resets layout and colours, so
 * a recycled row carries nothing over from its previous comment. The two rating icons are static
 * and shared by all rows, so initTipImage must be called with a context before any rows are drawn.
 */
package com.renmerel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.R;

import java.util.HashMap;
import java.util.List;

public class CommentsAdapter extends MyAdapterBase {

    private List<HashMap<String, Object>> mListData;
    private LayoutInflater mInflater;
    private final class ViewHolder {
        public ImageView imgAvatar;
        public TextView txtUserName;
        public TextView txtReference;
        public TextView txtContent;
        public TextView txtUpNO;
        public TextView txtDownNO;
        public ImageView imgRatingUpTip;
        public ImageView imgRatingDownTip;
        public TextView txtDate;
    }

    private static Bitmap bitmapRatingUpTip;
    private static Bitmap bitmapRatingDownTip;

    /**
     * Decodes both rating icons once into the static fields. Until this runs, getView hands null
     * bitmaps to the icon views.
     */
    public static void initTipImage(Context context) {
        bitmapRatingUpTip = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_comment_up_tip);
        bitmapRatingDownTip = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_comment_down_tip);
    }

    public CommentsAdapter(Activity activity) {
        super(activity);
    }

    public CommentsAdapter(Activity activity, List<HashMap<String, Object>> listData) {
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
            convertView = mInflater.inflate(R.layout.list_item_comments, null);
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.txtUserName = (TextView) convertView.findViewById(R.id.txtUserName);
            // The paint belongs to this TextView, so making it bold here lasts for the life of the
            // inflated row.
            TextPaint tp = holder.txtUserName.getPaint();
            tp.setFakeBoldText(true);
            holder.txtReference = (TextView) convertView.findViewById(R.id.txtReference);
            holder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.txtUpNO = (TextView) convertView.findViewById(R.id.txtUpNO);
            holder.txtDownNO = (TextView) convertView.findViewById(R.id.txtDownNO);
            holder.imgRatingUpTip = (ImageView) convertView.findViewById(R.id.imgRatingUpTip);
            holder.imgRatingDownTip = (ImageView) convertView.findViewById(R.id.imgRatingDownTip);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.imgAvatar.setImageBitmap((Bitmap) mListData.get(position).get("comment_img"));
        holder.txtUserName.setText((String) mListData.get(position).get("comment_author"));
        holder.txtUserName.setTextColor(getMyApplication().getBlack());
        // An empty comment_parent collapses the reference line to zero height, and any other value
        // lets it wrap its text. Both branches are needed because a recycled row may arrive either
        // collapsed or expanded. The value must not be null, since equals is called on it.
        if (((String) mListData.get(position).get("comment_parent")).equals("")) {
            holder.txtReference.getLayoutParams().height = 0;
        } else {
            holder.txtReference.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        holder.txtReference.setText((String) mListData.get(position).get("comment_parent"));
        holder.txtReference.setTextColor(getMyApplication().getGray());

        holder.txtContent.setText((String) mListData.get(position).get("comment_content"));
        // The shrink flag must be a non-null Boolean because it is unboxed. When true the body is
        // centred and grey; otherwise it is left-aligned and black.
        if ((Boolean) mListData.get(position).get("shrink")) {
            holder.txtContent.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.txtContent.setTextColor(getMyApplication().getGray());
        } else {
            holder.txtContent.setGravity(Gravity.LEFT);
            holder.txtContent.setTextColor(getMyApplication().getBlack());
        }

        holder.txtDate.setText((String) mListData.get(position).get("comment_date"));
        holder.txtDate.setTextColor(getMyApplication().getGray());

        // The counts are Integers turned into text by string concatenation, so 3 shows as "3" and
        // a missing count shows as "null".
        holder.txtUpNO.setText(((Integer)mListData.get(position).get("comment_rating_up")) + "");
        holder.txtDownNO.setText(((Integer)mListData.get(position).get("comment_rating_down")) + "");
        holder.imgRatingUpTip.setImageBitmap(bitmapRatingUpTip);
        holder.imgRatingDownTip.setImageBitmap(bitmapRatingDownTip);
        return convertView;
    }

}
