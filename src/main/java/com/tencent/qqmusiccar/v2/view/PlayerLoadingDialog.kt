/*
 * A small loading dialog that shows a text label and sizes its width to that text. Closing it
 * calls the optional onCancel callback.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.view.View
import android.widget.TextView

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt

/**
 * 播放器Loading提示框
 */
class PlayerLoadingDialog<T>(
    context: Context,
    private val text: String = "加载中",
    private val onCancel: (() -> Unit)? = null
) : BaseCarDialog(context) {

    private var textView: TextView? = null
    /**
     * This starts at 57dp and is replaced once bindView measures the text.
     */
    private var dialogWidth = 57.dpToPxInt()

    override fun getPaddingPair(): Pair<Int, Int> = 0 to 0

    override fun getLayoutId(): Int = R.layout.player_dialog_loading

    override fun getMaxSizePair(): Pair<Int, Int>? = dialogWidth to 25.dpToPxInt()

    override fun bindView(view: View) {
        textView = view.findViewById(R.id.tv_toast_text)
        textView?.text = text
        val middleTextSize = textView?.run {
            paint?.measureText(this.text.toString())
        } ?: 0f
        // Width is the text width plus 36dp of side room; for example, 60px of text at density 2
        // gives 60 + 72 = 132px. An empty text measures 0, so the default width is kept.
        if (middleTextSize > 0) {
            dialogWidth = (middleTextSize + 36.dpToPxInt()).toInt()
        }
    }

    override fun onClosed() {
        onCancel?.invoke()
    }

    override fun show() {
        // The decor view's padding is cleared before showing, so the window adds no inset around
        // the content.
        window?.decorView?.setPadding(0, 0, 0, 0)
        super.show()
    }
}
