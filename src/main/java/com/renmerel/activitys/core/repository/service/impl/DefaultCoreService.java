/*
 * Implements the app's core service, registered under a router path, as a facade over two
 * ApiService handles, a lazily opened SQLite database, shared preferences read through
 * PrefsHelper, and an OptionRecordDao of user actions. Network methods wrap the API calls in
 * RxJava types and normalise replies: they tag posts and columns with a type, replace null lists
 * with empty ones and turn paged metadata into counts. Local state covers the login token, the
 * cached profile, display modes, push flags and reminder timestamps, and logout resets all of them
 * together. init must run before any API-backed method, because the repositories and theme manager
 * stay null until then. Most emitter-based methods block inside create and leave the choice of
 * thread to the subscriber, while fire-and-forget helpers subscribe on the io scheduler
 * themselves.
 */
package com.renmerel.activitys.core.repository.service.impl;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import android.support.v4.util.Pair;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.algolia.search.saas.Client;
import com.algolia.search.saas.Index;
import com.google.common.base.Joiner;
import com.google.gson.reflect.TypeToken;
import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.api.ApiService;
import com.renmerel.activitys.core.cache2.PostCache.DailyDigestCache;
import com.renmerel.activitys.core.database.DbOpenHelper;
import com.renmerel.activitys.core.reputation.OptionRecord;
import com.renmerel.activitys.core.reputation.OptionRecordDao;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.di.ApplicationHolder;
import com.renmerel.activitys.core.event.LogoutEvent;
import com.renmerel.activitys.core.model.Activities;
import com.renmerel.activitys.core.model.ArticleMeta;
import com.renmerel.activitys.core.model.BatchClapResponse;
import com.renmerel.activitys.core.model.CategoryPost;
import com.renmerel.activitys.core.model.CheckVersionResponse;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.ContentRequest;
import com.renmerel.activitys.core.model.FavoriteTagReq;
import com.renmerel.activitys.core.model.FollowColumnsReq;
import com.renmerel.activitys.core.model.HandClapReq;
import com.renmerel.activitys.core.model.LabVoteRequest;
import com.renmerel.activitys.core.model.MuteChannel;
import com.renmerel.activitys.core.model.NotificationSettingRequest;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.PostCategory;
import com.renmerel.activitys.core.model.Profile;
import com.renmerel.activitys.core.model.ProfileList;
import com.renmerel.activitys.core.model.ReportCommentReq;
import com.renmerel.activitys.core.model.SendCommentReq;
import com.renmerel.activitys.core.model.SizeLevel;
import com.renmerel.activitys.core.model.SubscribeRequest;
import com.renmerel.activitys.core.model.TagResponse;
import com.renmerel.activitys.core.model.UploadImageResponse;
import com.renmerel.activitys.core.model.Vote;
import com.renmerel.activitys.core.model.VoteRequest;
import com.renmerel.activitys.core.model.http.BindThirdPartRequest;
import com.renmerel.activitys.core.model.http.BindThirdPartResponse;
import com.renmerel.activitys.core.model.http.CacheableRequest;
import com.renmerel.activitys.core.model.http.CachedListSingle;
import com.renmerel.activitys.core.model.http.ListAdapter;
import com.renmerel.activitys.core.model.http.ListMetaSingle;
import com.renmerel.activitys.core.model.http.UnbindThirdPart;
import com.renmerel.activitys.core.model.http.VoteResult;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.statusbar.ThemeManager;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.ui.activity.ReputationActivity;
import com.renmerel.activitys.core.ui.search.history.model.SearchHistory;
import com.renmerel.activitys.core.util.DateUtil;
import com.renmerel.activitys.core.util.PrefsHelper;
import com.renmerel.activitys.core.util.TextSpanUtil;
import com.renmerel.android.common.model.PagedList;
import com.renmerel.android.common.model.UriPair;

import com.google.common.collect.Lists;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.exception.HttpStatusException;
import app.exception.IllegalResponseException;
import app.exception.WrappedApiException;
import app.log.Logger;
import app.util.CollectionUtils;
import app.util.ColorUtils;
import app.util.DisplayUtil;
import app.util.FileUtil;
import lib.base.android.common.util.MediaStoreUtils;
import app.util.PackageUtils;
import app.util.StreamUtil;
import app.util.StringUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

@Route(path = "/app/core_service")
public class DefaultCoreService implements ICoreService {
	public static final String TAG = "CoreService";
	
	/**
	 * Binary size units used as the thresholds in calculateCacheSize: a megabyte is 1,048,576
	 * bytes and a gigabyte is 1,073,741,824 bytes.
	 */
	public static final long SIZE_UNIT_KB = 1024;
	public static final long SIZE_UNIT_MB = 1024 * SIZE_UNIT_KB;
	public static final long SIZE_UNIT_GB = 1024 * SIZE_UNIT_MB;
	/**
	 * Both API fields are filled from the same component call in init; which field a method uses
	 * only decides which handle issues the request.
	 */
	private ApiService wordpressRepository;
	private ApiService ssoRepository;
	private ThemeManager themeManager;
	/**
	 * Built on first use by getSearchIndex under the same class-wide lock that getDb uses.
	 */
	private Index index;
	/**
	 * Opened on first use by getDb and then shared by every search-history and read-marker method.
	 */
	private SQLiteDatabase db;

	/**
	 * Returns the id of the last post as a string, or null for a null or empty list, which
	 * nextPage(String) treats as a request for the first page; for posts with ids [10, 7, 3] it
	 * returns "3".
	 */
	private static String getLastId(List<Post> posts) {
		if (posts != null && posts.size() > 0) {
			Post lastPost = posts.get(posts.size() - 1);
			return String.valueOf(lastPost.getId());

		} else {
			return null;
		}
	}

	/**
	 * Wraps each post in a CategoryPost with the given type and keeps the original meta, so
	 * pagination still works; a null object list becomes an empty list so callers can iterate
	 * without checks. blockingGet is synchronous here because fromIterable emits on the calling
	 * thread.
	 */
	private static PagedList<CategoryPost> map(PagedList<Post> pl, String type) {
		PagedList<CategoryPost> output = new PagedList<>();
		output.setMeta(pl.getMeta());
		final List<Post> ps = pl.getObjects();
		List<CategoryPost> cps;
		if (ps != null) {
			cps = Observable.fromIterable(ps)
					.map(post -> new CategoryPost(post, type))
					.toList()
					.blockingGet();
		} else {
			cps = new ArrayList<>();
		}

		output.setObjects(cps);

		return output;
	}

