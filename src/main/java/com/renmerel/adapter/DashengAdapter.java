/*
 * Binds cursor rows to list_item_dasheng views, turning each row into a Dasheng post and showing
 * its content, formatted publish date, author and two fixed tip images. newView creates the views
 * and bindView fills them, caching their children in a Holder kept as the view's plain tag. A busy
 * flag set through setListBusy decides whether the post is parked on the view under TAG_BIND or
 * handed to doBindView at once. Colours come from the application reached through AppData.
 */
package com.renmerel.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.application.MainApplication;
import com.renmerel.cache.ImageCacheManager;
import com.renmerel.types.Dasheng;
import com.renmerel.types.Post;
import com.renmerel.utils.FormatDateAndTime;

import me.imid.common.R;
import me.imid.common.data.AppData;
import me.imid.common.utils.image.cache.GeneralMemoryCache;
import me.imid.common.utils.image.cache.ImageCache;
import me.imid.common.utils.image.cache.worker.ImageFetcher;
import me.imid.common.utils.image.cache.worker.ImageWorker;

@SuppressWarnings("deprecation")
public class DashengAdapter extends CursorAdapter {

    /**
     * View.setTag with a key requires a resource id, so a string resource id is borrowed as the
     * key. This keyed tag is separate from the plain tag that holds the Holder.
     */
    public final static int TAG_BIND = R.string.app_name;
    private boolean mListBusy;

    private LayoutInflater mInflater;
    private ImageWorker mImageWorker;

    private static Bitmap bitmapTip;
    private static Bitmap bitmapTip1;

    /**
     * Both tip bitmaps are static and shared by every row. This must run before binding, or the
     * tip views receive null.
     */
    public static void initTipImage(Context context) {
        bitmapTip = BitmapFactory.decodeResource(context.getResources(), com.renmerel.activitys.R.drawable.dasheng_long);
        bitmapTip1 = BitmapFactory.decodeResource(context.getResources(), com.renmerel.activitys.R.drawable.dasheng_short);
    }

    public DashengAdapter(Context context) {
        // The adapter starts without a cursor and with auto-requery off, so it lists nothing until
        // a cursor is supplied.
        super(context, null,false);
        mInflater = LayoutInflater.from(context);
        ImageCache.ImageCacheParams iCacheParams = new ImageCache.ImageCacheParams(
                ImageCacheManager.CACHE_NAME_LATEST);
        iCacheParams.compressQuality = 100;
        ImageCache imageCache = ImageCacheManager.getImageCache(iCacheParams);
        mImageWorker = new ImageFetcher();
        mImageWorker.setImageCache(imageCache);
        mImageWorker.setLoadingImage(GeneralMemoryCache.decodeBitmap(
                mContext, com.renmerel.activitys.R.drawable.default_article_img));
    }

    public void setListBusy(boolean value) {
        mListBusy = value;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // The cast requires Post.fromCursor to build a Dasheng for this cursor's rows.
        final Dasheng post = (Dasheng) Post.fromCursor(cursor);

        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }

        holder.txtTitle.setText(post.getContent());
        // AppData.getContext() must return the MainApplication instance, or this cast fails.
        holder.txtTitle.setTextColor(((MainApplication) AppData.getContext()).getBlack());

        holder.txtPubDate.setText(FormatDateAndTime.formatPubDateShow(post
                .getPubDate()));
        holder.txtPubDate.setTextColor(((MainApplication) AppData.getContext()).getGray());

        holder.txtAuthor.setText(post.getDasheng_author());
        holder.txtAuthor.setTextColor(((MainApplication) AppData.getContext()).getBlack());

        holder.imgTip.setImageBitmap(bitmapTip);
        holder.imgTip1.setImageBitmap(bitmapTip1);

        // While the list is busy, the post is kept on the view under TAG_BIND. When idle, the key
        // is cleared so that a post from an earlier row is not left on a recycled view.
        if (mListBusy) {
            view.setTag(TAG_BIND, post);
        } else {
            view.setTag(TAG_BIND, null);
            doBindView(view, context, post);
        }
    }

    public void doBindView(View view, Context context, Post post) {
        if (!mListBusy){
            Holder holder = (Holder) view.getTag();
            if (holder == null) {
                holder = new Holder(view);
                view.setTag(holder);
            }
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(com.renmerel.activitys.R.layout.list_item_dasheng, null);
    }

    private class Holder {
        public TextView txtTitle;
        public TextView txtPubDate;
        public TextView txtAuthor;
        public ImageView imgTip;
        public ImageView imgTip1;

        public Holder(View v) {
            this.txtTitle = (TextView) v.findViewById(com.renmerel.activitys.R.id.txtTitle);
            this.txtPubDate = (TextView) v.findViewById(com.renmerel.activitys.R.id.txtPubDate);
            this.txtAuthor = (TextView) v.findViewById(com.renmerel.activitys.R.id.txtAuthor);
            this.imgTip = (ImageView) v.findViewById(com.renmerel.activitys.R.id.imgTip);
            this.imgTip1 = (ImageView) v.findViewById(com.renmerel.activitys.R.id.imgTip1);
        }
    }
}
