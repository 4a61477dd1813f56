/*
 * Bundles an Application, a debug flag and a StorageLogInterface into a value object whose
 * equality, hash and text form cover all three fields. Each of the three overrides first tests its
 * own bit of SwordSwitches.switches1[42] (bits 4, 3 and 2) and returns SwordProxy.proxyOneArg's
 * result when it reports isSupported.
 */
package com.tencent.qqmusic.storage

import android.app.Application
import com.tencent.qqmusic.storage.extension.StorageLogInterface
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Storage module initialization parameters.
 *
 *
 * @param [context] Application context
 * @param [debug]   Debug mode flag
 * @param [log]     Log output component
 */
data class StorageDataInitConfig(
    private val context: Application,
    private val debug: Boolean,
    private val log: StorageLogInterface,
) {
    override fun equals(other: Any?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null) {
            if (switches1[42].toInt() shr 4 and 1 > 0) {
                val proxyResult = SwordProxy.proxyOneArg(other, this, 341)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
        }
        // Without the proxy, identical references are equal, anything not of this type is unequal,
        // and the three fields are compared with ==.
        if (this === other) return true
        if (other !is StorageDataInitConfig) return false

        if (context != other.context) return false
        if (debug != other.debug) return false
        if (log != other.log) return false

        return true
    }

    override fun hashCode(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null) {
            if (switches1[42].toInt() shr 3 and 1 > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 340)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
        }
        // The three fields are mixed with a multiplier of 31. The debug flag contributes 1231 when
        // true and 1237 when false, so two configs that differ only in debug get hashes 6 apart.
        var result = context.hashCode()
        result = 31 * result + debug.hashCode()
        result = 31 * result + log.hashCode()
        return result
    }

    override fun toString(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null) {
            if (switches1[42].toInt() shr 2 and 1 > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 339)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
        }
        // Prints all three fields, each through its own toString.
        return "StorageDataInitConfig(context=$context, debug=$debug, log=$log)"
    }
}
