/*
 * Lays out a theme's comment list on top of LabAdapter. Any Comment that LabAdapter gives a
 * negative type becomes one of four row types: a top-level comment (12), a reply (14), the loading
 * row (15) or the more row (16). onCreateViewHolder builds the matching wrapper holder and gives
 * rows 12, 14 and 16 the CommentAction observer from the ActionBusFactory. bindItem shapes each
 * row from its neighbours' view types, so a comment hides its divider after the bar row and a
 * reply learns its place in its thread. bindPayloads redraws only the vote state. If the view
 * model passed in is a ThemeViewModel, this adapter registers itself with it.
 */
package com.renmerel.activitys.core.ui.lab.theme;

import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.arch.ActionBusFactory;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.ui.comment.list.holder.BaseCommentHolder;
import com.renmerel.activitys.core.ui.comment.list.holder.CommentAction;
import com.renmerel.activitys.core.ui.comment.list.holder.ItemPosition;
import com.renmerel.activitys.core.ui.comment.list.holder.ProfileCommentHolder;
import com.renmerel.activitys.core.ui.comment.list.holder.SubCommentViewHolder;
import com.renmerel.activitys.core.ui.comment.list.holder.SubLoadMoreViewHolder;
import com.renmerel.activitys.core.ui.lab.base.BaseLabViewModel;
import com.renmerel.activitys.core.ui.lab.base.LabAdapter;
import com.renmerel.android.common.widget.rv.BaseViewHolder;
import com.renmerel.android.common.widget.rv.ViewType;

import app.ui.base.BaseRvFragment;

