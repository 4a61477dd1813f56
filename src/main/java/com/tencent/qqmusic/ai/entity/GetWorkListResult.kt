/*
 * Holds a work-list reply: Gson fills the three private fields from has_more, next_passback and
 * task_info_list, and callers read them through the public getters. hasMore, taskList, equals,
 * hashCode and toString each first test one bit of an element of SwordSwitches.switches4. If the
 * array is non-null and that bit is set, SwordProxy is asked with that member's own id, and its
 * result is returned when isSupported. Otherwise the stored field is used.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, and a
 * reply missing any of the three keys keeps false, an empty string or an empty list.
 */
class GetWorkListResult(
    @SerializedName("has_more")
    private val hasMoreValue: Boolean = false,
    @SerializedName("next_passback")
    private val nextStart: String = "",
    @SerializedName("task_info_list")
    private val taskListValue: List<AICreateTaskInfo> = emptyList(),
) : BaseResponse() {
    val hasMore: Boolean
        get() {
            // Kotlin reads this as ((b shr 6) and 1) > 0. A value of 64 yields 1 and goes to the
            // proxy, while 63 yields 0 and falls through to the stored field.
            if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1069].toInt() shr 6 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42159)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
            return hasMoreValue
        }

    /**
     * Unlike the other two getters, this one has no switch check and returns the stored
     * next_passback value directly.
     */
    val nextPassback: String
        get() = nextStart

    @Suppress("UNCHECKED_CAST")
    val taskList: List<AICreateTaskInfo>
        get() {
            if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1070].toInt() shr 2 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42163)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as List<AICreateTaskInfo>
                }
            }
            return taskListValue
        }

    /**
     * Compares the backing fields rather than the getters, so values the getters' proxies would
     * return play no part, and state inherited from BaseResponse is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1071].toInt() shr 6 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 42175)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is GetWorkListResult) {
            return false
        }
        if (this.hasMoreValue != other.hasMoreValue) {
            return false
        }
        if (this.nextStart != other.nextStart) {
            return false
        }
        if (this.taskListValue != other.taskListValue) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1071].toInt() shr 5 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42174)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // With the defaults (false, empty string, empty list), this gives 1237, then 31 * 1237 + 0
        // = 38347, then 31 * 38347 + 1 = 1188758. Larger values simply wrap in Int arithmetic.
        var result = hasMoreValue.hashCode()
        result = 31 * result + nextStart.hashCode()
        result = 31 * result + taskListValue.hashCode()
        return result
    }

    override fun toString(): String {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1071].toInt() and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42169)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "GetWorkListResult(hasMore=$hasMoreValue, nextStart=$nextStart, taskList=$taskListValue)"
    }
}
