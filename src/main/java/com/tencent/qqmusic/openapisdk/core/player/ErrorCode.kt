package com.tencent.qqmusic.openapisdk.core.player

import androidx.annotation.Keep
import com.tencent.qqmusic.openapisdk.androidtest.Generated

@Keep
@Generated
@Deprecated(
    "Use PlayErrorCode instead. The Keep annotation is only used for mapping to Rust " +
            "and can be removed when aidl is no longer used."
)
object ErrorCode {
    const val ERROR_OK = 0 // 成功
    const val ERROR_NEED_USER_AUTHENTICATION = 1 // 需要验证权限
    const val ERROR_PLAY_UNKNOWN = 100 // 未知异常导致
    const val ERROR_PLAY_NO_MEDIA = 101 // 没有播放资源，歌曲失效等
    const val ERROR_PLAY_PLAYER_ERROR = 102 // 播放器相关错误
    const val ERROR_PLAY_NO_PERMISSION = 103 // 无权限播放
    const val ERROR_PLAY_OVER_SEA_FORBIDDEN = 104 // 禁止海外用户播放
    const val ERROR_PLAY_NO_STORAGE = 105 // 外接设备无法访问
    const val ERROR_PLAY_NO_NETWORK = 106 // 网络无法访问
    const val ERROR_PLAY_ROAMING_DATA = 107 // 正在使用流量
    const val ERROR_PLAY_LIST_TOO_LONG = 108 // 播放歌曲过多
    const val ERROR_PLAY_TOO_OFTEN = 109 // 切歌过于频繁
    const val ERROR_PLAY_SAME_SONG = 110 // 播放相同的一首歌曲
    const val ERROR_PLAY_TRY_PLAY = 1030 // 试听播放 权限弱提醒
    const val ERROR_PLAY_VIP_NO_PERMISSION = 1031 // 需要vip权限播放
    const val ERROR_PLAY_PAY_SONG_NO_PERMISSION = 1032 // 付费歌曲不能播放
    const val ERROR_PLAY_RIGHT_NO_PERMISSION = 1033 // 没版权不能播放
    const val ERROR_PLAY_OVER_SEA_FORBIDDEN_WEAK = 1034 // 禁止海外用户播放
    const val ERROR_PLAY_VIP_NO_PERMISSION_WEAK = 1035 // 需要vip权限播放
    const val ERROR_PLAY_PAY_SONG_NO_PERMISSION_WEAK = 1036 // 付费歌曲不能播放
    const val ERROR_PLAY_RIGHT_NO_PERMISSION_WEAK = 1037 // 没版权不能播放
    const val ERROR_NEED_USER_AUTHENTICATION_WEAK = 1038 // 弱提醒验证权限
    const val ERROR_OPENAPI = 1039 // 开发者接入结果码

    @Generated
    fun errorMessage(errorCode: Int): String {
        return when (errorCode) {
            ERROR_OK -> "ok"
            ERROR_NEED_USER_AUTHENTICATION -> "need user authentication"
            ERROR_PLAY_UNKNOWN -> "unknown"
            ERROR_PLAY_NO_MEDIA -> "no media"
            ERROR_PLAY_PLAYER_ERROR -> "player error"
            ERROR_PLAY_NO_PERMISSION -> "no permission"
            ERROR_PLAY_OVER_SEA_FORBIDDEN -> "oversea forbidden"
            ERROR_PLAY_NO_STORAGE -> "no storage"
            ERROR_PLAY_NO_NETWORK -> "no network"
            ERROR_PLAY_ROAMING_DATA -> "roaming data"
            ERROR_PLAY_LIST_TOO_LONG -> "list too long"
            ERROR_PLAY_TOO_OFTEN -> "play too often"
            ERROR_PLAY_SAME_SONG -> "play same song"
            ERROR_PLAY_TRY_PLAY -> "try play"
            ERROR_PLAY_VIP_NO_PERMISSION -> "vip no permission"
            ERROR_PLAY_PAY_SONG_NO_PERMISSION -> "pay song no permission"
            ERROR_PLAY_RIGHT_NO_PERMISSION -> "right no permission"
            ERROR_PLAY_OVER_SEA_FORBIDDEN_WEAK -> "oversea forbidden weak"
            ERROR_PLAY_VIP_NO_PERMISSION_WEAK -> "vip no permission weak"
            ERROR_PLAY_PAY_SONG_NO_PERMISSION_WEAK -> "pay song no permission weak"
            ERROR_PLAY_RIGHT_NO_PERMISSION_WEAK -> "right no permission weak"
            ERROR_NEED_USER_AUTHENTICATION_WEAK -> "user authentication weak"
            ERROR_OPENAPI -> "openapi"
            else -> "illegal error"
        }
    }

    @Generated
    fun acceptable(errorCode: Int): Boolean {
        return errorCode == ERROR_OK || errorCode == ERROR_PLAY_SAME_SONG
    }
}
