/*
 * Default skin policy: it picks the initial skin mode by channel, re-applies follow-system mode
 * when the system configuration changes, and maps a Configuration's night flag to a light or dark
 * skin action string. dispatchSystemSkinModeChange acts only while QQMusicCarSkinUtils reports
 * follow-system mode, and then calls switchMode with "followSystem". Within this class,
 * convertSystemModeToSkinAction feeds only that log line.
 */
package com.tencent.qqmusiccar.v2.utils.skin

import android.content.res.Configuration
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.utils.Util4Car

open class DefaultSkinImpl : ISkinInterface {

    override fun initSkin() {
        super.initSkin()
    }

    override fun refreshSkin() {
        super.refreshSkin()
    }

    /**
     * Returns "followSystem" when Util4Car.isChannel10049425() is true, otherwise "auto".
     */
    override fun getSkinMode(): String {
        return if (Util4Car.isChannel10049425()) {
            "followSystem"
        } else {
            "auto"
        }
    }

    override fun dispatchSystemSkinModeChange(configuration: Configuration?) {

        if (QQMusicCarSkinUtils.isFollowSystemMode()) {
            MLog.i(
                "DefaultSkinImpl",
                "[dispatchSystemSkinModeChangeIfNeed] newAction: " + convertSystemModeToSkinAction(
                    configuration
                ) + ", newConfig: " + configuration
            )
            QQMusicCarSkinUtils.switchMode("followSystem", false)
        } else {
            MLog.i(
                "DefaultSkinImpl",
                "[dispatchSystemSkinModeChangeIfNeed] ignore is not followSystemMode"
            )
        }
    }

    override fun convertSystemModeToSkinAction(newConfiguration: Configuration?): String {
        // Starts as the dark action, so any path that does not positively detect day mode returns
        // dark, including a thrown exception.
        var lightAction = "com.lordaren.qqmusiccar.ACTION_DARK_SKIN"
        // 获取当前的UI模式配置
        try {
            // A null argument falls back to the application context's current configuration; if
            // that is also unavailable, the dark action is returned at once.
            val configuration: Configuration = newConfiguration ?: run {
                MLog.i(
                    "DefaultSkinImpl",
                    "convertSystemModeToSkinAction newConfiguration is null, use current configuration"
                )
                MusicApplication.getContext()?.resources?.configuration ?: run {
                    MLog.i(
                        "DefaultSkinImpl",
                        "convertSystemModeToSkinAction default configuration is null, use dark action"
                    )
                    return lightAction
                }
            }
            // 使用掩码获取UI模式标志
            val uiModeFlag = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            MLog.i("DefaultSkinImpl", "convertSystemModeToSkinAction nightMode = $uiModeFlag")
            // A night flag of NO gives the light action. An undefined flag is resolved from the
            // application context's configuration: light only if that reports NIGHT_NO, otherwise
            // dark, including when that configuration is null. Any other value, such as NIGHT_YES,
            // keeps dark.
            when (uiModeFlag) {
                Configuration.UI_MODE_NIGHT_UNDEFINED, Configuration.UI_MODE_TYPE_CAR -> {
                    val appConfig = MusicApplication.getContext()?.applicationContext?.resources?.configuration
                    if (appConfig == null) {
                        if (lightAction === "com.lordaren.qqmusiccar.ACTION_DARK_SKIN") {
                            return "com.lordaren.qqmusiccar.ACTION_DARK_SKIN"
                        }
                    } else {
                        val uiModeFlag1 = appConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
                        MLog.i(
                            "DefaultSkinImpl",
                            "uiModeFlag 0x" + uiModeFlag1.toString(16) + ", Configuration.UI_MODE_NIGHT_YES = 0x" + Configuration.UI_MODE_NIGHT_YES.toString(16)
                        )
                        if (uiModeFlag1 == Configuration.UI_MODE_NIGHT_NO) {
                            lightAction = "com.lordaren.qqmusiccar.ACTION_LIGHT_SKIN"
                        }
                    }
                }
                Configuration.UI_MODE_NIGHT_NO -> {
                    lightAction = "com.lordaren.qqmusiccar.ACTION_LIGHT_SKIN"
                }
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed, and the action chosen so far is returned.
            MLog.e("DefaultSkinImpl", "convertSystemModeToSkinAction", e)
        }

        return lightAction
    }
    companion object
}