import io.reactivex.Observer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public  class ThemeAdapter extends LabAdapter {

    /**
     * These static accessors return the same objects as the adapter's own static methods.
     * getPayloadExpand is the down-vote payload, getPayloadCollapse is the up-vote payload, and
     * the two divider getters return the loading and more sentinels.
     */
    public static final Companion COMPANION = new Companion(null);

    public static final class Companion{
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Object getPayloadExpand() {
            return PAYLOAD_EXPAND;
        }

        public final Object getPayloadCollapse() {
            return PAYLOAD_COLLAPSE;
        }

        public final Comment getTopDividerComment() {
            return topDividerComment;
        }

        public final Comment getBottomDividerComment() {
            return bottomDividerComment;
        }
    }

    public ThemeAdapter(List<Object> data, BaseRvFragment<Comment> fragment, Post post, BaseLabViewModel viewModel, ActionBusFactory bus) {
        super(data,viewModel, fragment.getString(StringRes.top_comment_divider));
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(post, "post");
        Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");
        Intrinsics.checkParameterIsNotNull(bus, "bus");
        actionBus = bus;
        // The cast yields null for any view model that is not a ThemeViewModel, so only a
        // ThemeViewModel receives this adapter through setAdapter.
        ThemeViewModel model = (ThemeViewModel) (!(viewModel instanceof ThemeViewModel) ? null : viewModel);
        if (model != null) {
                model.setAdapter(this);
        }

    }

    // view type of the previous item, or Integer.MIN_VALUE when there is none
    private final int resolveLayoutRes(int position) {
        Object result;
        // Any Throwable from getItemViewType is caught and turned into the sentinel, so a row
        // whose neighbour lookup fails is still bound instead of failing.
        try {
            result = getItemViewType(position - 1);

        } catch (Throwable throwable) {
            result = throwable;
        }
        Integer viewType = (int) (result instanceof Throwable ? Integer.MIN_VALUE : (Integer) result);

        return viewType.intValue();
    }

    // view type of the next item, or Integer.MIN_VALUE when there is none
    private final int getNextViewType(int position) {
        Object result;
        try {
            // This uses the same sentinel rule. bindItem counts Integer.MIN_VALUE among the types
            // that end a thread, so a reply in the last row that follows another reply is placed
            // at BOTTOM.
            result = getItemViewType(position + 1);
        } catch (Throwable throwable) {
            result = throwable;
        }
        Integer viewType = (int) (result instanceof Throwable ? Integer.MIN_VALUE : (Integer) result);
        return viewType.intValue();
    }

    /**
     * Supplies the CommentAction observer that is handed to rows 12, 14 and 16 when they are
     * created.
     */
    private final ActionBusFactory actionBus;

    /** The payload that redraws a row's up vote (bindUp), and its down vote (bindDown). */
    public static Object upPayload() {
        return PAYLOAD_COLLAPSE;
    }

    public static Object downPayload() {
        return PAYLOAD_EXPAND;
    }

    /** The row shown under a thread while its replies load (type 15), and its "more" row (type 16). */
    public static Comment loadingRow() {
        return topDividerComment;
    }

    public static Comment moreRow() {
        return bottomDividerComment;
    }

    /**
     * getItemType matches these sentinels by identity, not by id, so the row only gets type 15 or
     * 16 when this exact instance is in the data list. Another Comment that also has id -96 and a
     * parent of 0 or less would become a type 12 row.
     */
    private static final Comment topDividerComment;

    private static final Comment bottomDividerComment;

    /**
     * These are bare Objects compared by reference in bindPayloads, so only these exact instances
     * trigger a vote redraw.
     */
    private static final Object PAYLOAD_COLLAPSE = new Object();

    private static final Object PAYLOAD_EXPAND = new Object();

    static {
        Integer[] valid_view = new Integer[]{12, 14, 15, 16};

        Comment comment = new Comment();
        comment.setId(-96L);
        topDividerComment = comment;
        Comment comment2 = new Comment();
        comment2.setId(-95L);
        bottomDividerComment = comment2;

    }


    /**
     * Each call asks the bus again; onCreateViewHolder calls this once for every holder of type
     * 12, 14 or 16.
     */
    private final Observer<CommentAction> getCommentEmitter() {
        return actionBus.getObserver(CommentAction.class);
    }

    @Override
    protected void bindItem(final BaseViewHolder vh, final Object item, final int position, final int viewType) {
        Intrinsics.checkParameterIsNotNull(vh, "vh");
        Intrinsics.checkParameterIsNotNull(item, "item");
            // Non-Comment items are not bound here, and neither is the loading row (15) or any
            // type outside 12, 14 and 16.
            if ((item instanceof Comment)) {
                switch (viewType) {
                    case 12:
                        // If the holder is of the wrong class, the cast yields null and the row is
                        // skipped without an error.
                        CommentHolder commentHolder = (CommentHolder) (!(vh instanceof CommentHolder) ? null : vh);
                        if (commentHolder != null) {
                            ProfileCommentHolder commentView = commentHolder.getCommentView();
                            if (commentView != null) {
                                // The divider is hidden when the previous row is LabAdapter's bar
                                // type, as for the first comment right under the bar; everywhere
                                // else it is shown.
                                commentView.setDividerVisibility(
                                        resolveLayoutRes(position) == LabAdapter.companion.getBarType() ? View.GONE : View.VISIBLE);
                                commentView.bind((Comment) item);
                            }
                        }
                        break;
                    case 14:
                        ReplyHolder replyHolder = (ReplyHolder) (!(vh instanceof ReplyHolder) ? null : vh);
                        if (replyHolder != null) {
                            SubCommentViewHolder replyView = replyHolder.getReplyView();
                            if (replyView != null) {
                                // For example, take replies in rows 13 to 15 under a comment in
                                // row 12. Row 13 sees 12 before it and 14 after it, so it is TOP;
                                // row 14 sees 14 and 14, so it is MIDDLE. Row 15 sees 14 and then
                                // 12, so it is BOTTOM. A lone reply between two type 12 rows
                                // matches none of the tests and is SINGLE, as is any reply after a
                                // 15 or 16 row.
                                int previousViewType = resolveLayoutRes(position);
                                int nextViewType = getNextViewType(position);
                                // place of the reply within its thread, from its neighbours' view types
                                ItemPosition itemPosition = previousViewType == 12 &&
                                        kotlin.collections.ArraysKt.contains(new Integer[]{14, 15, 16}, nextViewType) ? ItemPosition.TOP :
                                        previousViewType == 14 &&
                                                kotlin.collections.ArraysKt.contains(new Integer[]{14, 15, 16}, nextViewType) ? ItemPosition.MIDDLE :
                                                previousViewType == 14 &&
                                                        kotlin.collections.ArraysKt.contains(new Integer[]{12, ViewType.LOAD, ViewType.END, Integer.MIN_VALUE}, nextViewType) ? ItemPosition.BOTTOM :
                                                        ItemPosition.SINGLE;
                                // setPosition runs before bind, so the holder already has its
                                // place in the thread when bind runs.
                                replyView.setPosition(itemPosition);

                                replyView.bind((Comment) item);
                            }
                        }
                        break;
                    case 16:
                        MoreHolder moreHolder = (MoreHolder) (!(vh instanceof MoreHolder) ? null : vh);
                        if (moreHolder != null) {
                            SubLoadMoreViewHolder moreView = moreHolder.getMoreView();
                            if (moreView != null) {
                                // The more row gets only its adapter position; the Comment item
                                // itself is not passed to it.
                                moreView.setPosition(position);

                            }
                        }
                        break;
                }
            }

    }


    @Override
    protected void bindPayloads(final BaseViewHolder vh, final Object item, final int position, final int viewType,
                                   final List<Object> payloads) {
        Intrinsics.checkParameterIsNotNull(vh, "vh");
        Intrinsics.checkParameterIsNotNull(item, "item");
        Intrinsics.checkParameterIsNotNull(payloads, "payloads");
        // The base class sees every payload first; the loop below then acts only on the two vote
        // payloads.
        super.bindPayloads(vh, item, position, viewType, payloads);

        if (item instanceof Comment) {
            // Payloads are applied in list order, so a list holding both payloads redraws both
            // votes.
            for (Object payload : payloads) {
                // PAYLOAD_EXPAND (downPayload) leads to bindDown(true). Rows 12 and 14 are handled
                // the same way, and any other type finds no holder and is skipped.
                if (payload == PAYLOAD_EXPAND) {
                    BaseCommentHolder baseCommentHolder = null;
                    switch (viewType) {
                        case 12:
                            CommentHolder commentHolder = (CommentHolder) (!(vh instanceof CommentHolder) ? null : vh);
                            if (commentHolder != null) {
                                baseCommentHolder = commentHolder.getCommentView();
                            }
                            break;
                        case 14:
                            ReplyHolder replyHolder = (ReplyHolder) (!(vh instanceof ReplyHolder) ? null : vh);
                            if (replyHolder != null) {
                                baseCommentHolder = replyHolder.getReplyView();
                            }
                            break;
                    }
                    if (baseCommentHolder != null) {
                        baseCommentHolder.bindDown(true);
                    }
                } else if (payload == PAYLOAD_COLLAPSE) {
                    BaseCommentHolder baseCommentHolder = null;
                    switch (viewType) {
                        case 12:
                            CommentHolder commentHolder = (CommentHolder) (!(vh instanceof CommentHolder) ? null : vh);
                            if (commentHolder != null) {
                                baseCommentHolder = commentHolder.getCommentView();
                            }
                            break;
                        case 14:
                            ReplyHolder replyHolder = (ReplyHolder) (!(vh instanceof ReplyHolder) ? null : vh);
                            if (replyHolder != null) {
                                baseCommentHolder = replyHolder.getReplyView();
                            }
                            break;
                    }
                    if (baseCommentHolder != null) {
                        baseCommentHolder.bindUp(true);
                    }
                }
            }
        }

    }

    @Override
    protected int getItemType(int position, Object obj) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        // LabAdapter decides first, and a negative result means it does not claim the item. Only
        // then is a Comment sorted here. For example, a Comment with parent 7 becomes 14, and one
        // with parent 0 or less becomes 12. A non-Comment with a negative type is returned
        // unchanged.
        int type = super.getItemType(position, obj);

        if (type < 0 && (obj instanceof Comment)) {
            if (obj == topDividerComment) {
                type = 15;
            } else if (obj == bottomDividerComment) {
                type = 16;
            } else {
                type = (((Comment) obj).getParent() > 0L) ?
                        14:
                        12;
            }
        }
        return type;

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
            BaseViewHolder ownViewHolder;
            // Each type produced by getItemType gets its own wrapper holder, and every other type,
            // including LabAdapter's own, falls through to the base class.
            switch (viewType) {
                case 12:

                    ownViewHolder = CommentHolder.FACTORY.create(parent,getCommentEmitter());
                    break;
                case 14:

                    ownViewHolder = ReplyHolder.FACTORY.create(parent, getCommentEmitter());
                    break;
                case 16:

                    ownViewHolder = MoreHolder.FACTORY.create(parent, getCommentEmitter());
                    break;
                case 15:
                    // The loading row is the only holder built here without the CommentAction
                    // observer.
                    ownViewHolder = DividerHolder.FACTORY.create(parent);
                    break;
                default:
                    ownViewHolder = (BaseViewHolder) super.onCreateViewHolder(parent, viewType);
            }
            return ownViewHolder;
        }



}
