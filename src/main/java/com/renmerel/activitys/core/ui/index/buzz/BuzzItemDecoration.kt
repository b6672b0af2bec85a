/*
 * Draws the flash list's time line beneath its rows, with one line segment and one marker for each
 * visible row.
 */
package com.renmerel.activitys.core.ui.index.buzz

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import com.renmerel.activitys.core.ColorRes

/**
 * The time line of the flash news: a thin line down the left of the list at [leftPadding], with a
 * red square of [rectWidth] beside the top of each flash item and each date row.
 */
class BuzzItemDecoration(
    context: Context,
    private val fragment: BuzzFragment,
    private val leftPadding: Float,
    private val rectWidth: Int
) : RecyclerView.ItemDecoration() {

  private val linePaint = Paint().apply {
    color = ContextCompat.getColor(context, ColorRes.blackA8)
    strokeWidth = 1f
  }

  private val rectPaint = Paint().apply {
    color = ContextCompat.getColor(context, ColorRes.colorPrimary)
  }

  override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    // Both edges sit left of leftPadding: with leftPadding 40 and rectWidth 10, right is 35, left
    // is 25, and the line runs at x 30.
    val right = leftPadding - rectWidth / 2f
    val left = right - rectWidth
    for (i in 0 until parent.childCount) {
      val child = parent.getChildAt(i)
      val type = parent.getChildViewHolder(child).itemViewType
      // Rows of other view types get neither line nor square, which leaves gaps in the line.
      if (type != 0 && type != 1) continue
      c.drawLine((left + right) / 2, child.top.toFloat(), (left + right) / 2, child.bottom.toFloat(), linePaint)
      // The square starts one rectWidth below the row's top: a row at y 100 with width 10 gets a
      // square from 110 to 120.
      val top = child.top + rectWidth.toFloat()
      c.drawRect(left, top, right, top + rectWidth, rectPaint)
    }
  }
}
