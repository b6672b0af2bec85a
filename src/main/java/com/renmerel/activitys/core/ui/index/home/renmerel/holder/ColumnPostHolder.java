/*
 * Binds a column card in the home list: its name, description, icon, a subscribe button and a row
 * of article child views built from post.getArticle(). Child views inside children_ll are pooled.
 * Each bind hides them all, reuses them by index and inflates new ones only when the article list
 * is longer than the pool, so no child is ever removed. Every child gets a PostClickListener that
 * opens its article and restyles its title through updateReadStateFrom, a static bridge to the
 * private updateReadState. Clicking the card itself builds a Column parcelable and routes to the
 * column page.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequest;
import com.renmerel.activitys.core.ui.index.home.renmerel.HomeListAdapter;
import com.renmerel.activitys.core.ui.widget.SubscribeButton;

/**
 * 专栏文章 ViewHolder
 */
public final class ColumnPostHolder extends PostViewHolder {

    public ColumnPostHolder(View itemView) {
        super(itemView);
    }

    public static final class ColumnHolderFactory {

        private ColumnHolderFactory() {
        }

        public final ColumnPostHolder create(ViewGroup parent) {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            return new ColumnPostHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_post_column,
                    parent, false));
        }
    }

    public static final ColumnPostHolder.ColumnHolderFactory factory = new ColumnPostHolder.ColumnHolderFactory();

    @Override
    public void bind(Post post) {
        super.bind(post);
        Context ctx = itemView.getContext();
        TextView nameTv = itemView.findViewById(R.id.name_tv);
        nameTv.setText(post.getName());
        TextView descTv = itemView.findViewById(R.id.description_tv);
        descTv.setText(post.getDescription());
        // 移除背景
        itemView.setBackground(null);
        GlideApp.with(ctx).asDrawable().load(post.getIcon()).into((ImageView) itemView.findViewById(R.id.icon_iv));
        // The Column given to the subscribe button uses the post id, type 0 and
        // post.isColumnSubscribed(). The shared SubscribeClickListener it receives only logs an
        // analytics event.
        Column column = new Column();
        column.id = post.getId();
        column.type = 0;
        column.subscribed = post.isColumnSubscribed();
        SubscribeButton btn = itemView.findViewById(R.id.follow_btn);
        btn.bind(column, SubscribeClickListener.INSTANCE);
        LinearLayout children = itemView.findViewById(R.id.children_ll);
        // Hiding every child first keeps leftovers hidden when this post has fewer articles than
        // the last one bound. For example, with 4 pooled children and 2 articles, children 0 and 1
        // become visible again and 2 and 3 stay GONE.
        for (int i = 0; i < children.getChildCount(); i++) {
            children.getChildAt(i).setVisibility(View.GONE);
        }
        // A null article list leaves all children hidden.
        if (post.getArticle() != null) {
            int i = 0;
            for (Object obj : post.getArticle()) {
                // The post-increment gives 0 for the first article, so index lines up with the
                // child position.
                int index = i++;
                Post articlePost = (Post) obj;
                // 复用已有的子 view，不够时再新建
                View v;
                if (index < children.getChildCount()) {
                    v = children.getChildAt(index);
                    v.setVisibility(View.VISIBLE);
                } else {
                    // A new child is appended at the end, so its position equals index. It gets a
                    // fixed width from the dimen, wrap-content height and a start margin of the
                    // list padding.
                    v = LayoutInflater.from(ctx).inflate(R.layout.adapter_post_column_child, children, false);
                    int width = ctx.getResources().getDimensionPixelSize(R.dimen.adapter_post_column_child_width);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMarginStart(ContextExtKt.dimenPx(ctx, R.dimen.list_padding_left_right));
                    children.addView(v, params);
                }

                ThemeTextView article_title_tv = v.findViewById(R.id.title_tv);
                article_title_tv.setText(articlePost.getTitle());
                updateReadState(article_title_tv, articlePost);

                TextView handclapBtn = v.findViewById(R.id.handclap_tv);
                // Raw counts are shown here through String.valueOf, unlike the limited strings
                // used by the other holders.
                handclapBtn.setText(String.valueOf(articlePost.getAnonymousLike()));
                TextView commentBtn = v.findViewById(R.id.comment_tv);
                commentBtn.setText(String.valueOf(articlePost.getCommentCount()));
                TextView createAt = v.findViewById(R.id.create_tv);
                createAt.setText(articlePost.getCreatedAtReadable());

                ImageView cover = v.findViewById(R.id.cover_iv);
                // 指定的两篇文章封面叠加滤镜
                cover.setColorFilter(
                        articlePost.getId() == (long) 425065 ? HomeListAdapter.Companion.getDARK_FILTER() :
                        (articlePost.getId() == (long) 427951 ? HomeListAdapter.Companion.getLIGHT_FILTER() : null));
                GlideRequest<Drawable> request = GlideApp.with(ctx).load(articlePost.getCoverImg());
                request.withDefaultOptions();
                request.into(cover);

                // A new listener replaces the previous one on each bind, so a reused child always
                // opens the article it currently shows.
                v.setOnClickListener(new PostClickListener(articlePost, this, children, ctx));
            }
        }
    }

    /**
     * Sets READED only when history recording is on, the post is non-null and the repository
     * reports its id as recorded. Otherwise it sets NORMAL. A null view is ignored.
     */
    private final void updateReadState(ThemeTextView tv, Post post) {
        if (tv != null) {
            tv.setState(isRecordHistory() && post != null
                    && getBrowsingHistoryRepository().isRecorded(post.getId()) ?
                    ThemeTextView.State.READED : ThemeTextView.State.NORMAL);
        }
    }

    /**
     * Static access point so PostClickListener can restyle a child title through the private
     * updateReadState.
     */
    public static final void updateReadStateFrom(ColumnPostHolder holder, ThemeTextView tv, Post post) {
        holder.updateReadState(tv, post);
    }

    @Override
    public void handleClick(View view) {
        super.handleClick(view);
        Post post = getPost();
        // With no post bound, the column gets id 0 and is not subscribed. The subscribed flag
        // comes from post.getColumn(), not isColumnSubscribed(), and is false when that column is
        // null.
        Column column = new Column(post != null ? post.getId() : 0L,
                post != null && post.getColumn() != null ? post.getColumn().subscribed : false);
        column.name = post != null ? post.getName() : null;
        column.description = post != null ? post.getDescription() : null;
        column.icon = post != null ? post.getIcon() : null;
        // The column page receives the Column as a parcelable under "column_entity".
        ARouter.getInstance().build("/app/column").withParcelable("column_entity", column).navigation(view.getContext());
    }
}