	private static PagedList<CategoryPost> mapPost(PagedList<Post> pl) {
		return map(pl, "post");
	}

	/**
	 * Type 1 marks an entry as an author; changeColumnPush sends any column whose type is not 0 to
	 * the author subscription endpoint.
	 */
	private static void typeAuthor(PagedList<Column> pl) {
		if (pl != null && pl.getObjects() != null) {
			for (Column c : pl.getObjects()) {
				c.type = 1;
			}
		}
	}

	/**
	 * Type 0 marks an entry as a column, which changeColumnPush routes to the column subscription
	 * endpoint.
	 */
	private static void typeColumn(PagedList<Column> pl) {
		if (pl != null && pl.getObjects() != null) {
			for (Column c : pl.getObjects()) {
				c.type = 0;
			}
		}
	}

	/**
	 * Double-checked lazy open on the class lock; the context passed by the first caller decides
	 * which helper creates the database, and later contexts are ignored.
	 */
	private SQLiteDatabase getDb(Context appContext) {
		if (db == null) {
			synchronized (DefaultCoreService.class) {
				if (db == null) {
					db = new DbOpenHelper(appContext).getWritableDatabase();
				}
			}
		}

		return db;
	}

	@Override
	public Completable addSearch(SearchHistory searchHistory, final Context context) {
		return Completable.create(emitter -> {
			try {
				if (searchHistory != null) {
					ContentValues values = new ContentValues();
					values.put("content", searchHistory.getContent());
					SQLiteDatabase db = getDb(context);
					db.insert("search_history", null, values);
				}

				emitter.onComplete();
			} catch (Exception e) {
				emitter.onError(e);
			}
		});
	}

	@Override
	public Single<Post> askQuestion(long authorId, String content) {
		return ssoRepository.createQaPost(authorId, new ContentRequest(content));
	}

	@Override
	public Single<Integer> authorPostCount(long authorId) {
		return ssoRepository.loadPostByAuthor(authorId, 0)
				.map(pl -> {
					PagedList.Meta meta;
					return ((meta = pl.getMeta()) != null) ? meta.getTotalCount() : 0;
				});
	}

	@Override
	public Single<Column> authorProfile(long authorId) {
		return ssoRepository.authorProfile(authorId)
				.doOnSuccess(c -> c.type = 1);
	}

	@Override
	public Single<List<Post>> bannerArticles() {
		// Asks for six hot features and caches the list under the "home_banner" key with Post as
		// the element class.
		CachedListSingle banners = new CachedListSingle<>(ssoRepository.loadHotFeatures(6));
		banners.withCacheKey("home_banner", Post.class);
		return banners;
	}

	@Override
	public Single<BindThirdPartResponse> bindThirdPart(BindThirdPartRequest req) {
		// checkSuccess runs inside doOnSuccess, so any exception it throws reaches the subscriber
		// as an error instead of a success.
		return ssoRepository.bindThirdPart(req).doOnSuccess(response -> response.checkSuccess());
	}

	@Override
	public Single<String> calculateCacheSize(Context appContext) {
		return Single.create(emitter -> {
			final long cacheSize = FileUtil.getFolderSize(appContext.getExternalCacheDir())
					+ FileUtil.getFolderSize(appContext.getExternalFilesDir(null));
			NumberFormat format = NumberFormat.getNumberInstance();
			format.setRoundingMode(RoundingMode.CEILING);
			format.setGroupingUsed(false);
			format.setMaximumFractionDigits(2);
			String output;
			if (cacheSize <= 0) {
				output = "";
			} else if (cacheSize < SIZE_UNIT_MB) {
				output = format.format(cacheSize / (float) SIZE_UNIT_KB).concat("");
			} else if (cacheSize < SIZE_UNIT_GB) {
				output = format.format(cacheSize / (float) SIZE_UNIT_MB).concat("");
			} else {
				output = format.format(cacheSize / (float) SIZE_UNIT_GB).concat("");
			}

			emitter.onSuccess(output);
		});
	}

	@Override
	public Completable changeColumnPush(Column column) {
		if (column != null) {
			if (column.type == 0) {
				return ssoRepository.updateColumnSubscription(column.id, new Column(column.disablePush));

			} else {
				return ssoRepository.updateAuthorSubscription(column.id, new Column(column.disablePush));
			}

		} else {
			return Completable.error(new NullPointerException());
		}
	}

	@Override
	public Completable changeNotification(String channel, boolean mute) {
		// The two comment channels are switched through the notification settings call on
		// wordpressRepository, and every other channel is muted or unmuted on ssoRepository.
		Completable request = TextUtils.equals(channel, "renmerel_comment_replied")
				|| TextUtils.equals(channel, "renmerel_comment_voted")
				? wordpressRepository.updateNotificationSettings(new NotificationSettingRequest(channel, mute))
				: ssoRepository.muteChannel(new NotificationSettingRequest.Channel(channel, mute));
		// doOnError only logs, so the error still reaches the subscriber.
		return request.doOnError(e -> Logger.debug("app.core", e));
	}

	@Override
	public Single<CheckVersionResponse> checkNewVersion() {
		return ssoRepository.checkAppVersion();
	}

	@Override
	public Completable cleanCache(Context context) {
		return Completable.create(emitter -> {
			FileUtil.deleteFiles(context.getExternalCacheDir(), true);
			FileUtil.deleteFiles(context.getExternalFilesDir(null), true);
			emitter.onComplete();
		});
	}

	@Override
	public Single<Integer> columnPostCount(long columnId) {
		return loadPostsByColumn(columnId, 0)
				.map(pl -> {
					PagedList.Meta meta;
					return ((meta = pl.getMeta()) != null) ? meta.getTotalCount() : 0;
				});
	}

	@Override
	public Single<List<Post>> commonAction(String action, String excludeType, String excludeFrom, String cursor, String author, String category, int maxRecommendationNumber, int maxPage, String atTime) {
		// ListAdapter turns the raw API reply into a Single of the post list.
		return new ListAdapter<>(wordpressRepository.commonAction(action, excludeType, excludeFrom, cursor, author, category, maxRecommendationNumber, maxPage, atTime));
	}

