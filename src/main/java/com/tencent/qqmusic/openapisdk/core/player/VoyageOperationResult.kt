package com.tencent.qqmusic.openapisdk.core.player

/**
 * 乐航功能的操作结果与事件：权限状态、操作成败，以及效果渲染中的变化通知
 */
enum class VoyageOperationResult {
    OperationSuccess,
    OperationFailed,
    LoginRequired,
    VipAccessGranted,
    TrialInProgress,
    TrialEligible,
    TrialExpired,
    NeedOpenVip,
    NeedOpenSuperVip,
    UnsupportedSong,
    FirstFrameRendered,
    MaskColorChanged,
    LyricChanged,
    DayModeChange,
    ;

    /** Whether this permission result lets the user use the function (VIP access or a running trial). */
    fun isAvailable(): Boolean = this == VipAccessGranted || this == TrialInProgress
}
