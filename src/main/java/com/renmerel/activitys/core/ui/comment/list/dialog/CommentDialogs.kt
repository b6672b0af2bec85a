/*
 * Builds a bottom action sheet of comment actions and shows it at once. The companion's create
 * picks menu items from a bit mask of flags and from whether the current profile wrote or created
 * the comment. It then wires each item to the onClick of a small action class that holds the
 * comment, post and context it needs. Each action does its work and then dismisses the sheet
 * through the DialogInterface passed to it. Items always appear in the same order: delete, share,
 * copy, report.
 */
package com.renmerel.activitys.core.ui.comment.list.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import app.util.DisplayUtil
import app.util.ToastUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.StyleResourceIds
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.repository.service.ICoreService
import com.renmerel.activitys.core.ui.ActionSheetDialog
import com.renmerel.activitys.core.ui.share.card.ShareCardActivity

class CommentDialogs : ActionSheetDialog() {

    /**
     * Supplies the default delete callback for create, so callers that don't need to react to a
     * deletion get a callback that does nothing.
     */
    private object NoopAction {
        fun onClick(comment: Comment) {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object CommentDialogHelper {

        /**
         * Flags are separate bits, 1, 16 and 256, so they combine with or and are tested with and.
         * FLAG_DEFAULT is 1 or 16 = 17, which turns share on and leaves deletion allowed.
         */
        private val FLAG_AUTHOR = 1 shl 0
        val FLAG_SHARE = 1 shl 4
        val FLAG_DELETE = 1 shl 8

        val FLAG_DEFAULT = FLAG_AUTHOR or FLAG_SHARE

        /**
         * Opens the delete confirmation dialog for the comment and hands it the caller's callback
         * so the list can react to the deletion, then dismisses the sheet.
         */
        class DeleteClickAction(
                flags: Int,
                private val comment: Comment,
                private val context: Context,
                private val post: Post,
                private val deleteCallback: (Comment) -> Unit,
                fm: FragmentManager
        ) {
            fun onClick(it: DialogInterface) {
                DeleteCommentDialog(context, post, comment, deleteCallback).show()
                it.dismiss()
            }
        }

        /**
         * Starts ShareCardActivity through DisplayUtil's start helper, passing the post and the
         * comment as extras under the keys that activity exposes.
         */
        class ShareClickAction(
                flags: Int,
                private val comment: Comment,
                private val context: Context,
                private val post: Post,
                deleteCallback: (Comment) -> Unit,
                fm: FragmentManager
        ) {
            fun onClick(it: DialogInterface) {
                ShareCardActivity::class.java.also {
                    DisplayUtil.startActivitySafe(Intent(context, it).also {
                        comment.let { c ->
                            it.putExtra(ShareCardActivity.getKeyPost(), post)
                            it.putExtra(ShareCardActivity.getKeyComment(), c)
                        }
                    }, context)
                }
                it.dismiss()
            }
        }

        class CopyClickAction(
                flags: Int,
                private val comment: Comment,
                private val context: Context,
                post: Post,
                deleteCallback: (Comment) -> Unit,
                fm: FragmentManager
        ) {
            /**
             * Puts the comment's content on the clipboard as plain text with no label, and
             * confirms it with a toast.
             */
            fun onClick(it: DialogInterface) {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                comment.let { c ->
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, c.content))
                    ToastUtils.showFormattedToast(StringRes.comment_copy_success, context)
                }
                it.dismiss()
            }
        }

        /**
         * Shows ReportCommentDialog on the given fragment manager, with the comment id in its
         * arguments under the literal key BUNDLE_KEY_ENTITY.
         */
        class ReportClickAction(
                flags: Int,
                private val comment: Comment,
                context: Context,
                post: Post,
                deleteCallback: (Comment) -> Unit,
                private val fm: FragmentManager
        ) {
            fun onClick(it: DialogInterface) {
                ReportCommentDialog().also { dialog ->
                    Bundle().also {
                        it.putLong("BUNDLE_KEY_ENTITY", comment.id)
                    }.also {
                        dialog.arguments = it
                    }
                }.also {
                    it.show(fm, null)
                }
                it.dismiss()
            }
        }

        /**
         * Builds, fills and shows the sheet in one call with no tag, and returns it. Example:
         * FLAG_DEFAULT for a comment the current profile wrote gives delete, share, copy and
         * report, while FLAG_DELETE alone gives only copy and report.
         */
        fun create(
                post: Post,
                comment: Comment,
                flags: Int,
                fm: FragmentManager,
                context: Context,
                deleteCallback: (Comment) -> Unit = NoopAction::onClick
        ): CommentDialogs = CommentDialogs().apply {
            // Only the author or creator of the comment may delete it, unless deletion is turned off by flag
            if (!(flags and FLAG_DELETE == FLAG_DELETE)) {
                // Looks up the core service through ARouter and compares its profileId with both
                // the author and the creator of the comment, so a match on either one allows
                // deletion.
                val isSelfEntity = with(ARouter.getInstance().navigation(ICoreService::class.java)) {
                    (profileId == comment.authorId || profileId == comment.createdById)
                }
                if (isSelfEntity) {
                    // Gives the delete label its own text appearance, spanning the whole appended
                    // string.
                    val delete = SpannableStringBuilder()
                            .append(context.getString(StringRes.delete),
                                    TextAppearanceSpan(context, StyleResourceIds.MenuDialog_Button_Delete),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    addItem(delete, DeleteClickAction(flags, comment, context, post, deleteCallback, fm)::onClick)
                }
            }
            if (flags and FLAG_SHARE == FLAG_SHARE) {
                addItem(context.getString(StringRes.string_share),
                        ShareClickAction(flags, comment, context, post, deleteCallback, fm)::onClick)
            }
            // Copy and report are added for every comment, whatever the flags.
            addItem(context.getString(StringRes.comment_menu_copy),
                    CopyClickAction(flags, comment, context, post, deleteCallback, fm)::onClick)
            addItem(context.getString(StringRes.comment_menu_report),
                    ReportClickAction(flags, comment, context, post, deleteCallback, fm)::onClick)
            show(fm, null)
        }
    }
}
