/*
 * Wraps the player service's pause, resume and stop operations as MusicPlayer extensions, each
 * returning an integer result code. Each wrapper passes its service call as a lambda to
 * checkServiceOpen. That function runs the lambda only when QQMusicServiceHelper reports the
 * player service open, and otherwise returns 35. Any Throwable is logged and turned into 203. The
 * wrapper then writes its fade flag and the result to the play-control debug log. Each function
 * and each lambda first checks a bit in SwordSwitches.switches5; when SwordProxy reports the call
 * supported, it returns the proxy's result instead of running its own body.
 */
package com.tencent.qqmusic.qplayer.core.player

import com.tencent.qqmusic.qplayer.baselib.util.QLogEx
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper
import com.tencent.qqmusicsdk.protocol.MusicPlayer

fun checkServiceOpen(isOpen: () -> Int): Int {
    val switches5 = SwordSwitches.switches5
    if (switches5 != null && (switches5[842].toInt() shr 2 and 1) > 0) {
        val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(isOpen, null, 51539)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
    }
    // The try covers both the service check and the lambda, so a failure in either yields 203
    // instead of propagating to the caller.
    return try {
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            isOpen.invoke()
        } else {
            35 // 播放器服务未准备好
        }
    } catch (e: Throwable) {
        MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerExtKt", "checkServiceOpen")
        // 203 is also the fallback code used by convertQQMusicPlayErrorToApiError.
        203
    }
}

fun MusicPlayer.pauseSuc(needFade: Boolean, fadeTime: Int): Int {
    val switches5 = SwordSwitches.switches5
    if (switches5 != null && (switches5[832].toInt() shr 2 and 1) > 0) {
        val proxyResult: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, needFade, fadeTime), null, 51459)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
    }
    val ret = checkServiceOpen {
        val lambdaSwitches = SwordSwitches.switches5
        // Each lambda checks its own switch bit and proxy id, separate from the pair checked by
        // the enclosing function.
        if (lambdaSwitches != null && (lambdaSwitches[818].toInt() and 1) > 0) {
            val lambdaResult: SwordProxyResult = SwordProxy.proxyOneArg(null, null, 51345)
            if (lambdaResult.isSupported) {
                // return@checkServiceOpen leaves only the lambda, so the proxy result still flows
                // into ret and is logged below.
                return@checkServiceOpen lambdaResult.result as Int
            }
        }
        QQMusicServiceHelper.pause(needFade, fadeTime)
    }
    QLogEx.playControlLogger.logDebug("MusicPlayerExt", "pauseSuc needFade = $needFade, ret = $ret")
    return ret
}

fun MusicPlayer.resumeSuc(needFade: Boolean): Int {
    val switches5 = SwordSwitches.switches5
    if (switches5 != null && (switches5[826].toInt() shr 4 and 1) > 0) {
        val proxyResult: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, needFade), null, 51413)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
    }
    val ret = checkServiceOpen {
        val lambdaSwitches = SwordSwitches.switches5
        if (lambdaSwitches != null && (lambdaSwitches[820].toInt() shr 4 and 1) > 0) {
            val lambdaResult: SwordProxyResult = SwordProxy.proxyOneArg(null, null, 51365)
            if (lambdaResult.isSupported) {
                return@checkServiceOpen lambdaResult.result as Int
            }
        }
        // resume receives needFade with a fixed 0 in the second argument, where pauseSuc passes
        // its caller's fadeTime.
        QQMusicServiceHelper.resume(needFade, 0)
    }
    QLogEx.playControlLogger.logDebug("MusicPlayerExt", "resumeSuc needFade = $needFade, ret = $ret")
    return ret
}

fun MusicPlayer.stopSuc(needFade: Boolean): Int {
    val switches5 = SwordSwitches.switches5
    if (switches5 != null && (switches5[839].toInt() shr 4 and 1) > 0) {
        val proxyResult: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, needFade), null, 51517)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
    }
    val ret = checkServiceOpen {
        val lambdaSwitches = SwordSwitches.switches5
        if (lambdaSwitches != null && (lambdaSwitches[823].toInt() shr 6 and 1) > 0) {
            val lambdaResult: SwordProxyResult = SwordProxy.proxyOneArg(null, null, 51391)
            if (lambdaResult.isSupported) {
                return@checkServiceOpen lambdaResult.result as Int
            }
        }
        // stop takes only the fade flag, with no time argument.
        QQMusicServiceHelper.stop(needFade)
    }
    QLogEx.playControlLogger.logDebug("MusicPlayerExt", "stopSuc needFade = $needFade, ret = $ret")
    return ret
}
