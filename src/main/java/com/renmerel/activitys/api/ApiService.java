/*
 * Declares the Retrofit calls of the older screens: comments and ratings, likes on articles,
 * senses and minds, unread counts, device-token binding, the user profile and avatar, and favorite
 * articles. Annotated paths are relative and resolve against the base URL of whichever Retrofit
 * creates the service. The @Url methods take an address from the caller instead. An absolute
 * address replaces the base URL, and a relative one resolves against it, which lets paging follow
 * the server's next links.
 */
package com.renmerel.activitys.api;

import com.renmerel.activitys.model.bean.BaseResponse;
import com.renmerel.activitys.model.bean.BindDeviceTokenRequest;
import com.renmerel.activitys.model.bean.FavoriteArticle;
import com.renmerel.activitys.model.MindComment;
import com.renmerel.activitys.model.bean.MindCommentParam;
import com.renmerel.activitys.model.bean.MindVotedUsers;
import com.renmerel.activitys.model.bean.PostCommentBody;
import com.renmerel.activitys.model.bean.PostCommentRatingBody;
import com.renmerel.activitys.model.bean.SsoListResponse;
import com.renmerel.activitys.model.bean.UnbindDeviceTokenRequest;
import com.renmerel.activitys.model.bean.UnreadMsgCount;
import com.renmerel.activitys.model.bean.UploadAvatarResponse;
import com.renmerel.activitys.model.bean.UserProfile;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The server API of the older screens and services.
 */
public interface ApiService {

    /**
     * Call<Void> means only the status is checked and the answer's body is not read.
     */
    @POST("api/v5/wp/comment/")
    Call<Void> postComment(@Body PostCommentBody body);

    /**
     * Unlike postComment, this one reads the answer into a BaseResponse.
     */
    @POST("api/v5/wp/mind/comment/")
    Call<BaseResponse> postMindComment(@Body MindCommentParam param);

    /**
     * The comment id fills the path and the rating goes in the body.
     */
    @POST("api/v5/wp/comment/{id}/rating/")
    Call<Void> rateComment(@Path("id") long commentId, @Body PostCommentRatingBody body);

    /**
     * Gson serialises whatever object the caller passes as the body. Liking is a POST and
     * cancelling is a DELETE on the same path.
     */
    @POST("api/v5/wp/article/{id}/like/")
    Call<Void> likePost(@Path("id") String postId, @Body Object body);

    @DELETE("api/v5/wp/article/{id}/like/")
    Call<Void> cancelLikePost(@Path("id") String postId);

    @POST("api/v5/wp/sense/{id}/like/")
    Call<Void> likeSense(@Path("id") String senseId, @Body Object body);

    @POST("api/v5/wp/mind/{id}/like/")
    Call<Void> likeMind(@Path("id") String mindId, @Body Object body);

    @DELETE("api/v5/wp/mind/{id}/like/")
    Call<Void> cancelLikeMind(@Path("id") String mindId);

    /** A mind's votes: their count, whether the reader voted, and the voters. */
    @GET("api/v1.2/mind/{id}/")
    Call<MindVotedUsers> getMindDetail(@Path("id") String mindId);

    /** A page of a mind's comments, at the full address the caller builds. */
    @GET
    Call<SsoListResponse<MindComment>> getComments(@Url String url);

    @GET("api/v5/wp/user-notification/unread-count/")
    Call<UnreadMsgCount> getUnreadMsgCount();

    /**
     * The device token travels in the request body, and only the status is returned.
     */
    @POST("api/v1/device/token/")
    Call<Void> bindDeviceToken(@Body BindDeviceTokenRequest request);

    @GET("api/v5/wp/user-profile/")
    Call<UserProfile> getUserProfile();

    /** The profile at this address. */
    @GET
    Call<UserProfile> getUserProfile(@Url String url);

    /**
     * The caller-built RequestBody is sent as it is, without the Gson converter. Only the answer
     * is parsed into a UserProfile.
     */
    @PUT
    Call<UserProfile> updateProfile(@Url String url, @Body RequestBody json);

    @Multipart
    @POST("api/v5/wp/user-profile/avatar/")
    Call<UploadAvatarResponse> uploadAvatar(@Part MultipartBody.Part avatar);

    @HTTP(method = "DELETE", path = "api/v1/device/token/", hasBody = true)
    Call<Void> unbindDeviceToken(@Body UnbindDeviceTokenRequest request,
            @Header("Authorization") String sessionToken, @Query("user_id") String userId);

    /**
     * This gives only the first page. Later pages go through getFavoriteArticlesPage with the next
     * address from the previous answer.
     */
    @GET("api/v5/wp/article/favorite/")
    Call<SsoListResponse<FavoriteArticle>> getFavoriteArticles();

    /** A further page, at the address the previous page named as next. */
    @GET
    Call<SsoListResponse<FavoriteArticle>> getFavoriteArticlesPage(@Url String nextUrl);
}
