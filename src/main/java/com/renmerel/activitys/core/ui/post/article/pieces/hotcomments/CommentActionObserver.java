/*
 * Routes each CommentAction read from the fragment's action bus to the matching
 * HotCommentsViewModel handler. Option, up, down and gallery actions pass their data straight
 * through, and content actions locate the tapped comment. A reply action first looks up the
 * comment with that id in the view model's list. If that comment has replies, it is located;
 * otherwise a reply is started with the action's name. Action types not listed are ignored.
 */
package com.renmerel.activitys.core.ui.post.article.pieces.hotcomments;

import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.ui.comment.list.holder.CommentAction;
import com.renmerel.activitys.core.ui.comment.list.holder.CommentAction.ContentAction;
import com.renmerel.activitys.core.ui.comment.list.holder.CommentAction.DownAction;
import com.renmerel.activitys.core.ui.comment.list.holder.CommentAction.GalleryAction;
import com.renmerel.activitys.core.ui.comment.list.holder.CommentAction.OptionAction;
import com.renmerel.activitys.core.ui.comment.list.holder.CommentAction.ReplyAction;
import com.renmerel.activitys.core.ui.comment.list.holder.CommentAction.UpAction;

import io.reactivex.functions.Consumer;

import java.util.Iterator;

final class CommentActionObserver<T> implements Consumer<CommentAction> {
  final HotCommentsViewModel viewModel;

  CommentActionObserver(HotCommentsViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public final void accept(CommentAction action) {
    if (action instanceof OptionAction) {
      this.viewModel.onOptionClick(((OptionAction) action).getData());
    } else {
      long commentCount;
      if (action instanceof ReplyAction) {
        // A linear scan that keeps the first comment whose id equals the action's id; when nothing
        // matches, found ends as null.
        Iterator iterator = this.viewModel.getList().iterator();

        Object found;
        while (true) {
          if (iterator.hasNext()) {
            Object candidate = iterator.next();
            Comment candidateComment = (Comment) candidate;
            if (candidateComment.getId() != ((ReplyAction) action).getId()) {
              continue;
            }

            found = candidate;
            break;
          }

          found = null;
          break;
        }

        Comment target = (Comment) found;
        // A comment missing from the list counts as zero replies. For example, a reply to an id no
        // longer in the list falls through to onReplyClick.
        commentCount = target != null ? target.getCommentCount() : 0L;
        HotCommentsViewModel model = this.viewModel;
        long id = ((ReplyAction) action).getId();
        // a comment that already has replies is opened in place instead of starting a reply
        if (commentCount > 0L) {
          model.locateComment(id);
        } else {
          model.onReplyClick(id, ((ReplyAction) action).getName());
        }
      } else if (action instanceof UpAction) {
        this.viewModel.onUpClick(((UpAction) action).getData());
      } else if (action instanceof DownAction) {
        this.viewModel.onDownClick(((DownAction) action).getData());
      } else if (action instanceof GalleryAction) {
        this.viewModel.onImageClick(((GalleryAction) action).getList(),
            ((GalleryAction) action).getIndex());
      } else {
        // Any action type not matched above ends here without reaching the view model.
        if (!(action instanceof ContentAction)) {
          return;
        }

        this.viewModel.locateComment(((ContentAction) action).getData().getId());
      }
    }

  }
}
