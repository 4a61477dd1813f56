/*
 * Builds the GLLayer that shows a weather animation from a PAG file. The layer is always given the
 * id "dy_weather", with extra properties asking for endless repetition and automatic play. A
 * switch check in SwordSwitches.switches5 can instead return a layer from SwordProxy.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.wallpaper

import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.GLLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.LayerContent
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.LayerProperties
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.libpag.PAGFile
import java.util.LinkedHashMap

class WeatherFactory {
    companion object {
        /**
         * Each call returns a new layer, but every one of them has the same id "dy_weather".
         */
        fun createWeatherLayer(src: PAGFile): GLLayer {
            val switches5 = SwordSwitches.switches5
            // When the bit is set and the proxy reports the call as supported, its layer is
            // returned unchanged.
            if (switches5 != null && (switches5[1339].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(src, this, 55518)
                if (result.isSupported) {
                    return result.result as GLLayer
                }
            }
            // PAG 动画参数：无限循环并自动播放
            val animators = LinkedHashMap<String, Any>().apply {
                put("repeatCount", -1)
                put("play", 1)
            }
            // Only the extra map is set; every other property keeps its default.
            val layerProperties = LayerProperties(
                extra = animators
            )
            val layerContent = LayerContent(
                src = src
            )
            return GLLayer(
                id = "dy_weather",
                type = "GLLayer",
                properties = layerProperties,
                content = layerContent
            )
        }
    }
}
