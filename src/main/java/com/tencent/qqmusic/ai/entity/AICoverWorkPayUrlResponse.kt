/*
 * Holds a Gson-parsed response with a task id, a URL under "playment_url", an order id and a count
 * under "free_create_music_num". equals, hashCode and toString each test a bit of
 * SwordSwitches.switches4 entry 977 (bits 6, 5 and 1) before anything else. If the bit is set and
 * SwordProxy marks the call supported, its result is returned as is. Otherwise the four fields are
 * compared, hashed or printed in declaration order, with nulls allowed throughout.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AICoverWorkPayUrlResponse(
    @SerializedName("task_id")
    private val taskId: String? = null,
    @SerializedName("playment_url")
    private val payUrl: String? = null,
    @SerializedName("order_id")
    private val orderId: String? = null,
    @SerializedName("free_create_music_num")
    private val freeCreateMusicNum: Int? = null,
) : BaseResponse() {
    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4!![977].toInt() shr 6 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 41423)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is AICoverWorkPayUrlResponse) return false

        if (taskId != other.taskId) return false
        if (payUrl != other.payUrl) return false
        if (orderId != other.orderId) return false
        if (freeCreateMusicNum != other.freeCreateMusicNum) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyOneArg = if (SwordSwitches.switches4 == null || SwordSwitches.switches4!![977].toInt() shr 5 and 1 <= 0) null else SwordProxy.proxyOneArg(null, this, 41422)
        return if (proxyOneArg != null && proxyOneArg.isSupported) {
            proxyOneArg.result as Int
        } else {
            // With only freeCreateMusicNum = 3 set, the three null strings each add 0, and the
            // result is 31*0 + 3 = 3.
            var result = taskId?.hashCode() ?: 0
            result = 31 * result + (payUrl?.hashCode() ?: 0)
            result = 31 * result + (orderId?.hashCode() ?: 0)
            result = 31 * result + (freeCreateMusicNum?.hashCode() ?: 0)
            result
        }

    }

    override fun toString(): String {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4!![977].toInt() shr 1 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 41418)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "AICoverWorkPayUrlResponse(taskId=$taskId, payUrl=$payUrl, orderId=$orderId, freeCreateMusicNum=$freeCreateMusicNum)"
    }
}
