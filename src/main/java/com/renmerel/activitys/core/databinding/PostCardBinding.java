/*
 * Abstract holder for a post card layout. It keeps public references to the container, the cover
 * image and four text views, plus the post and listener that a subclass binds through setPost()
 * and setListener().
 */
package com.renmerel.activitys.core.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerel.activitys.core.debug.paging.PostViewHolder;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.theme.ui.image.HomeCommentImage;
import com.renmerel.activitys.core.theme.ui.image.HomeLikeImage;

public abstract class PostCardBinding extends ViewDataBinding {

	public final LinearLayout container;
	public final TextView commentCountView;
	public final ImageView coverImage;
	public final TextView likeCountView;
	public final TextView infoView;
	public final TextView titleView;
	protected Post post;
	protected PostViewHolder pagingListener;

	/**
	 * The comment image, card view and like image arguments are accepted but not kept in any
	 * field.
	 */
	protected PostCardBinding(Object binding, View root, int localFieldCount, LinearLayout container, HomeCommentImage commentImage, TextView commentCountView, CardView cardView, ImageView coverImage, HomeLikeImage likeImage, TextView likeCountView, TextView infoView, TextView titleView) {
		super(binding, root, localFieldCount);
		this.container = container;
		this.commentCountView = commentCountView;
		this.coverImage = coverImage;
		this.likeCountView = likeCountView;
		this.infoView = infoView;
		this.titleView = titleView;
	}

	public abstract void setPost(Post post);

	public abstract void setListener(PostViewHolder listener);
}
