/*
 * Holds one order record that Gson reads from JSON: an order ID, a pay URL, an expiry value and a
 * timeout in seconds, none of them nullable. Public getters and component functions each return
 * one raw field, copy creates a new record, and equals, hashCode and toString use all four fields.
 * Each member first checks its own bit in SwordSwitches.switches6. If the bit is set and
 * SwordProxy reports the call as supported, the proxy's result is returned in place of the field
 * logic. The class does not relate expireAt to expireSeconds and returns both exactly as stored.
 */
package com.tencent.qqmusic.openapisdk.model.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Unlike the other two models, no parameter has a default, so code that constructs an order must
 * pass all four values.
 */
@Keep
class CashierOrderInfo(

    /**
     * 订单ID
     */
    @SerializedName("orderID")
    private val rawOrderId: String,
    /**
     * 支付链接
     */
    @SerializedName("payUrl")
    private val rawPayUrl: String,
    /**
     * 过期时间
     */
    @SerializedName("expireAt")
    private val rawExpireAt: Long,
    /**
     * 订单超时时间（秒）
     */
    @SerializedName("expireSeconds")
    private val rawExpireSeconds: Long,
) {
    /**
     * The getters are declared in a different order from the constructor, but their bits in
     * switches6[875] follow constructor order: orderId uses bit 4, payUrl bit 5, expireAt bit 6
     * and expireSeconds bit 7.
     */
    val expireAt: Long
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[875].toInt() shr 6 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 63007); if (swordResult.isSupported) { return swordResult.result as Long } }
            return rawExpireAt
        }

    val expireSeconds: Long
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[875].toInt() shr 7 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 63008); if (swordResult.isSupported) { return swordResult.result as Long } }
            return rawExpireSeconds
        }

    val orderId: String
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[875].toInt() shr 4 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 63005); if (swordResult.isSupported) { return swordResult.result as String } }
            return rawOrderId
        }

    val payUrl: String
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[875].toInt() shr 5 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 63006); if (swordResult.isSupported) { return swordResult.result as String } }
            return rawPayUrl
        }

    /**
     * Destructuring follows constructor order, not getter order: val (id, url, at, secs) = order
     * gives orderId, payUrl, expireAt and expireSeconds.
     */
    operator fun component1(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[876].toInt() and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 63009); if (swordResult.isSupported) { return swordResult.result as String } }
        return rawOrderId
    }

    operator fun component2(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[876].toInt() shr 1 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 63010); if (swordResult.isSupported) { return swordResult.result as String } }
        return rawPayUrl
    }

    operator fun component3(): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[876].toInt() shr 2 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 63011); if (swordResult.isSupported) { return swordResult.result as Long } }
        return rawExpireAt
    }

    operator fun component4(): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[876].toInt() shr 3 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 63012); if (swordResult.isSupported) { return swordResult.result as Long } }
        return rawExpireSeconds
    }

    /**
     * copy(expireSeconds = 600) keeps the ID, URL and expireAt, returns a new record and leaves
     * this one unchanged.
     */
    fun copy(
        orderId: String = this.rawOrderId,
        payUrl: String = this.rawPayUrl,
        expireAt: Long = this.rawExpireAt,
        expireSeconds: Long = this.rawExpireSeconds,
    ): CashierOrderInfo {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[876].toInt() shr 4 and 1) > 0) {  val swordResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(orderId, payUrl, expireAt, expireSeconds), this, 63013); if (swordResult.isSupported) { return swordResult.result as CashierOrderInfo } }
        return CashierOrderInfo(orderId, payUrl, expireAt, expireSeconds)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[877].toInt() and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(other, this, 63017); if (swordResult.isSupported) { return swordResult.result as Boolean } }
        // Strings compare by content and Longs by value, so two records parsed from identical JSON
        // are equal.
        if (this === other) return true
        if (other !is CashierOrderInfo) return false

        if (rawOrderId != other.rawOrderId) return false
        if (rawPayUrl != other.rawPayUrl) return false
        if (rawExpireAt != other.rawExpireAt) return false
        if (rawExpireSeconds != other.rawExpireSeconds) return false

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[876].toInt() shr 7 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 63016); if (swordResult.isSupported) { return swordResult.result as Int } }
        // Each Long hashes as its value xor its upper 32 bits, so a small positive value such as
        // expireSeconds = 900 hashes to 900. The four hashes are folded as 31 * result + next, in
        // constructor order starting from the order ID.
        var result = rawOrderId.hashCode()
        result = 31 * result + rawPayUrl.hashCode()
        result = 31 * result + rawExpireAt.hashCode()
        result = 31 * result + rawExpireSeconds.hashCode()
        return result
    }

    /**
     * All four raw fields are printed under their public names, including the full pay URL, for
     * example CashierOrderInfo(orderId=..., payUrl=..., expireAt=..., expireSeconds=900).
     */
    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[876].toInt() shr 5 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 63014); if (swordResult.isSupported) { return swordResult.result as String } }
        return "CashierOrderInfo(orderId=$rawOrderId, payUrl=$rawPayUrl, expireAt=$rawExpireAt, expireSeconds=$rawExpireSeconds)"
    }
}
