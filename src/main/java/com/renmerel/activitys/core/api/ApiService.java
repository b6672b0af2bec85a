/*
 * Retrofit declaration of the app's HTTP API. Each method maps to one request whose path, query,
 * form fields, headers and body come from its annotations, and Retrofit generates the
 * implementation at runtime. Token calls return Call, which the caller must execute or enqueue.
 * Content calls return an RxJava Single for a parsed body, or a Completable when only success
 * matters. Relative paths resolve against the base URL of the Retrofit instance that creates the
 * service. DefaultImpls fills in Kotlin default arguments for myNotification before delegating to
 * the interface.
 */
package com.renmerel.activitys.core.api;

import com.renmerel.activitys.core.model.Activities;
import com.renmerel.activitys.core.model.AppAccessToken;
import com.renmerel.activitys.core.model.ActivityItem;
import com.renmerel.activitys.core.model.ArticleMeta;
import com.renmerel.activitys.core.model.BatchClapResponse;
import com.renmerel.activitys.core.model.BindRequest;
import com.renmerel.activitys.core.model.CategoryPost;
import com.renmerel.activitys.core.model.CheckVersionResponse;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.ContentRequest;
import com.renmerel.activitys.core.model.FavoriteTagReq;
import com.renmerel.activitys.core.model.FollowColumnsReq;
import com.renmerel.activitys.core.model.GrantCode;
import com.renmerel.activitys.core.model.HandClapReq;
import com.renmerel.activitys.core.model.HandClapResp;
import com.renmerel.activitys.core.model.LabVoteRequest;
import com.renmerel.activitys.core.model.MuteChannel;
import com.renmerel.activitys.core.model.NotificationPush;
import com.renmerel.activitys.core.model.NotificationSettingRequest;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.PostCategories;
import com.renmerel.activitys.core.model.PrivacyPolicyUpdateResp;
import com.renmerel.activitys.core.model.Profile;
import com.renmerel.activitys.core.model.ProfileList;
import com.renmerel.activitys.core.model.ReportCommentReq;
import com.renmerel.activitys.core.model.SendCommentReq;
import com.renmerel.activitys.core.model.SubscribeRequest;
import com.renmerel.activitys.core.model.TagResponse;
import com.renmerel.activitys.core.model.ThirdPartyOAuthEntity;
import com.renmerel.activitys.core.model.UploadImageResponse;
import com.renmerel.activitys.core.model.Vote;
import com.renmerel.activitys.core.model.VoteRequest;
import com.renmerel.activitys.core.model.http.BindThirdPartRequest;
import com.renmerel.activitys.core.model.http.BindThirdPartResponse;
import com.renmerel.activitys.core.model.http.DeviceTokenRequest;
import com.renmerel.activitys.core.model.http.ListResp;
import com.renmerel.activitys.core.model.http.UnbindThirdPart;
import com.renmerel.activitys.core.model.http.VoteResult;
import com.renmerel.activitys.core.repository.verificationcode.VerificationCodeReq;
import com.renmerel.android.common.model.PagedList;

import io.reactivex.Completable;
import io.reactivex.Single;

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

public interface ApiService {

	/**
	 * Password grant: the five fields go out as an application/x-www-form-urlencoded body, and the
	 * caller supplies the client credentials and the grant type strings.
	 */
	@FormUrlEncoded
	@POST("api/oauth2/access_token/")
	Call<AppAccessToken> requestPasswordToken(@Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("grant_type") String grantType,
	                                          @Field("username") String account, @Field("password") String password
	);

	/**
	 * Exchanges a grant code for a token on the same endpoint, authenticating with an
	 * Authorization header the caller builds instead of form credentials.
	 */
	@FormUrlEncoded
	@POST("api/oauth2/access_token/")
	Call<AppAccessToken> requestAccessToken(@Field("grant_type") String grantType, @Field("code") String grantCode, @Header("Authorization") String basicAuth);

	@GET
	Call<GrantCode> fetchGrantCode(@Url String url, @Header("Cookie") String cookie);

    @POST("api/oauth2/idp_access_token/?client_id=YOUR_CLIENT_ID")
	Call<GrantCode> exchangeThirdPartyToken(@Body ThirdPartyOAuthEntity entity);

