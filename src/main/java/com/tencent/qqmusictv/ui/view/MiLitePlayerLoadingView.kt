package com.tencent.qqmusictv.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * Buffering indicator of the lite player controls: an indeterminate spinner shown while the video
 * buffers.
 */
class MiLitePlayerLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        isIndeterminate = true
    }
}
