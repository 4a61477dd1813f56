/*
 * Holds four optional period limits that Gson reads from JSON: a default and a maximum for a day
 * count, and a default and a maximum for a month count. Each public getter and component function
 * returns one raw field. copy builds a new instance, and equals, hashCode and toString use all
 * four fields. Before its own logic, every member checks its own bit in SwordSwitches.switches6
 * and returns SwordProxy's result when the bit is set and the call is marked supported. The class
 * stores the values as given and does not check that a default lies within its maximum.
 */
package com.tencent.qqmusic.openapisdk.model.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Each constructor parameter defaults to null, so an instance built in code with no arguments has
 * every limit null, and callers of the getters must handle null.
 */
@Keep
class CashierOfferUpgrade(

    /**
     * 天周期-默认值
     */
    @SerializedName("defaultDays")
    private val rawDefaultDays: Int? = null,
    /**
     * 月周期-默认值
     */
    @SerializedName("defaultMonths")
    private val rawDefaultMonths: Int? = null,
    /**
     * 天周期-最大值
     */
    @SerializedName("maxDays")
    private val rawMaxDays: Int? = null,
    /**
     * 月周期-最大值
     */
    @SerializedName("maxMonths")
    private val rawMaxMonths: Int? = null,
) {
    val defaultDays: Int?
        get() {
            val switches6 = SwordSwitches.switches6
            // The four getters use bits 4 to 7 of switches6[873] in declaration order. The
            // component functions continue at bits 0 to 3 of switches6[874], and each member
            // passes its own id to the proxy.
            if (switches6 != null && (switches6[873].toInt() shr 4 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 62989); if (swordResult.isSupported) { return swordResult.result as Int? } }
            return rawDefaultDays
        }

    val defaultMonths: Int?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[873].toInt() shr 5 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 62990); if (swordResult.isSupported) { return swordResult.result as Int? } }
            return rawDefaultMonths
        }

    val maxDays: Int?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[873].toInt() shr 6 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 62991); if (swordResult.isSupported) { return swordResult.result as Int? } }
            return rawMaxDays
        }

    val maxMonths: Int?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[873].toInt() shr 7 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 62992); if (swordResult.isSupported) { return swordResult.result as Int? } }
            return rawMaxMonths
        }

    /**
     * Destructuring follows constructor order: val (defDays, defMonths, maxD, maxM) = upgrade
     * gives the default days, default months, maximum days and maximum months.
     */
    operator fun component1(): Int? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[874].toInt() and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 62993); if (swordResult.isSupported) { return swordResult.result as Int? } }
        return rawDefaultDays
    }

    operator fun component2(): Int? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[874].toInt() shr 1 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 62994); if (swordResult.isSupported) { return swordResult.result as Int? } }
        return rawDefaultMonths
    }

    operator fun component3(): Int? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[874].toInt() shr 2 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 62995); if (swordResult.isSupported) { return swordResult.result as Int? } }
        return rawMaxDays
    }

    operator fun component4(): Int? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[874].toInt() shr 3 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 62996); if (swordResult.isSupported) { return swordResult.result as Int? } }
        return rawMaxMonths
    }

    /**
     * Each default is the current value, so copy(maxMonths = 24) keeps the other three limits.
     * Passing null explicitly clears a limit in the new instance.
     */
    fun copy(
        defaultDays: Int? = this.rawDefaultDays,
        defaultMonths: Int? = this.rawDefaultMonths,
        maxDays: Int? = this.rawMaxDays,
        maxMonths: Int? = this.rawMaxMonths,
    ): CashierOfferUpgrade {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[874].toInt() shr 4 and 1) > 0) {  val swordResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(defaultDays, defaultMonths, maxDays, maxMonths), this, 62997); if (swordResult.isSupported) { return swordResult.result as CashierOfferUpgrade } }
        return CashierOfferUpgrade(defaultDays, defaultMonths, maxDays, maxMonths)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[875].toInt() shr 2 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(other, this, 63003); if (swordResult.isSupported) { return swordResult.result as Boolean } }
        // Fields compare with null-aware !=, so a null limit equals only another null and never
        // equals 0.
        if (this === other) return true
        if (other !is CashierOfferUpgrade) return false

        if (rawDefaultDays != other.rawDefaultDays) return false
        if (rawDefaultMonths != other.rawDefaultMonths) return false
        if (rawMaxDays != other.rawMaxDays) return false
        if (rawMaxMonths != other.rawMaxMonths) return false

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[875].toInt() and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 63001); if (swordResult.isSupported) { return swordResult.result as Int } }
        // Nulls count as 0, and each step multiplies by 31 and adds the next value. With
        // defaultDays 7, defaultMonths null, maxDays 30 and maxMonths 12, the result goes 7, then
        // 217, then 6757, then 209479. For an Int, adding the value itself gives the same result
        // as adding its hashCode. Null and 0 hash the same without being equal, which the
        // equals/hashCode contract allows.
        var result = rawDefaultDays?.hashCode() ?: 0
        result = 31 * result + (rawDefaultMonths ?: 0)
        result = 31 * result + (rawMaxDays ?: 0)
        result = 31 * result + (rawMaxMonths ?: 0)
        return result
    }

    /**
     * Null limits appear as the text null, for example defaultDays=null.
     */
    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[874].toInt() shr 5 and 1) > 0) {  val swordResult = SwordProxy.proxyOneArg(null, this, 62998); if (swordResult.isSupported) { return swordResult.result as String } }
        return "CashierOfferUpgrade(defaultDays=$rawDefaultDays, defaultMonths=$rawDefaultMonths, maxDays=$rawMaxDays, maxMonths=$rawMaxMonths)"
    }
}
