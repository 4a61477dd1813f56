package com.tencent.qqmusiccar.v3.heal.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v3.heal.HealViewModel

/**
 * One volume slider of the heal tuning panel: a vertical progress bar (0..100) with its title
 * below. [setInitTitleAndProgress] tells which volume it tunes (0 light music, i + 1 the i-th
 * white noise); when the user lets go of the bar the value is handed to the heal view model.
 */
class HealTuningItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tag = "HealTuningItemView"

    private val viewModel = HealViewModel.instance

    private val progressView = HealVerticalProgressView(context)

    private val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        maxLines = 1
    }

    /** Which volume this item tunes; -1 until set. */
    private var itemType: Int = -1

    private var progress: Float = 0f

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(progressView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        progressView.progressListener = object : HealVerticalProgressView.ProgressListener {
            override fun onProgressChanged(value: Float) {
                progress = value
            }

            override fun onDragFinished() {
                if (itemType < 0) return
                MLog.d(tag, "[onDragFinished] type $itemType value $progress")
                viewModel.updateWhiteVoice(itemType, progress)
            }
        }
    }

    fun setText(title: String?) {
        titleView.text = title
    }

    /** Sets the volume this item tunes and its starting value. */
    fun setInitTitleAndProgress(initValue: Float, itemType: Int) {
        this.itemType = itemType
        setProgress(initValue)
    }

    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, 100f)
        progressView.setProgress(progress)
    }
}
