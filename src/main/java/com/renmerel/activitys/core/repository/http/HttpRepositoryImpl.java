/*
 * Exposes the app's HTTP endpoints as an ARouter service by forwarding each call to a
 * RealHttpRepository held for the object's lifetime. The no-argument constructor, used when
 * ARouter builds the service, asks ARouter for a RealHttpRepositoryFactory and takes the
 * repository it creates. Most methods check their non-null arguments, then return the delegate's
 * Single, Completable or Call untouched, so subscription and threading are left to the caller.
 * getPostsWithAvatars is the exception: it loads a page of posts, fetches feature stats for their
 * ids, and copies participant avatars onto matching posts before emitting the page.
 */
package com.renmerel.activitys.core.repository.http;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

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

@Route(path = "/app/http_repository")
public final class HttpRepositoryImpl implements HttpRepository, RealHttpRepository {

    /**
     * Set once in the constructor. Every endpoint method forwards here, and getPostsWithAvatars
     * reaches it through getRealHttpRepository.
     */
    private final RealHttpRepository realHttpRepository;

    /**
     * Passes mask 1, which selects the ARouter factory branch, so the null argument is ignored.
     */
    public HttpRepositoryImpl() {
        this(null, 1, null);
    }

    /**
     * Rejects a null delegate with an exception naming the parameter.
     */
    public HttpRepositoryImpl(RealHttpRepository realHttpRepository) {
        Intrinsics.checkParameterIsNotNull(realHttpRepository, "realHttpRepository");
        this.realHttpRepository = realHttpRepository;
    }

