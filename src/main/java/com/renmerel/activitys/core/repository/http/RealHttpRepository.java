/*
 * Declares every server call as a Retrofit method: the annotation gives the verb and path, {name}
 * segments are filled from @Path arguments, and @Query, @Field, @Header and @Body arguments supply
 * the rest. Writes return Completable and reads return Single. The OAuth calls return a plain
 * Call, which the caller must execute or enqueue itself. Lists come wrapped in ListMeta and page
 * by an offset, sent with a limit that is either fixed in the path or passed in. Methods taking
 * @Url are given a whole address instead of the paths here.
 */
package com.renmerel.activitys.core.repository.http;

import com.renmerel.activitys.core.model.Activities;
import com.renmerel.activitys.core.model.AppAccessToken;
import com.renmerel.activitys.core.model.AuthorSubscriptionRequest;
import com.renmerel.activitys.core.model.BatchClapResponse;
import com.renmerel.activitys.core.model.CategoryPost;
import com.renmerel.activitys.core.model.CheckVersionResponse;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.ContentRequest;
import com.renmerel.activitys.core.model.DeviceTokenRequest;
import com.renmerel.activitys.core.model.EditCommentRequest;
import com.renmerel.activitys.core.model.FavoriteTagReq;
import com.renmerel.activitys.core.model.FeatureStat;
import com.renmerel.activitys.core.model.FeedItem;
import com.renmerel.activitys.core.model.FollowColumnsReq;
import com.renmerel.activitys.core.model.GrantCode;
import com.renmerel.activitys.core.model.HandClapReq;
import com.renmerel.activitys.core.model.HandClapResp;
import com.renmerel.activitys.core.model.LabVoteRequest;
import com.renmerel.activitys.core.model.MuteChannel;
import com.renmerel.activitys.core.model.NotificationSettingRequest;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.PostCategories;
import com.renmerel.activitys.core.model.PostContent;
import com.renmerel.activitys.core.model.Profile;
import com.renmerel.activitys.core.model.ReportCommentReq;
import com.renmerel.activitys.core.model.SendCommentReq;
import com.renmerel.activitys.core.model.StatsResponse;
import com.renmerel.activitys.core.model.TagResponse;
import com.renmerel.activitys.core.model.ThirdPartyOAuthEntity;
import com.renmerel.activitys.core.model.UploadImageResponse;
import com.renmerel.activitys.core.model.UserProfileResponse;
import com.renmerel.activitys.core.model.Vote;
import com.renmerel.activitys.core.model.VoteRequest;
import com.renmerel.activitys.core.model.http.UpdateDeviceTokenRequest;
import com.renmerel.activitys.core.model.http.VoteResult;
import com.renmerel.android.common.model.ListMeta;
import io.reactivex.Completable;
import io.reactivex.Single;
import java.util.List;
import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The server's API as HttpRepositoryImpl calls it: the Retrofit interface that RetrofitRegistry
 * turns into the repository it wraps. Paths and parameters are those HttpRepositoryImpl mirrors.
 */
public interface RealHttpRepository {

    /**
     * Both ids are path segments, so a comment is addressed under its post; updateComment and
     * getComment use this same path with PUT and GET.
     */
    @DELETE("api/v5/wp/article/{postId}/comment/{commentId}/")
    Completable deleteComment(@Path("postId") long postId, @Path("commentId") long commentId);

    @PUT("api/v5/wp/article/{postId}/comment/{commentId}/")
    Completable updateComment(@Path("postId") long postId, @Path("commentId") long commentId, @Body com.renmerel.activitys.core.model.EditCommentRequest body);

    @PUT("api/v5/wp/subscription/author/{id}/")
    Completable updateAuthorSubscription(@Path("id") long id, @Body Column body);

    /**
     * The clap goes up as a HandClapReq body; getClaps reads the same path back with GET as a
     * ListMeta of HandClapResp.
     */
    @POST("api/v5/wp/article/{postId}/like/")
    Completable clapPost(@Path("postId") long postId, @Body HandClapReq req);

    @POST("api/v5/wp/feature/{id}/vote/")
    Completable submitLabVote(@Path("id") long id, @Body LabVoteRequest request);

    @POST("api/v5/wp/comment/{id}/report/")
    Completable reportComment(@Path("id") long id, @Body ReportCommentReq req);

