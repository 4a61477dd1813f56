/*
 * Adapts a download-status listener for a sound effect. Each status is logged and forwarded to the
 * optional caller callback, and its Boolean answer is returned, or true when no callback was
 * given. On status 2 with a true answer, the SoundEffectItem is turned into JSON through
 * GsonHelper and stored under KEY_EFFECT_TYPE in the player manager's shared preferences. Invoking
 * the function and calling onDownloadStatus run the same path, and a SwordProxy check on bit 6 of
 * switches4[1141] can replace the whole result.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

private class SoundEffectDownloadCallback(
    private val callback: ((Int) -> Boolean)?,
    private val item: SoundEffectItem,
    private val playerManager: PlayerManagerImpl
) : (Int) -> Boolean {
    fun onDownloadStatus(status: Int): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1141].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(status, this, 42735)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        QLog.debug("PlayerManagerImpl", "download SoundEffect status: $status")
        return if (status == 2) {
            val result = callback?.invoke(status) ?: true
            if (result) {
                try {
                    val songEffectTypeStr = GsonHelper.objectToString(item)
                    // The safe calls skip saving without any error when mSharedPreferences is
                    // null, and apply writes the value asynchronously.
                    playerManager.mSharedPreferences?.edit()?.putString("KEY_EFFECT_TYPE", songEffectTypeStr)?.apply()
                } catch (e: Exception) {
                    // A failure to serialise or store is only logged, so the callback's answer is
                    // still returned as given.
                    MethodCallLogger.logException(
                        e,
                        "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl\$setSoundEffectType\$1",
                        "invoke"
                    )
                    QLog.error("PlayerManagerImpl", "setSongEffectType", e)
                }
            }
            result
        } else {
            callback?.invoke(status) ?: true
        }
    }

    override fun invoke(status: Int): Boolean = onDownloadStatus(status)
}
