/*
 * Paged RecyclerView adapter for the lab index that maps each position to a view type, creates the
 * matching holder, and binds posts into the two picture holders. getItemViewType makes every
 * decision: position 0 is the header, the last position shows an error or loading row when
 * networkState calls for it, placeholder posts become an ending row, and other posts choose a big
 * or little picture layout. setNetworkState stores the latest paging state and redraws only the
 * last row.
 */
package com.renmerel.activitys.core.ui.lab.index;

import android.arch.paging.PagedListAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.Placeholder;
import com.renmerel.activitys.core.mvvm.holder.EndingViewHolder;
import com.renmerel.activitys.core.mvvm.holder.ErrorViewHolder;
import com.renmerel.activitys.core.mvvm.holder.LoadingViewHolder;
import com.renmerel.activitys.core.mvvm.paging.NetworkState;
import com.renmerel.activitys.core.mvvm.paging.NetworkStatus;
import com.renmerel.activitys.core.history.BrowsingHistoryTracker;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;
import com.renmerel.activitys.core.ui.lab.index.viewholder.BigPictureViewHolder;
import com.renmerel.activitys.core.ui.lab.index.viewholder.HeaderViewHolder;
import com.renmerel.activitys.core.ui.lab.index.viewholder.LittlePictureViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LabIndexAdapter extends PagedListAdapter<Post, RecyclerView.ViewHolder> {
    private NetworkState networkState;

    private final GlideRequests glide;

    private final Function0<Unit> retryAction;

    private final BrowsingHistoryTracker cardSettings;

    /**
     * Equal states are skipped so repeated deliveries don't redraw. On a change only the last
     * position is notified, because it is the only row whose view type reads networkState.
     */
    public final void setNetworkState(NetworkState state) {
        if (!Intrinsics.areEqual(this.networkState, state)) {
            this.networkState = state;
            this.notifyItemChanged(this.getItemCount() - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // A FAILED state wins at the last position, even over the header when the list has a
        // single row. Its value, Integer.MIN_VALUE + 2, is matched in onCreateViewHolder to build
        // the error row.
        if (position == this.getItemCount() - 1) {
            NetworkState state = this.networkState;
            if (state != null) {
                NetworkStatus status = state.getState();
                if (status == NetworkStatus.FAILED) {
                    viewType = -2147483646;
                    return viewType;
                }
            }
        }

        if (position == 0) {
            viewType = R.layout.fragment_interactive_header;
        } else if (position == this.getItemCount() - 1 && this.networkState != null && !Intrinsics.areEqual(this.networkState, NetworkState.Companion.getIdle())) {
            viewType = -2147483647;
        } else {
            Post item = this.getItem(position);
            // A post that is the shared placeholder instance itself, compared by identity, gets
            // the ending row (Integer.MIN_VALUE).
            if (item == Placeholder.Companion.get()) {
                viewType = Integer.MIN_VALUE;
            } else {
                // The first two posts are always shown with a big picture
                if (1 <= position && 2 >= position) {
                    viewType = R.layout.adapter_lab_big_picture;
                } else {
                    item = this.getItem(position);
                    // From position 3 onward the post's display style decides. A null post, or any
                    // style other than large_image, falls back to the little layout.
                    if (Intrinsics.areEqual(item != null ? item.getDisplayStyle() : null, "large_image")) {
                        viewType = R.layout.adapter_lab_big_picture;
                    } else {
                        viewType = R.layout.adapter_lab_little;
                    }
                }
            }
        }

        return viewType;
    }

    /**
     * Layout resource ids double as the view types for content rows, so each branch builds the
     * holder for that id. An unrecognised type throws IllegalArgumentException.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final RecyclerView.ViewHolder viewHolder;
        if (viewType == R.layout.fragment_interactive_header) {
            viewHolder = HeaderViewHolder.FACTORY.create(viewGroup);
        } else if (viewType == R.layout.adapter_lab_big_picture) {
            // Both picture holders share the adapter's Glide requests and its browsing history
            // tracker.
            viewHolder = BigPictureViewHolder.FACTORY.create(viewGroup, this.glide, this.cardSettings);
        } else if (viewType == R.layout.adapter_lab_little) {
            viewHolder = LittlePictureViewHolder.FACTORY.create(viewGroup, this.glide, this.cardSettings);
        } else if (viewType == Integer.MIN_VALUE) {
           viewHolder = EndingViewHolder.Companion.create(viewGroup);
        } else if (viewType == -2147483647) {
            viewHolder = LoadingViewHolder.Companion.create(viewGroup);
        } else {
            if (viewType != -2147483646) {
                throw new IllegalArgumentException();
            }

            viewHolder = ErrorViewHolder.Companion.create(viewGroup, this.retryAction);
        }

        return viewHolder;
    }

    /**
     * Recomputes the view type instead of checking the holder class. Header, ending, loading and
     * error rows need no binding here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = this.getItemViewType(position);
        if (type == R.layout.adapter_lab_little) {
            ((LittlePictureViewHolder)holder).bind(this.getItem(position));
        } else if (type == R.layout.adapter_lab_big_picture) {
            ((BigPictureViewHolder)holder).bind(this.getItem(position));
        }
    }

    /**
     * The post diff callback lets the paging adapter work out item changes. The history tracker is
     * fetched once from the application component and shared by every picture holder this adapter
     * creates.
     */
    public LabIndexAdapter(GlideRequests glide, Function0<Unit> retryAction) {
        super(Post.DIFF_CB);
        this.glide = glide;
        this.retryAction = retryAction;
        this.cardSettings = AppComponent.Companion.get().browsingHistoryTracker();

    }
}
