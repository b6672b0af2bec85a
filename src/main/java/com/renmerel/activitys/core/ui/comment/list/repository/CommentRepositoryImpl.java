/*
 * Loads comments from ApiRepository. Only when UserRepository reports a logged-in user, it fills
 * in each comment's up/down vote flags with a second queryVoteStatus request keyed by comma-joined
 * ids. getComment works synchronously and makes up to three blocking requests. getSubComments adds
 * the flags in a doOnSuccess step, and getComments does all its work inside Single.fromCallable,
 * so no request starts until that Single is subscribed. Every vote lookup sits in a try block that
 * swallows any exception, so a failed lookup still returns the comments with their flags as they
 * were before it.
 */
package com.renmerel.activitys.core.ui.comment.list.repository;

import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.http.VoteResult;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.util.TextSpanUtil;
import com.renmerel.android.common.model.PagedList;

import app.util.StringUtils;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads comments through HttpRepository. When UserRepository reports the user logged in, it also adds
 * up/down vote flags from queryVoteStatus.
 */
public final class CommentRepositoryImpl implements CommentRepository {

    private final ApiRepository httpRepository;
    private final UserRepository profileRepository;

    /**
     * Both collaborators are required, and a null one fails the constructor at once.
     */
    public CommentRepositoryImpl(ApiRepository httpRepository, UserRepository
            profileRepository) {
        Intrinsics.checkParameterIsNotNull(httpRepository, "httpRepository");
        Intrinsics.checkParameterIsNotNull(profileRepository, "profileRepository");
        this.httpRepository = httpRepository;
        this.profileRepository = profileRepository;
    }

    /**
     * 加载评论和它的父评论
     *
     * @param commentId 评论的 ID
     * @param postId    评论的文章 ID
     * @return 评论对象，如果有父评论，父评论会放在根节点，并把子评论添加到 children 中
     */
    @Override
    public Comment getComment(long postId, long commentId) {
        // blockingGet waits on the calling thread, so this method blocks for each request it
        // makes.
        Comment rawComment = (Comment) this.httpRepository.getComment(postId, commentId).blockingGet();
        // Clearing the fetched children means the returned tree holds at most the single
        // parent-child link built below.
        rawComment.setChildren((List) null);
        Intrinsics.checkExpressionValueIsNotNull(rawComment, "comment");
        Comment comment = rawComment;
        // A positive parent id makes the parent the root. For example, comment 34 with parent 12
        // returns comment 12 with children [34], root and parent zeroed, and commentCount forced
        // to 1 to match that one child.
        if (rawComment.getParent() > 0L) {
            Comment parentComment = (Comment) this.httpRepository.getComment(postId, comment.getParent()).blockingGet();
            parentComment.setChildren(com.google.common.collect.Lists.newArrayList(new Comment[]{comment}));
            parentComment.setRoot(0L);
            parentComment.setParent(0L);
            parentComment.setCommentCount(1L);
            comment = parentComment;
        }

        // At most two ids are queried: the returned root and its first child. The example above
        // sends "12,34", while a comment without a parent sends just its own id.
        if (this.profileRepository.isLoggedIn()) {
            // Any exception in the lookup is swallowed; the comment is still returned, with the
            // flags the server sent in the comment fetch.
            try {
                List<Comment> targetList = new ArrayList<>(2);
                targetList.add(comment);
                Intrinsics.checkExpressionValueIsNotNull(comment, "comment");
                List<Comment> children = comment.getChildren();
                if (children != null) {
                    Comment targetChild = (Comment) CollectionsKt.firstOrNull(children);
                    if (targetChild != null) {
                        targetList.add(targetChild);
                    }
                }

                Collection ids = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) targetList, 10));
                Iterator iterator = targetList.iterator();
                while (iterator.hasNext()) {
                    ids.add(((Comment) iterator.next()).getId());
                }

