package com.tencent.qqmusic.openapisdk.business_common.config

/**
 * Player switches the host may set (Global.getPlayerConfig()): automatic quality adjustment on a
 * song change stays on unless disabled here.
 */
class PlayerConfig {
    @Volatile
    var autoQualityDisabled: Boolean = false

    fun isAutoQualityDisabled(): Boolean = autoQualityDisabled
}

/**
 * Quality switches (Global.getQualityConfig()); automatic quality adjustment is on unless
 * disabled here.
 */
class QualityConfig {
    @Volatile
    var autoQualityDisabled: Boolean = false

    fun isAutoQualityDisabled(): Boolean = autoQualityDisabled
}

/**
 * Play report switch (Global.getPlayReportConfig()): whether a song change is reported.
 */
class PlayReportConfig {
    @Volatile
    var reportEnabled: Boolean = true

    fun isReportEnabled(): Boolean = reportEnabled
}
