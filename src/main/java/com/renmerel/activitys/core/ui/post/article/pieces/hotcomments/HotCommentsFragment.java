/*
 * Hosts the hot-comments list for one post, read in onCreate from saved state or from the
 * arguments set by newInstance under key_post_id. onViewCreated gets a HotCommentsViewModel built
 * for that post and gives the RecyclerView a HotCommentsAdapter. It also subscribes a
 * CommentActionObserver to the fragment's CommentAction bus, so row taps reach the view model. The
 * view model's reply, option, comments-page and image events are observed with the view's
 * lifecycle and become ARouter navigations or a comment dialog. A comment sent from the reply
 * screen returns through onActivityResult with request code 99 and is handed back to the view
 * model.
 */
package com.renmerel.activitys.core.ui.post.article.pieces.hotcomments;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.arch.ActionBusFactory;
import com.renmerel.activitys.core.base.BaseFragment;
import com.renmerel.activitys.core.event.CommentEvent;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.ViewModelBinder;
import com.renmerel.activitys.core.ui.comment.list.dialog.CommentDialogs;
import com.renmerel.activitys.core.ui.comment.list.dialog.CommentDialogs.CommentDialogHelper;
import com.renmerel.activitys.core.ui.comment.list.holder.CommentAction;
import com.renmerel.activitys.core.ui.comment.send.SendCommentActivity;