                PagedList voteResults = (PagedList) this.httpRepository.queryVoteStatus(android.text.TextUtils.join(",", ids)).blockingGet();
                Intrinsics.checkExpressionValueIsNotNull(voteResults, "httpRepository.queryVote\u2026tor = \",\")).blockingGet()");
                List queryVoteRawResults = voteResults.getObjects();
                if (queryVoteRawResults != null) {
                    // Each result updates only the first comment with a matching id, and results
                    // for ids not in the list are ignored.
                    for (VoteResult result : (Iterable<VoteResult>) queryVoteRawResults) {
                        Comment res = null;
                        for (Comment candidate : targetList) {
                            if (candidate.getId() == result.id) {
                                res = candidate;
                                break;
                            }
                        }

                        if (res != null) {
                            res.setUpVoted(result.up);
                            res.setDownVoted(result.down);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        Intrinsics.checkExpressionValueIsNotNull(comment, "comment");
        return comment;
    }

    @Override
    public Single<PagedList<Comment>> getSubComments(long parentId, int page, int pageSize) {
        // doOnSuccess runs the vote lookup synchronously on whichever thread delivers the page,
        // delaying delivery until the lookup finishes. An error from loadCommentReplies skips this
        // step.
        Single<PagedList<Comment>> subComments = this.httpRepository.loadCommentReplies(parentId, page, pageSize).doOnSuccess(new Consumer<PagedList<Comment>>() {
            @Override
            public final void accept(PagedList<Comment> pagedList) {
                if (CommentRepositoryImpl.this.profileRepository.isLoggedIn()) {
                    Intrinsics.checkExpressionValueIsNotNull(pagedList, "it");
                    List<Comment> targetList = pagedList.getObjects();
                    // An empty page is treated like a missing one, so no query is sent with an
                    // empty id list.
                    if (targetList == null || targetList.isEmpty()) {
                        targetList = null;
                    }

                    if (targetList != null) {
                        try {
                            Collection ids = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) targetList, 10));
                            for (Comment comment : targetList) {
                                Intrinsics.checkExpressionValueIsNotNull(comment, "it");
                                ids.add(comment.getId());
                            }

                            PagedList queryRawResults = (PagedList) CommentRepositoryImpl.this.httpRepository.queryVoteStatus(android.text.TextUtils.join(",", ids)).blockingGet();
                            Intrinsics.checkExpressionValueIsNotNull(queryRawResults, "httpRepository.queryVote\u2026tor = \",\")).blockingGet()");
                            Iterable voteResults = queryRawResults.getObjects();
                            if (voteResults != null) {
                                // As in getComment, a result sets the flags on only the first
                                // comment with its id.
                                for (VoteResult result : (Iterable<VoteResult>) voteResults) {
                                    Comment target = null;
                                    for (Comment candidate : targetList) {
                                        Intrinsics.checkExpressionValueIsNotNull(candidate, "it");
                                        if (candidate.getId() == result.id) {
                                            target = candidate;
                                            break;
                                        }
                                    }

                                    if (target != null) {
                                        target.setUpVoted(result.up);
                                        target.setDownVoted(result.down);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(subComments, "httpRepository.subCommen\u2026}\n            }\n        }");
        return subComments;
    }

    @Override
    public Single<PagedList<Comment>> getComments(final long postId, final int page, final String sort, final int pageSize, final boolean isWantToRead) {
        // The callable runs on the subscriber's thread each time the Single is subscribed, so
        // every subscription repeats all requests.
        Single<PagedList<Comment>> comments = Single.fromCallable(new Callable<PagedList<Comment>>() {

            @Override
            public final PagedList<Comment> call() {
                PagedList pagedList = (PagedList) CommentRepositoryImpl.this.httpRepository.loadComments(postId, page, pageSize, sort).blockingGet();
                Intrinsics.checkExpressionValueIsNotNull(pagedList, "pagedList");
                Iterable objects = pagedList.getObjects();
                Intrinsics.checkExpressionValueIsNotNull(objects, "pagedList.objects");

                // Parents followed by their children, flattened into one list
                ArrayList<Comment> flatMapTarget = new ArrayList<>();
                // Only one level of children is walked. The flat list holds the same objects as
                // the page, so flags set through it show in the page too.
                for (Comment it : (Iterable<Comment>) objects) {
                    ArrayList<Comment> targetList = new ArrayList<>(10);
                    targetList.add(it);
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    List<Comment> children = it.getChildren();
                    if (children != null) {
                        targetList.addAll(children);
                    }

                    CollectionsKt.addAll((Collection) flatMapTarget, (Iterable) targetList);
                }

                // Flags are reset to false first, so a guest or a failed lookup yields unvoted
                // comments and not the values that came with the page.
                for (Comment comment : flatMapTarget) {
                    comment.setUpVoted(false);
                    comment.setDownVoted(false);
                    comment.setContent(StringUtils.trimToNull(comment.getContent()));
                }

                // Unlike the other methods, every comment with a matching id is updated, so an id
                // that appears twice in the flat list gets the flags on both entries.
                if (CommentRepositoryImpl.this.profileRepository.isLoggedIn() && !flatMapTarget.isEmpty()) {
                    try {
                        Collection ids = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) flatMapTarget, 10));
                        Iterator iterator = flatMapTarget.iterator();
                        while (iterator.hasNext()) {
                            ids.add(((Comment) iterator.next()).getId());
                        }

                        PagedList queryRawResults = (PagedList) CommentRepositoryImpl.this.httpRepository.queryVoteStatus(android.text.TextUtils.join(",", ids)).blockingGet();
                        Intrinsics.checkExpressionValueIsNotNull(queryRawResults, "httpRepository.queryVote\u2026tor = \",\")).blockingGet()");
                        Iterable voteResults = queryRawResults.getObjects();
                        if (voteResults != null) {
                            for (VoteResult result : (Iterable<VoteResult>) voteResults) {
                                ArrayList<Comment> matched = new ArrayList<>();
                                for (Comment candidate : flatMapTarget) {
                                    if (candidate.getId() == result.id) {
                                        matched.add(candidate);
                                    }
                                }

                                for (Comment comment : matched) {
                                    comment.setUpVoted(result.up);
                                    comment.setDownVoted(result.down);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                // isWantToRead (loadReplies in the interface) replaces the page's objects with a
                // flat list. For example, parent P with children C1 and C2 becomes [P, C1, C2],
                // and P's children are cleared.
                if (isWantToRead) {
                    Iterable parents = pagedList.getObjects();
                    Intrinsics.checkExpressionValueIsNotNull(parents, "pagedList.objects");
                    ArrayList<Comment> flattened = new ArrayList<>();
                    for (Comment parent : (Iterable<Comment>) parents) {
                        ArrayList<Comment> item = new ArrayList<>(10);
                        item.add(parent);
                        Intrinsics.checkExpressionValueIsNotNull(parent, "parent");
                        List<Comment> children = parent.getChildren();
                        if (children != null) {
                            for (Comment child : children) {
                                Intrinsics.checkExpressionValueIsNotNull(child, "it");
                                String childContent = child.getContent();
                                Comment.ReplyTo replyTo = child.getReplyTo();
                                String parentName;
                                // The reply prefix uses the replied-to author's name, falling back
                                // to the parent's author when replyTo or its author name is null.
                                if (replyTo == null || (parentName = replyTo.getAuthorName()) == null) {
                                    parentName = parent.getAuthorName();
                                }

                                // Only viewContent changes here; content keeps the value
                                // normalized by trimToNull above.
                                child.setViewContent(TextSpanUtil.buildReplyPrefix(childContent, parentName));
                                item.add(child);
                            }
                        }

                        parent.setChildren(null);
                        CollectionsKt.addAll((Collection) flattened, (Iterable) item);
                    }

                    pagedList.setObjects(flattened);
                }

                // Without isWantToRead the page keeps its nested parent-children structure.
                return pagedList;
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(comments, "Single.fromCallable(job)");
        return comments;
    }
}