	/**
	 * post_id__in receives a single long here, so each call asks for the stats of one post.
	 */
	@GET("api/wp/article/stats/")
	Call<PagedList<ArticleMeta>> loadArticleStats(@Query("post_id__in") long ids);

	/**
	 * The page size of 25 is fixed in the path, and the caller moves through pages by offset, for
	 * example 0, 25, 50.
	 */
	@GET("api/v5/wp/feed/?limit=25")
	Single<PagedList<CategoryPost>> loadFeed(@Query("offset") int offset);

	@GET("api/v5/wp/banner/")
	Single<PagedList<CategoryPost>> loadBanners();

	@GET("api/v5/wp/dailydigest/")
	Single<PagedList<CategoryPost>> loadDailyDigest();

	@GET("api/v5/wp/feature/")
	Single<PagedList<Post>> loadFeaturePosts(@Query("offset") int offset, @Query("limit") int limit);

	@GET("api/v5/wp/hot-video/")
	Single<PagedList<Post>> hottestVideoPost();

	@GET("api/v5/wp/article/")
	Single<PagedList<Post>> loadPostsByPostId(@Query("post_id") long id);

	/**
	 * The token is sent verbatim as the Authorization header, so the caller must add any scheme
	 * prefix.
	 */
	@GET("api/v1/user_profile/")
	Single<Profile> getProfile(@Header("Authorization") String token);

	/**
	 * Same paging as loadFeed but with ten items per page, so offsets go 0, 10, 20.
	 */
	@GET("api/v5/wp/buzz/?limit=10")
	Single<PagedList<Post>> loadBuzz(@Query("offset") int offset);

	@GET("api/v5/wp/category/")
	Single<PagedList<PostCategories>> postCategories();

	@GET("api/v5/wp/user-profile/")
	Single<ProfileList> getUserProfile();

	/**
	 * Parameter order does not matter to Retrofit: the profile becomes the PUT body and userid
	 * fills the {id} segment.
	 */
	@PUT("api/v5/wp/user-profile/{id}/")
	Completable updateProfile(@Body ProfileList.Profile2 profile2, @Path("id") long userid);

    @GET("api/v5/wp/tag-collection/?")
	Single<PagedList<Object>> isTagFavorited(@Query("tag") String tagName);

	@POST("api/v5/wp/tag-collection/")
	Completable favoriteTag(@Body FavoriteTagReq favoriteTagReq);

	/**
	 * limit is fixed at 25. label is sent as given and left out of the URL when null, because
	 * Retrofit omits null query values.
	 */
	@GET("api/v5/wp/subscription/article/?limit=25")
	Single<PagedList<Post>> loadSubscribedPosts(@Query("offset") int offset, @Query("label") String label);

    @GET("api/v5/wp/article/{id}/related/")
	Single<PagedList<Post>> loadRelatedPosts(@Path("id") long id);

	@GET("api/v5/wp/tag-collection/?tag_limit=25")
	Single<PagedList<TagResponse>> favoriteTags(@Query("tag_offset") int offset);

	/**
	 * The tag travels as a query parameter on the DELETE, not in the path.
	 */
	@DELETE("api/v5/wp/tag-collection/")
	Completable removeTag(@Query("tag") String tagName);

	@GET("api/v5/wp/article/?limit=25")
	Single<PagedList<Post>> loadPostByTag(@Query("tag") String tag, @Query("offset") int offset);

	@GET("api/v5/wp/column/?limit=25")
	Single<PagedList<Column>> loadColumns(@Query("offset") int offset);

	/**
	 * Unlike loadSubscribedAuthors, the page size here comes from the caller.
	 */
	@GET("api/v5/wp/subscription/column/")
	Single<PagedList<Column>> loadColumnSubscriptions(@Query("subscribed") String type, @Query("offset") int offset, @Query("limit") int limit);

	/**
	 * Column subscriptions are addressed by id in the path: DELETE removes one, and PUT replaces
	 * it with the given Column body.
	 */
	@DELETE("api/v5/wp/subscription/column/{id}/")
	Completable unfollowColumn(@Path("id") long id);

	@PUT("api/v5/wp/subscription/column/{id}/")
	Completable updateColumnSubscription(@Path("id") long id, @Body Column data);

