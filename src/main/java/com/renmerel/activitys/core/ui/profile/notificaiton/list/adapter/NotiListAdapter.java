/*
 * Maps notification items to view holders by their action string and keeps rows in step with the
 * view model's LiveData. Replies and votes use NotificationViewHolder, question answers use
 * AnswerViewHolder, the blank type uses BlankViewHolder, and anything else goes to the base
 * adapter. A channel change redraws every row with the shared channel payload; a push change
 * updates one item's device-notify flag and redraws just that row with the push payload.
 */
package com.renmerel.activitys.core.ui.profile.notificaiton.list.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.view.ViewGroup;

import com.renmerel.activitys.core.model.ActivityItem;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;
import com.renmerel.activitys.core.ui.profile.notificaiton.list.NotiListViewModel;
import com.renmerel.android.common.widget.rv.BaseListAdapter;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

import java.util.List;

public final class NotiListAdapter extends BaseListAdapter<ActivityItem> {
    private final GlideRequests glide;
    private final NotiListViewModel model;

    /**
     * These observers live as long as the owner (the list's view), so an adapter made for a new
     * view does not leave the old one registered on the model.
     */
    public NotiListAdapter(List<? super Object> list, GlideRequests glide, NotiListViewModel model, LifecycleOwner owner) {
        super(list);
        this.glide = glide;
        this.model = model;

        this.model.getReplyChannelOpened().observe(owner, opened -> {
            // The whole range is notified because each vote row's bell reads the channel value;
            // the payload marks this as a partial update.
            notifyItemRangeChanged(0, list.size(), COMPANION.getChannelPayload());
        });

        this.model.getVotedChannelOpened().observe(owner, opened -> {
            notifyItemRangeChanged(0, list.size(), COMPANION.getChannelPayload());
        });

        this.model.getPushChanged().observe(owner, pair -> {
            if (null == pair) {
                return;
            }

            List<?> itemList = items;
            if (null == itemList) {
                return;
            }

            // indexOf matches by equals; an item found at index 3 gives pos 3, while a result of
            // -1 gives null and the event is dropped.
            Integer pos = itemList.indexOf(pair.getFirst()) >= 0 ? itemList.indexOf(pair.getFirst()) : null;
            if (null == pos) {
                return;
            }
            ((ActivityItem) pair.getFirst()).setDeviceNotify(pair.getSecond());

            // The new flag is set on the pair's item before this notify, so the rebind reads the
            // updated value.
            notifyItemChanged(pos, COMPANION.getPushPayload());
        });
    }

    @Override
    public int getItemType(int position, ActivityItem obj) {
        // Items with no action fall to the default type; "qa_replied" gives 100, both comment
        // actions give 99, and any other string gives TEMPLATE_DEFAULT.
        if (null == obj.getAction()) return TEMPLATE_DEFAULT;

        switch (obj.getAction()) {
            case "comment_replied":
            case "comment_voted": {
                return TEMPLATE_NOTIFICATION;
            }
            case "qa_replied": {
                return TEMPLATE_ANSWER;
            }
        }
        return TEMPLATE_DEFAULT;
    }

    @Override
    public int getLayoutRes(int viewType) {
        // Returns -1 for every type, since this adapter's own types are inflated by the holder
        // factories.
        return -1;
    }

    @Override
    public void bindItem(BaseViewHolder vh, ActivityItem item, int position, int viewType) {
        // Blank holders and base-adapter holders are not bound here.
        if (vh instanceof NotificationViewHolder) {
            ((NotificationViewHolder) vh).bind(item);
        } else if (vh instanceof AnswerViewHolder) {
            ((AnswerViewHolder) vh).bind(item);
        }
    }

    @Override
    public void bindPayloads(BaseViewHolder vh, ActivityItem item, int position, int viewType, List<Object> payloads) {

        // Any payload, push or channel, triggers a full NotificationViewHolder bind; answer rows
        // ignore payload updates.
        if (vh instanceof NotificationViewHolder) {
            ((NotificationViewHolder) vh).bind(item);
        }
    }

    /**
     * Offsets from Integer.MIN_VALUE keep these types apart from the small positive values 99 and
     * 100.
     */
    public static final int TEMPLATE_BLANK = Integer.MIN_VALUE + 2;

    // View type left to the base adapter
    private static final int TEMPLATE_DEFAULT = Integer.MIN_VALUE + 4;

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TEMPLATE_BLANK:
                return BlankViewHolder.FACTORY.create(parent);
            case TEMPLATE_ANSWER:
                return AnswerViewHolder.FACTORY.create(glide, model, parent);
            case TEMPLATE_NOTIFICATION:
                return NotificationViewHolder.FACTORY.create(glide, model, parent);
            default:
                return super.createItemViewHolder(parent, viewType);
        }
    }

    public static final int TEMPLATE_ANSWER = 100;
    public static final int TEMPLATE_NOTIFICATION = 99;


    public static final Companion COMPANION = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Payload markers are compared by identity, so a fresh Object is enough for each.
         */
        private final Object pushPayload = new Object();
        private final Object channelPayload = new Object();

        public final Object getChannelPayload() {
            return channelPayload;
        }

        public final Object getPushPayload() {
            return pushPayload;
        }
    }
}
