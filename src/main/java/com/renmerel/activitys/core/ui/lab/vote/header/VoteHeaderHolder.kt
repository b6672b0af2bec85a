/*
 * Builds and updates the header of a vote post: the vote's prompt and excerpt, one row per option,
 * and a vote button. The init block inflates one option row per option into voteLl and tags each
 * row with its option, then calls bindOptions and updateVoteButton. bindOptions reads those tags
 * and, based on viewModel.vote.voted, shows either results (percent and progress bar) or a check
 * box or radio that reports clicks to viewModel.onOptionClick. selectOption and deselectOption
 * later find rows by the same tag to toggle their inputs. bind fills the digest text each time a
 * post is bound.
 */
package com.renmerel.activitys.core.ui.lab.vote.header

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.StyleResourceIds
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.di.component
import com.renmerel.activitys.core.ext.dp
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.model.Vote
import com.renmerel.activitys.core.statusbar.ThemeStyle
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.activitys.core.ui.lab.base.viewholder.HeaderViewHolder
import com.renmerel.activitys.core.ui.lab.vote.VoteViewModel
import com.renmerel.activitys.core.ui.lab.vote.widget.VoteOptionText
import com.renmerel.activitys.core.ui.lab.vote.widget.VoteText
import com.renmerel.android.common.widget.RoundProgressBar
import java.text.NumberFormat

