package com.tencent.qqmusic.openapisdk.playerui.viewmode

import android.graphics.Color
import androidx.lifecycle.LiveData

/**
 * IPlayerMagicColorViewModel 提供魔幻色彩
 *
 **/
interface IPlayerMagicColorViewModel {

    /**
     * 获取magicColor
     */
    val magicColor: LiveData<MagicColor>

    /**
     * 重置
     *
     */
    fun reset2()

    // Colours of the current magic colour; white while there is none yet.

    fun getBackgroundColor(): Int = magicColor.value?.backgroundColor ?: Color.WHITE

    fun getForegroundColor(): Int = magicColor.value?.foregroundColor ?: Color.WHITE

    fun getHighlightColor(): Int = magicColor.value?.highlightColor ?: Color.WHITE

    fun getProgressBarColor(): Int = magicColor.value?.progressBarColor ?: Color.WHITE
}
