package com.tencent.qqmusic.openapisdk.playerui.viewmode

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
}
