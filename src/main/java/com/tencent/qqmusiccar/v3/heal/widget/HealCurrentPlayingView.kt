/*
 * Keeps a one-line white title in step with the heal view model's current scene item. Attaching
 * starts a collection in the view tree's lifecycle scope, detaching cancels it, and every emitted
 * item goes through updateTitle. When no lifecycle owner is found, the title is set once from the
 * current value and is not followed afterwards.
 */
package com.tencent.qqmusiccar.v3.heal.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The "now playing" bar at the top of the heal detail page: shows the title of the heal item
 * being played, following the heal view model's current item while the view is attached.
 */
class HealCurrentPlayingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val viewModel = HealViewModel.instance

    private val titleView = TextView(context).apply {
        setTextColor(Color.WHITE)
        maxLines = 1
    }

    /**
     * Collection started by the last attach. It is cancelled before a new one starts, so repeated
     * attaches never leave two collectors writing the title.
     */
    private var collectJob: Job? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val owner = findViewTreeLifecycleOwner()
        if (owner == null) {
            updateTitle(viewModel.sceneItem.value?.title)
            return
        }
        collectJob?.cancel()
        collectJob = owner.lifecycleScope.launch {
            viewModel.sceneItem.collectLatest { updateTitle(it?.title) }
        }
    }

    override fun onDetachedFromWindow() {
        collectJob?.cancel()
        collectJob = null
        super.onDetachedFromWindow()
    }

    private fun updateTitle(title: String?) {
        // A null or empty title clears the text instead of showing the prefix with nothing after
        // it.
        titleView.text = if (title.isNullOrEmpty()) "" else "正在播放：$title"
    }
}
