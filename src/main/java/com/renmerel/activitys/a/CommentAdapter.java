/*
 * Binds a caller-owned list of Comment objects to rows of item_all_comment, reusing recycled rows.
 * Each bind sets the row's left padding from the comment's depth and sets all three text fields.
 * Because of that, a recycled row never keeps an earlier comment's indent or text.
 */
package com.renmerel.activitys.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmerel.activitys.R;
import com.renmerel.activitys.model.Comment;

import java.util.List;

/**
 * The comments of an article as the list shows them: author, date and text, each answer indented
 * by its depth in the thread. The list is the caller's; it calls notifyDataSetChanged after a
 * change.
 */
public class CommentAdapter extends BaseAdapter {

    private final Context context;
    private final List<Comment> comments;
    private final long postId;

    public CommentAdapter(Context context, List<Comment> comments, long postId) {
        this.context = context;
        this.comments = comments;
        this.postId = postId;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Comment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_all_comment, parent, false);
        Comment comment = getItem(position);
        // 16dp is truncated to whole pixels before it is multiplied by depth − 1, and depth 0 or 1
        // gives no indent. At density 2.0 a depth-3 comment gets 32 × 2 = 64 px; at density 1.5 a
        // depth-2 comment gets 24 px.
        int indent = (int) (16 * context.getResources().getDisplayMetrics().density) * Math.max(0, comment.getDepth() - 1);
        // Only the left edge changes; the layout's other paddings are carried over.
        view.setPadding(indent, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        ((TextView) view.findViewById(R.id.all_comment_author)).setText(comment.getAuthor());
        ((TextView) view.findViewById(R.id.all_comment_date)).setText(comment.getDate());
        ((TextView) view.findViewById(R.id.all_comment_content)).setText(comment.getContent());
        return view;
    }
}
