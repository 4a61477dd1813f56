/*
 * Lists the ways a video playback can fail or be adjusted: missing quality rights, device limits,
 * downgrade and expiry.
 */
package com.tencent.qqmusic.edgemv.player

enum class PlayError {
    // 当前档位没有权限播放
    NO_PERMISSION_TO_PLAY_QUALITY,

    // 不能播放
    CAN_NOT_PLAY,

    NO_QUALITY_REQUIRED,

    //设备不支持播放
    DEVICE_NOT_SUPPORT_THIS_QUALITY,

    // 媒资没有该档位播放权限
    MEDIA_HAVE_NOT_QUALITY_TO_PLAY_FOR_USER,

    // 媒资降档播放
    MEDIA_DOWNGRADE_PLAY,

    // 媒资过期了
    MEDIA_RES_HAS_EXPIRED
}
