/*
 * Delivers player error events to registered OnPlayerErrorListener instances. handleEvent converts
 * the raw code pair through PlayErrorUtils, prints the message and suggestion to the console, and
 * then calls each listener in turn. The listener list is created lazily once and is read through
 * getPlayErrorListeners. Each of these steps first consults a hook that can replace its result.
 */
package com.tencent.qqmusic.qplayer.core.player

import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.openapisdk.core.player.OnPlayerErrorListener
import com.tencent.qqmusic.openapisdk.core.player.PlayErrorData
import com.tencent.qqmusic.openapisdk.core.player.PlayerObserverApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerObserverInnerApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import java.util.concurrent.CopyOnWriteArrayList

class PlayerObserverImpl : PlayerObserverApi, PlayerObserverInnerApi {
    /**
     * Built on first access. If the hook supplies a list, that list is cached for the object's
     * lifetime; otherwise an empty CopyOnWriteArrayList is cached.
     */
    private val mOnPlayErrorListeners by lazy {
        val switches5: ByteArray? = SwordSwitches.switches5
        if (switches5 != null && switches5[981].toInt() shr 1 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 52650)
            if (proxyResult.isSupported) {
                return@lazy proxyResult.result as CopyOnWriteArrayList<OnPlayerErrorListener>
            }
        }
        CopyOnWriteArrayList<OnPlayerErrorListener>()
    }

    /**
     * Reads go through this method rather than the field, so the hook can substitute a different
     * list on each call.
     */
    private fun getPlayErrorListeners(): CopyOnWriteArrayList<OnPlayerErrorListener> {
        val switches5: ByteArray? = SwordSwitches.switches5
        if (switches5 != null && switches5[982].toInt() and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 52657)
            if (proxyResult.isSupported) {
                return proxyResult.result as CopyOnWriteArrayList<OnPlayerErrorListener>
            }
        }
        return mOnPlayErrorListeners
    }

    companion object {}

    /**
     * Returns true only when at least one listener was present to receive the error. With no
     * listeners, nothing is converted or logged and false is returned.
     */
    override fun handleEvent(code: Int, subCode: Int): Boolean {
        var value = false
        val switches5: ByteArray? = SwordSwitches.switches5
        if (switches5 != null && switches5[986].toInt() and 1 > 0) {
            val proxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any>(code, subCode), this, 52689)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // The list is fetched twice, once here and once for the loop, so a hook could make the
        // emptiness check and the loop see different lists.
        if (!getPlayErrorListeners().isEmpty()) {
            val data: PlayErrorData =
                PlayErrorUtils.convertToPlayErrorData(code, subCode)
            ConsolePrinter.log(
                "PlayerObserverImpl", data.errorMsg,
                InsightLevel.E, suggestion = data.suggestion
            )
            // Iterating a CopyOnWriteArrayList walks a snapshot, so changes made during delivery
            // do not throw. Every listener receives the same data instance.
            for (listener in getPlayErrorListeners()) {
                listener.onPlayerError(data)
            }
            // This is set only after the loop finishes, so an exception from a listener propagates
            // out before true is recorded.
            value = true
        }

        return value
    }
}
