/*
 * Bottom sheet that lists answered questions as numbered rows, or shows a centred placeholder
 * message when there are none. The constructor does all the work: it inflates the container and
 * fills its content layout once, so later changes to the posts list do not appear. Tapping a row
 * reports the post id to the optional listener and then dismisses the sheet.
 */
package com.renmerel.activitys.core.ui.lab.question.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ViewUtils;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.model.Post;

import java.util.List;

public class AnsweredQuestionDialog extends BottomSheetDialog {
    public AnsweredQuestionDialog(OnQuestionClickListener listener,
                                  List<Post> posts, Context context) {
        super(context);
        LinearLayout container = (LinearLayout) View.inflate(getContext(), R.layout.dialog_answered_question, null);
        setContentView(container);
        LinearLayout contentLl = container.findViewById(ViewIds.content_ll);
        // A null list is handled the same way as an empty one.
        if (posts == null || posts.size() == 0) {
            TextView textView = new TextView(getContext());
            textView.setText(StringRes.lab_no_answer_yet);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(ContextCompat.getColor(getContext(), ColorRes.blackA8));
            // Margins are given in dp and converted with the screen density. At density 3.0, the
            // 60 dp top and bottom margins become 180 px.
            float density = getContext().getResources().getDisplayMetrics().density;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.setMargins(0, (int)(60 * density), 0, (int)(60 * density));
            contentLl.addView(textView, params);
        } else {
            // The loop counts from 1 so that i is the visible order number, while i - 1 indexes
            // the list. For example, three posts show as 1, 2 and 3.
            for (int i = 1; i <= posts.size(); i++) {
                Post post = posts.get(i - 1);
                View view = View.inflate(getContext(), R.layout.question_item, null);
                contentLl.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                ViewUtils.setText(String.valueOf(i), view, ViewIds.order_tv);
                ViewUtils.setText(post.getTopicContent(), view, ViewIds.question_tv);
                // Each click handler captures its own post. The dialog is dismissed even when
                // there is no listener.
                view.setOnClickListener(view1 -> {
                    if (listener != null) {
                        listener.onPostIdClicked(post.getId());
                    }
                    dismiss();
                });
            }
        }
    }

    /**
     * Receives the id of the post behind the tapped question.
     */
    public interface OnQuestionClickListener {
        void onPostIdClicked(long postId);
    }
}