class VoteHeaderHolder(itemView: View, private val viewModel: VoteViewModel)
    : HeaderViewHolder(itemView, HeaderViewHolder.factory.noOpDanmakuListener) {

    companion object Factory {

        /**
         * Inflates with attachToRoot false, so parent only supplies layout params and the returned
         * view is left for the caller to attach.
         */
        fun create(parent: ViewGroup, viewModel: VoteViewModel): VoteHeaderHolder {
            return LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_lab_header, parent, false)
                    .let { VoteHeaderHolder(it, viewModel) }
        }

    }

    /**
     * id == null 时对所有选项生效
     */
    private fun updateSelection(id: Long?, select: Boolean) {
        // Rows without a VoteOption tag are skipped for a specific id but still changed when id is
        // null.
        val voteLl = itemView.findViewById<LinearLayout>(ViewIds.voteLl)!!
        for (i in 0 until voteLl.childCount) {
            val ll = voteLl.getChildAt(i)
            val tempCheck = ll.findViewById<CheckBox>(ViewIds.vote_check)
            val tempRadio = ll.findViewById<RadioButton>(ViewIds.vote_radio)
            val tag = ll.getTag(ViewIds.labVoteOptionTag)
            if (id == null) {
                tempCheck?.isChecked = select
                tempRadio?.isChecked = select
            } else if (tag is Vote.VoteOption && tag.id == id) {
                tempCheck?.isChecked = select
                tempRadio?.isChecked = select
                // Stops at the first matching row, so only one row per id is updated.
                break
            }
        }

    }

    fun bindOptions() {
        val voteLl = itemView.findViewById<LinearLayout>(ViewIds.voteLl)!!
        val post = viewModel.post
        val vote = viewModel.vote

        val context = voteLl.context
        // bindOptions treats the last child of voteLl as not an option, so with one child or fewer
        // there are no option rows to bind.
        if (voteLl.childCount > 1) {
            // 末尾的子 View 不是选项
            for (i in 0..voteLl.childCount - 2) {
                val ll = voteLl.getChildAt(i)

                // The cast relies on init having tagged every row before the last child. A row
                // without that tag would throw here.
                val optionTag = ll.getTag(ViewIds.labVoteOptionTag) as Vote.VoteOption

                // The cover is loaded even when it is about to be hidden below.
                GlideApp.with(voteLl)
                        .load(optionTag.coverImage)
                        .apply { withDefaultOptions() }
                        .into(ll.findViewById<ImageView>(ViewIds.vote_cover_iv)!!)

                // Only an explicit false hides the cover, so a null postMeta or null flag leaves
                // it visible.
                if (post.postMeta?.optionsWithImages == false) {
                    ll.findViewById<View>(ViewIds.vote_cover_iv)!!
                            .visibility = View.GONE
                }
                ll.findViewById<TextView>(ViewIds.vote_title_tv)!!
                        .text = optionTag.content

                if (vote.voted) {
                    // Once voted, rows stop reacting to clicks and their inputs are hidden, so the
                    // results view cannot be changed.
                    ll.setOnClickListener(null)
                    ll.findViewById<View>(ViewIds.vote_check)!!.visibility = View.GONE
                    ll.findViewById<View>(ViewIds.vote_radio)!!.visibility = View.GONE

                    ll.findViewById<VoteOptionText>(ViewIds.vote_title_tv)!!
                            .setVoted(optionTag.voted)

                    // For example, an option with 3 of 12 total votes gives 0.25. Either count
                    // being zero gives 0.0, which avoids dividing by zero.
                    val percent =
                            if (optionTag.voteCount > 0L && vote.voteCount > 0) {
                                optionTag.voteCount.toDouble() / vote.voteCount
                            } else {
                                0.0
                            }

                    ll.findViewById<TextView>(ViewIds.vote_percent_tv)!!
                            .run {
                                visibility = View.VISIBLE

                                // The percent instance scales the fraction, so 0.25 shows as 25%
                                // in the default locale's format.
                                text = NumberFormat
                                        .getPercentInstance()
                                        .format(percent)
                            }

                    ll.findViewById<RoundProgressBar>(ViewIds.progress_bar)!!
                            .run {
                                visibility = View.VISIBLE
                                setPercent(percent.toFloat())
                                setColor(optionTag.color)
                            }

                } else {
                    ll.setOnClickListener {
                        viewModel.onOptionClick(optionTag.id)
                    }

                    val checkOrRadio =
                            if (post.featuerVoteType == "multiple") {
                                ll.findViewById<View>(ViewIds.vote_check)!!
                            } else {
                                ll.findViewById<View>(ViewIds.vote_radio)!!
                            }
                    checkOrRadio.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun bind(post: Post, attachments: List<Post>) {
        super.bind(post, attachments)

        val context = itemView.context
        val text =
                context.getString(
                        if (post.featuerVoteType == "multiple") {
                            StringRes.lab_multi_vote
                        } else {
                            StringRes.lab_single_vote
                        }
                )

        itemView.findViewById<TextView>(ViewIds.digestTv)!!
                .run {
                    val builder = SpannableStringBuilder()
                    // The DARK theme styles the prefix with the VotePrefix appearance and LIGHT
                    // adds it unstyled. Any other style omits the prefix, leaving just the
                    // excerpt.
                    val style = context.component().themeManager().style
                    when (style) {
                        ThemeStyle.DARK -> {
                            builder.append(
                                    text,
                                    TextAppearanceSpan(context, StyleResourceIds.VotePrefix),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        ThemeStyle.LIGHT -> {
                            builder.append(text)
                        }
                        else -> {
                        }
                    }
                    // The excerpt follows the prefix directly, with no separator added here.
                    builder.append(post.excerpt)
                    setText(builder)
                }


    }

    /**
     * A null id selects every option row.
     */
    fun selectOption(id: Long?) {
        updateSelection(id, true)
    }

    /**
     * A null id clears every option row, for example to reset a single-choice vote before
     * selecting another.
     */
    fun deselectOption(id: Long?) {
        updateSelection(id, false)
    }

    /**
     * Having voted takes priority over isSelected, so after voting the button stays VOTED whatever
     * is selected.
     */
    fun updateVoteButton(isSelected: Boolean) {
        itemView.findViewById<VoteText>(ViewIds.voteBtn)!!
                .setState(
                        when {
                            viewModel.vote.voted -> VoteText.State.VOTED
                            isSelected -> VoteText.State.VOTABLE
                            else -> VoteText.State.INVALID
                        }
                )
    }

    init {
        // When options is null or empty, no rows are built and voteLl keeps its layout-defined
        // visibility and children.
        viewModel.vote.options?.run {
            if (isNotEmpty()) {
                val voteLl = itemView.findViewById<LinearLayout>(ViewIds.voteLl)!!
                voteLl?.run {
                    visibility = View.VISIBLE

                    // The vote button is wired only when there are options to vote on.
                    itemView.findViewById<VoteText>(ViewIds.voteBtn)!!
                            .setOnClickListener {
                                viewModel.vote()
                            }

                    forEachIndexed { index, option ->
                        val params =
                                LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                        // Rows get 12dp between them and 30dp after the last option.
                        params.bottomMargin =
                                itemView.context.dp(
                                        if (index < lastIndex) {
                                            12f
                                        } else {
                                            30f
                                        }
                                )
                        val view =
                                LayoutInflater.from(itemView.context)
                                        .inflate(
                                                R.layout.lab_vote_option,
                                                voteLl, false)
                                        .apply {
                                            // The tag holds option.option, the object that
                                            // bindOptions casts to Vote.VoteOption and
                                            // updateSelection matches by id.
                                            setTag(
                                                    ViewIds.labVoteOptionTag,
                                                    option.option
                                            )
                                        }
                        // Inserting at index puts each row ahead of voteLl's existing children, so
                        // a non-option child from the layout stays last, as bindOptions expects.
                        addView(
                                view,
                                index, params
                        )
                    }

                    // This first bind runs after every row exists. updateVoteButton(false) starts
                    // with nothing selected, so the button shows INVALID unless the vote is
                    // already voted.
                    bindOptions()
                    updateVoteButton(false)
                }
            }
        }
    }
}
