/*
 * Topic list adapter built on LabAdapter. Comment items that the base gives no type get view type
 * 99 and are shown by TopicViewHolder. View type 2147482647 is a full-span danmaku header that
 * receives every Comment in the data. Full binds run through bindItem and onBindExtra. Partial
 * binds run through bindPayloads and onBindExtraPayloads: a PayloadUpChanged refreshes up-vote
 * state, and EMPTY_PAYLOAD refreshes reply counts. Clicks from the header and from each row both
 * reach the same TopicViewModel.
 */
package com.renmerel.activitys.core.ui.lab.topic.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.ext.ViewExtKt;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.ui.lab.base.LabAdapter;
import com.renmerel.activitys.core.ui.lab.base.viewholder.HeaderViewHolder;
import com.renmerel.activitys.core.ui.lab.widget.OnCommentSelectedListener;
import com.renmerel.activitys.core.ui.lab.widget.TopicDanmakuLayout;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class TopicListAdapter extends LabAdapter {

    /**
     * Kept here for the row holder factory and the header's favorite listener.
     */
    private final TopicViewModel viewModel2;
    private final OnCommentSelectedListener favoriteListener;

    public TopicListAdapter(List<Object> list, TopicViewModel viewModel, String middleBarTitle) {
        super(list, viewModel, middleBarTitle);
        this.viewModel2 = viewModel;
        setFlagBits(1, 0);
        // A danmaku selection in the header calls onFavoriteClick, the same call as a row's
        // up-vote button.
        this.favoriteListener = new OnCommentSelectedListener() {
            @Override
            public void onCommentSelected(TopicDanmakuLayout view, Comment topic) {
                TopicListAdapter.this.viewModel2.onFavoriteClick(topic);
            }
        };
    }

    @Override
    protected void bindItem(BaseViewHolder vh, Object obj, int position, int type) {
        // Only a type-99 row holding a Comment in a TopicViewHolder is bound here; nothing else is
        // bound by this method.
        if (type == 99 && (obj instanceof Comment) && (vh instanceof TopicViewHolder)) {
            ((TopicViewHolder) vh).bind((Comment) obj);
        }
    }

    @Override
    protected void bindPayloads(BaseViewHolder vh, Object obj, int position, int type, List<Object> payloads) {
        // Payloads are applied in order. PayloadUpChanged touches only the up-vote icon and count,
        // EMPTY_PAYLOAD touches only the reply count, and any other payload is ignored.
        // EMPTY_PAYLOAD is a plain Object, so equals here is identity.
        for (Object payload : payloads) {
            if (payload instanceof PayloadUpChanged) {
                // A holder of another class becomes null and is skipped instead of failing the
                // cast.
                TopicViewHolder topicViewHolder = (TopicViewHolder) (!(vh instanceof TopicViewHolder) ? null : vh);
                if (topicViewHolder != null) {
                    topicViewHolder.bindUpVote(((PayloadUpChanged) payload).getAnimate());
                }
            } else if (payload != null && payload.equals(EMPTY_PAYLOAD)) {
                TopicViewHolder topicViewHolder2 = (TopicViewHolder) (!(vh instanceof TopicViewHolder) ? null : vh);
                if (topicViewHolder2 != null) {
                    topicViewHolder2.bindReplyCount();
                }
            }
        }
    }

    @Override
    protected int getItemType(int position, Object obj) {
        // A negative base type marks an item the base does not handle. For a Comment, -1 becomes
        // 99; a non-negative type, or any non-Comment, keeps the base value.
        int itemType = super.getItemType(position, obj);
        // comments the base adapter does not handle get the topic view type 99
        return (itemType >= 0 || !(obj instanceof Comment)) ? itemType : 99;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 99) {
            return TopicViewHolder.Companion.create(parent, this.viewModel2);
        }
        // Bar rows reuse the base holder but get 12 dp of spacing, converted to pixels for the
        // device density.
        if (viewType == LabAdapter.companion.getBarType()) {
            BaseViewHolder onCreateViewHolder = super.onCreateViewHolder(parent, viewType);
            View view = onCreateViewHolder.itemView;
            View view2 = onCreateViewHolder.itemView;
            Context context = view2.getContext();
            ViewExtKt.applySpacing(view, ContextExtKt.dpToPx(context, 12.0f));
            return onCreateViewHolder;
        } else if (viewType == 2147482647) {
            // danmaku header
            return HeaderViewHolder.factory.create(parent, this.favoriteListener);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindExtra(BaseViewHolder vh, Object item, int position, int viewType) {
        // Base extra binding runs first. The header is then given a fresh list of the data's
        // Comment items, in adapter order.
        super.onBindExtra(vh, item, position, viewType);
        if (viewType == 2147482647) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) (!(vh instanceof HeaderViewHolder) ? null : vh);
            if (headerViewHolder != null) {
                List<Object> data = getData();

                ArrayList<Comment> arrayList = new ArrayList<>();

                // The instanceof test drops nulls and non-Comment items; if no comments exist, an
                // empty list is passed.
                for (Object element : data) {
                    Object item1 = element instanceof Comment ? element : null;
                    Comment comment = (Comment) item1;
                    if (comment != null) {
                        arrayList.add(comment);
                    }
                }

                headerViewHolder.setDanmakuData(arrayList);
            }
        }
    }

    @Override
    public void onBindExtraPayloads(BaseViewHolder vh, Object item, int position, int viewType, List<Object> payloads) {
        super.onBindExtraPayloads(vh, item, position, viewType, payloads);
        // The header danmaku is rebuilt only when the first payload is a PayloadUpChanged.
        // firstOrNull gives null on an empty list, so an empty payload list leaves the header
        // unchanged.
        if (viewType == 2147482647 && (CollectionsKt.firstOrNull(payloads) instanceof PayloadUpChanged)) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) (!(vh instanceof HeaderViewHolder) ? null : vh);
            if (headerViewHolder != null) {
                List<Object> list = this.getData();
                List<Comment> collectionToMap = null;
                // When getData returns null, the header receives null rather than an empty list.
                if (list != null) {
                    ArrayList<Comment> arrayList = new ArrayList<>();

                    for (Object element : list) {
                        Object item1 = element instanceof Comment ? element : null;
                        Comment comment = (Comment) item1;
                        if (comment != null) {
                            arrayList.add(comment);
                        }
                    }
                    collectionToMap = arrayList;
                }
                headerViewHolder.setDanmakuData(collectionToMap);
            }
        }
    }

    @Override
    public boolean isFullSpan(BaseViewHolder holder) {
        // The header takes the full row width; all other types defer to the base.
        if (holder.getItemViewType() == 2147482647) {
            return true;
        }
        return super.isFullSpan(holder);
    }

    /**
     * A payload equal to this object makes bindPayloads refresh only the reply count.
     */
    public static final Object getEmptyPayload() {
        return EMPTY_PAYLOAD;
    }

    /**
     * Gives static-style access through TopicListAdapter.Companion.getEmptyPayload().
     */
    public static final class Companion {
        private Companion() {
        }

        public final Object getEmptyPayload() {
            return TopicListAdapter.getEmptyPayload();
        }
    }

    /**
     * A new Object equals only itself, so only this exact instance triggers the reply-count
     * refresh.
     */
    private static final Object EMPTY_PAYLOAD = new Object();
    public static final Companion Companion = new Companion();
}
