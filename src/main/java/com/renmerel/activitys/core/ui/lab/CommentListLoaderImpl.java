/*
 * Loads one page of comments for a post with blocking ApiRepository calls, so the calling thread
 * waits for every request. The list is then adjusted in place, in a fixed order. First, creator
 * fields are copied into author fields. Next, each listed comment is handed to CommentTreeUtil
 * with a post id setter. Last, only for a logged-in user, vote flags from a second request are
 * overlaid.
 */
package com.renmerel.activitys.core.ui.lab;

import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.http.VoteResult;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.util.CommentTreeUtil;
import com.renmerel.android.common.model.PagedList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class CommentListLoaderImpl implements CommentListLoader {

    private final ApiRepository httpRepository;
    private final UserRepository profileRepository;

    public CommentListLoaderImpl (ApiRepository httpRepository, UserRepository profileRepository) {
        this.httpRepository = httpRepository;
        this.profileRepository = profileRepository;
    }

    @Override
    public PagedList<Comment> loadComments(long postId, int page, String sort) {

        // 评论加载获取
        // 按 -upvotes 排序时，第一页额外加载 well_chosen_comment 并置顶
        PagedList<Comment> result;
        // Only the exact sort "-upvotes" takes this path; a null sort or any other value goes to
        // the generic request with a null category.
        if (Intrinsics.areEqual((Object) sort, (Object) "-upvotes")) {
            // Page 0 makes two requests: all well_chosen_comment items in one page of size
            // Integer.MAX_VALUE, then the first 20 article_comment items.
            if (page == 0) {
                // 第一页需要置顶 well_chosen_comment 过来的数据
                PagedList<Comment> editorSelected = this.httpRepository
                        .loadTopics(postId, "well_chosen_comment", "-upvotes", 0, Integer.MAX_VALUE)
                        .blockingGet();

                result = this.httpRepository
                        .loadTopics(postId, "article_comment", "-upvotes", page, 20)
                        .blockingGet();

                if (result.getObjects() != null) {
                    // Inserting at index 0 keeps the pinned items in their own order ahead of the
                    // article comments; when the article list is null nothing is inserted.
                    result.getObjects().addAll(0, editorSelected.getObjects() != null ? editorSelected.getObjects() : new ArrayList<>());
                }

                // The reported total is the sum of both counts, e.g. 3 pinned and 57 article
                // comments give 60.
                result.getMeta().setTotalCount(result.getMeta().getTotalCount() + editorSelected.getMeta().getTotalCount());
            } else {
                // 其余页只加载 article_comment
                result = this.httpRepository
                        .loadTopics(postId, "article_comment", "-upvotes", page, 20)
                        .blockingGet();
            }
        } else {
            result = this.httpRepository
                    .loadTopics(postId, null, sort, page, 20)
                    .blockingGet();
        }

        if (result.getObjects() != null) {
            for (Comment comment : result.getObjects()) {
                // Copies the created-by id, name and avatar into the author fields of each comment
                // in the returned list.
                comment.setAuthorId(comment.getCreatedById());
                comment.setAuthorName(comment.getCreatedByName());
                comment.setAvatar(comment.getCreatedByAvatar());
            }
        }

        // 设置 postId
        if (result.getObjects() != null) {
            for (Comment comment : result.getObjects()) {
                // A new PostIdSetter carrying postId is passed to CommentTreeUtil.treeTraveler for
                // each listed comment; the 1 and null arguments go through as given.
                CommentTreeUtil.treeTraveler(comment, null, new PostIdSetter(postId), 1, null);
            }
        }

        // Vote state is fetched only when the user is logged in, otherwise the flags are left as they
        // came from the server.
        if (profileRepository.isLoggedIn()) {
            // 加载投票状态
            if (result.getObjects() != null) {
                // If anything throws partway through, flags already set on earlier comments stay
                // set and the page is still returned.
                try {
                    // Joins ids with commas, with no prefix or suffix and no length limit because
                    // of -1, e.g. comments 7, 9 and 12 give "7,9,12".
                    String commentIds = CollectionsKt.joinToString(result.getObjects(), ",", "", "", -1, "...", CommentIdMapper.INSTANCE);
                    PagedList<VoteResult> voteListResult = this.httpRepository
                            .queryVoteStatus(commentIds)
                            .blockingGet();

                    if (voteListResult.getObjects() != null) {
                        for (VoteResult vote : voteListResult.getObjects()) {

                            // Each vote result scans the whole page and updates every comment with
                            // a matching id; comments with no matching result keep the flags they
                            // arrived with.
                            List<Comment> comments = new ArrayList<>();
                            for (Object o : result.getObjects()) {
                                Comment it = (Comment) o;
                                if (it.getId() == vote.id) {
                                    comments.add(it);
                                }
                            }
                            for (Comment comment : comments) {
                                comment.setUpVoted(vote.up);
                                comment.setDownVoted(vote.down);
                            }
                        }
                    }
                } catch (Exception e) {
                    // 加载投票状态发生任何错误均忽略
                }
            }

        }
        return result;
    }

    /**
     * An arity-1 function that writes its captured postId into whatever comment it is invoked
     * with, returning Unit so it fits Function1<Comment, Unit>.
     */
    static final class PostIdSetter extends Lambda<Unit> implements Function1<Comment, Unit> {
        final long postId;

        PostIdSetter(long postId) {
            super(1);
            this.postId = postId;
        }

        @Override
        public Unit invoke(Comment it) {
            this.setPostId(it);
            return Unit.INSTANCE;
        }

        public final void setPostId(Comment it) {
            it.setPostId(this.postId);
        }
    }

    static final class CommentIdMapper extends Lambda<String> implements Function1<Comment, String> {
        /**
         * Holds no state, so one shared instance serves every call; it maps a comment to the text
         * form of its id.
         */
        public static final CommentIdMapper INSTANCE = new CommentIdMapper();

        CommentIdMapper() {
            super(1);
        }
        @Override
        public final String invoke(Comment it) {
            return String.valueOf(it.getId());
        }
    }
}
