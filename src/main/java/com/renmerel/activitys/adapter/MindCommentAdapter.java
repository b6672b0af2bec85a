/*
 * Binds a caller-owned list of MindComment objects to item_all_comment rows. Each bind sets the
 * row's left padding for nesting, the creator's nickname (empty when there is no creator), the
 * vote count and the comment text. Recycled views are reused, and each item's id is the comment's
 * own id.
 */
package com.renmerel.activitys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmerel.activitys.R;
import com.renmerel.activitys.model.MindComment;

import java.util.List;

/**
 * The comments of a mind: who wrote each, its votes and its text, an answer indented by its level.
 * The list is the caller's; it calls notifyDataSetChanged after a change.
 */
public class MindCommentAdapter extends BaseAdapter {

    private final Context context;
    private final List<MindComment> comments;

    public MindCommentAdapter(Context context, List<MindComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public MindComment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return comments.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps whatever padding and text its last comment gave it, so every field
        // is set again below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_all_comment, parent, false);
        MindComment comment = getItem(position);
        // A child comment gets 16dp of indent converted to pixels, and any other comment gets 0.
        // At density 2.0 that is 32 px. At density 1.5 it is 24 px, because the cast truncates
        // before the multiply.
        int indent = (int) (16 * context.getResources().getDisplayMetrics().density) * (comment.isChildComment() ? 1 : 0);
        // Only the left padding changes, and top, right and bottom keep the layout's values. A
        // reused row that held a child comment loses its indent when it shows a top-level one.
        view.setPadding(indent, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        ((TextView) view.findViewById(R.id.all_comment_author)).setText(
                comment.getMindCommentCreator() == null ? null : comment.getMindCommentCreator().getNickname());
        ((TextView) view.findViewById(R.id.all_comment_date)).setText(String.valueOf(comment.getVoteCount()));
        ((TextView) view.findViewById(R.id.all_comment_content)).setText(comment.getContent());
        return view;
    }
}
