/*
 * Holds one ImageView at the layout's full width, into which setPreviewBitmap puts the card.
 */
package com.renmerel.activitys.core.ui.share.common

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * The share panel's preview of the post's card: shows the rendered card image once it is ready.
 */
class PreviewLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val imageView = ImageView(context).also {
        // With adjustViewBounds and a wrap-content height, the view's height follows the bitmap's
        // aspect ratio.
        it.adjustViewBounds = true
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setPreviewBitmap(bitmap: Bitmap) {
        imageView.setImageBitmap(bitmap)
    }
}