	@Override
	public Completable deleteAllSearch(final Context context) {
		return Completable.create(emitter -> {
			try {
				SQLiteDatabase db = getDb(context);
				db.delete("search_history", null, null);
				emitter.onComplete();

			} catch (Exception e) {
				Logger.error("app.core", e);
				emitter.onError(e);
			}
		});
	}

	@Override
	public Completable deleteComment(long postId, long commentId) {
		return ssoRepository.deleteComment(postId, commentId);
	}

	@Override
	public void deleteFavoriteInDB(final int objectType, final long objectId) {
		Completable.fromAction(() -> {
			OptionRecordDao optionRecordDao = AppComponent.Companion.get().optionRecordDao();
			OptionRecord preExistRecord = optionRecordDao.findByObject(2, objectType, objectId);
			if (preExistRecord != null) {
				optionRecordDao.delete(preExistRecord);
			}
		}).subscribeOn(Schedulers.io()).subscribe();
	}

	@Override
	public Completable deleteSearch(long id, final Context context) {
		return Completable.create(emitter -> {
			try {
				SQLiteDatabase db = getDb(context);
				String whereClause = "";
				db.delete("search_history", whereClause, new String[]{String.valueOf(id)});
				emitter.onComplete();

			} catch (Exception e) {
				Logger.error("app.core", e);
				emitter.onError(e);
			}
		});
	}

	@Override
	public Completable deleteUpOrDown(long commentId) {
		return ssoRepository.deleteUpOrDown(commentId);
	}

	@Override
	public void enableNightMode(boolean enable) {
		PrefsHelper.putValue("is_night_mode", enable);
	}

	@Override
	public void enableTextMode(boolean enable) {
		PrefsHelper.putValue("article_should_not_load_image", enable);
	}

	@Override
	public Single<Pair<List<Post>, String>> favoriteArticles(String next) {
		if (next == null) {
			next = "api/v5/wp/collection/?label=post";
		}

		return ssoRepository.favoriteArticles(next).map(resp -> Pair.create(
				Observable.fromIterable(resp.getObjects())
						.map(post -> {
							post.setType("post");
							return post;
						})
						.toList()
						.blockingGet(), resp.getMeta().getNext()));
	}

	@Override
	public Single<Pair<List<Post>, String>> favoriteColumns(String next) {
		if (next == null) {
			next = "api/v5/wp/collection/?label=feature";
		}

		return ssoRepository.favoriteArticles(next).map(resp -> Pair.create(
				Observable.fromIterable(resp.getObjects())
						.map(post -> {
							post.setType("feature");
							return post;
						})
						.toList()
						.blockingGet(), resp.getMeta().getNext()));
	}

	@Override
	public Completable favoritePost(long postId) {
		return ssoRepository.favoritePost(postId, new Object()).doOnComplete(() -> {
			shouldShowReputationDialog(2, postId, null);
		});
	}

	@Override
	public Completable favoriteTag(String tag, Context context) {
		return ssoRepository.favoriteTag(new FavoriteTagReq(tag));
	}

	@Override
	public Single<PagedList<TagResponse.Tag>> favoriteTags(int page) {
		return ssoRepository.favoriteTags(page).map(resp -> {
			PagedList<TagResponse.Tag> output = new PagedList<>();
			output.setMeta(new PagedList.Meta(25, null, page, null, 0));
			if (resp.getObjects() != null && resp.getObjects().size() > 0) {
				TagResponse tagResponse = resp.getObjects().get(0);
				output.setObjects(tagResponse.getTags());
				output.getMeta().setTotalCount(tagResponse.getTagCount());
			}
			return output;
		});
	}

	@Override
	public Single<Pair<List<Post>, String>> favoriteVideos(String next) {
		if (next == null) {
			next = "api/v5/wp/collection/?label=video";
		}

		return ssoRepository.favoriteArticles(next).map(resp -> Pair.create(
				Observable.fromIterable(resp.getObjects())
						.map(post -> {
							post.setType("video");
							return post;
						})
						.toList()
						.blockingGet(), resp.getMeta().getNext()));
	}

	@Override
	public Completable followAuthor(final long authorId) {
		// Wraps the single id in a one-element list, because the endpoint takes a list of authors.
		return ssoRepository.subscribeAuthor(
				new SubscribeRequest(Lists.newArrayList(authorId))
		);
	}

	@Override
	public Completable followColumn(final List<Long> ids) {
		return ssoRepository.followColumns(new FollowColumnsReq(ids));
	}

	@Override
	public Single<Integer> followedColumnCount() {
		return myColumns(true, 0, 1)
				.map(pl -> {
					PagedList.Meta meta;
					return ((meta = pl.getMeta()) != null) ? meta.getTotalCount() : 0;
				});
	}

	@Override
	public Single<Comment> getComment(final long postId, final long commentId) {
		return ssoRepository.getComment(postId, commentId);
	}

	@Override
	public SizeLevel getFontSize() {
		try {
			Object value = PrefsHelper.getValue("KEY_TEXT_SIZE", SizeLevel.MIDDLE.name());
			return SizeLevel.valueOf((String) value);

		} catch (Exception e) {
			setFontSize(SizeLevel.MIDDLE);
			return SizeLevel.MIDDLE;
		}
	}

	@Override
	public String getLocalBearer() {
		return PrefsHelper.getString("user_token");
	}

	@Override
	public Profile getLocalProfile() {
		Profile profile = null;

		if (isLogin()) {
			profile = new Profile();
			profile.setAvatarLink(PrefsHelper.getString("user_avatar"));
			profile.setEmail(PrefsHelper.getString("user_email"));
			profile.setUserId(PrefsHelper.getLongOrNegative("user_id"));
			profile.setProfileId(PrefsHelper.getLongOrNegative("user_profile_id"));
			profile.setHasWeibo(PrefsHelper.getBoolean("user_has_weibo"));
			profile.setHasWeixin(PrefsHelper.getBoolean("user_has_weixin"));
			profile.setSignature(PrefsHelper.getString("user_signature"));
			profile.setPhoneNumber(PrefsHelper.getString("user_phone_number"));
			profile.setCompany(PrefsHelper.getString("user_company"));
			profile.setPosition(PrefsHelper.getString("user_position"));
			profile.setResourceUri(PrefsHelper.getString("profile_resource_uri"));
			profile.setBadge(PrefsHelper.getString("profile_badge"));

			String fixedNickName = TextSpanUtil.fixMojibake(PrefsHelper.getString("user_nickname"));
			profile.setNickname(fixedNickName);
			PrefsHelper.putValue("user_nickname", fixedNickName);

			String realName = TextSpanUtil.fixMojibake(PrefsHelper.getString("user_real_name"));
			profile.setRealName(realName);
			PrefsHelper.putValue("user_real_name", realName);

			String wxName = TextSpanUtil.fixMojibake(PrefsHelper.getString("profile_wx_name"));
			profile.setWxName(wxName);
			PrefsHelper.putValue("profile_wx_name", wxName);

			String wbName = TextSpanUtil.fixMojibake(PrefsHelper.getString("profile_wb_name"));
			profile.setWbName(wbName);
			PrefsHelper.putValue("profile_wb_name", wbName);
		}

		return profile;
	}

