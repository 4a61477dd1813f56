/*
 * Declares a listener for playback events such as start, end, errors, seeks, song, mode, playlist
 * and sound-effect changes, and buffering. Only notifyStateChanged lacks a body, so an implementer
 * needs to supply just that method. Each default body reads one bit of SwordSwitches.switches5,
 * spread over two neighbouring entries, and calls SwordProxy only when the bit is set. Otherwise
 * the default does nothing.
 */
package com.tencent.qqmusicplayerprocess.service

import android.os.Bundle
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each default body only lets SwordProxy take over the call when its switch is set
interface PlayEventListener {
    /**
     * The listener's three arguments go to the proxy together with the receiver.
     */
    fun notifyBackEvent(what: Int, extra: Int, message: String?) {
        val switches = SwordSwitches.switches5
        if (switches == null) {
            return
        }
        // Without a shift, and 1 tests the lowest bit; e.g. an entry of 5 gives 1 and reaches the
        // proxy.
        if (switches[1364].toInt() and 1 <= 0) {
            return
        }
        val args = arrayOfNulls<Any>(4)
        args[0] = this
        args[1] = what
        args[2] = extra
        args[3] = message
        if (SwordProxy.proxyMoreArgs(args, null, 55713).isSupported) {
            return
        }
    }

    /**
     * notifyBufferCompleted, notifyPlayEnd and notifyPlayError use bits 0, 1 and 2 of the next
     * entry, while the rest share the entry used by notifyBackEvent.
     */
    fun notifyBufferCompleted() {
        val switches = SwordSwitches.switches5
        if (switches == null) {
            return
        }
        if (switches[1365].toInt() and 1 <= 0) {
            return
        }
        // Parameterless events use proxyOneArg with the receiver alone instead of building an
        // array.
        if (SwordProxy.proxyOneArg(this, null, 55721).isSupported) {
            return
        }
    }

    fun notifyPlayEnd() {
        val switches = SwordSwitches.switches5
        if (switches == null) {
            return
        }
        // Shifting by 1 picks bit 1; e.g. an entry of 2 gives 1 and reaches the proxy, and 1 gives
        // 0.
        if (switches[1365].toInt() shr 1 and 1 <= 0) {
            return
        }
        if (SwordProxy.proxyOneArg(this, null, 55722).isSupported) {
            return
        }
    }

    fun notifyPlayError(error: Int, detail: Int, requestType: Int) {
        val switches = SwordSwitches.switches5
        if (switches == null) {
            return
        }
        if (switches[1365].toInt() shr 2 and 1 <= 0) {
            return
        }
        // Error, detail and requestType follow the receiver in declared order.
        val args = arrayOfNulls<Any>(4)
        args[0] = this
        args[1] = error
        args[2] = detail
        args[3] = requestType
        // The method returns either way; the check only ends it early.
        if (SwordProxy.proxyMoreArgs(args, null, 55723).isSupported) {
            return
        }
    }

    fun notifyPlayModeChanged(newMode: Int) {
        val switches = SwordSwitches.switches5
        if (switches == null) {
            return
        }
        // Bit 4 selects this event, between notifyPlaySongChanged on bit 3 and
        // notifyPlaySoundEffectChange on bit 5.
        if (switches[1364].toInt() shr 4 and 1 <= 0) {
            return
        }
        val args = arrayOfNulls<Any>(2)
        args[0] = this
        args[1] = newMode
        if (SwordProxy.proxyMoreArgs(args, null, 55717).isSupported) {
            return
        }
    }

    fun notifyPlaySeekComplete(position: Int) {
        val switches = SwordSwitches.switches5
        if (switches == null) {
            return
        }
        if (switches[1364].toInt() shr 6 and 1 <= 0) {
            return
        }
        val args = arrayOfNulls<Any>(2)
        args[0] = this
        args[1] = position
        if (SwordProxy.proxyMoreArgs(args, null, 55719).isSupported) {
            return
        }
    }

    fun notifyPlaySongChanged() {
        val switches = SwordSwitches.switches5
        if (switches == null) {
            return
        }
        if (switches[1364].toInt() shr 3 and 1 <= 0) {
            return
        }
        if (SwordProxy.proxyOneArg(this, null, 55716).isSupported) {
            return
        }
    }

    fun notifyPlaySoundEffectChange(result: Pair<Boolean, String>, param: Bundle) {
        val switches = SwordSwitches.switches5
        if (switches == null) {
            return
        }
        if (switches[1364].toInt() shr 5 and 1 <= 0) {
            return
        }
        val args = arrayOfNulls<Any>(3)
        args[0] = this
        args[1] = result
        args[2] = param
        // The Pair travels as a single array element and is not split into its two values.
        if (SwordProxy.proxyMoreArgs(args, null, 55718).isSupported) {
            return
        }
    }

    fun notifyPlayStart() {
        val switches = SwordSwitches.switches5
        if (switches == null) {
            return
        }
        // Bit 7 is the highest bit tested in this entry; e.g. 128 gives 1.
        if (switches[1364].toInt() shr 7 and 1 <= 0) {
            return
        }
        if (SwordProxy.proxyOneArg(this, null, 55720).isSupported) {
            return
        }
    }

    fun notifyPlaylistChanged() {
        val switches = SwordSwitches.switches5
        if (switches == null) {
            return
        }
        // Playlist changes use bit 2 of the entry, after notifyBackEvent on bit 0.
        if (switches[1364].toInt() shr 2 and 1 <= 0) {
            return
        }
        if (SwordProxy.proxyOneArg(this, null, 55715).isSupported) {
            return
        }
    }

    /**
     * This is the only member without a default, so every implementer must handle state changes
     * itself.
     */
    fun notifyStateChanged(state: Int)
}
