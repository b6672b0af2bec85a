/*
 * Binds cursor rows to article list items, showing each post's title, excerpt, comment count and a
 * thumbnail loaded through an ImageFetcher backed by the CACHE_NAME_LATEST cache. bindView fills
 * the text at once, but how the thumbnail loads depends on the flag set by setListBusy. While
 * busy, only the memory cache is consulted and the post is parked on the view under TAG_BIND. When
 * idle, doBindView runs the full load.
 */
package com.renmerel.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.application.MainApplication;
import com.renmerel.cache.ImageCacheManager;
import com.renmerel.types.Post;

import me.imid.common.R;
import me.imid.common.data.AppData;
import me.imid.common.utils.CommonUtils;
import me.imid.common.utils.image.cache.GeneralMemoryCache;
import me.imid.common.utils.image.cache.ImageCache;
import me.imid.common.utils.image.cache.imageType.HttpImage;
import me.imid.common.utils.image.cache.worker.ImageFetcher;
import me.imid.common.utils.image.cache.worker.ImageWorker;

@SuppressWarnings("deprecation")
public class LatestAdapter extends CursorAdapter {

    /**
     * Keyed view tags need a resource id, so a string resource id serves as the key for the parked
     * post.
     */
    public final static int TAG_BIND = R.string.app_name;
    private boolean mListBusy;

    /**
     * The thumbnail is requested at 120 by 75 units converted to pixels, and both the busy and
     * idle loads pass these same sizes in their HttpImage.
     */
    private int PICWIDTH = CommonUtils.convertDimenToPix(120);
    private int PICHEIGHT = CommonUtils.convertDimenToPix(75);
    private LayoutInflater mInflater;
    private ImageWorker mImageWorker;

    public LatestAdapter(Context context) {
        // Starts with no cursor and auto-requery off, so rows appear only after a cursor is
        // supplied.
        super(context, null,false);
        mInflater = LayoutInflater.from(context);
        ImageCache.ImageCacheParams iCacheParams = new ImageCache.ImageCacheParams(
                ImageCacheManager.CACHE_NAME_LATEST);
        iCacheParams.compressQuality = 100;
        ImageCache imageCache = ImageCacheManager.getImageCache(iCacheParams);
        mImageWorker = new ImageFetcher();
        mImageWorker.setImageCache(imageCache);
        // The default article image is shown while a thumbnail is still loading.
        mImageWorker.setLoadingImage(GeneralMemoryCache.decodeBitmap(
                mContext, com.renmerel.activitys.R.drawable.default_article_img));
    }

    public void setListBusy(boolean value) {
        mListBusy = value;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        final Post post = Post.fromCursor(cursor);

        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        // AppData.getContext() must be the MainApplication instance, which supplies the comment
        // icon and colours.
        holder.commontIcon.setImageBitmap(((MainApplication) AppData.getContext()).getArticleTip());

        holder.titleTextView.setText(post.getTitle());
        holder.titleTextView.setTextColor(((MainApplication) AppData.getContext()).getBlack());

        holder.digestTextView.setText(post.getExcerpt());
        holder.digestTextView.setTextColor(((MainApplication) AppData.getContext()).getBlack());

        holder.commentsTextView.setText(String.valueOf(post.getComments()));
        holder.commentsTextView.setTextColor(((MainApplication) AppData.getContext()).getGray());

        // While busy, only a thumbnail already in memory is set, and the post is parked under
        // TAG_BIND for a later doBindView. Otherwise the key is cleared, so a recycled view keeps
        // no older post, and the full load runs now.
        if (mListBusy) {
            mImageWorker.loadImageFromMemCache(new HttpImage(post.getImage(),
                    PICWIDTH, PICHEIGHT), holder.imgFlag);
            view.setTag(TAG_BIND, post);
        } else {
            view.setTag(TAG_BIND, null);
            doBindView(view, context, post);
        }
    }

    /**
     * Does nothing while the list is busy. Otherwise it makes sure a Holder exists and starts a
     * thumbnail load that is not limited to the memory cache.
     */
    public void doBindView(View view, Context context, Post post) {
        if (!mListBusy){
            Holder holder = (Holder) view.getTag();
            if (holder == null) {
                holder = new Holder(view);
                view.setTag(holder);
            }
            mImageWorker.loadImage(new HttpImage(post.getImage(), PICWIDTH, PICHEIGHT), holder.imgFlag);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(com.renmerel.activitys.R.layout.list_item_arcticle, null);
    }

    private class Holder {
        final TextView titleTextView;
        final TextView digestTextView;
        final TextView commentsTextView;
        final ImageView imgFlag;
        final ImageView commontIcon;

        public Holder(View view) {
            titleTextView = (TextView) view.findViewById(com.renmerel.activitys.R.id.txtTitle);
            // Bold is applied once when the Holder is built, and the paint setting stays with the
            // view when it is recycled.
            titleTextView.getPaint().setFakeBoldText(true);
            digestTextView = (TextView) view.findViewById(com.renmerel.activitys.R.id.txtDigest);
            commentsTextView = (TextView) view.findViewById(com.renmerel.activitys.R.id.txtComments);
            imgFlag = (ImageView) view.findViewById(com.renmerel.activitys.R.id.imgFlag);
            commontIcon = (ImageView) view.findViewById(com.renmerel.activitys.R.id.imgCommentTip);
        }
    }
}
