package com.renmerel.activitys.core.repository.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import c.b.g.g.j_2;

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

import f.a.b;
import f.a.b0;
import f.a.l_2;

import java.util.Collection;
import java.util.List;

import retrofit2.http.Url;

public interface ICoreService extends IProvider {
    b upOrDown(long postId, boolean isUp);

    b deleteUpOrDown(long postId);

    b vote(long voteId, Collection<Long> optionIds);

    b0<Comment> getComment(long commentId, long postId);

    b0<PagedList<Comment>> loadComments(long postId, int page, int id, String commentId);

    b0<List<CategoryPost>> loadBanners();

    b0<PagedList<Column>> loadAuthors(int page);

    b0<PagedList<CategoryPost>> loadPostByAuthor(long id, int commentId);

    b0<List<Post>> nextPage(String postId);

    b0<List<Post>> nextPage(List<Post> posts);

    b0<Profile> getProfile(String token);

    b0<PagedList<CategoryPost>> loadMyPosts(int page);

    b0<Integer> myPostUpdatesToday();

    b0<CheckVersionResponse> checkNewVersion();

    b addSearch(SearchHistory searchHistory, Context context);

    b deleteSearch(long searchId, Context context);

    b deleteAllSearch(Context context);

    b0<List<SearchHistory>> searchHistory(Context context);

    l_2<CategoryPost> loadDaily();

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

    Long getProfileId();

    boolean loginIfNeed(Context context);

    b0<Boolean> isPostFavorited(long postId);

    b removePostFavorite(long postId);

    b favoritePost(long postId);

    b0<String> calculateCacheSize(Context context);

    b0<Boolean> isFollowColumn(long columnId);

    b0<Boolean> isFollowAuthor(long authorId);

    b0<PagedList<Column>> loadColumns(int page);

    b0<Column> loadColumn(long columnId);

    b0<PagedList<CategoryPost>> loadPostsByColumn(long columnId, int page);

    b followAuthor(long authorId);

    b unfollowColumn(long columnId);

    b followColumn(List<Long> ids);

    b unfollowAuthor(long authorId);

    b0<PagedList<Column>> myColumns(boolean loaded, int page, int limit);

    b0<PagedList<Column>> myAuthors(boolean loaded, int page);

    b0<Integer> followedColumnCount();

    b changeColumnPush(Column column);

    b cleanCache(Context context);

    b0<List<Post>> hottestVideoPost();

    b0<UploadImageResponse> uploadMediaStoreImage(Uri uri, Context context);

    b0<Comment> postComment(long categoryPostId, SendCommentReq sendCommentReq);

    b0<PagedList<Post>> postByCategory(String categoryName, int page);

    b0<PagedList<Post>> loadPostByTag(String tag, int page);

    b0<List<Post>> loadArticlesByAuthor(String authorId, String cursor);

    b0<List<PostCategory>> postCategories();

    b0<PagedList<Post>> loadBuzz(int page);

    b0<PagedList<TagResponse.Tag>> favoriteTags(int page);

    b0<Boolean> isTagFavorited(String tag);

    b favoriteTag(String tag, Context context);

    b removeTag(String tag);

    b0<List<Post>> bannerArticles();

    l_2<ArticleMeta> requestLikeCount(long articleId);

    b changeNotification(String id, boolean enable);

    b0<List<String>> getMuteChannels();

    b0<j_2<List<Post>, String>> favoriteArticles(@Url String articleId);

    b0<j_2<List<Post>, String>> favoriteColumns(@Url String articleId);

    b0<j_2<List<Post>, String>> favoriteVideos(@Url String articleId);

    b0<Boolean> isIfanrqReaded(long articleId, Context context);

    b markIfanrqReaded(long articleId, Context context);

    void removeShareCard(Uri uri, Context context);

    b0<List<Post>> commonAction(String keyword, String url, String title, String commentText, String action, String index, int likeCount, int dislikeCount, String keyMap);

    b parseTalkThemeColor(Post post, Context context);

    b0<Comment> postTopic(long commentId, String page, int id);

    b0<Post> askQuestion(long postId, String question);

    b0<Vote> loadVotes(long postId);

    b reportComment(long postId, String pageIndex);

    b deleteComment(long postId, long commentId);

    b0<Integer> authorPostCount(long postId);

    b0<Column> authorProfile(long postId);

    b0<Integer> columnPostCount(long columnId);

    b0<BindThirdPartResponse> bindThirdPart(BindThirdPartRequest bindThirdPartRequest);

    b unbindThirdPart(UnbindThirdPart unbindThirdPart);

    void updateProfileWeibo(boolean isBind, String bearer);

    void updateProfileWechat(boolean isBind, String bearer);

    b0<PagedList<BatchClapResponse>> queryClapBatch(List<Long> ids);

    b0<List<VoteResult>> queryVoteStatus(List<Long> ids);

    b0<List<VoteResult>> queryVoteStatus(String id);

    boolean isUpdateNeed(CheckVersionResponse checkVersionResponse, Context context);

    boolean reachreputationNext();

    b postHandClaps(long recommendArticleId, long commentId, Activity activity);

    b0<j_2<List<Activities>, String>> userActivities(String recommendArticleId);

    void deleteFavoriteInDB(int commentId, long favoriteId);

    d.a.a.a.f_2 getSearchIndex();

    @Deprecated
    void shouldShowReputationDialog(int page, int pageSize, long id, f.a.k0.f_2<Boolean> callback);

    b0<List<Post>> loadRelatedArticles(long articleId);

    b0<List<Post>> loadThemePosts(long recommendArticleId);

    ApiService getSSOApi();

    @Deprecated
    void shouldShowReputationDialog(int type, long id, f.a.k0.f_2<Boolean> callback);

    b0<Long> getUserHandClaps(long id);
}
