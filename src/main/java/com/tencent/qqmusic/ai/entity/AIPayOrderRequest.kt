/*
 * Bundles four request values: a scene number defaulting to 1, a produce id and a task id
 * defaulting to empty strings, and an optional nested AIOrderInfo. Getters, equals, hashCode and
 * toString each test their own bit in SwordSwitches.switches4, in entries 1009 to 1015. Each
 * returns SwordProxy's supported result or else uses the private fields. The nested order info is
 * compared and hashed through AIOrderInfo's value-based methods. Two requests holding separate but
 * equal order infos are therefore equal.
 */
package com.tencent.qqmusic.ai.entity

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The ids default to a non-null string, and equals tells that apart from null. A request built
 * with produceIdValue = null differs from one that omits it.
 */
class AIPayOrderRequest(
    private val sceneValue: Int = 1,
    private val produceIdValue: String? = "",
    private val taskIdValue: String? = "",
    private val orderInfoValue: AIOrderInfo? = null
) {
    // Each member first asks the Sword hotfix switches whether a patch supplies its result.
    val orderInfo: AIOrderInfo?
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1010].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 41681)
                if (result.isSupported) return result.result as AIOrderInfo?
            }
            return orderInfoValue
        }

    val produceId: String?
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1009].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 41679)
                if (result.isSupported) return result.result as String?
            }
            return produceIdValue
        }

    val scene: Int
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1009].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 41678)
                if (result.isSupported) return result.result as Int
            }
            return sceneValue
        }

    val taskId: String?
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1009].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 41680)
                if (result.isSupported) return result.result as String?
            }
            return taskIdValue
        }

    override fun equals(other: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1015].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 41728)
            if (result.isSupported) return result.result as Boolean
        }
        if (this === other) return true
        if (other !is AIPayOrderRequest) return false
        // Checks fields in constructor order and returns false at the first mismatch.
        if (sceneValue != other.sceneValue) return false
        if (produceIdValue != other.produceIdValue) return false
        if (taskIdValue != other.taskIdValue) return false
        // Calls AIOrderInfo.equals, which may itself be answered by the proxy.
        if (orderInfoValue != other.orderInfoValue) return false
        return true
    }

    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1013].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 41712)
            if (result.isSupported) return result.result as Int
        }
        // For scene 1 with all three other fields null, ((1 * 31 + 0) * 31 + 0) * 31 + 0 = 29791.
        return ((sceneValue * 31 + (produceIdValue?.hashCode() ?: 0)) * 31 + (taskIdValue?.hashCode() ?: 0)) * 31 + (orderInfoValue?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1010].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 41687)
            if (result.isSupported) return result.result as String
        }
        // The nested order info prints through AIOrderInfo.toString.
        return "AIPayOrderRequest(scene=$sceneValue, produceId=$produceIdValue, taskId=$taskIdValue, orderInfo=$orderInfoValue)"
    }
}
