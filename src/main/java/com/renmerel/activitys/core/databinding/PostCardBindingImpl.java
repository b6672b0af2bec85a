/*
 * Fills a post card's comment count, like count, info and title text from a Post, and turns taps
 * on the container into a request to open that post. Setters record dirty bits (1 listener, 2
 * post, 4 full rebind) and ask for a rebind. executeBindings() snapshots and clears the bits under
 * the instance lock. The listener is read only at click time in onItemClick(), so changing it
 * needs no view update.
 */
package com.renmerel.activitys.core.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerel.activitys.core.BindingIds;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.debug.paging.PostViewHolder;
import com.renmerel.activitys.core.listeners.PositionClickListener;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.theme.ui.image.HomeCommentImage;
import com.renmerel.activitys.core.theme.ui.image.HomeLikeImage;

public class PostCardBindingImpl extends PostCardBinding implements PositionClickListener.ItemClickCallback {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.cover_card, 5);
		sViewsWithIds.put(ViewIds.cover_iv, 6);
		sViewsWithIds.put(ViewIds.handclap_iv, 7);
		sViewsWithIds.put(ViewIds.comment_iv, 8);
	}

	private final View.OnClickListener mCallback;
	private long mDirtyFlags;

	public PostCardBindingImpl(android.databinding.DataBindingComponent binding, View view) {
		// Nine slots: 0 to 4 hold the views whose tags the constructor clears, and 5 to 8 the ones
		// mapped by id.
		this(binding, view, mapBindings(binding, view, 9, sIncludes, sViewsWithIds));
	}

	private PostCardBindingImpl(android.databinding.DataBindingComponent binding, View view,
	                            Object[] bindings) {
		super(binding, view, 0,
				(LinearLayout) bindings[0],
				(HomeCommentImage) bindings[8],
				(TextView) bindings[3],
				(CardView) bindings[5],
				(ImageView) bindings[6],
				(HomeLikeImage) bindings[7],
				(TextView) bindings[2],
				(TextView) bindings[4],
				(TextView) bindings[1]
		);
		// Replaced with 4 by invalidateAll() before the constructor returns.
		this.mDirtyFlags = -1L;
		this.container.setTag(null);
		this.commentCountView.setTag(null);
		this.likeCountView.setTag(null);
		this.infoView.setTag(null);
		this.titleView.setTag(null);
		setRootTag(view);
		// Position 1 is the only one used, and onItemClick() ignores the number.
		this.mCallback = new PositionClickListener(this, 1);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		Post post = this.post;
		String commentCount = null;
		String count = null;
		String info = null;
		String title = null;
		// Mask 6 is bits 2 and 4, a new post or a full rebind; bit 1 alone, from setListener(),
		// skips both reading and writing.
		if ((dirtyFlags & 6L) != 0 && post != null) {
			count = post.getAnonymousLikeLimited();
			commentCount = post.getCommentCountLimited();
			title = post.getTitle();
			info = post.getInfo();
		}
		// The single listener object never changes, so attaching it on a full rebind is enough.
		if ((dirtyFlags & 4L) != 0) {
			this.container.setOnClickListener(this.mCallback);
		}
		// Example: setPost(null) sets bit 2, all four strings stay null, and each text view is
		// written with null.
		if ((dirtyFlags & 6L) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.commentCountView, commentCount);
			android.databinding.adapters.TextViewBindingAdapter.setText(this.likeCountView, count);
			android.databinding.adapters.TextViewBindingAdapter.setText(this.infoView, info);
			android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
		}
	}

	@Override
	protected boolean onFieldChange(int i, Object o, int id) {
		// No observable fields are tracked (count 0), so this always reports no change.
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bit 4 replaces any pending bits and also matches mask 6, so both the texts and the
			// click listener are refreshed.
			this.mDirtyFlags = 4L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.mDirtyFlags != 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	public void setListener(PostViewHolder listener) {
		// Bit 1 matches neither mask 6 nor mask 4, so the next pass writes nothing; the new
		// listener is used at the next click.
		this.pagingListener = listener;
		synchronized (this) {
			this.mDirtyFlags = this.mDirtyFlags | 1L;
		}
		notifyPropertyChanged(BindingIds.listener);
		super.requestRebind();
	}

	@Override
	public void setPost(Post post) {
		this.post = post;
		synchronized (this) {
			this.mDirtyFlags = this.mDirtyFlags | 2L;
		}
		notifyPropertyChanged(BindingIds.post);
		super.requestRebind();
	}

	@Override
	public final void onItemClick(int i, View view) {
		// Both fields are read at click time. If either is null the tap is dropped; otherwise the
		// post's id is boxed into a Long for openPost().
		Post post = this.post;
		PostViewHolder listener = this.pagingListener;
		boolean has = listener != null ? true : false;
		if (has && post != null)
			listener.openPost(Long.valueOf(post.getId()));
	}
}
