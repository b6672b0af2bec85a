/*
 * Declares the core operations the app's screens call: votes and up/down marks, comments, posts by
 * category, tag, column or author, following, favorites, search history, cache, profile and login
 * state, reading settings, version checks and third-party account binding. Extending ARouter's
 * IProvider lets an implementation be registered and looked up through ARouter. Asynchronous
 * operations return RxJava types: Completable when only success or failure matters, Single for
 * exactly one value and Maybe when there may be none. Local state such as night mode, font size
 * and the stored profile is read and written through plain synchronous methods.
 */
package com.renmerel.activitys.core.repository.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import android.support.v4.util.Pair;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.renmerel.activitys.core.api.ApiService;
import com.renmerel.activitys.core.model.Activities;
import com.renmerel.activitys.core.model.ArticleMeta;
import com.renmerel.activitys.core.model.BatchClapResponse;
import com.renmerel.activitys.core.model.CategoryPost;
import com.renmerel.activitys.core.model.CheckVersionResponse;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.PostCategory;
import com.renmerel.activitys.core.model.Profile;
import com.renmerel.activitys.core.model.SendCommentReq;
import com.renmerel.activitys.core.model.SizeLevel;
import com.renmerel.activitys.core.model.TagResponse;
import com.renmerel.activitys.core.model.UploadImageResponse;
import com.renmerel.activitys.core.model.Vote;
import com.renmerel.activitys.core.model.http.BindThirdPartRequest;
import com.renmerel.activitys.core.model.http.BindThirdPartResponse;
import com.renmerel.activitys.core.model.http.UnbindThirdPart;
import com.renmerel.activitys.core.model.http.VoteResult;
import com.renmerel.activitys.core.ui.search.history.model.SearchHistory;
import com.renmerel.android.common.model.PagedList;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.Collection;
import java.util.List;

import retrofit2.http.Url;

public interface ICoreService extends IProvider {
    /**
     * isUp selects which mark is sent. deleteUpOrDown takes only the post id and no direction.
     */
    Completable upOrDown(long postId, boolean isUp);

    Completable deleteUpOrDown(long postId);

    /**
     * Takes a collection of option ids, so several options of one vote go in a single call.
     */
    Completable vote(long voteId, Collection<Long> optionIds);

    Single<Comment> getComment(long commentId, long postId);

    Single<PagedList<Comment>> loadComments(long postId, int page, int id, String commentId);

    Single<List<CategoryPost>> loadBanners();

    Single<PagedList<Column>> loadAuthors(int page);

    Single<PagedList<CategoryPost>> loadPostByAuthor(long id, int commentId);

    /**
     * Two overloads: one pages from a post id string, the other from the list of posts already
     * held.
     */
    Single<List<Post>> nextPage(String postId);

    Single<List<Post>> nextPage(List<Post> posts);

    Single<Profile> getProfile(String token);

    Single<PagedList<CategoryPost>> loadMyPosts(int page);

    Single<Integer> myPostUpdatesToday();

    Single<CheckVersionResponse> checkNewVersion();

    /**
     * Search history methods take a Context on every call instead of receiving one once.
     */
    Completable addSearch(SearchHistory searchHistory, Context context);

    Completable deleteSearch(long searchId, Context context);

    Completable deleteAllSearch(Context context);

    Single<List<SearchHistory>> searchHistory(Context context);

    /**
     * Returns a Maybe, so subscribers must handle completion with no item as well as a result.
     */
    Maybe<CategoryPost> loadDaily();

    void onUpdatePopupShow();

    boolean isLogin();

    void enableNightMode(boolean enable);

    boolean isNightMode();

    void enableTextMode(boolean enable);

    boolean isTextMode();

    void setFontSize(SizeLevel fontSize);

    SizeLevel getFontSize();

    void logout();

    void updateLocalProfile(Profile profile);

    Profile getLocalProfile();

    String getLocalBearer();

    /**
     * Returns a boxed Long rather than a primitive, so a caller that unboxes it fails if an
     * implementation returns null.
     */
    Long getProfileId();

    boolean loginIfNeed(Context context);

    /**
     * Favorite state for a post: a Single answers whether it is set, and two Completables add or
     * remove it.
     */
    Single<Boolean> isPostFavorited(long postId);

    Completable removePostFavorite(long postId);

    Completable favoritePost(long postId);

    Single<String> calculateCacheSize(Context context);

    Single<Boolean> isFollowColumn(long columnId);

    Single<Boolean> isFollowAuthor(long authorId);

    Single<PagedList<Column>> loadColumns(int page);

    Single<Column> loadColumn(long columnId);

    Single<PagedList<CategoryPost>> loadPostsByColumn(long columnId, int page);

    Completable followAuthor(long authorId);

