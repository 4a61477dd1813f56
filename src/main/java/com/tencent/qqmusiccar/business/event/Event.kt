/*
 * Defines a sealed event hierarchy whose case HistoryPlayListUpdate carries a playlist name and is
 * compared by that name. The name getter, equals, hashCode and toString each first check their own
 * bit of SwordSwitches.switches3[169]. When that bit is set and SwordProxy supports the call, each
 * of them returns the proxy's result instead.
 */
package com.tencent.qqmusiccar.business.event

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

sealed class Event {
    class HistoryPlayListUpdate(playListName: String) : Event() {
        /**
         * This getter runs on every read, including the reads inside equals, hashCode and
         * toString, so a proxied getter changes what those three methods see.
         */
        val playListName: String = playListName
            get() {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[169].toInt() and 1) > 0) {
                    val swordProxy = SwordProxy.proxyOneArg(null, this, 23753)
                    if (swordProxy.isSupported) {
                        return swordProxy.result as String
                    }
                }
                return field
            }

        override fun equals(other: Any?): Boolean {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[169].toInt() shr 5) and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(other, this, 23758)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Boolean
                }
            }
            if (this === other) {
                return true
            }
            // Any object that is not a HistoryPlayListUpdate, including null, is unequal. Two
            // distinct updates with the same name are equal.
            if (other !is HistoryPlayListUpdate) {
                return false
            }
            if (playListName != other.playListName) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[169].toInt() shr 4) and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 23757)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Int
                }
            }
            // Hashes the same name that equals compares, so two updates built from equal strings
            // give identical hash codes.
            return playListName.hashCode()
        }

        override fun toString(): String {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[169].toInt() shr 3) and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 23756)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String
                }
            }
            // Prints the name through the getter, so a proxied getter's value appears here.
            return "HistoryPlayListUpdate(playListName=$playListName)"
        }
    }
}
