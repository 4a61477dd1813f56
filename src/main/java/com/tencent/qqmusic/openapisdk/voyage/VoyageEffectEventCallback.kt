/*
 * Maps the "soundDriveGetVocalGain" event to a NeedRender extra on the provider; other events are
 * ignored.
 */
package com.tencent.qqmusic.openapisdk.voyage

import com.tencent.qqmusicplayerprocess.audio.supersound.voyage.VoyageEventCallback

/**
 * voyage效果需要的信息，可以添加到[VoyageExtraDataProvider]中
 */
class VoyageEffectEventCallback(private val ex: VoyageExtraDataProvider) : VoyageEventCallback() {

    override fun onEvent(event: String, data: Any?) {
        when (event) {
            "soundDriveGetVocalGain" -> {
                ex.putExtra("NeedRender", data.let {
                    // Null or non-Float data becomes Float.MIN_VALUE, which is positive, so it
                    // renders if colors are enabled; -30f gives 0.0f.
                    val value = (it as? Float) ?: Float.MIN_VALUE
                    if (value <= -25f || !VoyageImpl.isColorEnabledFlag()) {
                        0.0f
                    } else {
                        1.0f
                    }
                })
            }
        }
    }
}