    /**
     * Unlike reportComment, the comment id travels in the query string (as ?id=42 for comment 42)
     * while the vote is the body; deleteCommentVote puts the id in the path instead.
     */
    @POST("api/v5/wp/comment/vote/")
    Completable voteComment(@Query("id") long id, @Body VoteRequest req);

    /**
     * Any object is accepted as the body and written by the converter; deleteFavorite removes the
     * favorite at the same path.
     */
    @POST("api/v5/wp/article/{postId}/favorite/")
    Completable favoritePost(@Path("postId") long postId, @Body Object empty);

    @POST("api/v5/wp/tag-collection/")
    Completable addTagCollection(@Body FavoriteTagReq req);

    @POST("api/v5/wp/subscription/column/")
    Completable followColumns(@Body FollowColumnsReq body);

    /**
     * Takes a single Channel under api/v5, while updateNotificationSettings posts a whole
     * NotificationSettingRequest to api/v1, the path getMutedChannels reads back.
     */
    @POST("api/v5/wp/subscription/mute/")
    Completable muteChannel(@Body NotificationSettingRequest.Channel body);

    @POST("api/v1/core/notification/mute/")
    Completable updateNotificationSettings(@Body NotificationSettingRequest body);

    @POST("api/v1/device/token/")
    Completable registerDeviceToken(@Body DeviceTokenRequest body);

    /**
     * The bearer argument becomes this call's Authorization header; Retrofit rejects a null
     * installationId, since path values must not be null.
     */
    @PUT("api/v1/device/token/{installationId}/")
    Completable updateDeviceToken(@Body UpdateDeviceTokenRequest body, @Path("installationId") String installationId, @Header("Authorization") String bearer);

    @PUT("api/v5/wp/user-profile/{id}/")
    Completable updateUserProfile(@Body com.renmerel.activitys.core.model.UserProfileResponse.UserProfileUpdateRequest request, @Path("id") long id);

    @POST("api/v5/wp/subscription/author/")
    Completable subscribeAuthor(@Body AuthorSubscriptionRequest body);

    /**
     * The page size of 25 tags is fixed in the path and only tag_offset varies; offset 50 sends
     * ?tag_limit=25&tag_offset=50.
     */
    @GET("api/v5/wp/tag-collection/?tag_limit=25")
    Single<ListMeta<TagResponse>> getTagCollections(@Query("tag_offset") int offset);

    /**
     * The page argument is sent as offset, alongside a limit the caller chooses.
     */
    @GET("api/v5/wp/feature/")
    Single<ListMeta<Post>> getPostsWithAvatars(@Query("offset") int page, @Query("limit") int limit);

    /**
     * Retrofit leaves a null label out of the query string; the page size is fixed at 25.
     */
    @GET("api/v5/wp/subscription/article/?limit=25")
    Single<ListMeta<Post>> getSubscribedArticles(@Query("offset") int offset, @Query("label") String label);

    @GET("api/v5/wp/author/{id}/")
    Single<Column> getAuthor(@Path("id") long id);

    @GET("api/v5/wp/author/{id}/article/?limit=25")
    Single<ListMeta<Post>> getAuthorArticles(@Path("id") long id, @Query("offset") int offset);

    /**
     * Comments come 20 at a time; order_by is passed through as given and dropped when null.
     */
    @GET("api/v5/wp/article/{id}/comment/?limit=20")
    Single<ListMeta<Comment>> getComments(@Path("id") long id, @Query("offset") int offset, @Query("order_by") String orderBy);

    @POST("api/v5/wp/feature/{postId}/qa/")
    Single<Post> postFeatureQa(@Path("postId") long postId, @Body ContentRequest req);

