/*
 * Holds one page of a hot-works listing, read from the JSON keys hot_work_list, next_passback and
 * has_more, alongside whatever BaseResponse carries. Every member first runs the same guard. If
 * SwordSwitches.switches4 is non-null and the member's own bit is set, it passes the call to
 * SwordProxy with its own id and returns that result when isSupported is true; otherwise it falls
 * through to the plain body. The getters, componentN functions and copy read the private backing
 * fields. equals, hashCode and toString also read those fields directly, so a proxied getter
 * result has no effect on equality, hashing or the printed form.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class GetHotWorkListResp(
    @SerializedName("hot_work_list") private val workListField: List<HotCreateWorkInfo>? = null,
    @SerializedName("next_passback") private val nextPageIndexField: String?,
    @SerializedName("has_more") private val hasMoreField: Boolean?,
) : BaseResponse() {

    val workList: List<HotCreateWorkInfo>?
        get() {
            // Each member lets a Sword patch supply the result when its switch bit is set.
            val switches4 = SwordSwitches.switches4
            // The guard tests bit 1 of element 1056. A byte value of 6 (binary 110) gives (6 shr
            // 1) and 1 = 1, so the proxy is asked; a value of 4 gives 0, and the field is
            // returned.
            if (switches4 != null && ((switches4[1056].toInt() shr 1) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42050)
                if (proxyOneArg.isSupported) {
                    // Only the List part of this cast is checked at run time, not the element
                    // type, so a proxy result must really hold HotCreateWorkInfo elements or a
                    // later element access fails.
                    return proxyOneArg.result as List<HotCreateWorkInfo>?
                }
            }
            return workListField
        }

    /**
     * The value stored from next_passback is opaque here: it is only stored and handed back, never
     * parsed.
     */
    val nextPageIndex: String?
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && ((switches4[1056].toInt() shr 2) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42051)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return nextPageIndexField
        }

    /**
     * hasMore is nullable, so callers must handle null separately from false.
     */
    val hasMore: Boolean?
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && ((switches4[1056].toInt() shr 3) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42052)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean?
                }
            }
            return hasMoreField
        }

    /**
     * component1 to component3 support destructuring in constructor order, as in val (list, next,
     * more) = resp. Each has its own switch bit, separate from the matching getter's bit.
     */
    operator fun component1(): List<HotCreateWorkInfo>? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1056].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42053)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as List<HotCreateWorkInfo>?
            }
        }
        return workListField
    }

    operator fun component2(): String? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1056].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42054)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        return nextPageIndexField
    }

    operator fun component3(): Boolean? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1056].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42055)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean?
            }
        }
        return hasMoreField
    }

    /**
     * The defaults are the backing fields, not the getters, so an unpatched copy() with no
     * arguments equals this instance. State held by BaseResponse is not passed to the new object.
     */
    fun copy(
        workList: List<HotCreateWorkInfo>? = workListField,
        nextPageIndex: String? = nextPageIndexField,
        hasMore: Boolean? = hasMoreField,
    ): GetHotWorkListResp {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1056].toInt() shr 7) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(workList, nextPageIndex, hasMore), this, 42056)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as GetHotWorkListResp
            }
        }
        return GetHotWorkListResp(workList, nextPageIndex, hasMore)
    }

    override fun equals(other: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1059].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 42078)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is GetHotWorkListResp) return false

        // Lists compare element by element through List.equals, and a null field equals only null.
        // Nothing from BaseResponse takes part in the comparison.
        if (workListField != other.workListField) return false
        if (nextPageIndexField != other.nextPageIndexField) return false
        if (hasMoreField != other.hasMoreField) return false

        return true
    }

    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1059].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42076)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Each null field contributes 0, and the running value is multiplied by 31 before each
        // further field is added. Example: with both other fields null and hasMore true, 31 * (31
        // * 0 + 0) + 1231 = 1231, since true hashes to 1231.
        var result = workListField?.hashCode() ?: 0
        result = 31 * result + (nextPageIndexField?.hashCode() ?: 0)
        result = 31 * result + (hasMoreField?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1057].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42057)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // This prints the backing fields, so while a getter patch is active the output can differ
        // from what the getters return.
        return "GetHotWorkListResp(workList=$workListField, nextPageIndex=$nextPageIndexField, hasMore=$hasMoreField)"
    }
}
