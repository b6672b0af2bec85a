/*
 * Header row of a lab post. It shows the cover, title, excerpt and popularity, a list of
 * attachment posts, an optional mini program box, and participant avatars for vote and topic
 * posts. The Factory creates holders and provides the shared bindAttachments and bindMiniapp
 * helpers, which bind calls on its own views. The danmaku click listener is fixed when the holder
 * is constructed, while setDanmakuData can replace the comments shown at any time.
 */
package com.renmerel.activitys.core.ui.lab.base.viewholder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.FeatureMiniappLink;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.PostMeta;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequest;
import com.renmerel.activitys.core.ui.lab.widget.OnCommentSelectedListener;
import com.renmerel.activitys.core.ui.lab.widget.TopicDanmakuLayout;
import com.renmerel.activitys.core.ui.widget.icon.AvatarGroup;
import com.renmerel.android.common.wx.WxHelper;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class HeaderViewHolder extends BaseViewHolder {

  public static final HeaderViewHolder.Factory factory = new HeaderViewHolder.Factory((DefaultConstructorMarker) null);
  /**
   * Default listener used when create$default is called without one; danmaku taps then do nothing.
   */
  private static final OnCommentSelectedListener noOpDanmakuListener = new OnCommentSelectedListener() {
    @Override
    public void onCommentSelected(TopicDanmakuLayout view, Comment data) {
      // 默认不响应弹幕点击
    }
  };

  /**
   * The danmaku listener is attached once here, so rebinding the holder to another post keeps the
   * same listener.
   */
  public HeaderViewHolder(View itemView, OnCommentSelectedListener danmakuListener) {
    super(itemView);
    Intrinsics.checkParameterIsNotNull(itemView, "itemView");
    Intrinsics.checkParameterIsNotNull(danmakuListener, "danmakuListener");
    ((TopicDanmakuLayout) itemView.findViewById(ViewIds.danmaku)).setClickListener(danmakuListener);
  }

  /**
   * bind runs steps in order and always ends in the avatar group's visibility branch. The
   * attachment rows are only built the first time, because bindAttachments skips a container that
   * already has children.
   */
  public void bind(Post post, List<? extends Post> attachments) {
    Intrinsics.checkParameterIsNotNull(post, "post");
    Intrinsics.checkParameterIsNotNull(attachments, "attachments");
    GlideRequest<Drawable> coverRequest = GlideApp.with(this.itemView).asDrawable().load((Object) post.getCoverImg());
    // centerCrop is set on the request before into starts the load into coverImg.
    coverRequest.centerCrop();
    coverRequest.into((ImageView) this.itemView.findViewById(ViewIds.coverImg));
    View child = this.itemView.findViewById(ViewIds.titleTv);
    Intrinsics.checkExpressionValueIsNotNull(child, "itemView.findViewById<TextView>(R.id.titleTv)");
    ((TextView) child).setText((CharSequence) post.getTitle());
    child = this.itemView.findViewById(ViewIds.digestTv);
    Intrinsics.checkExpressionValueIsNotNull(child, "itemView.findViewById<TextView>(R.id.digestTv)");
    ((TextView) child).setText((CharSequence) post.getExcerpt());
    child = this.itemView.findViewById(ViewIds.popularityTv);
    Intrinsics.checkExpressionValueIsNotNull(child, "itemView.findViewById<TextView>(R.id.popularityTv)");
    ((TextView) child).setText((CharSequence) post.getLabPopularity());
    HeaderViewHolder.Factory helper = factory;
    child = this.itemView.findViewById(ViewIds.attachments);
    Intrinsics.checkExpressionValueIsNotNull(child, "itemView.findViewById(R.id.attachments)");
    // Because of the empty-container guard, rebinding this holder to a different post keeps the
    // first post's attachment rows.
    helper.bindAttachments(attachments, (LinearLayout) child);
    helper = factory;
    View header = this.itemView;
    Intrinsics.checkExpressionValueIsNotNull(header, "itemView");
    helper.bindMiniapp(post, header);
    AvatarGroup group = (AvatarGroup) this.itemView.findViewById(ViewIds.avatars);
    // Avatars show only for "vote" or "topic" posts with a non-empty participant list. A null or
    // any other feature type hides the group (8 is GONE, 0 is VISIBLE).
    String featureType = post.getFeatureType();
    if (featureType != null) {
      switch (featureType) {
        case "vote":
        case "topic":
          // setAvatars is called before the emptiness check, so it also receives a null or empty
          // list.
          group.setAvatars(post.getParticipantAvatars());
          Collection participantAvatars = post.getParticipantAvatars();
          boolean noAvatars;
          if (participantAvatars != null && !participantAvatars.isEmpty()) {
            noAvatars = false;
          } else {
            noAvatars = true;
          }

          group.setVisibility(noAvatars ? 8 : 0);
          return;
        default:
          break;
      }
    }

    group.setVisibility(8);
  }

  /**
   * A null list is replaced by an empty one before it is set, and a header without a danmaku view
   * skips the call.
   */
  public final void setDanmakuData(List<? extends Comment> data) {
    TopicDanmakuLayout layout = (TopicDanmakuLayout) this.itemView.findViewById(ViewIds.danmaku);
    if (layout != null) {
      List items = data;
      if (data == null) {
        items = (List) (new ArrayList());
      }

      layout.setData(items);
    }

  }

  public static final class Factory {

    /**
     * This follows the Kotlin default-argument pattern, where bit 2 of mask marks danmakuListener
     * as omitted. Example: mask 2 gives 2 & 2 = 2, which is not zero, so the no-op listener
     * replaces the passed null.
     */
    public static HeaderViewHolder create$default(HeaderViewHolder.Factory factory,
        ViewGroup parent, OnCommentSelectedListener danmakuListener, int
        mask, Object defaultsMarker) {
      if ((mask & 2) != 0) {
        danmakuListener = factory.getNoOpDanmakuListener();
      }

      return factory.create(parent, danmakuListener);
    }

    public final HeaderViewHolder create(ViewGroup parent, OnCommentSelectedListener
        danmakuListener) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      Intrinsics.checkParameterIsNotNull(danmakuListener, "danmakuListener");
      HeaderViewHolder.Factory companion = HeaderViewHolder.factory;
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.adapter_lab_header, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026ab_header, parent, false)");
      return new HeaderViewHolder(view, danmakuListener);
    }

    public final OnCommentSelectedListener getNoOpDanmakuListener() {
      return HeaderViewHolder.noOpDanmakuListener;
    }

    /**
     * The box shows only when the post has meta with a mini program link whose isAvailable is
     * true. In every other case it is hidden and its click listener cleared, so a reused view
     * keeps no handler from an earlier post.
     */
    public final void bindMiniapp(Post post, final View header) {
      Intrinsics.checkParameterIsNotNull(post, "post");
      Intrinsics.checkParameterIsNotNull(header, "header");
      PostMeta postMeta = post.getPostMeta();
      final FeatureMiniappLink featureMiniappLink;
      if (postMeta != null) {
        featureMiniappLink = postMeta.getFeatureMiniappLink();
      } else {
        featureMiniappLink = null;
      }

      View miniappBox = header.findViewById(ViewIds.miniappBox);
      if (featureMiniappLink != null && featureMiniappLink.isAvailable()) {
        Intrinsics.checkExpressionValueIsNotNull(miniappBox, "miniappBox");
        miniappBox.setVisibility(0);
        // The mini program image is loaded through Glide with centerCrop, like the header cover.
        GlideRequest<Drawable> imageRequest = GlideApp.with(header).load((Object) featureMiniappLink.getImage());
        imageRequest.centerCrop();
        imageRequest.into((ImageView) header.findViewById(ViewIds.miniappCoverIv));
        miniappBox.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            // The request's userName comes from the link's appid. Its path is set only when the
            // link's path is non-null and not blank, so an empty or whitespace-only path leaves
            // the request's own default.
            WXLaunchMiniProgram.Req request = new WXLaunchMiniProgram.Req();
            request.userName = featureMiniappLink.getAppid();
            String path = featureMiniappLink.getPath();
            boolean blank;
            if (path != null && !StringsKt.isBlank((CharSequence) path)) {
              blank = false;
            } else {
              blank = true;
            }

            if (!blank) {
              if (path != null) {
                request.path = path;
              }
            }

            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            // The context comes from the clicked view, not from the header captured at bind time.
            WxHelper.sendMiniProgramReq(request, it.getContext());
          }
        });
      } else {
        Intrinsics.checkExpressionValueIsNotNull(miniappBox, "miniappBox");
        miniappBox.setVisibility(8);
        miniappBox.setOnClickListener((View.OnClickListener) null);
      }

    }

    /**
     * The container is filled only while it has no children. A null or empty list hides it;
     * otherwise one inflated row per attachment shows that post's cover, title and info.
     */
    public final void bindAttachments(List<? extends Post> attachments,
        LinearLayout container) {
      Intrinsics.checkParameterIsNotNull(container, "container");
      if (container.getChildCount() == 0) {
        boolean isEmpty;
        if (attachments != null && !attachments.isEmpty()) {
          isEmpty = false;
        } else {
          isEmpty = true;
        }

        if (!isEmpty) {
          container.setVisibility(0);
          int index = 0;

          Iterator iterator = attachments.iterator();

          while (iterator.hasNext()) {
            Object item = iterator.next();
            // The post-increment gives the first attachment position 0, which matches getLastIndex
            // for the divider check.
            int position = index++;
            final Post post = (Post) item;

            View view = View.inflate(container.getContext(),
                R.layout.lab_attachment_post, null);
            GlideRequest<Drawable> coverRequest = GlideApp.with(container.getContext()).load((Object) post.getCoverImg());
            coverRequest.centerCrop();
            coverRequest.into((ImageView) view.findViewById(ViewIds.attachCoverImg));
            View child = view.findViewById(ViewIds.attachTitleTv);
            Intrinsics.checkExpressionValueIsNotNull(child, "findViewById<TextView>(R.id.attachTitleTv)");
            ((TextView) child).setText((CharSequence) post.getTitle());
            child = view.findViewById(ViewIds.attachInfoTv);
            Intrinsics.checkExpressionValueIsNotNull(child, "findViewById<TextView>(R.id.attachInfoTv)");
            ((TextView) child).setText((CharSequence) post.getInfo());
            view.setOnClickListener(new View.OnClickListener() {
              @Override
              public final void onClick(View it) {
                // A tap opens the /app/post route, passing the attachment's id as POST_SSO_ID.
                ARouter.getInstance().build("/app/post")
                    .withLong("POST_SSO_ID", post.getId())
                    .navigation(it.getContext());
              }
            });
            // The divider is made INVISIBLE (4) on every row except the last, and the last row
            // keeps the layout's setting. Example: with 3 attachments getLastIndex is 2, so rows 0
            // and 1 are changed and row 2 is not.
            if (position != CollectionsKt.getLastIndex(attachments)) {
              child = view.findViewById(ViewIds.attachDividerBottom);
              Intrinsics.checkExpressionValueIsNotNull(child, "findViewById<View>(R.id.attachDividerBottom)");
              child.setVisibility(4);
            }

            // Rows are appended in list order, so the container shows attachments in the order
            // given.
            container.addView(view);
          }
        } else {
          container.setVisibility(8);
        }
      }

    }

    private Factory() {
    }

    public Factory(DefaultConstructorMarker marker) {
      this();
    }
  }
}
