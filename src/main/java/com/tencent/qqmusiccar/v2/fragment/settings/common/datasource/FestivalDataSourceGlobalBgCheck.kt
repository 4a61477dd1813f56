/*
 * Chooses between an animated global background and a static default one. Any existing background
 * widget is released first. The first matching check then falls back to the default and passes a
 * reason string: a non-64-bit process, an aftermarket device, a MediaTek device on Android O, or
 * global animation turned off.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common.datasource

import com.tencent.config.QQMusicConfig
import com.tencent.qqmusiccar.other.GeekBenchHelper
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.LightEffectView
import com.tencent.qqmusiccommon.appconfig.UIRuntimeConfig
import com.tencent.qqmusiccommon.util.CarUtil4Phone

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun FestivalDataSource.checkAndStartGlobalBgAnimation() {
    releaseBackgroundWidget()
    when {
        !CarUtil4Phone.is64BitProcess() -> {
            setDefaultGlobalBackground("!isforkFromZygote64")
        }
        GeekBenchHelper.isAftermarketDevice() -> {
            setDefaultGlobalBackground("isAftermarketDevice")
        }
        LightEffectView.isMtkDevice() && QQMusicConfig.isAndroidO() -> {
            setDefaultGlobalBackground("isHardWareVendorMediaTek")
        }
        !UIRuntimeConfig.isEnableGlobalAnimation -> {
            setDefaultGlobalBackground("!isEnableGlobalAnimation")
        }
        else -> {
            // The animation needs both image files. If either lookup returns null, the default
            // background is set, and the missing file is named in the reason.
            getImageFile("global_animate", true)?.let { animateFile ->
                getImageFile("global_background", true)?.let { bgFile ->
                    startGlobalBgAnimation(animateFile.path, bgFile)
                } ?: let {
                    setDefaultGlobalBackground("GLOBAL_BACKGROUND is null")
                }
            } ?: let {
                setDefaultGlobalBackground("GLOBAL_ANIMATE is null")
            }
        }
    }
}
