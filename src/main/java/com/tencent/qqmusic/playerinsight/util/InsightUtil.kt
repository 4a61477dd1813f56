/*
 * Turns a player error code into a Chinese user-facing message with one `when` lookup, after first
 * letting a SwordProxy hook supply the string instead. The switch bit is read on every call. When
 * the hook is on and reports support, the table is bypassed. Unlisted codes, such as 8, fall
 * through to a generic unknown-error message.
 */
package com.tencent.qqmusic.playerinsight.util

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Maps a player error code to a readable message.
 */
fun getErrorMessage(errorCode: Int): String {
    val switches = SwordSwitches.switches4
    // Tests bit 5 of switches4[1067]. A null array or a clear bit skips the proxy. For example, a
    // byte of 0x20 gives (0x20 shr 5) and 1 = 1, so the proxy is consulted.
    if (switches != null && ((switches[1067].toInt() shr 5) and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(errorCode, null, 42142)
        // Only a supported result short-circuits, and its object is cast to String. Otherwise
        // execution continues to the table below.
        if (result.isSupported) {
            return result.result as String
        }
    }
    // Each branch matches one exact code, so the order of the groups (200–226 after 500) does not
    // change the result.
    return when (errorCode) {
        // 通用错误码
        0 -> "操作正常。"
        1 -> "SDK内部遇到异常，请联系开发人员。"
        2 -> "存储空间不足，请清理存储。"
        3 -> "待播放的文件不存在，请检查文件路径。"
        4 -> "操作不支持，请检查当前状态。"
        5 -> "无网络连接，请检查网络状态。"
        6 -> "没有可播放的歌曲，请选择歌曲。"
        7 -> "播放列表为空，请添加歌曲。"
        9 -> "播放没有错误，但本次操作无影响。"
        10 -> "播放操作太频繁，请稍后再试。"
        11 -> "当前播放时传入的索引非法，请检查。"

        19 -> "添加的歌曲与正在播放的歌曲为同一首，无法添加。"
        21 -> "当前正在恢复或暂停播放，无法重复操作。"
        22 -> "当前正在停止播放，无法重复操作。"
        32 -> "播放器准备时发生异常，请检查文件。"
        33 -> "设置数据源时发生异常，请检查数据源。"
        35 -> "播放服务未启动或已被系统杀死，请重启服务。"
        63 -> "安全锚点检查失败，命令未执行。"
        65 -> "获取音频焦点失败，请重试。"
        238 -> "操作需要联合会员"
        300 -> "播放服务已重启，请重新尝试。"
        411 -> "该歌曲下该音质不支持设置，请选择其他音质。"
        500 -> "操作需要配置权限，可联系Harbor PM配置此功能。"

        200 -> "操作需要VIP权限，请升级您的账户等级。"
        201 -> "该歌曲目前无权限播放，请检查用户 是否登陆、VIP等级，如仍旧失败，请提交日志。"
        202 -> "没有SD卡或本地存储空间已满，请检查存储。"
        203 -> "未知异常，请检查播放器状态。"
        204 -> "播放器异常，请查看日志。"
        205 -> "该歌曲没有对应的音质，请选择其他品质。"
        206 -> "二次缓冲失败，请检查网络连接。"
        207 -> "设备不支持该操作，请检查设备设置。"
        208 -> "操作需要超级会员权限，请升级您的账户等级。"
        209 -> "播放所需的资源没有加载完成，请稍后再试。"
        210 -> "需要登录才能执行该操作，请登录。"
        211 -> "无法试听，请检查歌曲权限。"
        212 -> "触发播放库的同步限制，请重试。"
        213 -> "播放链接为空且网络不可用，请检查网络。"
        214 -> "播放链接为空，请检查链接。"
        215 -> "免登录歌曲权限token过期，请重新获取。"
        216 -> "操作需要单曲购买，请购买后重试。"
        217 -> "操作需要数字专辑购买，请购买后重试。"
        218 -> "操作需要听书会员，请升级您的账户。"
        219 -> "播放列表中的所有歌曲都无法播放，请检查。"
        220 -> "伴唱模式下不支持切换音质。"
        221 -> "伴唱模式当前处于未开启状态，请开启后重试。"
        222 -> "伴唱模式暂未准备好，请稍后重试。"
        223 -> "伴唱试听刷新歌曲信息失败，请重试。"
        224 -> "该歌曲不能完整播放，请选择其他歌曲。"
        225 -> "操作需要强登录，请登录后重试。"
        226 -> "电台播放没有上一首，请选择其他电台。"

        // 音效设置限制
        401 -> "杜比全景声播放时不支持设置音效。"
        402 -> "臻品音质2.0播放时不支持设置音效。"
        403 -> "臻品全景声播放时不支持设置音效。"
        404 -> "臻品母带播放时不支持设置音效。"
        405 -> "Wanos播放时不支持设置音效。"

        // 默认处理
        else -> "未知错误，请检查播放器状态或日志分析。"
    }
}