	@GET("api/v5/wp/column/{id}/")
	Single<Column> loadColumn(@Path("id") long id);

	@GET("api/v5/wp/author/?limit=25")
	Single<PagedList<Column>> loadAuthorColumns(@Query("offset") int offset);

	/**
	 * A null lastRead or action is dropped from the query string, and DefaultImpls relies on this
	 * to make both optional.
	 */
	@GET("api/v5/wp/user-notification/")
	Single<PagedList<ActivityItem>> myNotification(@Query("offset") int offset, @Query("limit") int limit,
			@Query("last_read") Long last_read, @Query("action") String action);

	/**
	 * Both ids fill path segments, and the NotificationPush body is PUT to that single comment.
	 */
	@PUT("api/v5/wp/article/{postId}/comment/{commentId}/")
	Completable updateCommentPush(@Path("postId") long postId, @Path("commentId") long commentId, @Body NotificationPush page);

	/**
	 * Subscribing POSTs to the collection, while unfollowing and updating address one author by id
	 * in the path.
	 */
	@POST("api/v5/wp/subscription/author/")
	Completable subscribeAuthor(@Body SubscribeRequest request);

	@DELETE("api/v5/wp/subscription/author/{id}/")
	Completable unfollowAuthor(@Path("id") long id);

	@PUT("api/v5/wp/subscription/author/{id}/")
	Completable updateAuthorSubscription(@Path("id") long id, @Body Column column);

	@GET("api/v5/wp/author/{id}/")
	Single<Column> authorProfile(@Path("id") long id);

	@GET("api/v5/wp/subscription/author/?limit=25")
	Single<PagedList<Column>> loadSubscribedAuthors(@Query("subscribed") String type, @Query("offset") int offset);

	/**
	 * Legacy v3.0 endpoint selected by the action query fixed in the path. post_id__lt is a
	 * String, so passing null leaves that parameter out.
	 */
	@GET("api/v3.0/?action=ifr_latest")
	Single<ListResp<Post>> loadArticlesByAuthor(@Query("author") String authorName, @Query("post_id__lt") String PostIdLt);

	@DELETE("api/v5/wp/article/{postId}/comment/{commentId}/")
	Completable deleteComment(@Path("postId") long postId, @Path("commentId") long commentId);

	@GET("api/v5/wp/feature/{id}/topic/")
	Single<PagedList<Comment>> loadTopics(
			@Path("id") long id,
			@Query("comment_type") String commentType,
			@Query("order_by") String orderBy,
			@Query("offset") int offset,
			@Query("limit") int limit
	);

	@GET("api/v5/wp/article/{id}/comment/")
	Single<PagedList<Comment>> loadComments(@Path("id") long postId, @Query("offset") int offset,
			@Query("limit") int limit, @Query("order_by") String sortCriteria);

	@GET("api/v5/wp/article/{postId}/comment/{commentId}/")
	Single<Comment> getComment(@Path("postId") long postId, @Path("commentId") long commentId);

	/**
	 * The leading slash makes this path absolute. It therefore resolves from the host root and
	 * drops any path segment of the base URL, unlike its neighbours. ids is one string the caller
	 * has already joined.
	 */
	@GET("/api/v5/wp/article/self-stats/")
	Single<PagedList<BatchClapResponse>> loadSelfClapStats(@Query("post_id__in") String ids);

	@POST("api/v5/wp/article/{postId}/like/")
	Completable clapPost(@Path("postId") long postId, @Body HandClapReq handClapReq);

	@GET("api/v5/wp/article/{postId}/like/")
	Single<PagedList<HandClapResp>> getPostClaps(@Path("postId") long postId);

	/**
	 * As in loadSelfClapStats, the id list is a single string the caller joins.
	 */
	@GET("api/v5/wp/comment/vote/")
	Single<PagedList<VoteResult>> queryVoteStatus(@Query("id__in") String ids);

	/**
	 * Removing a vote addresses it by id in the path, whereas voteComment passes the id as a query
	 * parameter next to its body.
	 */
	@DELETE("api/v5/wp/comment/vote/{id}/")
	Completable deleteUpOrDown(@Path("id") long id);