	@Override
	public Single<List<String>> getMuteChannels() {
		return wordpressRepository.getMuteChannels()
				.map(pl -> {
					List<String> muteChannels = new ArrayList<>(4);
					if (pl.getObjects() != null) {
						for (MuteChannel channel : pl.getObjects()) {
							if (TextUtils.equals(channel.provider, "leancloud_push_android_renmerel")) {
								if (!TextUtils.isEmpty(channel.channel)) {
									muteChannels.add(channel.channel);
								}
							}
						}
					}

					return muteChannels;
				})
				.doOnSuccess(muteChannels -> {
					SharedPreferences.Editor prefs = PrefsHelper.getEditor();
					prefs.remove("PROFILE_PUSH_VOTED");
					prefs.remove("PROFILE_PUSH_REPLY");
					prefs.remove("PROFILE_PUSH_AUTHOR_UPDATE");
					prefs.remove("PROFILE_PUSH_COLUMN_UPDATE");

					for (String mc : muteChannels) {
						if (TextUtils.equals(mc, "renmerel_comment_voted")) {
							prefs.putBoolean("PROFILE_PUSH_VOTED", false);

						} else if (TextUtils.equals(mc, "renmerel_comment_replied")) {
							prefs.putBoolean("PROFILE_PUSH_REPLY", false);

						} else if (TextUtils.equals(mc, "renmerel_author_subscription")) {
							prefs.putBoolean("PROFILE_PUSH_AUTHOR_UPDATE", false);

						} else if (TextUtils.equals(mc, "renmerel_column_subscription")) {
							prefs.putBoolean("PROFILE_PUSH_COLUMN_UPDATE", false);
						}
					}

					prefs.commit();
				})
				.doOnError(e -> Logger.debug("app.core", e));
	}

	@Override
	public Single<Profile> getProfile(final String userId) {
		return Single.fromCallable(() -> {
			final Profile profile = ssoRepository.getProfile(userId).blockingGet();
			profile.setWbName(TextSpanUtil.fixMojibake(profile.getWbName()));
			profile.setWxName(TextSpanUtil.fixMojibake(profile.getWxName()));
			profile.setRealName(TextSpanUtil.fixMojibake(profile.getRealName()));
			final ProfileList profileList = ssoRepository.getUserProfile().blockingGet();
			List<ProfileList.Profile2> profiles = profileList.getObjects();
			if (profiles == null || profiles.size() == 0) {
				throw new Exception("unable to receive profile id");

			} else {
				profile.setProfileId(profiles.get(0).getProfileId());
			}
			return profile;
		});
	}

	@Override
	public Long getProfileId() {
		long profileId = PrefsHelper.getLongOrNegative("user_id");
		return profileId > 0 ? profileId : null;
	}

	@Override
	public ApiService getSSOApi() {
		return ssoRepository;
	}

	@Override
	public Index getSearchIndex() {
		if (index == null) {
			synchronized (DefaultCoreService.class) {
				if (index == null) {
					Client client = new Client("", "");
					index = client.initIndex("prod_ifanrcom");
				}
			}
		}

		return index;
	}

	@Override
	public Single<Long> getUserHandClaps(final long postId) {
		return ssoRepository.getPostClaps(postId).map(resp -> (resp.getObjects() != null && resp.getObjects().size() > 0) ? resp.getObjects().get(0).getUserLikeCount() : 0L);
	}

	@Override
	public Single<List<Post>> hottestVideoPost() {
		return ssoRepository.hottestVideoPost().map(pl -> pl.getObjects() != null ? pl.getObjects() : new ArrayList<>());
	}

	@Override
	public void init(Context appContext) {
		wordpressRepository = AppComponent.Companion.get().provideRepositoryComponent();
		ssoRepository = AppComponent.Companion.get().provideRepositoryComponent();
		themeManager = AppComponent.Companion.get().themeManager();
	}

	@Override
	public Single<Boolean> isFollowAuthor(final long authorId) {
		return authorProfile(authorId).map(c -> c.subscribed);
	}

	@Override
	public Single<Boolean> isFollowColumn(final long columnId) {
		return loadColumn(columnId).map(c -> c.subscribed);
	}

