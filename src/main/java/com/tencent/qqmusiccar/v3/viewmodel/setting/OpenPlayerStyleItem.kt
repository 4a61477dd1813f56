/*
 * Builds a Bundle with the integer 3 under "POSITION" and navigates to StyleFragment with it.
 */
package com.tencent.qqmusiccar.v3.viewmodel.setting

import android.os.Bundle
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.settings.player.StyleFragment

/**
 * 打开播放器样式设置（position=3）。
 */
internal val openPlayerStyleItem: () -> Unit = {
    val bundle = Bundle().apply {
        // openPlayerStyleDefault sends the same key and value.
        putInt("POSITION", 3)
    }
    NavControllerProxy.navigateTo(StyleFragment::class.java, bundle)
}