import io.reactivex.disposables.Disposable;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class HotCommentsFragment extends BaseFragment {
  @NotNull
  private Post post = new Post();
  /**
   * Lazy id-to-view map behind _$_findCachedViewById; it is cleared in onDestroyView so a new view
   * never gets stale entries.
   */
  private HashMap viewCache;
  /**
   * Kept only for onActivityResult. It is set at the end of onViewCreated, so a result that
   * arrives before then is dropped.
   */
  private HotCommentsViewModel viewModel;
  /**
   * Assigned in onViewCreated and disposed in onDestroyView, so that order of calls is relied on.
   */
  private Disposable actionSubscription;
  public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

  /** Companion.newInstance as Kotlin callers reach it (a @JvmStatic of the companion). */
  public static HotCommentsFragment newInstance(@NotNull Post post) {
    return Companion.newInstance(post);
  }

  @Override
  public void _$_clearFindViewByIdCache() {
    HashMap cache = this.viewCache;
    if (cache != null) {
      cache.clear();
    }

  }

  @Override
  public View _$_findCachedViewById(int id) {
    // The map is created on first lookup. A miss searches the root view and caches the result;
    // with no view yet it returns null and caches nothing.
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(id);
    if (view == null) {
      View root = this.getView();
      if (root == null) {
        return null;
      }

      view = root.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Only request code 99, the code used when opening the send-comment screen, is handled here;
    // others go to the base class.
    if (requestCode != 99) {
      super.onActivityResult(requestCode, resultCode, data);
    } else {
      // -1 is the value of Activity.RESULT_OK; a cancelled screen or a missing intent adds
      // nothing.
      if (resultCode == -1 && data != null) {
        CommentEvent event = SendCommentActivity.Companion.getCommentEvent(data);
        if (event != null) {
          HotCommentsViewModel currentViewModel = this.viewModel;
          if (currentViewModel != null) {
            // The comment carried by the result event is handed to the view model.
            currentViewModel.onPostChildComment(event.comment);
          }
        }
      }

    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Post restored = null;
    // The saved state is read first, then the arguments (which a recreated fragment keeps); if
    // neither holds a post, the empty default Post is kept.
    if (savedInstanceState != null) {
      restored = (Post) savedInstanceState.getParcelable("key_post_id");
    }
    if (restored == null) {
      Bundle arguments = this.getArguments();
      restored = arguments != null ? (Post) arguments.getParcelable("key_post_id") : null;
    }
    this.post = restored != null ? restored : this.post;
  }

  @NotNull
  @Override
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    return inflater.inflate(R.layout.fragment_post_hot_comments, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this._$_clearFindViewByIdCache();
    // The view's next creation subscribes again, so this one ends with the view.
    this.actionSubscription.dispose();
  }


  @Override
  @SuppressLint({"CheckResult"})
  public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);
    // The factory captures the post read in onCreate. ViewModelProviders keeps one instance per
    // fragment, so the factory runs only when none exists yet; after recreation the earlier view
    // model is reused.
    ViewModel providedModel = ViewModelProviders.of(this,
        HotCommentsViewModel.Companion.createFactory(this.post)).get(HotCommentsViewModel.class);
    Intrinsics.checkExpressionValueIsNotNull(providedModel, "ViewModelProviders.of(th\u2026ntsViewModel::class.java]");
    final HotCommentsViewModel hotCommentsViewModel = (HotCommentsViewModel) providedModel;
    ViewModelBinder.bind(hotCommentsViewModel, this);
    hotCommentsViewModel.getReplyClick()
        .observe(getViewLifecycleOwner(), new Observer<Triple<Long, Long, String>>() {
          @Override
          public final void onChanged(Triple<Long, Long, String> triple) {
            if (triple != null) {
              // The triple's first value goes under post_id and its second under reply_id. The
              // name is added only when present, and the result comes back with code 99 to
              // onActivityResult.
              Postcard postcard = ARouter.getInstance().build("/app/send_comment");
              postcard.withLong("post_id", ((Number) triple.getFirst()).longValue());
              postcard.withLong("reply_id", ((Number) triple.getSecond()).longValue());
              if (triple.getThird() != null) {
                postcard.withString("reply_name", (String) triple.getThird());
              }

              postcard.navigation(HotCommentsFragment.this.getActivity(), 99);
            }
          }
        });
    hotCommentsViewModel.getOptionClick().observe(getViewLifecycleOwner(),
        new Observer<Comment>() {
          @Override
          public final void onChanged(Comment it) {
            if (it != null) {
              CommentDialogHelper helper = CommentDialogs.CommentDialogHelper;
              Post currentPost = HotCommentsFragment.this.post;
              Intrinsics.checkExpressionValueIsNotNull(it, "it");
              int dialogId = CommentDialogs.CommentDialogHelper.getFLAG_DEFAULT();
              FragmentManager fragmentManager = HotCommentsFragment.this.getChildFragmentManager();
              Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "childFragmentManager");
              Context context = HotCommentsFragment.this.getContext();
              // A null context throws a NullPointerException here instead of opening the dialog.
              if (context == null) {
                Intrinsics.throwNpe();
              }

              Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
              // A delete chosen in the dialog goes back to the same view model that raised the
              // option event.
              final class DeleteCallback extends Lambda implements Function1 {
                DeleteCallback() {
                  super(1);
                }

                @Override
                public Object invoke(Object comment) {
                  this.deleteComment((Comment) comment);
                  return Unit.INSTANCE;
                }

                public final void deleteComment(@NotNull Comment it) {
                  Intrinsics.checkParameterIsNotNull(it, "it");
                  hotCommentsViewModel.onCommentDelete(it);
                }
              }
              helper.create(currentPost, it, dialogId, fragmentManager, context, new DeleteCallback());
            }
          }
        });
    hotCommentsViewModel.getCommentsPage().observe(getViewLifecycleOwner(), new Observer<Pair<Long, Long>>() {
      @Override
      public final void onChanged(Pair<Long, Long> pair) {
        if (pair != null) {
          Postcard postcard = ARouter.getInstance().build("/app/comments");
          postcard.withLong("id", ((Number) pair.getFirst()).longValue());
          // The anchor id is optional; without it, only the id from the pair's first value is
          // sent.
          if ((Long) pair.getSecond() != null) {
            postcard.withLong("anchor_id", ((Long) pair.getSecond()).longValue());
          }

          postcard.navigation(HotCommentsFragment.this.getActivity());
        }
      }
    });
    hotCommentsViewModel.getImageClick().observe(getViewLifecycleOwner(), new Observer<Pair<List<String>, Integer>>() {
      @Override
      public final void onChanged(Pair<List<String>, Integer> pair) {
        if (pair != null) {
          // The URL list is copied into an ArrayList because withStringArrayList takes that type.
          ARouter.getInstance().build("/app/gallery")
              .withStringArrayList("GALLERY_IMAGES", new ArrayList<>(pair.getFirst()))
              .withInt("GALLERY_INDEX", ((Number) pair.getSecond()).intValue())
              .navigation(HotCommentsFragment.this.getActivity());
        }
      }
    });
    // After the first call, _$_findCachedViewById returns the cached view, so the repeated lookups
    // below all reach this one RecyclerView.
    RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(ViewIds.list);
    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "list");
    recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
    recyclerView = (RecyclerView) this._$_findCachedViewById(ViewIds.list);
    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "list");
    ActionBusFactory bus = ActionBusFactory.Companion.getInstance(this);
    // Holders emit their actions into this observer; the subscription at the end reads
    // CommentAction from the bus obtained the same way for this fragment.
    io.reactivex.Observer<CommentAction> actionEmitter = bus.getObserver(CommentAction.class);
    recyclerView.setAdapter(new HotCommentsAdapter(hotCommentsViewModel, actionEmitter));
    recyclerView = (RecyclerView) this._$_findCachedViewById(ViewIds.list);
    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "list");
    // Lets the list's scrolling work together with an enclosing nested-scrolling parent.
    recyclerView.setNestedScrollingEnabled(true);
    recyclerView = (RecyclerView) this._$_findCachedViewById(ViewIds.list);
    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "list");
    // The view model receives the adapter attached just above, the same one that reads its list.
    hotCommentsViewModel.setAdapter(recyclerView.getAdapter());
    this.actionSubscription = ActionBusFactory.Companion.getInstance(this).observe(CommentAction.class)
        .subscribe(new CommentActionObserver(hotCommentsViewModel));
    // Stored last, so onActivityResult reaches the view model only after all wiring is done.
    this.viewModel = hotCommentsViewModel;
  }

  public static final class Companion {
    @NotNull
    public final HotCommentsFragment newInstance(@NotNull Post post) {
      // The post travels only as a Parcelable argument, which the fragment keeps across recreation
      // and onCreate reads back under the same key.
      Intrinsics.checkParameterIsNotNull(post, "post");
      HotCommentsFragment fragment = new HotCommentsFragment();
      Bundle args = new Bundle();
      args.putParcelable("key_post_id", post);
      fragment.setArguments(args);
      return fragment;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }
  }
}
