/*
 * Shows one mind's detail screen: a list header with its title, tag line, author, vote state and a
 * grid of liking creators, then its comments, with a bottom bar that swaps to a comment input.
 * initData reads the Mind from the intent and prepares the lists, the comment path and the API
 * service. initViews then binds the views and calls bindMind, which starts the detail and comment
 * requests. Replies go through showReplyInput and submitComment, which hands the comment to
 * SubmitCommentService. The result comes back as a PostCommentResultEvent, handled only while the
 * activity is resumed and registered with EventBus.
 */
package com.renmerel.activitys.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerel.activitys.R;
import com.renmerel.activitys.adapter.MindCommentAdapter;
import com.renmerel.activitys.api.ServiceFactory;
import com.renmerel.activitys.api.ApiService;
import com.renmerel.activitys.util.TimeUtil;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.event.PostCommentResultEvent;
import com.renmerel.activitys.event.data_sync.MindDataSyncEvent;
import com.renmerel.activitys.model.bean.Mind;
import com.renmerel.activitys.model.MindComment;
import com.renmerel.activitys.model.ParcelableComment;
import com.renmerel.activitys.service.SubmitCommentService;
import com.renmerel.activitys.widget.MessageToast;

import android.support.v4.content.ContextCompat;

import com.renmerel.android.common.widget.imageview.CircluarImageView;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MindStoreActivity extends BaseActivity {

    LinearLayout rootLayout;
    View loadingView;
    ListView commentListView;
    MindCommentAdapter commentAdapter;
    Mind mind;
    String commentUrl;
    private TextView writeCommentTV;
    private RelativeLayout bottomBarRL;
    private LinearLayout commentInputLL;
    EditText commentEditText;
    private ApiService apiService;
    /**
     * Created in initData and handed to the adapter as the same list instance.
     */
    List<MindComment> comments;
    LinearLayout voteLL;
    TextView voteCountTV;
    private MessageToast tipDialog;
    InputMethodManager inputMethodManager;
    /**
     * Reply target; showReplyInput does nothing while this is null, and submitComment clears it
     * after sending.
     */
    ParcelableComment pendingComment;
    private View headerView;
    private TextView titleTV;
    private TextView tagLineTV;
    private CircluarImageView avatarIV;
    private TextView nicknameTV;
    private TextView timeTV;
    TextView submitTV;
    LinearLayout creatorsLL;
    TextView creatorsTitleTV;
    private GridLayout creatorsGrid;
    /**
     * Creators already added to the grid; always a prefix of allCreators, grown by
     * loadMoreCreators.
     */
    private List<Mind.MindCreator> shownCreators;
    List<Mind.MindCreator> allCreators;
    private TextView loadMoreTV;
    private final String tag = "MindStore";
    boolean isLoadingCreators = false;
    /**
     * Side length in pixels of each creator cell, set in initData; it stays 0 until then.
     */
    private int avatarSize = 0;
    private LinearLayout commentCountLayout;
    private TextView commentCountTV;
    /**
     * Number of comments posted successfully from this screen, reported in each MindDataSyncEvent.
     */
    int postedCount = 0;
    /**
     * Passed unchanged in every MindDataSyncEvent.
     */
    boolean shouldSyncData = false;

    private View createCreatorView(Mind.MindCreator creator) {
        // Inflated without a parent, so the view has no layout params until loadMoreCreators adds
        // it to the grid.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_like_creator_item, null, false);

        CircluarImageView avatarIV = (CircluarImageView) view.findViewById(R.id.like_mind_creator_avatar_iv);
        String avatarUrl = creator.getAvatar();
        if(TextUtils.isEmpty(creator.getAvatar())) {
            // An empty avatar becomes the literal "default" string, so Picasso is never given an
            // empty path.
            avatarUrl = "default";
        }

        // 加载创建者的头像
        Picasso.with(this)
                        .load(avatarUrl)
                        .resize(60, 60)
                        .into(avatarIV);

        return view;
    }

    /**
     * 拼凑url
     *
     * @param url 来自api的path
     * @return 完整路径
     */
    private String buildUrl(String url) {
        // Drops the first "/" and trims before prefixing the base address, so
        // "/api/v1.2/mind/comment/?mind=7" becomes the base followed by
        // "api/v1.2/mind/comment/?mind=7", with no doubled slash.
        return "https://sso.news.example/" + url.replaceFirst("/", "").trim();
    }

    private void bindViews(View view) {
        voteLL = (LinearLayout) view.findViewById(R.id.vote_ll);
        voteCountTV = (TextView) view.findViewById(R.id.vote_count_tv);
        titleTV = (TextView) view.findViewById(R.id.title_tv);
        tagLineTV = (TextView) view.findViewById(R.id.tag_line_tv);
        avatarIV = (CircluarImageView) view.findViewById(R.id.user_avatar_iv);
        nicknameTV = (TextView) view.findViewById(R.id.nickname_tv);
        timeTV = (TextView) view.findViewById(R.id.time_tv);
        creatorsLL = (LinearLayout) view.findViewById(R.id.like_creators_ll);
        creatorsTitleTV = (TextView) view.findViewById(R.id.like_creators_title_tv);
        creatorsGrid = (GridLayout) view.findViewById(R.id.like_creators_grid);
        loadMoreTV = (TextView) view.findViewById(R.id.load_more_tv);
        // The load-more link lives in the header, so its listener is attached here, together with
        // the header view lookups.
        loadMoreTV.setOnClickListener(new LoadMoreClickListener(this));
        commentCountLayout = (LinearLayout) view.findViewById(R.id.comment_count_ll);
        commentCountTV = (TextView) view.findViewById(R.id.comment_count_tv);
    }

    /**
     * Fills the header from the given mind and starts the network loads. It needs the views from
     * initViews and the comment path from initData.
     */
    private void bindMind(Mind mind) {
        // 设置是否投过票
        if(mind.isVoted()) {
            voteLL.setBackgroundResource(R.drawable.bg_vote_voted);
            voteCountTV.setTextColor(ContextCompat.getColor(this, R.color.vote_tv_voted));
        } else {
            voteLL.setBackgroundResource(R.drawable.bg_vote);
            voteCountTV.setTextColor(ContextCompat.getColor(this, R.color.new_menu_text));
        }
        voteCountTV.setText(mind.getVoteCount() + "");
        titleTV.setText(mind.getTitle());
        titleTV.setOnClickListener(new TitleClickListener(this, mind));
        tagLineTV.setText(mind.getTagLine());
        voteLL.setOnClickListener(new VoteClickListener(this, mind));

        // 设置头像
        String avatarUrl = mind.getMindCreator().getAvatar();
        if(TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = "default";
        }
        Picasso.with(this)
                .load(avatarUrl)
                .placeholder(R.drawable.ic_author_default)
                .into(avatarIV);

        nicknameTV.setText(mind.getMindCreator().getNickname());
        // The timestamp is in seconds; casting to long before multiplying keeps the millisecond
        // value, e.g. 1500000000 * 1000, from overflowing int.
        timeTV.setText(TimeUtil.formatDate((long) mind.getCreatedAtTimestamp() * 1000));
        // The detail request is sent on every bind, whatever the comment count.
        fetchMindDetail();
        // With no comments, the count row stays as the layout sets it and no comment request is
        // sent.
        if(mind.getCommentCount() > 0) {
            commentCountLayout.setVisibility(View.VISIBLE);
            commentCountTV.setText(mind.getCommentCount() + " " + getResources().getString(R.string.text_comment_section));
            loadComments(buildUrl(commentUrl), false);
        }

        // 添加点击事件
        writeCommentTV.setOnClickListener(new WriteCommentClickListener(this, mind));
        commentListView.setOnItemClickListener(new CommentItemClickListener(this, mind));
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_mind_store);
        setThemeColor(R.color.theme_color);
        loadingView = LayoutInflater.from(this).inflate(R.layout.loading_refresh, null, false);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        // Watches every layout pass of the root, which changes when the soft keyboard opens or
        // closes.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
        // 添加点击事件
        findViewById(R.id.click_blank_view).setOnClickListener(new HideInputClickListener(this));
        commentListView = (ListView) findViewById(R.id.comment_list);
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_mind_header, null, false);
        bindViews(headerView);
        // Not selectable, so taps on the header never reach the comment item listener. It is added
        // before setAdapter, which older Android versions require.
        commentListView.addHeaderView(headerView, null, false);
        commentAdapter = new MindCommentAdapter(this, comments);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnScrollListener(new CommentScrollListener(this));

        bottomBarRL = (RelativeLayout) findViewById(R.id.bottom_bar_rl);
        findViewById(R.id.input_overlay).setOnClickListener(new OverlayClickListener(this));
        writeCommentTV = (TextView) findViewById(R.id.write_comment_tv);
        commentInputLL = (LinearLayout) findViewById(R.id.comment_input_container_ll);
        commentEditText = (EditText) findViewById(R.id.comment_et);
        commentEditText.addTextChangedListener(new CommentTextWatcher(this));
        submitTV = (TextView) findViewById(R.id.submit_tv);
        submitTV.setOnClickListener(new SubmitClickListener(this));
        // Binding comes last, because it uses the header views, the input views and writeCommentTV
        // found above.
        bindMind(mind);
    }

    @Override
    protected void initData() {

        mind = getIntent().getParcelableExtra("key_share_mind_store");
        shownCreators = new ArrayList<>();
        allCreators = new ArrayList<>();
        comments = new ArrayList<>();
        // A relative path; bindMind passes it through buildUrl before requesting it.
        commentUrl = "/api/v1.2/mind/comment/?mind=" + mind.getId();

        apiService = ServiceFactory.create(ApiService.class);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Eight cells per grid row after 48dp of margins; with a 1080px-wide screen and 144px for
        // 48dp, each cell is (1080 - 144) / 8 = 117px.
        avatarSize = (metrics.widthPixels - ContextExtKt.dp2pxInt(this, 48)) / 8;
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Adds the next page of up to 16 creators to the grid. With 40 creators and 16 shown, it adds
     * indexes 16–31 and keeps the link visible; the next call adds 32–39 and hides it.
     */
    final void loadMoreCreators() {
        List<Mind.MindCreator> tempList = allCreators.subList(shownCreators.size(), shownCreators.size() + 16 < allCreators.size() ? shownCreators.size() + 16 : allCreators.size());
        // The sublist is a view over allCreators, so it is copied into shownCreators before the
        // loop reads it.
        shownCreators.addAll(tempList);
        for(Mind.MindCreator item : tempList) {
            View creatorView = createCreatorView(item);
            creatorsGrid.addView(creatorView);
            // 设置长宽
            ViewGroup.LayoutParams layoutParams = creatorView.getLayoutParams();
            layoutParams.width = avatarSize;
            layoutParams.height = avatarSize;
            creatorView.setLayoutParams(layoutParams);
        }
        if(shownCreators.size() < allCreators.size()) {
            loadMoreTV.setVisibility(View.VISIBLE);
        } else {
            loadMoreTV.setVisibility(View.GONE);
        }
    }

    /**
     * Only swaps back when the input is visible, so repeated calls are harmless.
     */
    final void hideReplyInput() {
        if(commentInputLL.getVisibility() == View.VISIBLE) {
            commentInputLL.setVisibility(View.GONE);
            bottomBarRL.setVisibility(View.VISIBLE);
        }
    }

    void showReplyInput(ParcelableComment comment) {
        if(pendingComment != null) {
            if(commentInputLL.getVisibility() != View.VISIBLE) {
                // 检查回复的对象
                if(TextUtils.isEmpty(comment.getParentNickname())) {
                    if(!TextUtils.isEmpty(commentEditText.getText().toString())) {
                        if(commentEditText.getText().toString().contains("@")) {
                            commentEditText.setText("");
                        }
                    }
                } else {
                    if(!TextUtils.isEmpty(commentEditText.getText().toString())) {
                        // 如果回复的不是同一个人则清空
                        if(!commentEditText.getText().toString().contains("@" + comment.getParentNickname())) {
                            commentEditText.setText("");
                        }
                    } else {
                        commentEditText.setText("");
                    }
                }
                bottomBarRL.setVisibility(View.GONE);
                commentInputLL.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(comment.getParentNickname())) {
                    if(TextUtils.isEmpty(commentEditText.getText().toString())) {
                        // Prefills "@Ann, " when replying to Ann with an empty box. submitComment
                        // strips exactly this prefix before sending.
                        commentEditText.setText("@" + comment.getParentNickname() + ", ");
                    }
                    // Moves the cursor past the prefill or the kept draft, so typing continues at
                    // the end.
                    commentEditText.setSelection(commentEditText.getText().toString().length());
                }

                inputMethodManager.showSoftInput(getCurrentFocus(), 0);
            }
        }
    }

    void loadComments(String url, boolean isRefresh) {
        apiService.getComments(url)
                .enqueue(new MindCommentsCallback(this, this, false, false, isRefresh));
    }

    void submitComment(ParcelableComment pendingComment) {
        // Sends only the text after the mention, so "@Ann, nice" becomes "nice"; text without that
        // exact prefix is sent as typed.
        pendingComment.setComment(commentEditText.getText().toString().replace("@" + pendingComment.getParentNickname() + ", ", ""));
        Intent service = new Intent(this, SubmitCommentService.class);
        service.putExtra("key_comment_param", pendingComment);
        startService(service);
        // Clearing the target means a new reply must set it again before showReplyInput will open
        // the input.
        this.pendingComment = null;
        inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
        hideReplyInput();
        // The toast is kept in tipDialog; the result handler updates it and treats a null
        // tipDialog as nothing pending.
        tipDialog = new MessageToast(this);
        tipDialog.show(R.string.text_tip_post_process);
    }

    private void fetchMindDetail() {
        apiService.getMindDetail(mind.getId() + "")
                        .enqueue(new MindDetailCallback(this, this, false, false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostCommentResultEvent event) {
        // Acts only after this screen has submitted something, and only for results about the mind
        // shown here.
        if (tipDialog != null && mind.getId() == event.id) {
            if (event.result == 1) {
                tipDialog.update(R.string.text_tip_post_success, false);
                commentEditText.setText("");
                // Counted before the sync event is posted, so listeners get the running total,
                // e.g. 2 after the second success.
                postedCount += 1;
                // 发送信息同步信息
                EventBus.getDefault().post(new MindDataSyncEvent(mind.getId(), shouldSyncData, mind.getVoteCount(), postedCount));
                // Reloads the comment list as a refresh so the new comment appears.
                loadComments(buildUrl("/api/v1.2/mind/comment/?mind=" + mind.getId()), true);

            } else {
                tipDialog.update(R.string.text_tip_post_failure, false);
            }
            // Runs for both outcomes, so the tip closes 3 seconds after the result.
            tipDialog.dismissDelayed(3000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register in onResume, so results reach this activity only while it is in
        // the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