	@POST("api/v5/wp/comment/vote/")
	Completable voteComment(@Query("id") long id, @Body VoteRequest voteRequest);

	@GET("api/v5/wp/article/{postId}/favorite/")
	Single<PagedList<Object>> isPostFavorited(@Path("postId") long postId);

	@DELETE("api/v5/wp/article/{postId}/favorite/")
	Completable removePostFavorite(@Path("postId") long postId);

	@POST("api/v5/wp/comment/{id}/report/")
	Completable reportComment(@Path("id") long id, @Body ReportCommentReq req);

	/**
	 * The body is declared as Object, so any value the converter can serialize may be passed.
	 */
	@POST("api/v5/wp/article/{postId}/favorite/")
	Completable favoritePost(@Path("postId") long postId, @Body Object body);

	@GET
	Single<PagedList<Activities>> userActivities(@Url String url);

	@GET
	Single<PagedList<Post>> favoriteArticles(@Url String url);

	@GET("api/v3.0/?action=hot_features")
	Single<ListResp<Post>> loadHotFeatures(@Query("posts_per_page") int postsPerPage);

	@GET("api/v5/wp/feature/{id}/qa/")
	Single<PagedList<Post>> loadFeatureQuestions(@Path("id") long id);

	@POST("api/v5/wp/feature/{postId}/qa/")
	Single<Post> createQaPost(@Path("postId") long postId, @Body ContentRequest contentRequest);

	/**
	 * Sends a multipart body. The MultipartBody.Part must carry its own form-data name, since the
	 * annotation gives none.
	 */
	@Multipart
	@POST("appsolution/admin/upload_image/")
	Single<UploadImageResponse> uploadImage(@Part MultipartBody.Part file);

	/**
	 * limit and offset are longs here, unlike most paged calls, and the topicId segment is filled
	 * from threadId.
	 */
	@GET("api/v5/wp/feature/topic/{topicId}/comment/")
	Single<PagedList<Comment>> loadTopicComments(@Path("topicId") long threadId, @Query("limit") long limit, @Query("offset") long offset);

	@POST("api/v5/wp/feature/{postId}/topic/")
	Single<Comment> createTopicPost(@Path("postId") long postId, @Body ContentRequest contentRequest);

	@GET("api/v5/wp/feature/{postId}/topic/{topicId}/")
	Single<Comment> getTopicComment(@Path("postId") long postId, @Path("topicId") long topicId);

	/**
	 * Parameter order is limit then offset, the reverse of loadComments.
	 */
	@GET("api/v5/wp/article/comment/{id}/descendants/")
	Single<PagedList<Comment>> loadCommentReplies(
			@Path("id") long commentId,
			@Query("limit") int limit,
			@Query("offset") int offset
	);

	/**
	 * The body comes first in the signature; Retrofit places each argument by its annotation, not
	 * by its position.
	 */
	@POST("api/v5/wp/article/{postId}/comment/")
	Single<Comment> postComment(@Body SendCommentReq commentRequest, @Path("postId") long postId);

	/**
	 * fetchPostDetail and loadPost send the identical GET to the article detail path.
	 */
	@GET("api/v5/wp/article/{id}/")
	Single<Post> fetchPostDetail(@Path("id") long id);

	@GET("api/v5/wp/article/{id}/")
	Single<Post> loadPost(@Path("id") long id);

	/**
	 * getLabAttachment requests this same feature article path.
	 */
	@GET("api/v5/wp/feature/{id}/article/")
	Single<PagedList<Post>> loadThemePosts(@Path("id") long id);

	@POST("api/v5/wp/feature/{id}/vote/")
	Completable voteOnFeature(@Path("id") long id, @Body LabVoteRequest request);

	@GET("api/v5/wp/feature/{id}/vote/")
	Single<PagedList<Vote>> loadVotes(@Path("id") long id);

	@POST("api/v5/wp/article/{id}/share/")
	Completable sharePost(@Path("id") long id, @Body Object body);

	@GET("api/v5/wp/feature/{labId}/article/")
	Single<PagedList<Post>> getLabAttachment(@Path("labId") long labId);

	@POST("api/v5/wp/subscription/column/")
	Completable followColumns(@Body FollowColumnsReq body);

