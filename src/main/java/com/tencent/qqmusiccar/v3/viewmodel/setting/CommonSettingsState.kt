package com.tencent.qqmusiccar.v3.viewmodel.setting

import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccommon.ConfigPreferences
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences

/**
 * Every default is read from preferences when an instance is built, so a plain constructor call
 * snapshots current settings; copy() keeps those values rather than rereading.
 */
data class CommonSettingsState(
    val autoScan: Boolean = TvPreferences.instance.isAutoScan,
    val matchWithFingerprint: Boolean = TvPreferences.instance.isMatchGinger,
    val showFileInnerImageFirst: Boolean = TvPreferences.instance.isImageInner,
    val showStatusBar: Boolean = TvPreferences.instance.isFullScreen,
    val dayNightMode: Int = TvPreferences.instance.getDayNightMode(
        FeatureUtils.layoutOffset
    ),
    val showDeskLyric: Boolean = QQPlayerPreferences.getInstance().isDeskLyricEnabled,
    val showLyricTranslation: Int = TvPreferences.instance.openTranslation,
    val flowAlert: Boolean = ConfigPreferences.getInstance().isMobileFlowRemind,
    val personalityRecommend: Boolean = TvPreferences.instance.isRecommendSwitch,
    val keepNew: Boolean = TvPreferences.instance.isMainKeepNew,
    val globalAnimation: Boolean = TvPreferences.instance.isGlobalAnimation
)
