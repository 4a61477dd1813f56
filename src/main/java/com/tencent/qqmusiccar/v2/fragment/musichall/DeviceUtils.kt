package com.tencent.qqmusiccar.v2.fragment.musichall

import com.tencent.config.ChannelConfig
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.Util4Car

/**
 * Device form checks used by the music hall list decorations.
 */
object DeviceUtils {

    /** True when this build runs on the pad channel. */
    @JvmStatic
    fun isPad(): Boolean = Util4Car.isPadChannel(ChannelConfig.getChannelId())

    /** True on a square screen. */
    @JvmStatic
    fun isSquare(): Boolean = UIResolutionHandle.isSquare()
}