    // Falls back to the repository created by the factory registered with ARouter
    public HttpRepositoryImpl(RealHttpRepository realHttpRepository, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0
            ? ARouter.getInstance().navigation(RealHttpRepositoryFactory.class).create()
            : realHttpRepository);
    }

    /**
     * Both ids fill path placeholders; as primitive longs they need no null check before
     * forwarding.
     */
    @Override
    @DELETE("api/v5/wp/article/{postId}/comment/{commentId}/")
    public Completable deleteComment(@Path("postId") long postId, @Path("commentId") long commentId) {
        return this.realHttpRepository.deleteComment(postId, commentId);
    }

    /**
     * Shares the delete endpoint's path but uses PUT with an EditCommentRequest body, which must
     * be non-null.
     */
    @Override
    @PUT("api/v5/wp/article/{postId}/comment/{commentId}/")
    public Completable updateComment(@Path("postId") long postId, @Path("commentId") long commentId, @Body com.renmerel.activitys.core.model.EditCommentRequest body) {
        Intrinsics.checkParameterIsNotNull(body, "body");
        return this.realHttpRepository.updateComment(postId, commentId, body);
    }

    /**
     * Column serves as the request body here, as well as being a response type elsewhere in this
     * class.
     */
    @Override
    @PUT("api/v5/wp/subscription/author/{id}/")
    public Completable updateAuthorSubscription(@Path("id") long id, @Body Column body) {
        Intrinsics.checkParameterIsNotNull(body, "body");
        return this.realHttpRepository.updateAuthorSubscription(id, body);
    }

    /**
     * Posts a HandClapReq to the article's like path; getClaps reads the same path with GET.
     */
    @Override
    @POST("api/v5/wp/article/{postId}/like/")
    public Completable clapPost(@Path("postId") long postId, @Body HandClapReq req) {
        Intrinsics.checkParameterIsNotNull(req, "req");
        return this.realHttpRepository.clapPost(postId, req);
    }

    /**
     * The lab id goes in the path and the vote in the body; a null request fails before any
     * delegate call.
     */
    @Override
    @POST("api/v5/wp/feature/{id}/vote/")
    public Completable submitLabVote(@Path("id") long id, @Body LabVoteRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        return this.realHttpRepository.submitLabVote(id, request);
    }

    /**
     * The report details travel in the body, and the comment id only in the path.
     */
    @Override
    @POST("api/v5/wp/comment/{id}/report/")
    public Completable reportComment(@Path("id") long id, @Body ReportCommentReq req) {
        Intrinsics.checkParameterIsNotNull(req, "req");
        return this.realHttpRepository.reportComment(id, req);
    }

    /**
     * Unlike reportComment, the comment id is sent as an id query parameter, not in the path.
     */
    @Override
    @POST("api/v5/wp/comment/vote/")
    public Completable voteComment(@Query("id") long id, @Body VoteRequest req) {
        Intrinsics.checkParameterIsNotNull(req, "req");
        return this.realHttpRepository.voteComment(id, req);
    }

    /**
     * The body is required, but its content is not inspected here; any non-null object is
     * forwarded.
     */
    @Override
    @POST("api/v5/wp/article/{postId}/favorite/")
    public Completable favoritePost(@Path("postId") long postId, @Body Object empty) {
        Intrinsics.checkParameterIsNotNull(empty, "empty");
        return this.realHttpRepository.favoritePost(postId, empty);
    }

    /**
     * Adds a tag collection from a FavoriteTagReq. deleteTagCollection removes one by tag name
     * through a query parameter instead of a body.
     */
    @Override
    @POST("api/v5/wp/tag-collection/")
    public Completable addTagCollection(@Body FavoriteTagReq req) {
        Intrinsics.checkParameterIsNotNull(req, "req");
        return this.realHttpRepository.addTagCollection(req);
    }

    /**
     * Forwards the follow request unchanged; undoing it goes through unsubscribeColumn with a
     * single column id.
     */
    @Override
    @POST("api/v5/wp/subscription/column/")
    public Completable followColumns(@Body FollowColumnsReq body) {
        Intrinsics.checkParameterIsNotNull(body, "body");
        return this.realHttpRepository.followColumns(body);
    }

    /**
     * Takes the nested NotificationSettingRequest.Channel type, whereas updateNotificationSettings
     * takes the whole request.
     */
    @Override
    @POST("api/v5/wp/subscription/mute/")
    public Completable muteChannel(@Body NotificationSettingRequest.Channel body) {
        Intrinsics.checkParameterIsNotNull(body, "body");
        return this.realHttpRepository.muteChannel(body);
    }

    /**
     * Uses the v1 core path, unlike the v5 wp paths that most methods here declare.
     */
    @Override
    @POST("api/v1/core/notification/mute/")
    public Completable updateNotificationSettings(@Body NotificationSettingRequest body) {
        Intrinsics.checkParameterIsNotNull(body, "body");
        return this.realHttpRepository.updateNotificationSettings(body);
    }

    /**
     * Registers a token by POST; updateDeviceToken later changes it by PUT under an installation
     * id.
     */
    @Override
    @POST("api/v1/device/token/")
    public Completable registerDeviceToken(@Body DeviceTokenRequest body) {
        Intrinsics.checkParameterIsNotNull(body, "body");
        return this.realHttpRepository.registerDeviceToken(body);
    }

    /**
     * All three arguments are checked. bearer is sent as the Authorization header exactly as
     * given, with nothing prefixed here.
     */
    @Override
    @PUT("api/v1/device/token/{installationId}/")
    public Completable updateDeviceToken(@Body UpdateDeviceTokenRequest body, @Path("installationId") String installationId, @Header("Authorization") String bearer) {
        Intrinsics.checkParameterIsNotNull(body, "body");
        Intrinsics.checkParameterIsNotNull(installationId, "installationId");
        Intrinsics.checkParameterIsNotNull(bearer, "bearer");
        return this.realHttpRepository.updateDeviceToken(body, installationId, bearer);
    }

    /**
     * The body comes before the path id in this signature, the reverse of most methods here.
     */
    @Override
    @PUT("api/v5/wp/user-profile/{id}/")
    public Completable updateUserProfile(@Body com.renmerel.activitys.core.model.UserProfileResponse.UserProfileUpdateRequest request, @Path("id") long id) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        return this.realHttpRepository.updateUserProfile(request, id);
    }

    /**
     * Subscribes with a request body; the matching update and delete go by author id in the path.
     */
    @Override
    @POST("api/v5/wp/subscription/author/")
    public Completable subscribeAuthor(@Body AuthorSubscriptionRequest body) {
        Intrinsics.checkParameterIsNotNull(body, "body");
        return this.realHttpRepository.subscribeAuthor(body);
    }

    /**
     * Page size is fixed at 25 by the path's tag_limit, so callers only choose tag_offset, for
     * example 0, 25 or 50.
     */
    @Override
    @GET("api/v5/wp/tag-collection/?tag_limit=25")
    public Single<ListMeta<TagResponse>> getTagCollections(@Query("tag_offset") int offset) {
        return this.realHttpRepository.getTagCollections(offset);
    }

    /**
     * Carries no HTTP annotation because it builds its result from two delegate calls instead of
     * one.
     */
    @Override
    public Single<ListMeta<Post>> getPostsWithAvatars(final int page, final int limit) {
        // fromCallable defers both requests until subscription. Any exception thrown inside, such
        // as a failed blockingGet, reaches the subscriber as an error.
        Single<ListMeta<Post>> single = (Single)Single.fromCallable((Callable)(new Callable() {
            public final Object call() {
                // Calls the delegate's own version, not this method, so there is no recursion.
                // blockingGet holds the subscribing thread until the page arrives.
                ListMeta meta = (ListMeta)getRealHttpRepository().getPostsWithAvatars(page, limit).blockingGet();
                List posts = (List) meta.getObjects();
                // A null or empty page skips the stats request and is emitted unchanged.
                final List<Post> objects = posts != null && !posts.isEmpty() ? posts : null;
                if (objects != null) {
                    // Fill in participant avatars from the feature stats of the loaded posts
                    final Iterable postIterable = (Iterable)objects;
                    // Presizes the id list to the post count, since the posts form a Collection.
                    Collection ids = (Collection)(new ArrayList(
                        CollectionsKt.collectionSizeOrDefault(postIterable, 10))
                    );
                    Iterator postIterator = postIterable.iterator();

                    while(postIterator.hasNext()) {
                        Post it = (Post)postIterator.next();
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        ids.add(it.getId());
                    }

                    // Joins every id with commas, with no limit, prefix or suffix; posts with ids
                    // 7 and 9 give "7,9".
                    String postIds = CollectionsKt.joinToString(
                        (Iterable) (  (List) ids ),
                        (CharSequence)",",
                        "",
                        "",
                        -1,
                        "...",
                        null
                    );
                    // Goes through this class's getFeatureStats, which forwards to the delegate,
                    // and blocks again for the result.
                    List stats = ((StatsResponse) getFeatureStats(postIds).blockingGet()).getStats();

                    // With no stats list, the posts keep whatever avatars they already had.
                    if (stats != null) {
                        Iterator statIterator = ((Iterable)stats).iterator();

                        while (statIterator.hasNext()) {
                            FeatureStat stat = (FeatureStat) statIterator.next();
                            // A linear search for the first post whose id equals the stat's id, so
                            // the cost grows with posts times stats. With duplicate post ids, only
                            // the first gets the avatars.
                            Iterator it = postIterable.iterator();
                            Object found;
                            Post post;
                            do {
                                if (!it.hasNext()) {
                                    // Running out of posts leaves found null, so a stat with no
                                    // matching post is skipped.
                                    found = null;
                                    break;
                                }
                                found = it.next();
                                post = (Post)found;
                                Intrinsics.checkExpressionValueIsNotNull(post, "it");
                            } while(post.getId() != stat.getId());

                            post = (Post)found;
                            if (post != null) {
                                // Mutates the post in place; the emitted meta holds the same post
                                // objects, so the change shows up there.
                                post.setParticipantAvatars(stat.getParticipantAvatars());

                            }
                        }
                    }

                }

                // Returns the original page object whether or not it was enriched.
                return meta;
            }
        }));

        return single;
    }

    /**
     * Page size is fixed at 25 in the path; label is required and sent as a query parameter.
     */
    @Override
    @GET("api/v5/wp/subscription/article/?limit=25")
    public Single<ListMeta<Post>> getSubscribedArticles(@Query("offset") int offset, @Query("label") String label) {
        Intrinsics.checkParameterIsNotNull(label, "label");
        return this.realHttpRepository.getSubscribedArticles(offset, label);
    }

    /**
     * No checks are needed since id is primitive; the Single is the delegate's own.
     */
    @Override
    @GET("api/v5/wp/author/{id}/")
    public Single<Column> getAuthor(@Path("id") long id) {
        return this.realHttpRepository.getAuthor(id);
    }

    /**
     * Author id goes in the path and offset in the query, with 25 items per page.
     */
    @Override
    @GET("api/v5/wp/author/{id}/article/?limit=25")
    public Single<ListMeta<Post>> getAuthorArticles(@Path("id") long id, @Query("offset") int offset) {
        return this.realHttpRepository.getAuthorArticles(id, offset);
    }

    /**
     * Comments page in steps of 20, set by the path, not 25 like the article lists; orderBy must
     * be non-null.
     */
    @Override
    @GET("api/v5/wp/article/{id}/comment/?limit=20")
    public Single<ListMeta<Comment>> getComments(@Path("id") long id, @Query("offset") int offset, @Query("order_by") String orderBy) {
        Intrinsics.checkParameterIsNotNull(orderBy, "orderBy");
        return this.realHttpRepository.getComments(id, offset, orderBy);
    }

    /**
     * Creates a Q&A entry under a feature and returns it as a Post, whereas postFeatureTopic
     * returns a Comment.
     */
    @Override
    @POST("api/v5/wp/feature/{postId}/qa/")
    public Single<Post> postFeatureQa(@Path("postId") long postId, @Body ContentRequest req) {
        Intrinsics.checkParameterIsNotNull(req, "req");
        return this.realHttpRepository.postFeatureQa(postId, req);
    }

    /**
     * The only comment list here where the caller sets limit as well as offset. The strings are
     * not null-checked before forwarding.
     */
    @Override
    @GET("api/v5/wp/feature/{id}/topic/")
    public Single<ListMeta<Comment>> getFeatureTopic(@Path("id") long id, @Query("comment_type") String commentType, @Query("order_by") String orderBy,
            @Query("offset") int offset, @Query("limit") int limit) {
        return this.realHttpRepository.getFeatureTopic(id, commentType, orderBy, offset, limit);
    }

    /**
     * A multipart upload of a single part; unlike the others, the path has no api prefix.
     */
    @Override
    @Multipart
    @POST("appsolution/admin/upload_image/")
    public Single<UploadImageResponse> uploadImage(@Part MultipartBody.Part imagePart) {
        Intrinsics.checkParameterIsNotNull(imagePart, "imagePart");
        return this.realHttpRepository.uploadImage(imagePart);
    }

    /**
     * Returns the created Comment; getComment fetches one by both ids.
     */
    @Override
    @POST("api/v5/wp/article/{postId}/comment/")
    public Single<Comment> sendComment(@Body com.renmerel.activitys.core.model.SendCommentReq body, @Path("postId") long postId) {
        Intrinsics.checkParameterIsNotNull(body, "body");
        return this.realHttpRepository.sendComment(body, postId);
    }

    @Override
    @GET
    public Single<ListMeta<Post>> getPostsByUrl(@Url String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        return this.realHttpRepository.getPostsByUrl(url);
    }

    /**
     * Filters the article list by tag, with 25 per page.
     */
    @Override
    @GET("api/v5/wp/article/?limit=25")
    public Single<ListMeta<Post>> getPostsByTag(@Query("tag") String tag, @Query("offset") int offset) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        return this.realHttpRepository.getPostsByTag(tag, offset);
    }

    /**
     * followed is sent as the subscribed query value; the caller controls both offset and limit.
     */
    @Override
    @GET("api/v5/wp/subscription/column/")
    public Single<ListMeta<Column>> getSubscribedColumns(@Query("subscribed") String followed, @Query("offset") int offset, @Query("limit") int limit) {
        Intrinsics.checkParameterIsNotNull(followed, "followed");
        return this.realHttpRepository.getSubscribedColumns(followed, offset, limit);
    }

    /**
     * Exposes the delegate; the callable in getPostsWithAvatars uses it to reach the unwrapped
     * method.
     */
    public final RealHttpRepository getRealHttpRepository() {
        return this.realHttpRepository;
    }

    /**
     * Returns a retrofit Call rather than an Rx type, so the caller must execute or enqueue it.
     */
    @Override
    @POST("api/oauth2/idp_access_token/?client_id=YOUR_CLIENT_ID")
    public Call<GrantCode> requestGrantCode(@Body ThirdPartyOAuthEntity request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        return this.realHttpRepository.requestGrantCode(request);
    }

    /**
     * Takes a redirect address as a full URL and sends the cookie string as the Cookie header;
     * both must be non-null.
     */
    @Override
    @GET
    public Call<GrantCode> getGrantCodeByUrl(@Url String redirection, @Header("Cookie") String cookie) {
        Intrinsics.checkParameterIsNotNull(redirection, "redirection");
        Intrinsics.checkParameterIsNotNull(cookie, "cookie");
        return this.realHttpRepository.getGrantCodeByUrl(redirection, cookie);
    }

    /**
     * A form-encoded token exchange: grant type and code become form fields, and auth becomes the
     * Authorization header.
     */
    @Override
    @FormUrlEncoded
    @POST("api/oauth2/access_token/")
    public Call<AppAccessToken> requestAccessToken(@Field("grant_type") String grantType, @Field("code") String code,
            @Header("Authorization") String auth) {
        Intrinsics.checkParameterIsNotNull(grantType, "grantType");
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(auth, "auth");
        return this.realHttpRepository.requestAccessToken(grantType, code, auth);
    }

    /**
     * Shares the token endpoint with requestAccessToken, but sends client and user credentials as
     * five form fields instead of a header.
     */
    @Override
    @FormUrlEncoded
    @POST("api/oauth2/access_token/")
    public Call<AppAccessToken> requestPasswordAccessToken(@Field("client_id") String clientID, @Field("client_secret") String clientSecret,
            @Field("grant_type") String type, @Field("username") String username, @Field("password") String psw) {
        Intrinsics.checkParameterIsNotNull(clientID, "clientID");
        Intrinsics.checkParameterIsNotNull(clientSecret, "clientSecret");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(psw, "psw");
        return this.realHttpRepository.requestPasswordAccessToken(clientID, clientSecret, type, username, psw);
    }

    /**
     * Removes a vote by id in the path, whereas voteComment sends the id as a query parameter.
     */
    @Override
    @DELETE("api/v5/wp/comment/vote/{id}/")
    public Completable deleteCommentVote(@Path("id") long id) {
        return this.realHttpRepository.deleteCommentVote(id);
    }

    /**
     * Uses the same Column body convention as updateAuthorSubscription, under the column path.
     */
    @Override
    @PUT("api/v5/wp/subscription/column/{id}/")
    public Completable updateColumnSubscription(@Path("id") long id, @Body Column body) {
        Intrinsics.checkParameterIsNotNull(body, "body");
        return this.realHttpRepository.updateColumnSubscription(id, body);
    }

    /**
     * Like favoritePost, the body object must be non-null but is not examined here.
     */
    @Override
    @POST("api/v5/wp/article/{id}/share/")
    public Completable sharePost(@Path("id") long id, @Body Object empty) {
        Intrinsics.checkParameterIsNotNull(empty, "empty");
        return this.realHttpRepository.sharePost(id, empty);
    }

    /**
     * The platform is fixed in the query, so the method takes no arguments.
     */
    @Override
    @GET("api/v5/wp/release/notify/?platform=android")
    public Single<CheckVersionResponse> checkVersion() {
        return this.realHttpRepository.checkVersion();
    }

    /**
     * Authors page in steps of 25 from the given offset.
     */
    @Override
    @GET("api/v5/wp/author/?limit=25")
    public Single<ListMeta<Column>> getAuthors(@Query("offset") int offset) {
        return this.realHttpRepository.getAuthors(offset);
    }

    /**
     * The parameter named page is sent as the offset query value, with 25 items per page fixed in
     * the path.
     */
    @Override
    @GET("api/v5/wp/column/{columnId}/article/?limit=25")
    public Single<ListMeta<Post>> getColumnArticles(@Path("columnId") long columnId, @Query("offset") int page) {
        return this.realHttpRepository.getColumnArticles(columnId, page);
    }

    /**
     * Both ids are required to address a single comment.
     */
    @Override
    @GET("api/v5/wp/article/{postId}/comment/{commentId}/")
    public Single<Comment> getComment(@Path("postId") long postId, @Path("commentId") long id) {
        return this.realHttpRepository.getComment(postId, id);
    }

    @Override
    @POST("api/v5/wp/feature/{postId}/topic/")
    public Single<Comment> postFeatureTopic(@Path("postId") long postId, @Body ContentRequest req) {
        Intrinsics.checkParameterIsNotNull(req, "req");
        return this.realHttpRepository.postFeatureTopic(postId, req);
    }

    /**
     * The result element type is Object, so callers get untyped list entries.
     */
    @Override
    @GET("api/v5/wp/tag-collection/?")
    public Single<ListMeta<Object>> getTagCollectionByTag(@Query("tag") String tag) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        return this.realHttpRepository.getTagCollectionByTag(tag);
    }

    /**
     * Fixed page size of 25; followed becomes the subscribed query value, as in
     * getSubscribedColumns.
     */
    @Override
    @GET("api/v5/wp/subscription/author/?limit=25")
    public Single<ListMeta<Column>> getSubscribedAuthors(@Query("subscribed") String followed, @Query("offset") int offset) {
        Intrinsics.checkParameterIsNotNull(followed, "followed");
        return this.realHttpRepository.getSubscribedAuthors(followed, offset);
    }

    /**
     * page is sent as offset, and limit is chosen by the caller; category must be non-null.
     */
    @Override
    @GET("api/v5/wp/article/")
    public Single<ListMeta<Post>> getPostsByCategory(@Query("category") String category, @Query("offset") int page, @Query("limit") int limit) {
        Intrinsics.checkParameterIsNotNull(category, "category");
        return this.realHttpRepository.getPostsByCategory(category, page, limit);
    }

    /**
     * The v1 core path, and the read counterpart of updateNotificationSettings.
     */
    @Override
    @GET("api/v1/core/notification/mute/")
    public Single<ListMeta<MuteChannel>> getMutedChannels() {
        return this.realHttpRepository.getMutedChannels();
    }

    /**
     * Buzz pages hold 10 items, fewer than most lists here.
     */
    @Override
    @GET("api/v5/wp/buzz/?limit=10")
    public Single<ListMeta<Post>> getBuzz(@Query("offset") int offset) {
        return this.realHttpRepository.getBuzz(offset);
    }

    @Override
    @GET("api/v5/wp/feature/{labId}/article/")
    public Single<ListMeta<Post>> getLabArticles(@Path("labId") long labId) {
        return this.realHttpRepository.getLabArticles(labId);
    }

    @Override
    @GET
    public Single<ListMeta<FeedItem>> getFeedByUrl(@Url String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        return this.realHttpRepository.getFeedByUrl(url);
    }

    @Override
    @GET("api/v5/wp/hot-video/")
    public Single<ListMeta<Post>> getHotVideos() {
        return this.realHttpRepository.getHotVideos();
    }

    @Override
    @GET("api/v5/wp/column/?limit=25")
    public Single<ListMeta<Column>> getColumns(@Query("offset") int offset) {
        return this.realHttpRepository.getColumns(offset);
    }

    /**
     * Reads the like path that clapPost writes to.
     */
    @Override
    @GET("api/v5/wp/article/{postId}/like/")
    public Single<ListMeta<HandClapResp>> getClaps(@Path("postId") long postId) {
        return this.realHttpRepository.getClaps(postId);
    }

    /**
     * The leading slash makes the path resolve from the host root, dropping any path part of the
     * base URL.
     */
    @Override
    @GET("/api/v5/wp/article/self-stats/")
    public Single<ListMeta<BatchClapResponse>> getSelfClapStats(@Query("post_id__in") String postIds) {
        Intrinsics.checkParameterIsNotNull(postIds, "postIds");
        return this.realHttpRepository.getSelfClapStats(postIds);
    }

    @Override
    @GET("api/v5/wp/banner/")
    public Single<ListMeta<CategoryPost>> getBanners() {
        return this.realHttpRepository.getBanners();
    }

    @Override
    @GET("api/v5/wp/feed/?limit=25")
    public Single<ListMeta<CategoryPost>> getFeed(@Query("offset") int offset) {
        return this.realHttpRepository.getFeed(offset);
    }

    /**
     * Element type Object: entries are not mapped to a model here.
     */
    @Override
    @GET("api/v5/wp/article/{postId}/favorite/")
    public Single<ListMeta<Object>> getFavorites(@Path("postId") long postId) {
        return this.realHttpRepository.getFavorites(postId);
    }

    /**
     * ids is a comma-joined id list sent as id__in; getPostsWithAvatars builds it from post ids.
     */
    @Override
    @GET("api/v5/wp/feature/stats/")
    public Single<StatsResponse<FeatureStat>> getFeatureStats(@Query("id__in") String ids) {
        Intrinsics.checkParameterIsNotNull(ids, "ids");
        return this.realHttpRepository.getFeatureStats(ids);
    }

    @Override
    @GET("api/v5/wp/dailydigest/")
    public Single<ListMeta<CategoryPost>> getDailyDigest() {
        return this.realHttpRepository.getDailyDigest();
    }

    /**
     * An absolute URL, so this request ignores the base URL used by the other endpoints.
     */
    @Override
    @GET("https://www.news.example/api/v3.0/?action=get_content")
    public Single<PostContent> getPostContent(@Query("post_id") long postId) {
        return this.realHttpRepository.getPostContent(postId);
    }

    /**
     * ids is sent unchanged as the id__in query value.
     */
    @Override
    @GET("api/v5/wp/comment/vote/")
    public Single<ListMeta<VoteResult>> getCommentVotes(@Query("id__in") String ids) {
        Intrinsics.checkParameterIsNotNull(ids, "ids");
        return this.realHttpRepository.getCommentVotes(ids);
    }

    @Override
    @DELETE("api/v5/wp/tag-collection/")
    public Completable deleteTagCollection(@Query("tag") String tag) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        return this.realHttpRepository.deleteTagCollection(tag);
    }

    @Override
    @GET("api/v5/wp/category/")
    public Single<ListMeta<PostCategories>> getCategories() {
        return this.realHttpRepository.getCategories();
    }

    @Override
    @GET("api/v5/wp/column/{id}/")
    public Single<Column> getColumn(@Path("id") long id) {
        return this.realHttpRepository.getColumn(id);
    }

    @Override
    @GET("api/v5/wp/user-profile/")
    public Single<UserProfileResponse> getUserProfile() {
        return this.realHttpRepository.getUserProfile();
    }

    /**
     * getPost and getPostDetail declare the same path but forward to different delegate methods.
     */
    @Override
    @GET("api/v5/wp/article/{id}/")
    public Single<Post> getPost(@Path("id") long id) {
        return this.realHttpRepository.getPost(id);
    }

    @Override
    @GET
    public Single<ListMeta<Activities>> getActivitiesByUrl(@Url String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        return this.realHttpRepository.getActivitiesByUrl(url);
    }

    @Override
    @GET("api/v5/wp/article/{id}/")
    public Single<Post> getPostDetail(@Path("id") long id) {
        return this.realHttpRepository.getPostDetail(id);
    }

    /**
     * The profile comes from the v1 path and needs the caller's Authorization value.
     */
    @Override
    @GET("api/v1/user_profile/")
    public Single<Profile> getProfile(@Header("Authorization") String bearer) {
        Intrinsics.checkParameterIsNotNull(bearer, "bearer");
        return this.realHttpRepository.getProfile(bearer);
    }

    /**
     * Nothing to set up: the delegate is fixed at construction, before ARouter calls init.
     */
    @Override
    public void init(Context ctx) {

    }

    /**
     * Same article list path as getPostsByCategory, filtered by a single post id.
     */
    @Override
    @GET("api/v5/wp/article/")
    public Single<ListMeta<Post>> getPostsByPostId(@Query("post_id") long postId) {
        return this.realHttpRepository.getPostsByPostId(postId);
    }

    @Override
    @GET("api/v5/wp/feature/{id}/qa/")
    public Single<ListMeta<Post>> getFeatureQa(@Path("id") long id) {
        return this.realHttpRepository.getFeatureQa(id);
    }

    /**
     * Related posts for one article, with no paging parameters.
     */
    @Override
    @GET("api/v5/wp/article/{id}/related/")
    public Single<ListMeta<Post>> getRelatedPosts(@Path("id") long id) {
        return this.realHttpRepository.getRelatedPosts(id);
    }

    @Override
    @GET("api/v5/wp/feature/{id}/article/")
    public Single<ListMeta<Post>> getFeatureArticles(@Path("id") long id) {
        return this.realHttpRepository.getFeatureArticles(id);
    }

    /**
     * Vote tallies for a feature; submitLabVote posts to the same path.
     */
    @Override
    @GET("api/v5/wp/feature/{id}/vote/")
    public Single<ListMeta<Vote>> getFeatureVotes(@Path("id") long id) {
        return this.realHttpRepository.getFeatureVotes(id);
    }

    /**
     * DELETE counterpart of favoritePost on the same path.
     */
    @Override
    @DELETE("api/v5/wp/article/{postId}/favorite/")
    public Completable deleteFavorite(@Path("postId") long postId) {
        return this.realHttpRepository.deleteFavorite(postId);
    }

    @Override
    @DELETE("api/v5/wp/subscription/author/{id}/")
    public Completable unsubscribeAuthor(@Path("id") long id) {
        return this.realHttpRepository.unsubscribeAuthor(id);
    }

    /**
     * Removes a column subscription by id; updateColumnSubscription edits it instead.
     */
    @Override
    @DELETE("api/v5/wp/subscription/column/{id}/")
    public Completable unsubscribeColumn(@Path("id") long id) {
        return this.realHttpRepository.unsubscribeColumn(id);
    }
}
