/*
 * Holds a snapshot of general app settings, each read from one of three preference stores when an
 * instance is built.
 */
package com.tencent.qqmusiccar.v3.viewmodel.setting

import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccommon.ConfigPreferences
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences

/**
 * Defaults are evaluated only for arguments left out, so a new instance reflects the currently
 * stored values. copy() keeps the old values unless they are overridden. dayNightMode is read
 * using FeatureUtils.layoutOffset.
 */
data class CommonSettingsState(
    val autoScan: Boolean = TvPreferences.getInstance().isAutoScan,
    val matchWithFingerprint: Boolean = TvPreferences.getInstance().isMatchGinger,
    val showFileInnerImageFirst: Boolean = TvPreferences.getInstance().isImageInner,
    val showStatusBar: Boolean = TvPreferences.getInstance().isFullScreen,
    val dayNightMode: Int = TvPreferences.getInstance().getDayNightMode(
        FeatureUtils.layoutOffset
    ),
    val showDeskLyric: Boolean = QQPlayerPreferences.getInstance().isDeskLyricEnabled,
    val showLyricTranslation: Int = TvPreferences.getInstance().openTranslation,
    val flowAlert: Boolean = ConfigPreferences.getInstance().isMobileFlowRemind,
    val personalityRecommend: Boolean = TvPreferences.getInstance().isRecommendSwitch,
    val keepNew: Boolean = TvPreferences.getInstance().isMainKeepNew,
    val globalAnimation: Boolean = TvPreferences.getInstance().isGlobalAnimation
)