	@POST("api/v5/wp/subscription/mute/")
	Completable muteChannel(@Body NotificationSettingRequest.Channel channel);

	@GET("api/v1/core/notification/mute/")
	Single<PagedList<MuteChannel>> getMuteChannels();

	@POST("api/v1/core/notification/mute/")
	Completable updateNotificationSettings(@Body NotificationSettingRequest body);

	/**
	 * Takes its Authorization header from the caller, alongside the installation id path segment;
	 * registerDeviceToken POSTs to the collection instead.
	 */
	@PUT("api/v1/device/token/{installationId}/")
	Completable updateDeviceToken(@Body DeviceTokenRequest body, @Path("installationId") String installationId, @Header("Authorization") String authorization);

	@POST("api/v1/device/token/")
	Completable registerDeviceToken(@Body BindRequest request);


	@GET("api/v5/wp/column/{columnId}/article/?limit=25")
	Single<PagedList<Post>> loadPostsByColumn(@Path("columnId") long columnId, @Query("offset") int offset);

	@GET("api/v5/wp/author/{id}/article/?limit=25")
	Single<PagedList<Post>> loadPostByAuthor(@Path("id") long id, @Query("offset") int offset);

	/**
	 * The page size is chosen by the caller through posts_per_page, which is sent as the limit
	 * query.
	 */
	@GET("api/v5/wp/article/")
	Single<PagedList<Post>> loadArticlesByCategory(@Query("category") String category, @Query("offset") int offset, @Query("limit") int posts_per_page);

	@POST("api/v1/phone-verification/")
	Completable submitPhoneVerification(@Body VerificationCodeReq request);

	@POST("api/v1/tpu_association/")
	Single<BindThirdPartResponse> bindThirdPart(@Body BindThirdPartRequest bindThirdPartRequest);

	@PUT("api/v1/tpu_association/")
	Completable unbindThirdPart(@Body UnbindThirdPart unbindThirdPart);

	@POST("api/v1/phone-verification-request/")
	Completable requestPhoneVerification(@Body VerificationCodeReq method);

	/**
	 * The platform filter is fixed in the path, so every check asks for the Android release.
	 */
	@GET("api/v5/wp/release/notify/?platform=android")
	Single<CheckVersionResponse> checkAppVersion();

	@GET("api/v5/wp/user-agreement/notify")
	Single<PrivacyPolicyUpdateResp> checkPrivacyPolicy();

	/**
	 * Generic v3.0 query. Each String parameter is omitted when null, while posts_per_page and
	 * excerpt_length, being ints, are always sent.
	 */
	@GET("api/v3.0/")
	Single<ListResp<Post>> commonAction(
			@Query("action") String action,
			@Query("post_type") String postType,
			@Query("category_name") String categoryName,
			@Query("post_id__lt") String postIdLt,
			@Query("mix_dasheng") String mixDasheng,
			@Query("offset") String offset,
			@Query("posts_per_page") int posts_per_page,
			@Query("excerpt_length") int excerpt_length,
			@Query("refresh_flag") String refresh_flag
	);

	/**
	 * Holds the static helper Kotlin callers use when they leave out trailing arguments of
	 * myNotification.
	 */
	static final class DefaultImpls {
		/*
			Applies Kotlin's default arguments of myNotification
			for every bit set in mask.
		 */
		public static Single myNotification$default(
				ApiService service,
				int offset,
				int limit,
				Long lastRead,
				String action,
				int mask,
				Object superCall
		) {
			// A non-null superCall marks a call through super, which this helper cannot serve, so
			// it throws instead of sending a request.
			if (superCall != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: myNotification");
			} else {
				// Bit 1 belongs to offset, which has no default, so the checks start at bit 2. For
				// example, mask 14 sets limit to 25 and clears lastRead and action, while keeping
				// the caller's offset.
				if ((mask & 2) != 0) {
					limit = 25;
				}

				// A null here means the last_read query is dropped from the request.
				if ((mask & 4) != 0) {
					lastRead = (Long)null;
				}

				if ((mask & 8) != 0) {
					action = (String)null;
				}

				return service.myNotification(offset, limit, lastRead, action);
			}
		}
	}
}