	@Override
	public Single<Boolean> isIfanrqReaded(final long ifanrqId, final Context context) {
		return Single.create(emitter -> {
			Cursor c = null;
			try {
				SQLiteDatabase db = getDb(context);
				String tableName = "";
				String[] columns = {"post_id"};
				String selection = "post_id=? ";
				String[] selectionArgs = {String.valueOf(ifanrqId)};
				c = db.query(tableName, columns, selection, selectionArgs, null, null, null);
				emitter.onSuccess(c.getCount() > 0);

			} catch (Exception e) {
				emitter.onError(e);

			} finally {
				try {
					c.close();
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public boolean isLogin() {
		String token = PrefsHelper.getString("user_token");
		return !TextUtils.isEmpty(token);
	}

	@Override
	public boolean isNightMode() {
		return (Boolean) PrefsHelper.getValue("is_night_mode", false);
	}

	@Override
	public Single<Boolean> isPostFavorited(final long postId) {
		return ssoRepository.isPostFavorited(postId)
				.map(pl -> pl.getMeta() != null && pl.getMeta().getTotalCount() > 0);
	}

	@Override
	public Single<Boolean> isTagFavorited(final String tag) {
		return ssoRepository.isTagFavorited(tag)
				.map(pl -> pl.getMeta() != null && pl.getMeta().getTotalCount() > 0);
	}

	@Override
	public boolean isTextMode() {
		return PrefsHelper.getBoolean("article_should_not_load_image");
	}

	@Override
	public boolean isUpdateNeed(CheckVersionResponse resp, Context context) {
		if (resp != null && context != null) {
			final String versionName = PackageUtils.getVersionName(context);
			return resp.isUpdateNeed(versionName) && System.currentTimeMillis() - PrefsHelper.getLong("CONFIG_UPDATE_LAST_POPUP", 0) >= 86400000L;
		}

		return false;
	}

	@Override
	public Single<List<Post>> loadArticlesByAuthor(String authorName, String articleType) {
		return wordpressRepository.loadArticlesByAuthor(authorName, articleType)
				.map(resp -> {
					if (resp.getData() != null) {
						return resp.getData();
					}

					throw new IllegalResponseException();
				})
				.doOnError(e -> Logger.debug("app.core", e));
	}

	@Override
	public Single<PagedList<Column>> loadAuthors(int page) {
		return ssoRepository.loadAuthorColumns(page).doOnSuccess(DefaultCoreService::typeAuthor);
	}

	@Override
	public Single<List<CategoryPost>> loadBanners() {
		CacheableRequest request = CacheableRequest.wrap(ssoRepository.loadBanners(), "home_banner");
		request.withType(new TypeToken<List<CategoryPost>>() {
		});
		return request.toSingle()
				.doOnSuccess((Consumer<List<CategoryPost>>) cps -> {
					for (int i = 0; i < cps.size(); i++) {
						CategoryPost p = cps.get(i);
						p.index = i;
					}
				});
	}

	@Override
	public Single<PagedList<Post>> loadBuzz(int page) {
		return Single.<PagedList<Post>>create(emitter -> {
			try {
				PagedList<Post> pl = ssoRepository.loadBuzz(page).blockingGet();
				try {
					List<Post> posts = pl.getObjects();
					if (isLogin()) {
						if (posts != null && posts.size() > 0) {
							List<Long> postIds = Observable.fromIterable(posts)
									.map(Post::getPostId)
									.toList()
									.blockingGet();
							// Runs a blocking call inside create, so the whole method must be
							// subscribed off the main thread.
							PagedList<BatchClapResponse> clapPl = queryClapBatch(postIds).blockingGet();
							List<BatchClapResponse> claps = clapPl.getObjects();
							if (claps != null && claps.size() > 0) {
								for (BatchClapResponse clap : claps) {
									Post post = CollectionUtils.findFirst(p -> p.getId() == clap.getArticleId(), posts);
									if (post != null) {
										post.setUserLikeCount(clap.isLiked() ? 1L : 0L);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					Logger.error(TAG, e);
				}

				emitter.onSuccess(pl);
			} catch (Exception e) {
				emitter.onError(e);
			}
		}).doOnSuccess(pl -> {
			List<Post> posts = pl.getObjects();
			if (posts != null && posts.size() > 0) {
				Pattern htmlPattern = Pattern.compile("");
				Pattern blankPattern = Pattern.compile("");
				int bound = posts.size();
				for (int i = 0; i < bound; i++) {
					Post post = posts.get(i);
					// createdAt is in seconds, so it is multiplied by 1000 before formatting as
					// milliseconds.
					post.setBuzzDateFormated(DateUtil.instance.formatTimestampIn("",
							post.getCreatedAt() * 1000L, Locale.SIMPLIFIED_CHINESE));
					post.setType("buzz");
					post.setPostUrl("http://www.site.example/digest/" + post.getPostId());
					// Every post's cover becomes an android.resource URI that points at a bundled
					// drawable in this package.
					post.setCoverImg(new Uri.Builder()
							.scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
							.authority(ApplicationHolder.INSTANCE.getApplication().getPackageName())
							.path(String.valueOf(DrawableIds.buzz))
							.build()
							.toString());

					// When the user has liked a post that the server reports with no likes, the
					// total is raised to the user's count so it is never shown below it.
					if (post.getUserLikeCount() > 0 && post.getLikeCount() <= 0) {
						post.setLikeCount(post.getUserLikeCount());
					}

					String originUrl = StringUtils.trimToNull(post.getBuzzOriginalUrl());
					if (originUrl != null) {
						Uri originUri = Uri.parse(originUrl);
						// A link without a scheme gets http set as its scheme; a blank link is
						// stored as null.
						if (TextUtils.isEmpty(originUri.getScheme())) {
							originUri = originUri.buildUpon()
									.scheme("http")
									.build();
							originUrl = originUri.toString();
						}
					}
					post.setBuzzOriginalUrl(originUrl);

					String content = StringUtils.trimToNull(post.getContent());
					if (content != null) {
						Matcher matcher = htmlPattern.matcher(content);
						content = matcher.replaceAll("");
						content = blankPattern.matcher(content).replaceAll("\n");
						int start = 0;
						int end = content.length();
						// Skips leading line breaks left by the replacements; for example
						// "\n\nabc" becomes "abc".
						while (start < end) {
							if (content.charAt(start) == '\n') {
								start++;
							} else {
								break;
							}
						}
						// text made only of line breaks is kept as it is
						if (start == end) {
							start = 0;
						}

						content = content.substring(start, end);
					}
					post.setContent(content);
				}
			}
		});
	}

	@Override
	public Single<Column> loadColumn(long columnId) {
		// Stamps type 0 so the result is treated as a column by changeColumnPush.
		return ssoRepository.loadColumn(columnId).doOnSuccess(c -> c.type = 0);
	}

	@Override
	public Single<PagedList<Column>> loadColumns(int page) {
		return ssoRepository.loadColumns(page).doOnSuccess(DefaultCoreService::typeColumn);
	}

	@Override
	public Single<PagedList<Comment>> loadComments(long postId, int page, int count, String order) {
		// Replaces a null comment list with an empty one so callers can append to it.
		return ssoRepository.loadComments(postId, page, count, order).doOnSuccess(pl -> {
			List<Comment> objs = pl.getObjects();
			if (objs == null) {
				objs = new ArrayList<>(1);
				pl.setObjects(objs);
			}
		});
	}

	@Override
	public Maybe<CategoryPost> loadDaily() {
		return ssoRepository.loadDailyDigest()
				.map(listResponse -> (listResponse.getObjects() != null && listResponse.getObjects().size() > 0) ? listResponse.getObjects().get(0) : new CategoryPost())
				.filter(p -> p.post != null)
				.doOnSuccess(p -> {
					Post post = p.post;
					String title = StringUtils.trimToNull(post.getTitle());
					String cover = post.getCoverImg();
					long postId = post.getId();
					if (title != null) {
						Post.DailyDigest dd = new Post.DailyDigest();
						dd.setPostCoverImage(cover);
						dd.setPostTitle(title);
						// caches it
						DailyDigestCache.getInstance().putDailyDigest(dd, postId);
					}
				});
	}

	@Override
	public Single<PagedList<CategoryPost>> loadMyPosts(int page) {
		// Only the first page is cached under "my_follows"; later pages get a null key.
		final String cacheKey = page == 0 ? "my_follows" : null;
		CacheableRequest request = CacheableRequest.wrap(ssoRepository.loadSubscribedPosts(page, (String) null)
				.map(DefaultCoreService::mapPost), cacheKey);
		request.withType(new TypeToken<List<CategoryPost>>() {
		});
		return request.doOnSuccess((Consumer<PagedList<CategoryPost>>) pl -> {
			if (pl.getObjects() != null) {
				for (CategoryPost cp : pl.getObjects()) {
					cp.getCoverImg();
				}
			}
		});
	}

	@Override
	public Single<PagedList<CategoryPost>> loadPostByAuthor(long authorId, int page) {
		return ssoRepository.loadPostByAuthor(authorId, page).map(DefaultCoreService::mapPost);
	}

	@Override
	public Single<PagedList<Post>> loadPostByTag(String tag, int page) {
		return ssoRepository.loadPostByTag(tag, page);
	}

	@Override
	public Single<PagedList<CategoryPost>> loadPostsByColumn(long columnId, int page) {
		return ssoRepository.loadPostsByColumn(columnId, page).map(DefaultCoreService::mapPost);
	}

	@Override
	public Single<List<Post>> loadRelatedArticles(long postId) {
		return new ListMetaSingle<>(ssoRepository.loadRelatedPosts(postId));
	}

	@Override
	public Single<List<Post>> loadThemePosts(long postId) {
		return ssoRepository.loadThemePosts(postId).map(pl -> {
			ArrayList<Post> posts = new ArrayList<>();
			if (pl.getObjects() != null) {
				posts.addAll(pl.getObjects());
			}

			return posts;
		});
	}

	@Override
	public Single<Vote> loadVotes(final long postId) {
		return new ListMetaSingle<>(ssoRepository.loadVotes(postId))
				.map(list -> {
					Vote vote;
					if (list.size() > 0 && list.get(0) != null) {
						vote = list.get(0);
					} else {
						vote = new Vote();
					}

					if (vote.options != null) {
						Iterator<Vote.Option> itr = vote.options.iterator();
						while (itr.hasNext()) {
							Vote.Option next = itr.next();
							if (next.option == null) {
								itr.remove();
							}
						}
					}

					List<Vote.Option> raw = vote.options;
					if (raw != null) {
						List<Vote.Option> copy = new ArrayList(raw);
						Collections.sort(copy, new VoteOptionComparator(this));
						for (int index = 0; index < copy.size(); index++) {
							Vote.VoteOption option = copy.get(index).option;
							if (option != null) {
								switch (themeManager.getStyle()) {
									case DARK: {
										option.color = ContextCompat.getColor(ApplicationHolder.INSTANCE.getApplication(), ColorRes.black3A);
										break;
									}

									case LIGHT: {
										option.color = Color.argb(255, 231, 231, 231);
										break;
									}

									default:
										break;
								}

								if (index == 0) {
									option.color = Color.argb(255, 250, 220, 35);
								}
								if (index == 1) {
									option.color = Color.argb(178, 250, 220, 35);
								}
								if (index == 2) {
									option.color = Color.argb(102, 250, 220, 35);
								}
							}
						}
					}

					return vote;
				});
	}

	@Override
	public boolean loginIfNeed(Context context) {
		boolean res = isLogin();
		if (!res) {
			ARouter.getInstance()
					.build("/app/login")
					.navigation(context);
		}

		return res;
	}

	@Override
	public void logout() {
		String currentToken = getLocalBearer();
		SharedPreferences.Editor editor = PrefsHelper.getEditor();
		editor.remove("user_token");
		editor.putString("user_avatar", "default");
		editor.putString("user_nickname", "");
		editor.putString("user_email", "");
		editor.putLong("user_id", -1L);
		editor.putLong("user_profile_id", -1L);

		editor.putBoolean("user_has_weibo", false);
		editor.putBoolean("user_has_weixin", false);
		editor.putString("user_real_name", "");
		editor.putString("user_signature", "");
		editor.putString("user_phone_number", "");
		editor.putString("user_company", "");
		editor.putString("user_position", "");
		editor.putString("profile_resource_uri", "");
		editor.putString("profile_wx_name", "");
		editor.putString("profile_wb_name", "");
		editor.putString("profile_badge", "");
		editor.putBoolean("is_device_token_bind", false);

		editor.remove("PROFILE_PUSH_VOTED");
		editor.remove("PROFILE_PUSH_REPLY");
		editor.remove("PROFILE_PUSH_COLUMN_UPDATE");
		editor.remove("PROFILE_PUSH_AUTHOR_UPDATE");
		editor.commit();

		PrefsHelper.remove2("REPUTATION_NEXT_AVAILABLE");

		Completable.fromAction(() -> AppComponent.Companion.get().optionRecordDao().clear()).subscribeOn(Schedulers.io()).subscribe();

		EventBus.getDefault().post(new LogoutEvent(currentToken));
	}

	@Override
	public Completable markIfanrqReaded(final long ifanrqId, final Context context) {
		return Completable.create(emitter -> {
			try {
				ContentValues values = new ContentValues();
				values.put("post_id", ifanrqId);
				getDb(context).insert("", null, values);

			} catch (Exception e) {
			}

			emitter.onComplete();
		});
	}

	@Override
	public Single<PagedList<Column>> myAuthors(boolean subscribed, int page) {
		return ssoRepository.loadSubscribedAuthors(subscribed ? "true" : "", page).doOnSuccess(DefaultCoreService::typeAuthor);
	}

	@Override
	public Single<PagedList<Column>> myColumns(boolean subscribed, int page, int pageSize) {
		return ssoRepository.loadColumnSubscriptions(subscribed ? "true" : null, page, pageSize).doOnSuccess(columns -> {
			if (columns.getMeta() == null) {
				columns.setMeta(new PagedList.Meta());
			}
			if (columns.getObjects() == null) {
				columns.setObjects(new ArrayList<>());
			}
			for (Column column : columns.getObjects()) {
				column.type = 0;
				column.subscribed = subscribed;
			}
		});
	}

	@Override
	public Single<Integer> myPostUpdatesToday() {
		return ssoRepository.loadSubscribedPosts(0, "today")
				.map(pl -> {
					PagedList.Meta meta;
					return ((meta = pl.getMeta()) != null) ? meta.getTotalCount() : 0;
				});
	}

	@Override
	public Single<List<Post>> nextPage(String lastId) {
		String atTime;
		if (TextUtils.isEmpty(lastId)) {
			atTime = DateUtil.instance.getCurrentTimeSecondsString();
		} else {
			atTime = null;
		}

		return commonAction(
				"ifr_latest", "post,news,dasheng,data,video,minapp", null,
				lastId, null, null,
				25,
				60, atTime)
				.doOnError(e -> Logger.error("app.core", e));
	}

	@Override
	public Single<List<Post>> nextPage(List<Post> posts) {
		String lastId = getLastId(posts);
		return nextPage(lastId);
	}

	@Override
	public void onUpdatePopupShow() {
		// Records the moment the update popup was shown; isUpdateNeed uses it for its 24-hour
		// throttle.
		SharedPreferences.Editor editor = PrefsHelper.getEditor();
		editor.putLong("CONFIG_UPDATE_LAST_POPUP", System.currentTimeMillis()).commit();
	}

	@Override
	public Completable parseTalkThemeColor(Post post, Context context) {
		return Completable.create(emitter -> {
			try {
				Bitmap bitmap = GlideApp.with(context)
						.asBitmap()
						.load(post.getCoverImg())
						.submit()
						.get();
				DailyDigestCache.getInstance().putThemeColor(post, bitmap);
				emitter.onComplete();
			} catch (Exception e) {
				emitter.onError(e);
			}
		});
	}

	@Override
	public Single<PagedList<Post>> postByCategory(String category, int page) {
		return ssoRepository.loadArticlesByCategory(category, page, 25)
				.doOnSuccess(pl -> {
					if (pl.getObjects() != null) {
						for (Post post : pl.getObjects()) {
							post.getCoverImg();
						}
					}
				});
	}

	@Override
	public Single<List<PostCategory>> postCategories() {
		return ssoRepository.postCategories().map(pl -> {
			List<PostCategory> output = null;
			if (pl.getObjects() != null && pl.getObjects().size() > 0) {
				output = pl.getObjects().get(0).categories;
			}
			if (output == null) {
				output = new ArrayList<>();
			}

			Iterator<PostCategory> iter = output.iterator();
			while (iter.hasNext()) {
				PostCategory pc = iter.next();
				if (pc == null) {
					iter.remove();
				} else {
					pc.displayname = StringUtils.trimToEmpty(pc.displayname);
					pc.image = StringUtils.trimToEmpty(pc.image);
					pc.realName = StringUtils.trimToEmpty(pc.realName);
				}
			}

			return output;
		});
	}

	@Override
	public Single<Comment> postComment(long postId, SendCommentReq req) {
		return ssoRepository.postComment(req, postId);
	}

	@Override
	public Completable postHandClaps(long postId, long handClap, Activity activity) {
		HandClapReq req = new HandClapReq(handClap);
		return ssoRepository.clapPost(postId, req);
	}

	@Override
	public Single<Comment> postTopic(long topicId, String text, int color) {
		return ssoRepository.createTopicPost(topicId, new ContentRequest(text, ColorUtils.toHexString(color)));
	}

	@Override
	public Single<PagedList<BatchClapResponse>> queryClapBatch(final List<Long> postIds) {
		String ids;
		if (postIds != null) {
			ids = Joiner.on(",").join(postIds);
		} else {
			ids = "";
		}

		return ssoRepository.loadSelfClapStats(ids);
	}

	@Override
	public Single<List<VoteResult>> queryVoteStatus(String ids) {
		return !TextUtils.isEmpty(ids) ? new ListMetaSingle<>(ssoRepository.queryVoteStatus(ids)) : Single.just(new ArrayList<VoteResult>(0));
	}

	@Override
	public Single<List<VoteResult>> queryVoteStatus(List<Long> featureIds) {
		return featureIds != null ? queryVoteStatus(Joiner.on(",").join(featureIds)) : Single.just(new ArrayList<VoteResult>(0));
	}

	@Override
	public boolean reachreputationNext() {
		long next = PrefsHelper.getLong("REPUTATION_NEXT_AVAILABLE", 0);
		boolean availabe = System.currentTimeMillis() >= next;
		return availabe;
	}

	@Override
	public void setReputationRemindTime(long time) {
		PrefsHelper.putValue("REPUTATION_NEXT_AVAILABLE", time);
	}

	@Override
	public Completable removePostFavorite(long postId) {
		return ssoRepository.removePostFavorite(postId).doOnComplete(() -> deleteFavoriteInDB(1, postId));
	}

	@Override
	public void removeShareCard(Uri shareCardUri, Context appContext) {
		if (shareCardUri != null) {
			String last = shareCardUri.getLastPathSegment();
			if (last != null) {
				File dir = appContext.getExternalFilesDir("share_card");
				if (dir != null) {
					File shareCard = new File(dir, last);
					if (shareCard.exists()) {
						shareCard.delete();
					}
				}
			}
		}
	}

	@Override
	public Completable removeTag(String tag) {
		return ssoRepository.removeTag(tag);
	}

	@Override
	public Completable reportComment(long commentId, String reason) {
		return ssoRepository.reportComment(commentId, new ReportCommentReq(reason));
	}

	@Override
	public Maybe<ArticleMeta> requestLikeCount(final long postId) {
		return Maybe.create(emitter -> {
			try {
				ApiService service = wordpressRepository;
				Call<PagedList<ArticleMeta>> call = service.loadArticleStats(postId);
				Response<PagedList<ArticleMeta>> response = call.execute();
				if (response.isSuccessful()) {
					PagedList<ArticleMeta> pl = response.body();
					if (pl != null && pl.getObjects() != null && pl.getObjects().size() > 0) {
						emitter.onSuccess(pl.getObjects().get(0));
					}
					emitter.onComplete();
				} else {
					emitter.onError(new HttpStatusException(String.format("", postId), response.code()));
				}
			} catch (Exception e) {
				emitter.onError(new WrappedApiException(e));
			}
		});
	}

	@Override
	public Single<List<SearchHistory>> searchHistory(final Context appContext) {
		return Single.create(emitter -> {
			Cursor c = null;
			try {
				SQLiteDatabase db = getDb(appContext);
				c = db.query("search_history", null, null, null, null, null, "_id DESC ");
				List<SearchHistory> output = new ArrayList<>();
				if (c != null) {
					while (c.moveToNext()) {
						SearchHistory history = new SearchHistory();
						history.setId(c.getLong(c.getColumnIndex("")));
						history.setContent(c.getString(c.getColumnIndex("content")));
						output.add(history);
					}
				}
				emitter.onSuccess(output);

			} catch (Exception e) {
				Logger.error("app.core", e);
				emitter.onError(e);

			} finally {
				try {
					c.close();
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void setFontSize(SizeLevel level) {
		if (level != null) {
			PrefsHelper.putValue("KEY_TEXT_SIZE", level.name());
		}
	}

	@Override
	public void shouldShowReputationDialog(final int type, final int objectType, final long objectId, final Consumer<Boolean> callback) {
		Single.<Boolean>create(emitter -> {
			try {
				final OptionRecordDao optionRecordDao = AppComponent.Companion.get().optionRecordDao();
				boolean shouldShow = false;
				int count;
				if (optionRecordDao.countByObject(type, objectType, objectId) == 0) {

					OptionRecord option = new OptionRecord();
					option.setOpType(type);
					option.setObjType(objectType);
					option.setObjId(objectId);
					option.setCreatedAt(System.currentTimeMillis());
					optionRecordDao.insert(option);

					count = optionRecordDao.countByOpType(type);
					shouldShow = count % 10 == 3;

					Logger.debug(TAG, "opType:%s, objType:%s, objId:%s, count:%s", type, objectType, objectId, count);

					if (shouldShow) {
						shouldShow = reachreputationNext();
					}

					if (shouldShow) {
						final Application application = ApplicationHolder.INSTANCE.getApplication();
						Intent result = new Intent(application, ReputationActivity.class);
						// The activity is started from the application context, which needs
						// FLAG_ACTIVITY_NEW_TASK.
						result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						DisplayUtil.startActivitySafe(result, application);
					}
				}

				emitter.onSuccess(shouldShow);
			} catch (Exception e) {
				emitter.onError(e);
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe((Consumer<Boolean>) show -> {
					if (callback != null) {
						callback.accept(show);
					}
				}, (Consumer<Throwable>) throwable -> Logger.error(TAG, throwable));
	}

	@Override
	public void shouldShowReputationDialog(int type, long objectId, Consumer<Boolean> callback) {
		shouldShowReputationDialog(type, 1, objectId, callback);
	}

	@Override
	public Completable unbindThirdPart(UnbindThirdPart unbind) {
		return ssoRepository.unbindThirdPart(unbind);
	}

	@Override
	public Completable unfollowAuthor(long authorId) {
		return ssoRepository.unfollowAuthor(authorId);
	}

	@Override
	public Completable unfollowColumn(final long columnId) {
		return ssoRepository.unfollowColumn(columnId);
	}

	@Override
	public Completable upOrDown(long commentId, boolean up) {
		// Sends +1 for up and -1 for down.
		VoteRequest request = new VoteRequest(up ? 1 : -1);
		return ssoRepository.voteComment(commentId, request);
	}

	@Override
	public void updateLocalProfile(Profile profile) {
		if (getLocalBearer() == null || profile == null) {
			return;

		} else {
			SharedPreferences.Editor prefs = PrefsHelper.getEditor();
			prefs.putString("user_avatar", profile.getAvatarLink());
			prefs.putString("user_nickname", profile.getNickname());
			prefs.putString("user_email", profile.getEmail());
			prefs.putLong("user_id", profile.getUserId());
			prefs.putLong("user_profile_id", profile.getProfileId());
			prefs.putBoolean("user_has_weibo", profile.isHasWeibo());
			prefs.putBoolean("user_has_weixin", profile.isHasWeixin());
			prefs.putString("user_real_name", profile.getRealName());
			prefs.putString("user_signature", profile.getSignature());
			prefs.putString("user_phone_number", profile.getPhoneNumber());
			prefs.putString("user_company", profile.getCompany());
			prefs.putString("user_position", profile.getPosition());
			prefs.putString("profile_resource_uri", profile.getResourceUri());
			prefs.putString("profile_wx_name", profile.getWxName());
			prefs.putString("profile_wb_name", profile.getWbName());
			prefs.putString("profile_badge", profile.getBadge());
			prefs.apply();
		}
	}

	@Override
	public void updateProfileWechat(boolean hasWechat, String name) {
		Profile local = getLocalProfile();
		if (local != null) {
			local.setHasWeixin(hasWechat);
			local.setWxName(name);
			updateLocalProfile(local);
		}
	}

	@Override
	public void updateProfileWeibo(boolean hasWeibo, String name) {
		Profile local = getLocalProfile();
		if (local != null) {
			local.setHasWeibo(hasWeibo);
			local.setWbName(name);
			updateLocalProfile(local);
		}
	}

	@Override
	public Single<UploadImageResponse> uploadMediaStoreImage(Uri imageUri, Context context) {
		return Single.create(emitter -> {
			try {
				List<UriPair> pairs = MediaStoreUtils.resolveUris(Lists.newArrayList(imageUri), context);
				if (pairs.size() > 0) {
					UriPair pair = pairs.get(0);
					MultipartBody.Part part = MultipartBody.Part.createFormData("image", pair.label, RequestBody.create(
							MediaType.parse("application/octet-stream"),
							StreamUtil.readBytes(pair.first, context)));
					UploadImageResponse resp = ssoRepository.uploadImage(part).blockingGet();
					emitter.onSuccess(resp);
				} else {
					emitter.onError(new Exception("upload fail"));
				}
			} catch (Exception e) {
				Logger.debug("app.core", e);
				emitter.onError(e);
			}
		});
	}

	@Override
	public Single<Pair<List<Activities>, String>> userActivities(String next) {
		boolean isFirst = (next == null);
		if (isFirst) {
			next = "api/wp/useractivity/?version=4.0";
		}

		return CacheableRequest.wrap(ssoRepository.userActivities(next)).asSingle().doOnError((Consumer<Throwable>) e -> Logger.error("xxx", e));
	}

	@Override
	public Completable vote(long postId, Collection<Long> votes) {
		return ssoRepository.voteOnFeature(postId, new LabVoteRequest(votes));
	}

}
