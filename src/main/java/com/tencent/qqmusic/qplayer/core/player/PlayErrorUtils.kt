/*
 * Maps a player error code and sub-code to a PlayErrorData that carries a Chinese message and a
 * suggestion for the caller. One entry point first offers the call to an interception hook. Only
 * when the hook declines does it fall through to a fixed table of codes. Unknown codes are logged
 * and folded into code 203. The object keeps no state of its own, so calls do not depend on each
 * other or on their order.
 */
package com.tencent.qqmusic.qplayer.core.player

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.player.PlayErrorData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object PlayErrorUtils {

    /**
     * Builds a new PlayErrorData on each call unless the hook supplies one. The sub-code is passed
     * through unchanged in every branch, and the code is too, except in the fallback branch.
     */
    fun convertToPlayErrorData(code: Int, subCode: Int): PlayErrorData {
        val switches5: ByteArray? = SwordSwitches.switches5
        // The hook is consulted only when the switch array exists and bit 7 of its entry at 978 is
        // set. A null array goes straight to the table.
        if (switches5 != null && switches5[978].toInt() shr 7 and 1 > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any>(code, subCode), this, 52632)
            // If the proxy reports the call as unsupported, its result is ignored and the table
            // below decides.
            if (proxyResult.isSupported) {
                return proxyResult.result as PlayErrorData
            }
        }
        // This is declared without an initializer, so Kotlin's definite-assignment check requires
        // every branch of the when, including else, to assign it exactly once.
        val data: PlayErrorData
        // Each code matches exactly one literal, so branch order does not matter. For example,
        // code 5 with subCode 9 yields the network-error message with subCode 9 kept.
        when (code) {
            2 -> {
                data = PlayErrorData(
                    code, subCode, "存储空间不足",
                    "建议：检查存储空间是否充足"
                )
            }
            7 -> {
                data = PlayErrorData(
                    code,
                    subCode,
                    "播放列表为空",
                    "建议：1. 检查是否在发起播放的时候有调用clearPlayList的操作;\n2.检查播放列表还没恢复完成就发起了播放动作;\n"
                )
            }
            201 -> {
                data = PlayErrorData(
                    code, subCode, "当前歌曲无法播放",
                    "建议：检查当前用户身份位是否可以播放当前歌曲"
                )
            }
            202 -> {
                data = PlayErrorData(
                    code, subCode, "没有SD卡，或者本地存储空间已满",
                    "建议：1.检查SD卡是否已经挂载;\n 2.检查存储空间是否充足;\n"
                )
            }
            204 -> {
                data = PlayErrorData(
                    code, subCode, "播放器内部异常",
                    "建议：1. 检查当前网络是否正常;\n2.可以查看AudioTrack写入是否正常;\n3. 如果是杜比播放，需要检查MediaCodec是否出现异常;\n"
                )
            }
            206 -> {
                data = PlayErrorData(
                    code, subCode, "二次缓冲失败",
                    "建议：检查当前网络加载速度"
                )
            }
            3 -> {
                data = PlayErrorData(
                    code, subCode, "播放本地文件不存在",
                    "建议：检查当前播放歌曲的本地文件是否被删除了"
                )
            }
            6 -> {
                data = PlayErrorData(
                    code, subCode, "没有可播放的歌曲",
                    "建议：检查当前播放列表内是否存在该歌曲"
                )
            }
            5 -> {
                data =
                    PlayErrorData(code, subCode, "当前网络异常", "建议：检查网络是否连接成功")
            }
            11 -> {
                data = PlayErrorData(
                    code, subCode, "当前传入的播放位置已经已经越界",
                    "建议：检查播放的位置是否已经超过了播放列表的大小"
                )
            }
            300 -> {
                data = PlayErrorData(
                    code,
                    subCode,
                    "播放服务已重启",
                    "建议：检查com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew这个服务是否已经被重启了"
                )
            }
            // Codes 225 and 226 carry a suggestion marking them as internal, telling external
            // callers they need not act on them.
            225 -> {
                data = PlayErrorData(
                    code, subCode, "当前操作需要强登陆",
                    "内部使用，外部可不关注"
                )
            }
            226 -> {
                data = PlayErrorData(
                    code, subCode, "当前是电台播放，已经是第一首电台播放的歌曲了",
                    "内部使用，外部可不关注"
                )
            }
            234 -> {
                data = PlayErrorData(
                    code, subCode, "创建播放缓存目录失败",
                    "建议：检查当前是否拥有权限创建内置目录权限"
                )
            }
            235 -> {
                data = PlayErrorData(
                    code, subCode, "设置DataSource失败",
                    "建议：1.检查so是否正确打包进apk;\n 2.IO异常"
                )
            }
            65 -> {
                data = PlayErrorData(
                    code, subCode, "请求音频焦点失败",
                    "建议：检查音频焦点请求逻辑"
                )
            }
            212 -> {
                data = PlayErrorData(
                    code, subCode, "播放器内部出现限频繁错误",
                    "建议：检查是不是连续调用了两次播控相关的动作"
                )
            }
            // Codes 213 and 214 both mean the play-link lookup came back empty. They differ by
            // network state: 213 is when the network is unavailable, and 214 is when it is
            // available.
            213 -> {
                data = PlayErrorData(
                    code, subCode, "当前查询播放链接为空，并且网络不可用",
                    "建议：检查网络是否连接成功"
                )
            }
            214 -> {
                data = PlayErrorData(code, subCode, "当前网络处于可用状态，但查询播放链接为空",
                        "建议：记录当前出现问题时间点，提工单分析")
            }
            215 -> {
                data = PlayErrorData(
                    code, subCode, "免登陆歌曲权限token过期",
                    "建议：重新拉取免登陆歌曲信息，并调用播放接口"
                )
            }
            else -> {
                // The log is written before the code is rewritten, so the original code survives
                // in the log even though the returned data no longer carries it. For example, code
                // 999 with subCode 4 logs both values and returns code 203 with subCode 4.
                MLog.i(
                    "PlayerErrorUtils",
                    "convertToPlayerErrorData code = $code, subCode = $subCode"
                )
                // Unrecognised codes are reported as the generic 203 error
                data = PlayErrorData(
                    203, subCode, "未知错误",
                    "建议：记录当前问题发生时间点，提工单分析"
                )
            }
        }
        return data
    }

}
