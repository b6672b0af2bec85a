/*
 * Routes an incoming link URI to the matching screen. handleIntent splits the URI into a host,
 * which picks the route, and its first path segment, which becomes the entity id. onResume reads
 * those fields, loads a post, column or author column through the content service when the route
 * needs one, and opens the destination with a shared Bundle. Failed loads show a toast and fall
 * back to LaunchActivity.
 */
package com.renmerel.activitys.ui.activity;

import a.a.y;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.renmerel.activitys.R;
import com.renmerel.activitys.application.RenmerelApplication;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.service.UserService;
import com.renmerel.activitys.core.service.factory.ServiceFactory;
import com.renmerel.activitys.core.ui.fragment.TagFragment;
import com.renmerel.activitys.module.interactive.ui.activity.LabDetailActivity;
import com.renmerel.activitys.ui.launch.LaunchActivity;
import com.renmerel.android.common.base.ui.activity.BaseActivity;
import com.renmerel.android.common.log.core.Logger;
import com.renmerel.android.common.route.Router;
import com.renmerel.android.common.util.ActivityNavigator;
import com.renmerel.android.common.util.StatusBarUtils;
import com.renmerel.android.common.util.ToastUtils;

import java.util.List;

public class DeepLinkActivity extends BaseActivity {

  /**
   * Route key taken from the URI host. It stays null until handleIntent sees a URI.
   */
  private String host = null;

  /**
   * First path segment, kept as text: host "column" with path "/42" gives "42". It stays null when
   * the path is empty.
   */
  private String entryId = null;

  private Uri deepLinkUri;
  private UserService contentService;

  @Override
  protected void initViews() {
    super.initViews();
    StatusBarUtils.apply(this);
    contentService = ServiceFactory.getServiceFor(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_deep_link;
  }

  @Override
  protected void handleIntent(Intent intent) {
    super.handleIntent(intent);
    deepLinkUri = intent.getData();
    // Without data the fields keep their earlier values. When they are still null, onResume
    // reaches the final else branch and opens LaunchActivity.
    if (deepLinkUri == null) {
      return;
    }
    host = deepLinkUri.getHost();
    List<String> pathSegments = deepLinkUri.getPathSegments();
    if (pathSegments != null && pathSegments.size() > 0) {
      entryId = pathSegments.get(0);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.debug("DeepLinkActivity", "onCreate");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    deepLinkUri = null;
    host = null;
    entryId = null;
    contentService = null;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Logger.debug("DeepLinkActivity", "onNewIntent");
  }

  @Override
  protected void onResume() {
    super.onResume();

    // One bundle serves every branch. It carries the home fallback target and, once loaded, the
    // entity under BUNDLE_KEY_ENTITY.
    Bundle bundle = new Bundle();
    Uri homeTarget = new Uri.Builder().scheme("renmerel").authority("main").path
        ("home").build();
    bundle.putParcelable("BUNDLE_KEY_TARGET", homeTarget);
    // No home fallback is needed while the main screen is still alive.
    RenmerelApplication renmerelApplication = RenmerelApplication.getInstance();
    if (renmerelApplication != null && renmerelApplication.getActivityHelper() != null
        && renmerelApplication.getActivityHelper().isActivityAlive(MainActivity.class)) {
      bundle.remove("BUNDLE_KEY_TARGET");
    }

    if (TextUtils.equals(host, "article") || TextUtils.equals(host, "feature")) {
      long postId;
      // Long.valueOf throws NumberFormatException for a null or non-numeric segment, so a missing
      // id becomes -1. That -1 is still passed to getPost.
      try {
        postId = Long.valueOf(entryId);
      } catch (NumberFormatException e) {
        postId = -1L;
      }
      addDisposable(contentService
          .getPost(postId)
          .b(a.a.i.a_2.b())
          .a(a.a.a.b.a_2.a())
          .b(this::finishAffinity)
          .a(post -> {
            // replaceExtras swaps the intent's extras for the whole bundle, so the feature screen
            // receives both the post and any home target.
            bundle.putParcelable("BUNDLE_KEY_ENTITY", post);
            if (TextUtils.equals(host, "feature")) {
              Intent intent = new Intent(this, LabDetailActivity.class);
              intent.replaceExtras(bundle);
              intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
              startActivity(intent);
            } else {
              // Article links are routed by post id alone; the bundle is not handed on here.
              Router.openWithId("post", "page", post.getId(), this);
            }
          }, throwable -> {
            ToastUtils.show(R.string.load_post_info_fail, this);
            startActivity(new Intent(this, LaunchActivity.class));
          }));
    } else if (TextUtils.equals(host, "column") || TextUtils.equals(host, "author")) {
      long id;
      try {
        id = Long.valueOf(entryId);
      } catch (NumberFormatException e) {
        id = -1L;
      }
      // Only the source differs between the two hosts. Both yield a Column that goes through the
      // same callbacks below.
      y<Column> columnYObservable;
      if (TextUtils.equals(host, "column")) {
        columnYObservable = contentService.getColumn(id);
      } else {
        columnYObservable = contentService.getAuthorColumn(id);
      }
      addDisposable(columnYObservable
          .b(a.a.i.a_2.b())
          .a(a.a.a.b.a_2.a())
          .b(this::finishAffinity)
          .a(column -> {
            bundle.putParcelable("BUNDLE_KEY_ENTITY", column);
            Router.openWithBundle("column", "column", bundle, this);
          }, throwable -> {
            ToastUtils.show(TextUtils.equals(host, "column") ? R.string.load_column_info_fail :
                R.string
                .load_author_info_fail, this);
            startActivity(new Intent(this, LaunchActivity.class));
          }));
    } else if (TextUtils.equals(host, "tag")) {
      // Tags need no lookup, so the raw segment text is passed as the entity instead of a parsed
      // id.
      bundle.putString("BUNDLE_KEY_ENTITY", entryId);
      ActivityNavigator.startFragment(TagFragment.class, bundle, this);
      finishAffinity();
    } else {
      if (TextUtils.equals(host, "proxy")) {
        // The open parameter holds a whole URI to forward. When it is missing or empty nothing
        // opens, but finishAffinity still runs.
        String target = deepLinkUri.getQueryParameter("open");
        if (!TextUtils.isEmpty(target)) {
          ActivityNavigator.openUri(Uri.parse(target), this);
        }
      } else {
        startActivity(new Intent(this, LaunchActivity.class));
      }
      finishAffinity();
    }
  }

}
