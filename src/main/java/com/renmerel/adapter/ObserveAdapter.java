/*
 * Binds cursor rows to list_item_observe views showing a post's title, formatted publish date, a
 * fixed tip icon and a square thumbnail. setListBusy sets a busy flag that controls how bindView
 * handles the thumbnail. While busy, bindView sets only a memory-cached thumbnail and parks the
 * post under TAG_BIND; when idle, doBindView does the full load. The image worker uses the
 * CACHE_NAME_LATEST cache, the same name LatestAdapter uses, with fade-in turned off.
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
import com.renmerel.utils.FormatDateAndTime;

import me.imid.common.R;
import me.imid.common.data.AppData;
import me.imid.common.utils.CommonUtils;
import me.imid.common.utils.image.cache.GeneralMemoryCache;
import me.imid.common.utils.image.cache.ImageCache;
import me.imid.common.utils.image.cache.imageType.HttpImage;
import me.imid.common.utils.image.cache.worker.ImageFetcher;
import me.imid.common.utils.image.cache.worker.ImageWorker;

@SuppressWarnings("deprecation")
public class ObserveAdapter extends CursorAdapter {

    /**
     * A string resource id is used as the tag key because keyed view tags require one.
     */
    public final static int TAG_BIND = R.string.app_name;
    private boolean mListBusy;

    /**
     * Thumbnails are requested at 64 by 64 units converted to pixels, and the busy and idle loads
     * pass the same size.
     */
    private int PICWIDTH = CommonUtils.convertDimenToPix(64);
    private int PICHEIGHT = CommonUtils.convertDimenToPix(64);
    private LayoutInflater mInflater;
    private ImageWorker mImageWorker;

    public ObserveAdapter(Context context) {
        super(context, null,false);
        mInflater = LayoutInflater.from(context);
        ImageCache.ImageCacheParams iCacheParams = new ImageCache.ImageCacheParams(
                ImageCacheManager.CACHE_NAME_LATEST);
        iCacheParams.compressQuality = 100;
        ImageCache imageCache = ImageCacheManager.getImageCache(iCacheParams);
        mImageWorker = new ImageFetcher();
        mImageWorker.setImageCache(imageCache);
        // With fade-in off, a loaded thumbnail replaces the placeholder without an animation.
        mImageWorker.setImageFadeIn(false);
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

        // AppData.getContext() must be the MainApplication instance, which supplies the tip icon
        // and colours.
        holder.imgTip.setImageBitmap(((MainApplication) AppData.getContext()).getObserveTip());

        holder.txtTitle.setText(post.getTitle());
        holder.txtTitle.setTextColor(((MainApplication) AppData.getContext()).getBlack());

        holder.txtPubDate.setText(FormatDateAndTime.formatPubDateShow(post
                .getPubDate()));
        holder.txtPubDate.setTextColor(((MainApplication) AppData.getContext()).getGray());


        // While busy, the view gets a thumbnail only if memory already holds one. When idle, the
        // key is cleared so a recycled view keeps no post from an earlier row.
        if (mListBusy) {
            mImageWorker.loadImageFromMemCache(new HttpImage(post.getImage(),
                    PICWIDTH, PICHEIGHT), holder.imgFlag);
            view.setTag(TAG_BIND, post);
        } else {
            view.setTag(TAG_BIND, null);
            doBindView(view, context, post);
        }
    }

    public void doBindView(View view, Context context, Post post) {
        // Skips all work while busy, so the flag must be cleared before parked views are passed
        // here. Otherwise it makes sure a Holder exists and loads the thumbnail fully.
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
        return mInflater.inflate(com.renmerel.activitys.R.layout.list_item_observe, null);
    }

    private class Holder {
        final TextView txtTitle;
        final TextView txtPubDate;
        final ImageView imgFlag;
        final ImageView imgTip;

        public Holder(View view) {
            this.txtTitle = (TextView) view.findViewById(com.renmerel.activitys.R.id.txtTitle);
            this.txtPubDate = (TextView) view.findViewById(com.renmerel.activitys.R.id.txtPubDate);
            this.imgFlag = (ImageView) view.findViewById(com.renmerel.activitys.R.id.imgFlag);
            this.imgTip = (ImageView) view.findViewById(com.renmerel.activitys.R.id.imgTip);
        }
    }
}
