/*
 * Holds a fixed set of insight flags. enabled and playerInsightEnabled are read straight from
 * constructor properties. The other three are copied into private backing fields and read through
 * getters. Each getter, and equals, hashCode and toString, first tests a bit in
 * SwordSwitches.switches5 and returns SwordProxy's result when the proxy supports the call;
 * otherwise it uses the stored value. Without the proxy, equality covers all five flags, so
 * configs built from the same arguments are equal and hash alike.
 */
package com.tencent.qqmusic.playerinsight

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class CustomInsightConfig(
    isDebugMode: Boolean,
    showAudioEffectToast: Boolean,
    enablePrintPlayStuckTrackWatchEachTask: Boolean = false,
    private val enabled: Boolean = true,
    private val playerInsightEnabled: Boolean = true,
) {
    /** Whether insight runs at all; on unless the host turns it off. */
    fun isEnabled(): Boolean = enabled

    /** Whether the player part of insight runs (only together with [isEnabled]). */
    fun isPlayerInsightEnabled(): Boolean = playerInsightEnabled

    /**
     * equals, hashCode and toString read these fields directly, so they never pass through the
     * proxy checks in the public getters.
     */
    private val _isDebugMode: Boolean = isDebugMode
    private val _showAudioEffectToast: Boolean = showAudioEffectToast
    private val _enablePrintPlayStuckTrackWatchEachTask: Boolean = enablePrintPlayStuckTrackWatchEachTask

    /**
     * False when the constructor argument is left out.
     */
    val enablePrintPlayStuckTrackWatchEachTask: Boolean
        get() {
            val switcher: ByteArray? = SwordSwitches.switches5
            if (switcher != null && switcher[959].toInt() shr 1 and 0b1 > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 52474)
                if (proxyResult.isSupported) return proxyResult.result as Boolean
            }
            return _enablePrintPlayStuckTrackWatchEachTask
        }

    val showAudioEffectToast: Boolean
        get() {
            val switcher: ByteArray? = SwordSwitches.switches5
            if (switcher != null && switcher[959].toInt() and 0b1 > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 52473)
                if (proxyResult.isSupported) return proxyResult.result as Boolean
            }
            return _showAudioEffectToast
        }

    val isDebugMode: Boolean
        get() {
            val switcher: ByteArray? = SwordSwitches.switches5
            if (switcher != null && switcher[958].toInt() shr 7 and 0b1 > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 52472)
                if (proxyResult.isSupported) return proxyResult.result as Boolean
            }
            return _isDebugMode
        }

    /**
     * Compares the backing fields, not the getters, so a proxy result returned by a getter has no
     * effect on equality.
     */
    override fun equals(other: Any?): Boolean {
        val switcher: ByteArray? = SwordSwitches.switches5
        if (switcher != null && switcher[960].toInt() shr 2 and 0b1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 52483)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is CustomInsightConfig) return false
        if (_isDebugMode != other._isDebugMode) return false
        // Example: configs built with the arguments (true, false) and (true, true) pass the debug
        // check and return false here.
        if (_showAudioEffectToast != other._showAudioEffectToast) return false
        if (_enablePrintPlayStuckTrackWatchEachTask != other._enablePrintPlayStuckTrackWatchEachTask) return false
        if (enabled != other.enabled) return false
        return playerInsightEnabled == other.playerInsightEnabled
    }

    /**
     * Must stay in step with equals: any flag added there has to be mixed in here as well.
     */
    override fun hashCode(): Int {
        val switcher: ByteArray? = SwordSwitches.switches5
        if (switcher != null && switcher[960].toInt() shr 1 and 0b1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 52482)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        // Combines the five stored flags with the usual 31 multiplier in the same order as
        // equals, keeping equal objects' hashes equal.
        return (((_isDebugMode.hashCode() * 31 + _showAudioEffectToast.hashCode()) * 31 +
            _enablePrintPlayStuckTrackWatchEachTask.hashCode()) * 31 + enabled.hashCode()) * 31 +
            playerInsightEnabled.hashCode()
    }

    /**
     * Prints only the three backing fields; enabled and playerInsightEnabled are left out, so two
     * unequal configs can produce the same text.
     */
    override fun toString(): String {
        val switcher: ByteArray? = SwordSwitches.switches5
        if (switcher != null && switcher[959].toInt() shr 6 and 0b1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 52479)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return "CustomInsightConfig(isDebugMode=${_isDebugMode}, showAudioEffectToast=${_showAudioEffectToast}" +
            ", enablePrintPlayStuckTrackWatchEachTask=${_enablePrintPlayStuckTrackWatchEachTask})"
    }
}
