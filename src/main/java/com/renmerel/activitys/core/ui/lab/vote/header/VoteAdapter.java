/*
 * Extends ThemeAdapter so the vote screen's list can show a vote header row. For the header view
 * type, it creates a VoteHeaderHolder from the VoteViewModel, binds it with the post and its
 * attachments, and applies partial updates from payloads. Every other view type falls through to
 * ThemeAdapter unchanged. A payload can be the shared marker object or a RefreshButtonPayload,
 * SelectOptionPayload or UnselectOptionPayload, and each kind goes to one holder method.
 */
package com.renmerel.activitys.core.ui.lab.vote.header;

import android.view.ViewGroup;

import com.renmerel.activitys.core.arch.ActionBusFactory;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.ui.lab.theme.ThemeAdapter;
import com.renmerel.activitys.core.ui.lab.vote.VoteViewModel;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

import app.ui.base.BaseRvFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class VoteAdapter extends ThemeAdapter {

    /**
     * Gives static-style access to the shared marker through getRefreshMarker, which reads it via
     * getCommentEmitter.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Object getRefreshMarker() {
            return VoteAdapter.getCommentEmitter();
        }
    }

    /**
     * Returns the single marker object; a payload that areEqual finds equal to it makes the header
     * rebind its options.
     */
    public static final Object getCommentEmitter() {
        return VoteAdapter.refreshMarker;
    }

    public static final Companion Companion = new Companion(null);

    /**
     * One shared instance; the payload loop compares each payload against it.
     */
    private static final Object refreshMarker = new Object();
    /**
     * Kept so header holders are created and bound from the same view model that was handed to the
     * superclass.
     */
    private final VoteViewModel viewModel3;

    public VoteAdapter(List<Object> data,
            BaseRvFragment<Comment> fragment,
            VoteViewModel viewModel,
            ActionBusFactory bus) {
        // The superclass receives the view model's post as well as the view model itself and the
        // bus.
        super(data, fragment, viewModel.getPost(), viewModel, bus);
        viewModel3 = viewModel;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the header view type is handled here; all others keep ThemeAdapter's holders.
        switch (viewType) {
            // view type of the vote header
            case 2147482647:
                return VoteHeaderHolder.Factory.create(parent, viewModel3);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindExtra(BaseViewHolder holder, Object item, int position, int viewType) {
        if (viewType == 2147482647) {
            // The header is bound only when the holder really is a VoteHeaderHolder; otherwise
            // this row is left untouched without error.
            BaseViewHolder holderOrNull = (BaseViewHolder)(!(holder instanceof VoteHeaderHolder) ? null : holder);
            if (holderOrNull != null) {
                BaseViewHolder nonNullHolder = holderOrNull;
                ((VoteHeaderHolder)nonNullHolder).bind(viewModel3.getPost(), viewModel3.getAttachments());
            }
        } else {
            super.onBindExtra(holder, item, position, viewType);
        }
    }

    @Override
    public void onBindExtraPayloads(BaseViewHolder holder, Object item, int position, int viewType, List<Object> payloads) {
        if (viewType == 2147482647) {
            // Payloads are applied one after another in list order, so several updates queued for
            // the header all reach it in one bind.
            Iterator iterator = payloads.iterator();

            while(iterator.hasNext()) {
                Object p = iterator.next();
                BaseViewHolder holderOrNull;
                VoteHeaderHolder headerHolder;
                // Checked first, by equality with the marker. A payload matching none of the four
                // cases is ignored.
                if (Intrinsics.areEqual(p, VoteAdapter.refreshMarker)) {
                    holderOrNull = (BaseViewHolder)(!(holder instanceof VoteHeaderHolder) ? null : holder);
                    if (holderOrNull != null) {
                        BaseViewHolder nonNullHolder = holderOrNull;
                        headerHolder = (VoteHeaderHolder)nonNullHolder;
                        if (headerHolder != null) {
                            headerHolder.bindOptions();
                        }
                    }
                } else if (p instanceof RefreshButtonPayload) {
                    holderOrNull = (BaseViewHolder)(!(holder instanceof VoteHeaderHolder) ? null : holder);
                    if (holderOrNull != null) {
                        BaseViewHolder nonNullHolder = holderOrNull;
                        headerHolder = (VoteHeaderHolder)nonNullHolder;
                        if (headerHolder != null) {
                            // Forwards the flag, so RefreshButtonPayload(false) disables the
                            // header's vote button.
                            headerHolder.updateVoteButton(((RefreshButtonPayload)p).getEnabled());
                        }
                    }
                } else if (p instanceof SelectOptionPayload) {
                    holderOrNull = (BaseViewHolder)(!(holder instanceof VoteHeaderHolder) ? null : holder);
                    if (holderOrNull != null) {
                        BaseViewHolder nonNullHolder = holderOrNull;
                        headerHolder = (VoteHeaderHolder)nonNullHolder;
                        if (headerHolder != null) {
                            // The id is a boxed Long and may reach the holder as null.
                            headerHolder.selectOption(((SelectOptionPayload)p).getId());
                        }
                    }
                } else if (p instanceof UnselectOptionPayload) {
                    holderOrNull = (BaseViewHolder)(!(holder instanceof VoteHeaderHolder) ? null : holder);
                    if (holderOrNull != null) {
                        BaseViewHolder nonNullHolder = holderOrNull;
                        headerHolder = (VoteHeaderHolder)nonNullHolder;
                        if (headerHolder != null) {
                            // Clears the given option; like selection, the id may be null.
                            headerHolder.deselectOption(((UnselectOptionPayload)p).getId());
                        }
                    }
                }
            }
        } else {
            // Non-header rows keep ThemeAdapter's partial-update handling.
            super.onBindExtraPayloads(holder, item, position, viewType, payloads);
        }

    }
}
