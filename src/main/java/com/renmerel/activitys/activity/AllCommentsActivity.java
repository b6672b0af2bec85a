/*
 * Shows every comment on one post as a threaded list, lets the user sort it by latest or hot,
 * refresh it from the server, and reply to a comment. initData reads the post id and a starting
 * comment list from the launching Intent, and initViews must run after it. refreshComments turns
 * allComments into the nested order held in displayComments, which the adapter renders. A reply
 * goes from showReplyInput to submitComment, which hands it to SubmitCommentService. The outcome
 * comes back as a PostCommentResultEvent while the screen is resumed.
 */
package com.renmerel.activitys.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renmerel.activitys.R;
import com.renmerel.activitys.a.CommentAdapter;
import com.renmerel.activitys.b.ArticleApi;
import com.renmerel.activitys.d.AccountUtils;
import com.renmerel.activitys.d.AppInfo;
import com.renmerel.activitys.event.PostCommentResultEvent;
import com.renmerel.activitys.model.Comment;
import com.renmerel.activitys.model.ParcelableComment;
import com.renmerel.activitys.service.SubmitCommentService;
import com.renmerel.activitys.widget.MessageToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllCommentsActivity extends BaseActivity {

    LinearLayout rootLayout;
    TextView titleView;
    TextView sortLatestView;
    TextView sortHotView;
    private SwipeRefreshLayout refreshLayout;
    private ListView commentList;
    private CommentAdapter commentAdapter;

    private LinearLayout normalBar;
    private LinearLayout replyBar;
    EditText replyInput;
    TextView sendButton;
    private TextView cancelButton;
    private LinearLayout loginBar;

    List<Comment> allComments;
    List<Comment> displayComments;

    long postId;

    private final String tag = "AllCommentsActivity";
    /**
     * Sort mode codes passed to refreshComments; only sortHot changes the order.
     */
    final int sortLatest = 0;
    final int sortHot = 1;
    int sortMode;
    /**
     * A non-null value is what lets showReplyInput open the reply bar; submitComment resets it to
     * null.
     */
    ParcelableComment replyTarget;
    InputMethodManager inputMethodManager;
    private MessageToast messageToast;


    /**
     * Puts top-level comments first, each followed by its replies. Each pass over a depth level
     * inserts the replies of that depth right after the comment whose id matches their parent id.
     * For example, A (depth 1), C (depth 1) and B (depth 2, parent A) give A, C after level 1 and
     * A, B, C after level 2. A reply whose parent is not found one level up is left out. An empty
     * list gives maxDepth 0, so the loop never runs and the list shows nothing.
     */
    void refreshComments(int sort, boolean scrollToTop) {
        displayComments.addAll(allComments);
        List<Comment> level1s = new ArrayList<>();
        List<Comment> levelOthers = new ArrayList<>();
        int maxDepth = 0;
        for (Comment comment : allComments) {
            if (comment.getDepth() > maxDepth) {
                maxDepth = comment.getDepth();
            }
            if (comment.getDepth() == 1) {
                level1s.add(comment);
            } else {
                levelOthers.add(comment);
            }
        }
        // Only the top-level comments are reordered; replies follow their parent in either mode.
        if (sort == sortHot) {
            Collections.sort(level1s, new CommentComparator(this));
        }
        List<Comment> resultComments = new ArrayList<>();
        List<Comment> temp = new ArrayList<>();
        temp.clear();
        temp.addAll(level1s);
        int level = 1;
        while (level <= maxDepth) {
            for (Comment parent : temp) {
                resultComments.add(parent);
                for (Comment child : levelOthers) {
                    if (child.getDepth() == level) {
                        if (TextUtils.equals(parent.getCommentId(), child.getCommentParent())) {
                            resultComments.add(child);
                        }
                    }
                }
            }
            temp.clear();
            temp.addAll(resultComments);
            // The list from the last level is kept, because it is the finished result copied into
            // displayComments below.
            if (level < maxDepth) {
                resultComments.clear();
            }
            level++;
        }
        displayComments.clear();
        displayComments.addAll(resultComments);
        commentAdapter.notifyDataSetChanged();
        if (scrollToTop) {
            commentList.smoothScrollToPosition(0);
        }
    }


    void showReplyInput(ParcelableComment comment) {
        if (replyTarget != null && replyBar.getVisibility() != View.VISIBLE) {
            if (TextUtils.isEmpty(comment.getParentNickname())) {
                if (!TextUtils.isEmpty(replyInput.getText().toString())) {
                    if (replyInput.getText().toString().contains("@")) {
                        replyInput.setText("");
                    }
                }
            } else {
                if (TextUtils.isEmpty(replyInput.getText().toString()) || !replyInput.getText().toString().contains("@" + comment.getParentNickname())) {
                    replyInput.setText("");
                }
            }
            normalBar.setVisibility(View.GONE);
            replyBar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(comment.getParentNickname())) {
                if (TextUtils.isEmpty(replyInput.getText().toString())) {
                    replyInput.setText("@" + comment.getParentNickname() + ", ");
                }
                replyInput.setSelection(replyInput.getText().toString().length());
            }
            inputMethodManager.showSoftInput(getCurrentFocus(), 0);
        }
    }


    void submitComment(ParcelableComment comment) {
        // Strips the mention prefix that showReplyInput added, so "@Tom, hi" is sent as "hi".
        String content = replyInput.getText().toString().replace("@" + comment.getParentNickname() + ", ", "");
        comment.setComment(content);
        Intent intent = new Intent(this, SubmitCommentService.class);
        intent.putExtra("key_comment_param", comment);
        startService(intent);
        replyTarget = null;
        inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
        hideReplyInput();
        // A non-null messageToast also tells onEventMainThread that a submit was started from this
        // screen.
        messageToast = new MessageToast(AllCommentsActivity.this);
        messageToast.show(R.string.sending_comment);
    }


    /**
     * The callback gets scrollTop so that a manual load can jump to the top, while the reload
     * after posting keeps the scroll position.
     */
    void loadComments(boolean scrollTop) {
        ArticleApi.getInstance().getComments(postId + "", AppInfo.getDeviceId() + "")
                .enqueue(new CommentsCallback(this, AllCommentsActivity.this, scrollTop));
    }


    final void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }


    final void hideReplyInput() {
        if (replyBar.getVisibility() == View.VISIBLE) {
            replyBar.setVisibility(View.GONE);
            normalBar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initViews() {
        // allComments must already be set by initData, because the title shows its size.
        // displayComments must also be ready for the adapter built below.
        setContentView(R.layout.activity_all_comments);
        setupToolbar(R.id.list_toolbar);
        rootLayout = (LinearLayout) findViewById(R.id.id_rootlayout);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        findViewById(R.id.id_btn_back).setOnClickListener(new CloseClickListener(this));
        titleView = (TextView) findViewById(R.id.id_text_title);
        titleView.setText(getResources().getString(R.string.comment_list_title) + "(" + allComments.size() + ")");

        sortLatestView = (TextView) findViewById(R.id.id_sort_latest);
        sortLatestView.setOnClickListener(new LatestSortClickListener(this));
        sortHotView = (TextView) findViewById(R.id.id_sort_hot);
        sortHotView.setOnClickListener(new HotSortClickListener(this));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_refresh_layout);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        commentList = (ListView) findViewById(R.id.id_comment_list);
        commentAdapter = new CommentAdapter(this, displayComments, postId);
        commentList.setAdapter(commentAdapter);
        commentList.setOnItemClickListener(new ItemClickListener(this));
        commentList.setOnScrollListener(new ScrollListener(this));
        rootLayout.setOnTouchListener(new TouchListener(this));
        // Shows the comments passed in by the Intent at once, before the server reply from
        // loadComments arrives at the end of this method.
        refreshComments(sortLatest, true);

        normalBar = (LinearLayout) findViewById(R.id.id_normal_bar);
        replyBar = (LinearLayout) findViewById(R.id.id_reply_bar);
        replyInput = (EditText) findViewById(R.id.id_comment_input);
        replyInput.addTextChangedListener(new ReplyTextWatcher(this));
        sendButton = (TextView) findViewById(R.id.id_submit_button);
        sendButton.setOnClickListener(new SendClickListener(this));
        cancelButton = (TextView) findViewById(R.id.id_text_comment);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        loginBar = (LinearLayout) findViewById(R.id.id_login_bar);
        loginBar.setOnClickListener(new LoginClickListener(this));

        loadComments(true);
    }

    @Override
    protected void initData() {
        sortMode = sortLatest;
        displayComments = new ArrayList<>();
        // The post id falls back to 0 when the extra is missing.
        postId = getIntent().getLongExtra("key_post_id", 0);
        allComments = (ArrayList<Comment>) getIntent().getSerializableExtra("key_all_comments");
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostCommentResultEvent event) {
        // Ignores results when nothing was sent from this screen or when they are for another
        // post.
        if (messageToast == null || postId != event.id) {
            return;
        }
        if (event.result == 1) {
            messageToast.show(R.string.comment_success, false);
            replyInput.setText("");
            // After a successful post, the list is fetched again without scrolling so the new
            // comment appears.
            loadComments(false);
        } else {
            messageToast.show(R.string.send_comment_fail, false);
        }
        messageToast.setDuration(3000);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so results are only handled while this screen is in
        // front.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Checked on every resume so that the login bar hides after the user returns from logging
        // in.
        if (!AccountUtils.isLoggedIn()) {
            loginBar.setVisibility(View.VISIBLE);
        } else {
            loginBar.setVisibility(View.GONE);
        }
    }
}