    Completable unfollowColumn(long columnId);

    /**
     * Following takes a list of column ids, while unfollowColumn takes a single id.
     */
    Completable followColumn(List<Long> ids);

    Completable unfollowAuthor(long authorId);

    Single<PagedList<Column>> myColumns(boolean loaded, int page, int limit);

    Single<PagedList<Column>> myAuthors(boolean loaded, int page);

    Single<Integer> followedColumnCount();

    Completable changeColumnPush(Column column);

    Completable cleanCache(Context context);

    Single<List<Post>> hottestVideoPost();

    Single<UploadImageResponse> uploadMediaStoreImage(Uri uri, Context context);

    Single<Comment> postComment(long categoryPostId, SendCommentReq sendCommentReq);

    Single<PagedList<Post>> postByCategory(String categoryName, int page);

    Single<PagedList<Post>> loadPostByTag(String tag, int page);

    Single<List<Post>> loadArticlesByAuthor(String authorId, String cursor);

    Single<List<PostCategory>> postCategories();

    Single<PagedList<Post>> loadBuzz(int page);

    Single<PagedList<TagResponse.Tag>> favoriteTags(int page);

    Single<Boolean> isTagFavorited(String tag);

    Completable favoriteTag(String tag, Context context);

    Completable removeTag(String tag);

    Single<List<Post>> bannerArticles();

    Maybe<ArticleMeta> requestLikeCount(long articleId);

    Completable changeNotification(String id, boolean enable);

    Single<List<String>> getMuteChannels();

    /**
     * The three favorite loaders share one shape: a String goes in, and a Pair of a post list and
     * a String comes out.
     */
    Single<Pair<List<Post>, String>> favoriteArticles(@Url String articleId);

    Single<Pair<List<Post>, String>> favoriteColumns(@Url String articleId);

    Single<Pair<List<Post>, String>> favoriteVideos(@Url String articleId);

    Single<Boolean> isIfanrqReaded(long articleId, Context context);

    Completable markIfanrqReaded(long articleId, Context context);

    void removeShareCard(Uri uri, Context context);

    Single<List<Post>> commonAction(String keyword, String url, String title, String commentText, String action, String index, int likeCount, int dislikeCount, String keyMap);

    Completable parseTalkThemeColor(Post post, Context context);

    Single<Comment> postTopic(long commentId, String page, int id);

    Single<Post> askQuestion(long postId, String question);

    Single<Vote> loadVotes(long postId);

    Completable reportComment(long postId, String pageIndex);

    Completable deleteComment(long postId, long commentId);

    Single<Integer> authorPostCount(long postId);

    Single<Column> authorProfile(long postId);

    Single<Integer> columnPostCount(long columnId);

    Single<BindThirdPartResponse> bindThirdPart(BindThirdPartRequest bindThirdPartRequest);

    Completable unbindThirdPart(UnbindThirdPart unbindThirdPart);

    void updateProfileWeibo(boolean isBind, String bearer);

    void updateProfileWechat(boolean isBind, String bearer);

    /**
     * Batch lookups take a list of ids and answer for all of them in one Single.
     */
    Single<PagedList<BatchClapResponse>> queryClapBatch(List<Long> ids);

    Single<List<VoteResult>> queryVoteStatus(List<Long> ids);

    /**
     * Overload keyed by a single String id instead of a list, still yielding a list of results.
     */
    Single<List<VoteResult>> queryVoteStatus(String id);

    /**
     * Decides synchronously from a CheckVersionResponse obtained earlier, for example from
     * checkNewVersion.
     */
    boolean isUpdateNeed(CheckVersionResponse checkVersionResponse, Context context);

    boolean reachreputationNext();

    void setReputationRemindTime(long time);

    Completable postHandClaps(long recommendArticleId, long commentId, Activity activity);

    Single<Pair<List<Activities>, String>> userActivities(String recommendArticleId);

    void deleteFavoriteInDB(int commentId, long favoriteId);

    /**
     * Exposes an Algolia Index object directly, so callers search through that library's API.
     */
    com.algolia.search.saas.Index getSearchIndex();

    /**
     * Deprecated. It answers through a Consumer callback instead of a returned stream, as does the
     * other deprecated overload.
     */
    @Deprecated
    void shouldShowReputationDialog(int page, int pageSize, long id, io.reactivex.functions.Consumer<Boolean> callback);

    Single<List<Post>> loadRelatedArticles(long articleId);

    Single<List<Post>> loadThemePosts(long recommendArticleId);

    /**
     * Hands out an ApiService instance for direct calls.
     */
    ApiService getSSOApi();

    @Deprecated
    void shouldShowReputationDialog(int type, long id, io.reactivex.functions.Consumer<Boolean> callback);

    Single<Long> getUserHandClaps(long id);
}
