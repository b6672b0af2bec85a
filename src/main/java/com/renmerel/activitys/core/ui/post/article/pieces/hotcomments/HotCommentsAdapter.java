/*
 * Renders the hot-comments list straight from the view model's list, which mixes real comments
 * with two shared placeholder Comment objects marking the header and footer rows. Each position's
 * view type comes from identity checks, and onCreateViewHolder builds the matching holder, passing
 * comment holders the action observer. Full binds fill comments and the footer's total. Partial
 * binds carry the refresh or selection payload objects, also compared by identity, and redraw only
 * the bindUp or bindDown state.
 */
package com.renmerel.activitys.core.ui.post.article.pieces.hotcomments;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.ui.comment.list.holder.BaseCommentHolder;
import com.renmerel.activitys.core.ui.comment.list.holder.CommentAction;
import com.renmerel.activitys.core.ui.comment.list.holder.ProfileCommentHolder;
import com.renmerel.activitys.core.ui.comment.list.holder.SubCommentViewHolder;
import com.renmerel.activitys.core.ui.post.article.pieces.hotcomments.holders.FooterViewHolder;
import com.renmerel.activitys.core.ui.post.article.pieces.hotcomments.holders.HeaderViewHolder;

import io.reactivex.Observer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;
import java.util.List;

public final class HotCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final HotCommentsViewModel viewModel;
  private final Observer<CommentAction> actionEmitter;
  public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
  /**
   * Identity markers: getItemViewType compares references, so the list must hold these exact
   * instances for the header and footer rows to appear.
   */
  public static final Comment headerPlaceholder;
  public static final Comment footerPlaceholder;
  /**
   * Payload tokens compared with ==; an equal but distinct object would be skipped by the partial
   * bind.
   */
  public static final Object refreshPayload;
  public static final Object selectionPayload;

  @Override
  public int getItemCount() {
    // Placeholders count as rows, so a list holding the header, two comments and the footer yields
    // four.
    return this.viewModel.getList().size();
  }

  @Override
  public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position,
      @NotNull List<Object> payloads) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    Intrinsics.checkParameterIsNotNull(payloads, "payloads");
    // An empty payload list means a full rebind; the base class routes it to the two-argument
    // onBindViewHolder below.
    if (payloads.isEmpty()) {
      super.onBindViewHolder(holder, position, payloads);
    } else {
      Iterator<Object> iterator = payloads.iterator();

      // Every payload is applied in turn, so merged notifications can update both states in one
      // pass. Unknown payloads and non-comment holders are passed over without any rebind.
      while (iterator.hasNext()) {
        Object pl = iterator.next();
        if (pl == refreshPayload) {
          BaseCommentHolder commentHolder = holder instanceof BaseCommentHolder ? (BaseCommentHolder) holder
              : null;
          if (commentHolder == null) {
            continue;
          }

          commentHolder.bindUp(true);
        } else if (pl == selectionPayload) {
          BaseCommentHolder commentHolder = holder instanceof BaseCommentHolder ? (BaseCommentHolder) holder
              : null;
          if (commentHolder == null) {
            continue;
          }

          commentHolder.bindDown(true);
        }
      }

    }
  }

  @Override
  public int getItemViewType(int position) {
    // E.g. a comment whose getParent() is 42 gets type 11, and one with parent 0 gets 9; the
    // placeholders get 8 and 10.
    Comment item = (Comment) this.viewModel.getList().get(position);
    int viewType;
    if (item == headerPlaceholder) {
      viewType = 8;
    } else if (item == footerPlaceholder) {
      viewType = 10;
    } else {
      viewType = item.getParent() > 0L ? 11 : 9;
    }

    return viewType;
  }

  @NotNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent,
      int viewType) {
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    RecyclerView.ViewHolder viewHolder;
    switch (viewType) {
      case 8:
        viewHolder = HeaderViewHolder.Companion.create(parent);
        break;

      // Type 9 shares its branch with default, so an unexpected type still gets a top-level
      // comment holder. Its divider visibility is set to 8 and the content is clipped to three
      // lines with a trailing ellipsis.
      case 9:
      default:
        ProfileCommentHolder profileHolder = ProfileCommentHolder.FACTORY
            .create(parent, this.actionEmitter);
        profileHolder.setDividerVisibility(8);
        profileHolder.getContentText().setMaxLines(3);
        profileHolder.getContentText().setEllipsize(TextUtils.TruncateAt.END);
        viewHolder = profileHolder;
        break;

      case 10:
        // The footer holder is given the view model itself rather than the action observer.
        viewHolder = FooterViewHolder.Companion.create(parent, this.viewModel);
        break;

      case 11:
        SubCommentViewHolder subHolder = SubCommentViewHolder.factory
            .createViewHolder(parent, this.actionEmitter);
        subHolder.setDividerVisibility(8);
        viewHolder = subHolder;
    }

    return viewHolder;
  }

  @Override
  public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    Comment comment = (Comment) this.viewModel.getList().get(position);
    // Recomputed from the same list entry, so it matches the holder that onCreateViewHolder built
    // for this position.
    int viewType = this.getItemViewType(position);
    switch (viewType) {
      case 10:
        FooterViewHolder footerHolder = holder instanceof FooterViewHolder ? (FooterViewHolder) holder : null;
        if (footerHolder == null) {
          return;
        }

        // The footer shows the view model's total instead of binding a comment.
        footerHolder.showCommentCount(this.viewModel.getTotal());
        break;
      default:
        // The header (type 8) is left unbound; types 9, 11 and any other value are bound as
        // comments when the holder is a BaseCommentHolder.
        if (viewType != 8) {
          BaseCommentHolder commentHolder = holder instanceof BaseCommentHolder ? (BaseCommentHolder) holder : null;
          if (commentHolder == null) {
            return;
          }

          commentHolder.bind(comment);
        }
    }

  }

  public HotCommentsAdapter(@NotNull HotCommentsViewModel viewModel,
      @NotNull Observer<CommentAction> actionEmittor) {
    super();
    Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");
    Intrinsics.checkParameterIsNotNull(actionEmittor, "actionEmittor");
    this.viewModel = viewModel;
    this.actionEmitter = actionEmittor;
  }

  static {
    // Created once when the class loads; no other object can be == to these.
    headerPlaceholder = new Comment();
    footerPlaceholder = new Comment();
    refreshPayload = new Object();
    selectionPayload = new Object();
  }

  public static final class Companion {
    /**
     * 评论头部
     * <p>
     * placeholder
     */
    @NotNull
    public final Comment getHeaderPlaceholder() {
      return HotCommentsAdapter.headerPlaceholder;
    }

    /**
     * 评论底部
     * <p>
     * placeholder
     */
    @NotNull
    public final Comment getFooterPlaceholder() {
      return HotCommentsAdapter.footerPlaceholder;
    }

    /**
     * 状态刷新
     * <p>
     * "点亮"
     */
    @NotNull
    public final Object getRefreshPayload() {
      return HotCommentsAdapter.refreshPayload;
    }

    /**
     * 状态刷新
     * <p>
     * "点踩"
     */
    @NotNull
    public final Object getSelectionPayload() {
      return HotCommentsAdapter.selectionPayload;
    }

    private Companion() {
    }

    /**
     * Lets the outer class build its single Companion; the marker argument is ignored.
     */
    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }
  }
}
