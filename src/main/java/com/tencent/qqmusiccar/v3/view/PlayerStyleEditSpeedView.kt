package com.tencent.qqmusiccar.v3.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.qqmusiccar.v3.model.setting.PlayerStyleSpeedOption

/**
 * The record-speed choices of the player-style editor, one tab per option in a row. The tab whose
 * text equals the selected name is marked selected; tapping another tab reports its text.
 */
class PlayerStyleEditSpeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var onSelectChanged: ((String) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setOnSelectChangedListener(listener: (String) -> Unit) {
        onSelectChanged = listener
    }

    fun setPlayerStyleSpeedOption(option: PlayerStyleSpeedOption, selectName: String?) {
        removeAllViews()
        option.data.forEach { item ->
            val tab = TextView(context).apply {
                text = item.text
                gravity = Gravity.CENTER
                isSelected = item.text == selectName
                alpha = if (isSelected) 1f else UNSELECTED_ALPHA
                setOnClickListener {
                    if (!isSelected) {
                        onSelectChanged?.invoke(item.text)
                    }
                }
            }
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    private companion object {
        const val UNSELECTED_ALPHA = 0.5f
    }
}
