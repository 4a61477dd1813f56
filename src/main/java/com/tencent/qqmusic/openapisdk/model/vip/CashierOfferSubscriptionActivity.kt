/*
 * Holds an activity ID and an integer type that Gson reads from the JSON keys activityID and type
 * into private raw fields. Public getters, component functions, copy, equals, hashCode and
 * toString all read those two fields. Every member first checks its own bit in
 * SwordSwitches.switches6; when the array exists, the bit is set and SwordProxy reports the call
 * as supported, the proxy's result is returned instead of the field logic.
 */
package com.tencent.qqmusic.openapisdk.model.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class CashierOfferSubscriptionActivity(

    /**
     * 活动ID
     */
    @SerializedName("activityID")
    private val rawActivityId: String? = null,
    /**
     * 活动类型
     */
    @SerializedName("type")
    private val rawType: Int = 0,
) {
    val activityId: String?
        get() {
            val switches6 = SwordSwitches.switches6
            // Bit 2 of switches6[872] gates this getter: a byte value of 4 gives 4 shr 2 = 1, and
            // 1 and 1 = 1 > 0, so the proxy is asked; a value of 3 gives 0, and the field is
            // returned directly.
            if (switches6 != null && (switches6[872].toInt() shr 2 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 62979); if (swordResult.isSupported) { return swordResult.result as String? } }
            return rawActivityId
        }
  
    val type: Int
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[872].toInt() shr 3 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 62980); if (swordResult.isSupported) { return swordResult.result as Int } }
            return rawType
        }

    /**
     * component1 and component2 follow constructor order, so val (id, type) = activity gives
     * rawActivityId and then rawType.
     */
    operator fun component1(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[872].toInt() shr 4 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 62981); if (swordResult.isSupported) { return swordResult.result as String? } }
        return rawActivityId
    }

    operator fun component2(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[872].toInt() shr 5 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 62982); if (swordResult.isSupported) { return swordResult.result as Int } }
        return rawType
    }

    /**
     * Defaults come from the current raw fields, so copy(type = 2) keeps the same activity ID,
     * changes only the type, and returns a new object.
     */
    fun copy(activityId: String? = this.rawActivityId, type: Int = this.rawType): CashierOfferSubscriptionActivity {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[872].toInt() shr 6 and 1) > 0) {  val swordResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(activityId, type), this, 62983); if (swordResult.isSupported) { return swordResult.result as CashierOfferSubscriptionActivity } }
        return CashierOfferSubscriptionActivity(activityId, type)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[873].toInt() shr 2 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(other, this, 62987); if (swordResult.isSupported) { return swordResult.result as Boolean } }
        // Identity is checked first, then the type; fields compare with Kotlin's null-aware !=, so
        // two null activity IDs count as equal.
        if (this === other) return true
        if (other !is CashierOfferSubscriptionActivity) return false

        if (rawActivityId != other.rawActivityId) return false
        if (rawType != other.rawType) return false

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[873].toInt() shr 1 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 62986); if (swordResult.isSupported) { return swordResult.result as Int } }
        // A null ID contributes 0, and the type is then added after multiplying by 31: ID null and
        // type 3 give 0 * 31 + 3 = 3.
        var result = rawActivityId?.hashCode() ?: 0
        result = 31 * result + rawType
        return result
    }

    /**
     * A default instance prints as CashierOfferSubscriptionActivity(activityId=null, type=0).
     */
    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[872].toInt() shr 7 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 62984); if (swordResult.isSupported) { return swordResult.result as String } }
        return "CashierOfferSubscriptionActivity(activityId=$rawActivityId, type=$rawType)"
    }
}