    /**
     * Unlike getComments, offset and limit both come from the caller, with comment_type and
     * order_by alongside.
     */
    @GET("api/v5/wp/feature/{id}/topic/")
    Single<ListMeta<Comment>> getFeatureTopic(@Path("id") long id, @Query("comment_type") String commentType, @Query("order_by") String orderBy, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Multipart with one part carrying the image; the path sits outside api/ but is still resolved
     * against the base URL.
     */
    @Multipart
    @POST("appsolution/admin/upload_image/")
    Single<UploadImageResponse> uploadImage(@Part MultipartBody.Part imagePart);

    /**
     * The body comes before the path id in the signature; Retrofit matches arguments by their
     * annotations, not by position.
     */
    @POST("api/v5/wp/article/{postId}/comment/")
    Single<Comment> sendComment(@Body com.renmerel.activitys.core.model.SendCommentReq body, @Path("postId") long postId);

    @GET
    Single<ListMeta<Post>> getPostsByUrl(@Url String url);

    @GET("api/v5/wp/article/?limit=25")
    Single<ListMeta<Post>> getPostsByTag(@Query("tag") String tag, @Query("offset") int offset);

    @GET("api/v5/wp/subscription/column/")
    Single<ListMeta<Column>> getSubscribedColumns(@Query("subscribed") String followed, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Returns a Call rather than a Single, so nothing is sent until the caller executes or
     * enqueues it; the client_id query is part of the fixed path.
     */
    @POST("api/oauth2/idp_access_token/?client_id=YOUR_CLIENT_ID")
    Call<GrantCode> requestGrantCode(@Body ThirdPartyOAuthEntity request);

    /**
     * Requests a grant from an address given whole, with the caller's Cookie header.
     */
    @GET
    Call<GrantCode> getGrantCodeByUrl(@Url String redirection, @Header("Cookie") String cookie);

    /**
     * Form-encoded: grant_type and code go as fields in the body and the Authorization header is
     * the caller's; Retrofit skips null field values.
     */
    @FormUrlEncoded
    @POST("api/oauth2/access_token/")
    Call<AppAccessToken> requestAccessToken(@Field("grant_type") String grantType, @Field("code") String code, @Header("Authorization") String auth);

    /**
     * Same endpoint as requestAccessToken, but with client credentials, username and password as
     * form fields and no Authorization header.
     */
    @FormUrlEncoded
    @POST("api/oauth2/access_token/")
    Call<AppAccessToken> requestPasswordAccessToken(@Field("client_id") String clientID, @Field("client_secret") String clientSecret, @Field("grant_type") String type, @Field("username") String username, @Field("password") String psw);

    @DELETE("api/v5/wp/comment/vote/{id}/")
    Completable deleteCommentVote(@Path("id") long id);

    /**
     * Same shape as updateAuthorSubscription: the id in the path and the Column as body, sent with
     * PUT.
     */
    @PUT("api/v5/wp/subscription/column/{id}/")
    Completable updateColumnSubscription(@Path("id") long id, @Body Column body);

    @POST("api/v5/wp/article/{id}/share/")
    Completable sharePost(@Path("id") long id, @Body Object empty);

    @GET("api/v5/wp/release/notify/?platform=android")
    Single<CheckVersionResponse> checkVersion();

    @GET("api/v5/wp/author/?limit=25")
    Single<ListMeta<Column>> getAuthors(@Query("offset") int offset);

    /**
     * The page argument is sent as offset, with the page size fixed at 25.
     */
    @GET("api/v5/wp/column/{columnId}/article/?limit=25")
    Single<ListMeta<Post>> getColumnArticles(@Path("columnId") long columnId, @Query("offset") int page);

    @GET("api/v5/wp/article/{postId}/comment/{commentId}/")
    Single<Comment> getComment(@Path("postId") long postId, @Path("commentId") long id);

    /**
     * Takes the same ContentRequest as postFeatureQa but reads the reply as a Comment, the item
     * type getFeatureTopic returns.
     */
    @POST("api/v5/wp/feature/{postId}/topic/")
    Single<Comment> postFeatureTopic(@Path("postId") long postId, @Body ContentRequest req);

    /**
     * The items come back typed only as Object, so the caller reads them as the converter produced
     * them.
     */
    @GET("api/v5/wp/tag-collection/?")
    Single<ListMeta<Object>> getTagCollectionByTag(@Query("tag") String tag);

    @GET("api/v5/wp/subscription/author/?limit=25")
    Single<ListMeta<Column>> getSubscribedAuthors(@Query("subscribed") String followed, @Query("offset") int offset);

    @GET("api/v5/wp/article/")
    Single<ListMeta<Post>> getPostsByCategory(@Query("category") String category, @Query("offset") int page, @Query("limit") int limit);

    @GET("api/v1/core/notification/mute/")
    Single<ListMeta<MuteChannel>> getMutedChannels();

    /**
     * Buzz pages are fixed at 10 items; only the offset varies.
     */
    @GET("api/v5/wp/buzz/?limit=10")
    Single<ListMeta<Post>> getBuzz(@Query("offset") int offset);

    @GET("api/v5/wp/feature/{labId}/article/")
    Single<ListMeta<Post>> getLabArticles(@Path("labId") long labId);

    @GET
    Single<ListMeta<FeedItem>> getFeedByUrl(@Url String url);

    @GET("api/v5/wp/hot-video/")
    Single<ListMeta<Post>> getHotVideos();

    @GET("api/v5/wp/column/?limit=25")
    Single<ListMeta<Column>> getColumns(@Query("offset") int offset);

    @GET("api/v5/wp/article/{postId}/like/")
    Single<ListMeta<HandClapResp>> getClaps(@Path("postId") long postId);

    /**
     * The leading slash makes Retrofit resolve this from the host root, dropping any path the base
     * URL carries; all post ids travel in one post_id__in string that the caller builds.
     */
    @GET("/api/v5/wp/article/self-stats/")
    Single<ListMeta<BatchClapResponse>> getSelfClapStats(@Query("post_id__in") String postIds);

    @GET("api/v5/wp/banner/")
    Single<ListMeta<CategoryPost>> getBanners();

    @GET("api/v5/wp/feed/?limit=25")
    Single<ListMeta<CategoryPost>> getFeed(@Query("offset") int offset);

    @GET("api/v5/wp/article/{postId}/favorite/")
    Single<ListMeta<Object>> getFavorites(@Path("postId") long postId);

    /**
     * The ids go as one id__in string, and the reply is a StatsResponse rather than a ListMeta.
     */
    @GET("api/v5/wp/feature/stats/")
    Single<StatsResponse<FeatureStat>> getFeatureStats(@Query("id__in") String ids);

    @GET("api/v5/wp/dailydigest/")
    Single<ListMeta<CategoryPost>> getDailyDigest();

    /**
     * An absolute URL, so Retrofit sends this to its own host instead of the base URL, keeping the
     * action query and appending post_id.
     */
    @GET("https://www.news.example/api/v3.0/?action=get_content")
    Single<PostContent> getPostContent(@Query("post_id") long postId);

    @GET("api/v5/wp/comment/vote/")
    Single<ListMeta<VoteResult>> getCommentVotes(@Query("id__in") String ids);

    /**
     * The tag goes as a query parameter, not a path segment; addTagCollection posts to this same
     * path.
     */
    @DELETE("api/v5/wp/tag-collection/")
    Completable deleteTagCollection(@Query("tag") String tag);

    @GET("api/v5/wp/category/")
    Single<ListMeta<PostCategories>> getCategories();

    @GET("api/v5/wp/column/{id}/")
    Single<Column> getColumn(@Path("id") long id);

    @GET("api/v5/wp/user-profile/")
    Single<UserProfileResponse> getUserProfile();

    @GET("api/v5/wp/article/{id}/")
    Single<Post> getPost(@Path("id") long id);

    @GET
    Single<ListMeta<Activities>> getActivitiesByUrl(@Url String url);

    /**
     * Sends the same GET as getPost.
     */
    @GET("api/v5/wp/article/{id}/")
    Single<Post> getPostDetail(@Path("id") long id);

    /**
     * Goes to api/v1 rather than the wp paths, with the bearer argument as this call's
     * Authorization header.
     */
    @GET("api/v1/user_profile/")
    Single<Profile> getProfile(@Header("Authorization") String bearer);

    /**
     * Looks the post up by a post_id query on the article list, so it arrives inside a ListMeta
     * rather than as one Post.
     */
    @GET("api/v5/wp/article/")
    Single<ListMeta<Post>> getPostsByPostId(@Query("post_id") long postId);

    @GET("api/v5/wp/feature/{id}/qa/")
    Single<ListMeta<Post>> getFeatureQa(@Path("id") long id);

    @GET("api/v5/wp/article/{id}/related/")
    Single<ListMeta<Post>> getRelatedPosts(@Path("id") long id);

    /**
     * Sends the same GET as getLabArticles.
     */
    @GET("api/v5/wp/feature/{id}/article/")
    Single<ListMeta<Post>> getFeatureArticles(@Path("id") long id);

    @GET("api/v5/wp/feature/{id}/vote/")
    Single<ListMeta<Vote>> getFeatureVotes(@Path("id") long id);

    @DELETE("api/v5/wp/article/{postId}/favorite/")
    Completable deleteFavorite(@Path("postId") long postId);

    /**
     * These DELETEs name the subscription or favorite by the id in the path and send no body.
     */
    @DELETE("api/v5/wp/subscription/author/{id}/")
    Completable unsubscribeAuthor(@Path("id") long id);

    @DELETE("api/v5/wp/subscription/column/{id}/")
    Completable unsubscribeColumn(@Path("id") long id);
}
