/*
 * Holds the join-VIP configuration sent by the server: an error message, a SKU display type, a day
 * gap, several jump URLs and texts, and a list of GuidePic entries, each filled by Gson from the
 * JSON key in its SerializedName. Every public member first tests one switch bit and returns
 * SwordProxy's result when that bit is set and the proxy says the call is supported; otherwise it
 * reads the private fields. The getters and component1 to component8 test bits in switches2, while
 * component9, copy, toString, hashCode and equals test bits in switches3[0]. Getters and
 * componentN functions are separate entry points over the same nine fields, so they share data but
 * not switch bits.
 */
package com.tencent.qqmusiccar.v2.model.config

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * 加入VIP相关的配置
 *
 * @property errMsg 错误信息
 * @property showSkuType 显示类型
 * @property showSkuFrequency 间隔多少天显示一次
 * @property moreBlockUrl 更多套餐的 scheme
 * @property guideText 引导文案
 * @property guideBlockUrl 引导区域的 scheme
 * @property joinVipButtonText 开通按钮文案
 * @property joinVipButtonUrl 开通按钮的 scheme
 * @property joinVipGuidePics 引导图
 */
class JoinVipConfigV3Response(
    @SerializedName("errMsg")
    private val errMsgValue: String?,
    @SerializedName("show_sku_type")
    private val showSkuTypeValue: Int?,
    @SerializedName("gap_day")
    private val showSkuFrequencyValue: Long?,
    @SerializedName("more_package_url")
    private val moreBlockUrlValue: String?,
    @SerializedName("guide_text")
    private val guideTextValue: String?,
    @SerializedName("guide_jump_url")
    private val guideBlockUrlValue: String?,
    @SerializedName("button_text")
    private val joinVipButtonTextValue: String?,
    @SerializedName("button_jump_url")
    private val joinVipButtonUrlValue: String?,
    @SerializedName("guide_pics")
    private val joinVipGuidePicsValue: List<GuidePic>?,
) : QQMusicCarBaseRepo() {
    /**
     * This getter tests bit 7 of switches2[1397]. The next eight getters use bits 0 to 7 of
     * switches2[1398] in declaration order, from showSkuType through joinVipGuidePics, so no two
     * getters share a bit.
     */
    val errMsg: String?
        get() {
            // 开关位打开时由 SwordProxy 接管返回值
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1397].toInt() shr 7 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22384)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return errMsgValue
        }
    val showSkuType: Int?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1398].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22385)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int?
                }
            }
            return showSkuTypeValue
        }
    /**
     * This value comes from the "gap_day" key. On the proxy path the result must really be a Long
     * or null: a boxed Int fails the Long? cast with a ClassCastException.
     */
    val showSkuFrequency: Long?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1398].toInt() shr 1 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22386)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Long?
                }
            }
            return showSkuFrequencyValue
        }
    val moreBlockUrl: String?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1398].toInt() shr 2 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22387)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return moreBlockUrlValue
        }
    val guideText: String?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1398].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22388)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return guideTextValue
        }
    val guideBlockUrl: String?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1398].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22389)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return guideBlockUrlValue
        }
    val joinVipButtonText: String?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1398].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22390)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return joinVipButtonTextValue
        }
    val joinVipButtonUrl: String?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1398].toInt() shr 6 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22391)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return joinVipButtonUrlValue
        }
    /**
     * Because of type erasure, the cast to List<GuidePic>? only checks that the result is a List.
     * A list with wrong element types would fail later, when an element is read as GuidePic.
     */
    val joinVipGuidePics: List<GuidePic>?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1398].toInt() shr 7 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22392)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as List<GuidePic>?
                }
            }
            return joinVipGuidePicsValue
        }

    /**
     * component1 to component8 test bits 0 to 7 of switches2[1399] in constructor order, so
     * component8 uses bit 7. Destructuring yields errMsg, showSkuType, showSkuFrequency and so on
     * in that same order.
     */
    operator fun component1(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1399].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22393)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        return errMsgValue
    }

    operator fun component2(): Int? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1399].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22394)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int?
            }
        }
        return showSkuTypeValue
    }

    operator fun component3(): Long? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1399].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22395)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Long?
            }
        }
        return showSkuFrequencyValue
    }

    operator fun component4(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1399].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22396)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        return moreBlockUrlValue
    }

    operator fun component5(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1399].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22397)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        return guideTextValue
    }

    operator fun component6(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1399].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22398)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        return guideBlockUrlValue
    }

    operator fun component7(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1399].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22399)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        return joinVipButtonTextValue
    }

    operator fun component8(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1399].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22400)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        return joinVipButtonUrlValue
    }

    /**
     * With all eight bits of switches2[1399] taken by component1 to component8, this one tests bit
     * 0 of switches3[0]. copy, toString, hashCode and equals follow with bits 1 to 4 of that same
     * element.
     */
    operator fun component9(): List<GuidePic>? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[0].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22401)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as List<GuidePic>?
            }
        }
        return joinVipGuidePicsValue
    }

    /**
     * The defaults read the backing fields rather than the getters, so values substituted by a
     * proxied getter are never carried into the copy.
     */
    fun copy(
        errMsg: String? = this.errMsgValue,
        showSkuType: Int? = this.showSkuTypeValue,
        showSkuFrequency: Long? = this.showSkuFrequencyValue,
        moreBlockUrl: String? = this.moreBlockUrlValue,
        guideText: String? = this.guideTextValue,
        guideBlockUrl: String? = this.guideBlockUrlValue,
        joinVipButtonText: String? = this.joinVipButtonTextValue,
        joinVipButtonUrl: String? = this.joinVipButtonUrlValue,
        joinVipGuidePics: List<GuidePic>? = this.joinVipGuidePicsValue,
    ): JoinVipConfigV3Response {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[0].toInt() shr 1 and 1) > 0) {
            // The nine arguments are packed in constructor order, and whatever handles the proxy
            // call sees them by that array position.
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf(
                    errMsg, showSkuType, showSkuFrequency, moreBlockUrl, guideText,
                    guideBlockUrl, joinVipButtonText, joinVipButtonUrl, joinVipGuidePics
                ),
                this, 22402
            )
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as JoinVipConfigV3Response
            }
        }
        // The guide picture list is passed by reference, so a copy that keeps the default shares
        // the same List instance with the original.
        return JoinVipConfigV3Response(
            errMsg, showSkuType, showSkuFrequency, moreBlockUrl, guideText,
            guideBlockUrl, joinVipButtonText, joinVipButtonUrl, joinVipGuidePics
        )
    }

    override fun toString(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[0].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22403)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // Interpolating the list calls each GuidePic.toString, which can itself take the proxy
        // path under its own switch.
        return "JoinVipConfigV3Response(errMsg=$errMsgValue, showSkuType=$showSkuTypeValue, " +
                "showSkuFrequency=$showSkuFrequencyValue, moreBlockUrl=$moreBlockUrlValue, " +
                "guideText=$guideTextValue, guideBlockUrl=$guideBlockUrlValue, " +
                "joinVipButtonText=$joinVipButtonTextValue, " +
                "joinVipButtonUrl=$joinVipButtonUrlValue, " +
                "joinVipGuidePics=$joinVipGuidePicsValue)"
    }
    override fun hashCode(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[0].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22404)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // This is a 31-based chain in field order, with null fields counting 0 and Int overflow
        // wrapping silently. For example, only showSkuType = 1 set gives 1 after the second step,
        // then seven more multiplications by 31 give 31^7 = 27512614111, which wraps to
        // 1742810335.
        var result = errMsgValue?.hashCode() ?: 0
        result = 31 * result + (showSkuTypeValue?.hashCode() ?: 0)
        result = 31 * result + (showSkuFrequencyValue?.hashCode() ?: 0)
        result = 31 * result + (moreBlockUrlValue?.hashCode() ?: 0)
        result = 31 * result + (guideTextValue?.hashCode() ?: 0)
        result = 31 * result + (guideBlockUrlValue?.hashCode() ?: 0)
        result = 31 * result + (joinVipButtonTextValue?.hashCode() ?: 0)
        result = 31 * result + (joinVipButtonUrlValue?.hashCode() ?: 0)
        // The list's hash is built from each GuidePic.hashCode in order, so two lists of equal
        // pictures hash alike; reordering the pictures changes the hash.
        result = 31 * result + (joinVipGuidePicsValue?.hashCode() ?: 0)
        return result
    }
    /**
     * The object being compared is handed to the proxy as its first argument.
     */
    override fun equals(other: Any?): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[0].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 22405)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is JoinVipConfigV3Response) return false

        if (errMsgValue != other.errMsgValue) return false
        if (showSkuTypeValue != other.showSkuTypeValue) return false
        if (showSkuFrequencyValue != other.showSkuFrequencyValue) return false
        if (moreBlockUrlValue != other.moreBlockUrlValue) return false
        if (guideTextValue != other.guideTextValue) return false
        if (guideBlockUrlValue != other.guideBlockUrlValue) return false
        if (joinVipButtonTextValue != other.joinVipButtonTextValue) return false
        if (joinVipButtonUrlValue != other.joinVipButtonUrlValue) return false
        // List equality compares elements pairwise with GuidePic.equals, so the same pictures in a
        // different order make two responses unequal, which matches the order-sensitive hash
        // above.
        if (joinVipGuidePicsValue != other.joinVipGuidePicsValue) return false

        return true
    }

}
