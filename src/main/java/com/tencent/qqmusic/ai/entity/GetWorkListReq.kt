/*
 * Holds scene, nextStart and size in private mutable fields, and gives the class value-style
 * equals, hashCode and toString over them, each behind its own Sword switch guard.
 */
package com.tencent.qqmusic.ai.entity

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class GetWorkListReq {
    /**
     * scene and nextStart are lateinit, so reading either before it is assigned throws
     * UninitializedPropertyAccessException. equals, hashCode and toString all read both fields.
     */
    private lateinit var scene: String
    private lateinit var nextStart: String
    /**
     * size starts at 0 and, being an Int, joins the hash directly rather than through hashCode().
     */
    private var size: Int = 0

    override fun equals(other: Any?): Boolean {
        // Each member lets a Sword patch supply the result when its switch bit is set.
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1068].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 42151)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is GetWorkListReq) return false

        // The string fields compare by content, and all three must match for two requests to be
        // equal.
        if (scene != other.scene) return false
        if (nextStart != other.nextStart) return false
        if (size != other.size) return false

        return true
    }

    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1068].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42150)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Example: with scene hashing to h1, nextStart to h2 and size 5, the result is 31 * (31 *
        // h1 + h2) + 5, and Int overflow wraps silently.
        var result = scene.hashCode()
        result = 31 * result + nextStart.hashCode()
        result = 31 * result + size
        return result
    }

    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1066].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42136)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "GetWorkListReq(scene=$scene, nextStart=$nextStart, size=$size)"
    }
}
