/*
 * Holds the free-listening mode settings that Gson fills from JSON through the @SerializedName
 * keys, and exposes each stored value through a property. Every getter, setter, componentN, copy,
 * equals, hashCode and toString first reads SwordSwitches.switches2. When that array is non-null
 * and the member's own bit is set, the call goes to SwordProxy with this instance and an id that
 * no other member here uses, and a result flagged isSupported ends the call. Otherwise the member
 * reads or writes its private Raw field. The Raw fields are the only state, and componentN, copy,
 * equals, hashCode and toString read them directly instead of through the getters, so a value a
 * proxy returns never reaches them.
 */
package com.tencent.qqmusiccar.v2.model.freelisten

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 免费模式配置
 * 各访问方法在对应 Sword 开关打开时先交给 SwordProxy 处理，代理支持时直接返回代理结果
 */
@Keep
class FreeModeConfig(
    /**
     * 免费时长
     */
    @SerializedName("freeTime") private val freeTimeRaw: Long,

    /**
     * 弹窗留存文案
     */
    @SerializedName("retainText") private val retainTextRaw: String?,

    /**
     * 免费弹窗文案-免费听歌标题
     */
    @SerializedName("entranceTitle") private val entranceTitleRaw: String?,

    /**
     * 免费弹窗文案-免费听歌内容
     */
    @SerializedName("entranceText") private val entranceTextRaw: String?,

    /**
     * 更多弹窗文案-免费听歌标题
     */
    @SerializedName("moreTopTitle") private val moreTopTitleRaw: String?,

    /**
     * 更多弹窗文案-免费听歌内容
     */
    @SerializedName("moreTopText") private val moreTopTextRaw: String?,

    /**
     * 时长弹窗文案-时长耗尽标题
     */
    @SerializedName("expireTitle") private val expireTitleRaw: String?,

    /**
     * 时长弹窗文案-时长耗尽内容
     */
    @SerializedName("expireText") private val expireTextRaw: String?,

    /**
     * 规则链接
     */
    @SerializedName("ruleURL") private val ruleURLRaw: String?,

    /**
     * 用户日常弹窗，弹窗时间间隔
     */
    @SerializedName("popupIntervalDays") private val popupIntervalDaysRaw: Int,

    /**
     * 用户日常弹窗的 ABT eid
     */
    @SerializedName("popupABTEID") private val popupABTEIDRaw: List<String>?,

    /**
     * 气泡免费时间提示
     */
    @SerializedName("bubbleText") private val bubbleTextRaw: String?,

    /**
     * 气泡免费时间提示快耗尽时的文案
     */
    @SerializedName("bubbleAlertText") private val bubbleAlertTextRaw: String?,

    @SerializedName("bubbleWarnHint") private val bubbleWarnHintRaw: Long,

    /**
     * 翻滚频率
     */
    @SerializedName("rollTimes") private val rollTimesRaw: Long,

    /**
     * 推荐弹窗标题文案
     */
    @SerializedName("recPopupTitle") private val recPopupTitleRaw: String?,

    /**
     * 剩余免费时长播放浮层abt-eid
     */
    @SerializedName("playFloatABTEID") private var playFloatABTEIDRaw: List<String>?,

    /**
     * ecpm广告展位id信息
     */
    @SerializedName("ecpmInfo") private var ecpmInfoRaw: Map<String, String>?,

    @SerializedName("ecpmABT") private var ecpmABTRaw: String?,

    /**
     * 主动弹窗的abt eid
     */
    @SerializedName("autoPopupABTEID") private var autoPopupABTEIDRaw: List<String>?,

    /**
     * 卡片入口免费时长
     */
    @SerializedName("cardExtraFreeTime") private var cardExtraFreeTimeRaw: Long,

    @SerializedName("ABTEID") private var ABTEIDRaw: Map<String, String>?,

    /**
     * 每日可用服务总时长
     */
    @SerializedName("dayLimit") private var dayLimitRaw: Int,

    /**
     * 是否30天内打开过
     */
    @SerializedName("hasOpenInLast30Days") private var hasOpenInLast30DaysRaw: Int?,

    /**
     * 是否展示回收通知
     */
    @SerializedName("needShowRecycleTips") private var needShowRecycleTipsRaw: Int?,

    /**
     * 是否有回收的权益
     */
    @SerializedName("hasRecycledRights") private var hasRecycledRightsRaw: Int?,

    /**
     * 是否是整卡
     */
    @SerializedName("isZk") private var isZkRaw: Int,

    /**
     * 额外信息
     */
    @SerializedName("abtExtraData") private var abtExtraDataRaw: Map<String, String>?
) {
    // Read-only view of freeTimeRaw. The first sixteen properties are val with no setter, so their
    // stored value can only change by building a new instance, for example with copy.
    val freeTime: Long
        get() {
            // The array is read once into a local, so the null check and the indexing below use
            // the same reference, and Kotlin can smart-cast it to non-null.
            val switches2 = SwordSwitches.switches2
            // Tests bit 3 of element 1244 by shifting right three places and masking with 1.
            // Example: an element of 8 gives 8 shr 3 = 1 and 1 and 1 = 1, so the proxy is asked;
            // an element of 7 gives 0 and the proxy is skipped. The && short-circuits, so a null
            // array is never indexed and the raw field is returned.
            if (switches2 != null && (switches2[1244].toInt() shr 3 and 1) > 0) {
                // Passes no argument (null) and this instance as the receiver; the isSupported
                // flag and result of the returned object decide what the getter does.
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21156)
                // If the proxy does not handle the call, control falls through to the plain field
                // read, so a set bit alone does not change the result.
                if (hookTripleData.isSupported) {
                    // The result is cast to Long and unboxed, so the proxy must return a non-null
                    // Long, or the cast throws.
                    return hookTripleData.result as Long
                }
            }
            // Default path, taken when the array is null, the bit is clear or the proxy declines.
            return freeTimeRaw
        }
    val retainText: String?
        get() {
            val switches2 = SwordSwitches.switches2
            // Same dispatch as freeTime, but on bit 4 of element 1244 (an element of 16 sets it).
            // The result may be null, matching String?, and without a proxy retainTextRaw is
            // returned as stored, null included.
            if (switches2 != null && (switches2[1244].toInt() shr 4 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21157)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as String?
                }
            }
            return retainTextRaw
        }
    val entranceTitle: String?
        get() {
            val switches2 = SwordSwitches.switches2
            // Bit 5 of element 1244; an element of 32 turns the proxy on for entranceTitle.
            if (switches2 != null && (switches2[1244].toInt() shr 5 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21158)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as String?
                }
            }
            return entranceTitleRaw
        }
    val entranceText: String?
        get() {
            val switches2 = SwordSwitches.switches2
            // Bit 6 of element 1244 (value 64) gates entranceText.
            if (switches2 != null && (switches2[1244].toInt() shr 6 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21159)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as String?
                }
            }
            return entranceTextRaw
        }
    val moreTopTitle: String?
        get() {
            val switches2 = SwordSwitches.switches2
            // Bit 7 is the top bit of element 1244. If the element holds -128, toInt gives -128,
            // shr 7 gives -1, and the mask gives 1, so sign extension does not hide the bit.
            if (switches2 != null && (switches2[1244].toInt() shr 7 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21160)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as String?
                }
            }
            return moreTopTitleRaw
        }
    val moreTopText: String?
        get() {
            val switches2 = SwordSwitches.switches2
            // Moves on to element 1245 and tests its bit 0 with a bare and 1, with no shift. Any
            // odd value such as 3 turns the proxy on for moreTopText.
            if (switches2 != null && (switches2[1245].toInt() and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21161)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as String?
                }
            }
            return moreTopTextRaw
        }
    val expireTitle: String?
        get() {
            val switches2 = SwordSwitches.switches2
            // Bit 1 of element 1245; an element of 2 or 3 sets it for expireTitle.
            if (switches2 != null && (switches2[1245].toInt() shr 1 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21162)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as String?
                }
            }
            return expireTitleRaw
        }
    val expireText: String?
        get() {
            val switches2 = SwordSwitches.switches2
            // Bit 2 of element 1245 (value 4) gates expireText.
            if (switches2 != null && (switches2[1245].toInt() shr 2 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21163)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as String?
                }
            }
            return expireTextRaw
        }
    val ruleURL: String?
        get() {
            val switches2 = SwordSwitches.switches2
            // Bit 3 of element 1245 (value 8). The rule link is returned exactly as stored, with
            // no parsing or checking here.
            if (switches2 != null && (switches2[1245].toInt() shr 3 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21164)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as String?
                }
            }
            return ruleURLRaw
        }
    val popupIntervalDays: Int
        get() {
            val switches2 = SwordSwitches.switches2
            // Bit 4 of element 1245. The proxy result is cast to a non-null Int, so a null result
            // throws instead of falling back to popupIntervalDaysRaw.
            if (switches2 != null && (switches2[1245].toInt() shr 4 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21165)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as Int
                }
            }
            return popupIntervalDaysRaw
        }
    val popupABTEID: List<String>?
        get() {
            val switches2 = SwordSwitches.switches2
            // Bit 5 of element 1245. The cast to List<String>? checks only that the object is a
            // List, because generic element types are erased, so a bad element shows up only when
            // it is read as a String.
            if (switches2 != null && (switches2[1245].toInt() shr 5 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21166)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as List<String>?
                }
            }
            return popupABTEIDRaw
        }
    val bubbleText: String?
        get() {
            val switches2 = SwordSwitches.switches2
            // Bit 6 of element 1245 gates bubbleText.
            if (switches2 != null && (switches2[1245].toInt() shr 6 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21167)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as String?
                }
            }
            return bubbleTextRaw
        }
    val bubbleAlertText: String?
        get() {
            val switches2 = SwordSwitches.switches2
            // Bit 7 of element 1245 gates bubbleAlertText; as with moreTopTitle, a negative
            // element still reads this bit as 1.
            if (switches2 != null && (switches2[1245].toInt() shr 7 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21168)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as String?
                }
            }
            return bubbleAlertTextRaw
        }
    val bubbleWarnHint: Long
        get() {
            val switches2 = SwordSwitches.switches2
            // bubbleWarnHint uses bit 0 of element 1246, and its result must be a non-null Long.
            if (switches2 != null && (switches2[1246].toInt() and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21169)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as Long
                }
            }
            return bubbleWarnHintRaw
        }
    val rollTimes: Long
        get() {
            val switches2 = SwordSwitches.switches2
            // Bit 1 of element 1246 gates rollTimes, whose result must also be a non-null Long.
            if (switches2 != null && (switches2[1246].toInt() shr 1 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21170)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as Long
                }
            }
            return rollTimesRaw
        }
    val recPopupTitle: String?
        get() {
            val switches2 = SwordSwitches.switches2
            // Bit 2 of element 1246 gates recPopupTitle, the last of the read-only properties.
            if (switches2 != null && (switches2[1246].toInt() shr 2 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21171)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as String?
                }
            }
            return recPopupTitleRaw
        }

    // First of the twelve read-write properties. The getter and setter check separate bits (3 and
    // 4 of element 1246), so one can be proxied while the other is not.
    var playFloatABTEID: List<String>?
        get() {
            val switches2 = SwordSwitches.switches2
            // Getter gate, bit 3 of element 1246 (value 8).
            if (switches2 != null && (switches2[1246].toInt() shr 3 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21172)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as List<String>?
                }
            }
            return playFloatABTEIDRaw
        }
        set(
            value
        ) {
            // The setter passes the new value as the proxy argument. When the proxy supports the
            // call, it returns before the assignment, so playFloatABTEIDRaw keeps its old list,
            // and unproxied reads, equals and toString still see it.
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1246].toInt() shr 4 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(value, this, 21173)
                if (hookTripleData.isSupported) {
                    return
                }
            }
            // Stores the given reference with no copying; assigning null clears the list.
            playFloatABTEIDRaw = value
        }
    var ecpmInfo: Map<String, String>?
        get() {
            val switches2 = SwordSwitches.switches2
            // ecpmInfo getter gate, bit 5 of element 1246; the cast checks only that the object is
            // a Map.
            if (switches2 != null && (switches2[1246].toInt() shr 5 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21174)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as Map<String, String>?
                }
            }
            return ecpmInfoRaw
        }
        set(
            value
        ) {
            val switches2 = SwordSwitches.switches2
            // Setter gate, bit 6 of element 1246. A supported proxy call leaves ecpmInfoRaw
            // unchanged.
            if (switches2 != null && (switches2[1246].toInt() shr 6 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(value, this, 21175)
                if (hookTripleData.isSupported) {
                    return
                }
            }
            // The caller's map reference is stored, so later changes the caller makes to a mutable
            // map show through this property.
            ecpmInfoRaw = value
        }
    var ecpmABT: String?
        get() {
            val switches2 = SwordSwitches.switches2
            // ecpmABT getter gate, bit 7 of element 1246.
            if (switches2 != null && (switches2[1246].toInt() shr 7 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21176)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as String?
                }
            }
            return ecpmABTRaw
        }
        set(
            value
        ) {
            val switches2 = SwordSwitches.switches2
            // The setter's bit crosses into the next element: bit 0 of element 1247, so the getter
            // and setter flags live in different elements.
            if (switches2 != null && (switches2[1247].toInt() and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(value, this, 21177)
                if (hookTripleData.isSupported) {
                    return
                }
            }
            ecpmABTRaw = value
        }
    var autoPopupABTEID: List<String>?
        get() {
            val switches2 = SwordSwitches.switches2
            // autoPopupABTEID getter gate, bit 1 of element 1247 (value 2).
            if (switches2 != null && (switches2[1247].toInt() shr 1 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21178)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as List<String>?
                }
            }
            return autoPopupABTEIDRaw
        }
        set(
            value
        ) {
            val switches2 = SwordSwitches.switches2
            // Setter gate, bit 2 of element 1247. When the proxy handles the call,
            // autoPopupABTEIDRaw is not written.
            if (switches2 != null && (switches2[1247].toInt() shr 2 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(value, this, 21179)
                if (hookTripleData.isSupported) {
                    return
                }
            }
            autoPopupABTEIDRaw = value
        }
    var cardExtraFreeTime: Long
        get() {
            val switches2 = SwordSwitches.switches2
            // cardExtraFreeTime getter gate, bit 3 of element 1247; the proxy must return a
            // non-null Long.
            if (switches2 != null && (switches2[1247].toInt() shr 3 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21180)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as Long
                }
            }
            return cardExtraFreeTimeRaw
        }
        set(
            value
        ) {
            val switches2 = SwordSwitches.switches2
            // Setter gate, bit 4 of element 1247. The Long value is boxed to pass as the proxy
            // argument, and a declined call falls through to the plain assignment.
            if (switches2 != null && (switches2[1247].toInt() shr 4 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(value, this, 21181)
                if (hookTripleData.isSupported) {
                    return
                }
            }
            cardExtraFreeTimeRaw = value
        }
    var ABTEID: Map<String, String>?
        get() {
            val switches2 = SwordSwitches.switches2
            // ABTEID getter gate, bit 5 of element 1247.
            if (switches2 != null && (switches2[1247].toInt() shr 5 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21182)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as Map<String, String>?
                }
            }
            return ABTEIDRaw
        }
        set(
            value
        ) {
            val switches2 = SwordSwitches.switches2
            // Setter gate, bit 6 of element 1247; without the proxy the map reference replaces
            // ABTEIDRaw.
            if (switches2 != null && (switches2[1247].toInt() shr 6 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(value, this, 21183)
                if (hookTripleData.isSupported) {
                    return
                }
            }
            ABTEIDRaw = value
        }
    var dayLimit: Int
        get() {
            val switches2 = SwordSwitches.switches2
            // dayLimit getter gate, bit 7 of element 1247. The result is cast to a non-null Int.
            if (switches2 != null && (switches2[1247].toInt() shr 7 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21184)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as Int
                }
            }
            return dayLimitRaw
        }
        set(
            value
        ) {
            val switches2 = SwordSwitches.switches2
            // Setter gate, bit 0 of element 1248, which again sits in a different element from its
            // getter.
            if (switches2 != null && (switches2[1248].toInt() and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(value, this, 21185)
                if (hookTripleData.isSupported) {
                    return
                }
            }
            dayLimitRaw = value
        }
    var hasOpenInLast30Days: Int?
        get() {
            val switches2 = SwordSwitches.switches2
            // hasOpenInLast30Days getter gate, bit 1 of element 1248. The type is Int?, so null
            // passes through both the proxy and the field path.
            if (switches2 != null && (switches2[1248].toInt() shr 1 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21186)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as Int?
                }
            }
            return hasOpenInLast30DaysRaw
        }
        set(
            value
        ) {
            val switches2 = SwordSwitches.switches2
            // Setter gate, bit 2 of element 1248; a null value is stored as is.
            if (switches2 != null && (switches2[1248].toInt() shr 2 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(value, this, 21187)
                if (hookTripleData.isSupported) {
                    return
                }
            }
            hasOpenInLast30DaysRaw = value
        }
    var needShowRecycleTips: Int?
        get() {
            val switches2 = SwordSwitches.switches2
            // needShowRecycleTips getter gate, bit 3 of element 1248 (value 8).
            if (switches2 != null && (switches2[1248].toInt() shr 3 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21188)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as Int?
                }
            }
            return needShowRecycleTipsRaw
        }
        set(
            value
        ) {
            val switches2 = SwordSwitches.switches2
            // Setter gate, bit 4 of element 1248 (value 16).
            if (switches2 != null && (switches2[1248].toInt() shr 4 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(value, this, 21189)
                if (hookTripleData.isSupported) {
                    return
                }
            }
            needShowRecycleTipsRaw = value
        }
    var hasRecycledRights: Int?
        get() {
            val switches2 = SwordSwitches.switches2
            // hasRecycledRights getter gate, bit 5 of element 1248.
            if (switches2 != null && (switches2[1248].toInt() shr 5 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21190)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as Int?
                }
            }
            return hasRecycledRightsRaw
        }
        set(
            value
        ) {
            val switches2 = SwordSwitches.switches2
            // Setter gate, bit 6 of element 1248.
            if (switches2 != null && (switches2[1248].toInt() shr 6 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(value, this, 21191)
                if (hookTripleData.isSupported) {
                    return
                }
            }
            hasRecycledRightsRaw = value
        }
    var isZk: Int
        get() {
            val switches2 = SwordSwitches.switches2
            // isZk getter gate, bit 7 of element 1248. Unlike the three Int? flags above, this one
            // is a non-null Int, so the proxy result must not be null.
            if (switches2 != null && (switches2[1248].toInt() shr 7 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21192)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as Int
                }
            }
            return isZkRaw
        }
        set(
            value
        ) {
            val switches2 = SwordSwitches.switches2
            // Setter gate, bit 0 of element 1249.
            if (switches2 != null && (switches2[1249].toInt() and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(value, this, 21193)
                if (hookTripleData.isSupported) {
                    return
                }
            }
            isZkRaw = value
        }
    var abtExtraData: Map<String, String>?
        get() {
            val switches2 = SwordSwitches.switches2
            // abtExtraData getter gate, bit 1 of element 1249.
            if (switches2 != null && (switches2[1249].toInt() shr 1 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(null, this, 21194)
                if (hookTripleData.isSupported) {
                    return hookTripleData.result as Map<String, String>?
                }
            }
            return abtExtraDataRaw
        }
        set(
            value
        ) {
            val switches2 = SwordSwitches.switches2
            // Setter gate, bit 2 of element 1249, the last setter; the map reference is stored as
            // given.
            if (switches2 != null && (switches2[1249].toInt() shr 2 and 1) > 0) {
                var hookTripleData =
                    SwordProxy.proxyOneArg(value, this, 21195)
                if (hookTripleData.isSupported) {
                    return
                }
            }
            abtExtraDataRaw = value
        }

    // Destructuring accessor for position 1, gated on bit 3 of element 1249. It returns
    // freeTimeRaw directly, so val (t) = config gives the stored field even while the freeTime
    // getter is proxied.
    operator fun component1(): Long {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1249].toInt() shr 3 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21196)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as Long
            }
        }
        return freeTimeRaw
    }

    // Position 2, gated on bit 4 of element 1249; returns retainTextRaw, not the retainText
    // getter.
    operator fun component2(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1249].toInt() shr 4 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21197)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as String?
            }
        }
        return retainTextRaw
    }

    // Position 3, bit 5 of element 1249, returning entranceTitleRaw.
    operator fun component3(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1249].toInt() shr 5 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21198)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as String?
            }
        }
        return entranceTitleRaw
    }

    // Position 4, bit 6 of element 1249, returning entranceTextRaw.
    operator fun component4(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1249].toInt() shr 6 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21199)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as String?
            }
        }
        return entranceTextRaw
    }

    // Position 5, bit 7 of element 1249, returning moreTopTitleRaw.
    operator fun component5(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1249].toInt() shr 7 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21200)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as String?
            }
        }
        return moreTopTitleRaw
    }

    // Position 6 starts element 1250 at bit 0 and returns moreTopTextRaw.
    operator fun component6(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1250].toInt() and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21201)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as String?
            }
        }
        return moreTopTextRaw
    }

    // Position 7, bit 1 of element 1250, returning expireTitleRaw.
    operator fun component7(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1250].toInt() shr 1 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21202)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as String?
            }
        }
        return expireTitleRaw
    }

    // Position 8, bit 2 of element 1250, returning expireTextRaw.
    operator fun component8(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1250].toInt() shr 2 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21203)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as String?
            }
        }
        return expireTextRaw
    }

    // Position 9, bit 3 of element 1250, returning ruleURLRaw.
    operator fun component9(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1250].toInt() shr 3 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21204)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as String?
            }
        }
        return ruleURLRaw
    }

    // Position 10, bit 4 of element 1250. The proxied result must be a non-null Int.
    operator fun component10(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1250].toInt() shr 4 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21205)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as Int
            }
        }
        return popupIntervalDaysRaw
    }

    // Position 11, bit 5 of element 1250, returning the popupABTEIDRaw reference.
    operator fun component11(): List<String>? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1250].toInt() shr 5 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21206)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as List<String>?
            }
        }
        return popupABTEIDRaw
    }

    // Position 12, bit 6 of element 1250, returning bubbleTextRaw.
    operator fun component12(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1250].toInt() shr 6 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21207)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as String?
            }
        }
        return bubbleTextRaw
    }

    // Position 13, bit 7 of element 1250, returning bubbleAlertTextRaw.
    operator fun component13(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1250].toInt() shr 7 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21208)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as String?
            }
        }
        return bubbleAlertTextRaw
    }

    // Position 14, bit 0 of element 1251, returning bubbleWarnHintRaw as a Long.
    operator fun component14(): Long {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1251].toInt() and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21209)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as Long
            }
        }
        return bubbleWarnHintRaw
    }

    // Position 15, bit 1 of element 1251, returning rollTimesRaw.
    operator fun component15(): Long {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1251].toInt() shr 1 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21210)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as Long
            }
        }
        return rollTimesRaw
    }

    // Position 16, bit 2 of element 1251, returning recPopupTitleRaw.
    operator fun component16(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1251].toInt() shr 2 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21211)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as String?
            }
        }
        return recPopupTitleRaw
    }

    // Position 17, bit 3 of element 1251. It returns the current playFloatABTEIDRaw, so it
    // reflects earlier unproxied setter calls.
    operator fun component17(): List<String>? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1251].toInt() shr 3 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21212)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as List<String>?
            }
        }
        return playFloatABTEIDRaw
    }

    // Position 18, bit 4 of element 1251, returning ecpmInfoRaw.
    operator fun component18(): Map<String, String>? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1251].toInt() shr 4 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21213)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as Map<String, String>?
            }
        }
        return ecpmInfoRaw
    }

    // Position 19, bit 5 of element 1251, returning ecpmABTRaw.
    operator fun component19(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1251].toInt() shr 5 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21214)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as String?
            }
        }
        return ecpmABTRaw
    }

    // Position 20, bit 6 of element 1251, returning autoPopupABTEIDRaw.
    operator fun component20(): List<String>? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1251].toInt() shr 6 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21215)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as List<String>?
            }
        }
        return autoPopupABTEIDRaw
    }

    // Position 21, bit 7 of element 1251, returning cardExtraFreeTimeRaw.
    operator fun component21(): Long {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1251].toInt() shr 7 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21216)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as Long
            }
        }
        return cardExtraFreeTimeRaw
    }

    // Position 22, bit 0 of element 1252, returning ABTEIDRaw.
    operator fun component22(): Map<String, String>? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1252].toInt() and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21217)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as Map<String, String>?
            }
        }
        return ABTEIDRaw
    }

    // Position 23, bit 1 of element 1252, returning dayLimitRaw.
    operator fun component23(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1252].toInt() shr 1 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21218)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as Int
            }
        }
        return dayLimitRaw
    }

    // Position 24, bit 2 of element 1252, returning the nullable hasOpenInLast30DaysRaw.
    operator fun component24(): Int? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1252].toInt() shr 2 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21219)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as Int?
            }
        }
        return hasOpenInLast30DaysRaw
    }

    // Position 25, bit 3 of element 1252, returning needShowRecycleTipsRaw.
    operator fun component25(): Int? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1252].toInt() shr 3 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21220)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as Int?
            }
        }
        return needShowRecycleTipsRaw
    }

    // Position 26, bit 4 of element 1252, returning hasRecycledRightsRaw.
    operator fun component26(): Int? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1252].toInt() shr 4 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21221)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as Int?
            }
        }
        return hasRecycledRightsRaw
    }

    // Position 27, bit 5 of element 1252, returning isZkRaw.
    operator fun component27(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1252].toInt() shr 5 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21222)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as Int
            }
        }
        return isZkRaw
    }

    // Position 28, bit 6 of element 1252, returning abtExtraDataRaw, the last constructor
    // parameter.
    operator fun component28(): Map<String, String>? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1252].toInt() shr 6 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21223)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as Map<String, String>?
            }
        }
        return abtExtraDataRaw
    }

    // Builds a new instance. Every parameter defaults to the raw field, not the getter, so copy()
    // with no arguments reproduces the stored state even when getters are proxied. Lists and maps
    // go in as the same references, so the copy shares them with this instance.
    fun copy(
        freeTime: Long = freeTimeRaw,
        retainText: String? = retainTextRaw,
        entranceTitle: String? = entranceTitleRaw,
        entranceText: String? = entranceTextRaw,
        moreTopTitle: String? = moreTopTitleRaw,
        moreTopText: String? = moreTopTextRaw,
        expireTitle: String? = expireTitleRaw,
        expireText: String? = expireTextRaw,
        ruleURL: String? = ruleURLRaw,
        popupIntervalDays: Int = popupIntervalDaysRaw,
        popupABTEID: List<String>? = popupABTEIDRaw,
        bubbleText: String? = bubbleTextRaw,
        bubbleAlertText: String? = bubbleAlertTextRaw,
        bubbleWarnHint: Long = bubbleWarnHintRaw,
        rollTimes: Long = rollTimesRaw,
        recPopupTitle: String? = recPopupTitleRaw,
        playFloatABTEID: List<String>? = playFloatABTEIDRaw,
        ecpmInfo: Map<String, String>? = ecpmInfoRaw,
        ecpmABT: String? = ecpmABTRaw,
        autoPopupABTEID: List<String>? = autoPopupABTEIDRaw,
        cardExtraFreeTime: Long = cardExtraFreeTimeRaw,
        ABTEID: Map<String, String>? = ABTEIDRaw,
        dayLimit: Int = dayLimitRaw,
        hasOpenInLast30Days: Int? = hasOpenInLast30DaysRaw,
        needShowRecycleTips: Int? = needShowRecycleTipsRaw,
        hasRecycledRights: Int? = hasRecycledRightsRaw,
        isZk: Int = isZkRaw,
        abtExtraData: Map<String, String>? = abtExtraDataRaw
    ): FreeModeConfig {
        // Gate is bit 7 of element 1252.
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1252].toInt() shr 7 and 1) > 0) {
            // All 28 arguments are boxed into one array, in constructor order, for proxyMoreArgs.
            // The array is built whenever the bit is set, even if the proxy then declines.
            var hookTripleData =
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(
                        freeTime, retainText, entranceTitle, entranceText, moreTopTitle, moreTopText,
                        expireTitle, expireText, ruleURL, popupIntervalDays, popupABTEID, bubbleText,
                        bubbleAlertText, bubbleWarnHint, rollTimes, recPopupTitle, playFloatABTEID, ecpmInfo,
                        ecpmABT, autoPopupABTEID, cardExtraFreeTime, ABTEID, dayLimit, hasOpenInLast30Days,
                        needShowRecycleTips, hasRecycledRights, isZk, abtExtraData
                    ),
                    this, 21224
                )
            if (hookTripleData.isSupported) {
                // The proxy must return a non-null FreeModeConfig, or the cast throws.
                return hookTripleData.result as FreeModeConfig
            }
        }
        // Positional call, so the argument order must match the constructor's. Neighbouring
        // parameters share types, such as the String? run from retainText to ruleURL, and a swap
        // would still compile.
        return FreeModeConfig(
            freeTime, retainText, entranceTitle, entranceText, moreTopTitle, moreTopText,
            expireTitle, expireText, ruleURL, popupIntervalDays, popupABTEID, bubbleText,
            bubbleAlertText, bubbleWarnHint, rollTimes, recPopupTitle, playFloatABTEID, ecpmInfo,
            ecpmABT, autoPopupABTEID, cardExtraFreeTime, ABTEID, dayLimit, hasOpenInLast30Days,
            needShowRecycleTips, hasRecycledRights, isZk, abtExtraData
        )
    }

    // Compares the 28 raw fields in declaration order and returns false at the first mismatch. The
    // proxy gate is bit 2 of element 1253 and receives the other object as its argument.
    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1253].toInt() shr 2 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(other, this, 21227)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as Boolean
            }
        }
        // A reference to the same instance is equal without checking any field.
        if (this === other) {
            return true
        }
        // Rejects null and other types. It also smart-casts other, so its private Raw fields can
        // be read below, which Kotlin allows within the same class.
        if (other !is FreeModeConfig) {
            return false
        }
        // Primitive Long fields are compared by value.
        if (freeTimeRaw != other.freeTimeRaw) {
            return false
        }
        // For nullable strings, == treats two nulls as equal, treats null against a value as
        // unequal, and otherwise compares by equals.
        if (retainTextRaw != other.retainTextRaw) {
            return false
        }
        if (entranceTitleRaw != other.entranceTitleRaw) {
            return false
        }
        if (entranceTextRaw != other.entranceTextRaw) {
            return false
        }
        if (moreTopTitleRaw != other.moreTopTitleRaw) {
            return false
        }
        if (moreTopTextRaw != other.moreTopTextRaw) {
            return false
        }
        if (expireTitleRaw != other.expireTitleRaw) {
            return false
        }
        if (expireTextRaw != other.expireTextRaw) {
            return false
        }
        if (ruleURLRaw != other.ruleURLRaw) {
            return false
        }
        // Int fields compare by value; 7 against 7 passes, 7 against 14 ends the comparison with
        // false.
        if (popupIntervalDaysRaw != other.popupIntervalDaysRaw) {
            return false
        }
        // Lists compare by content in order, so two separate lists ["a","b"] are equal, but
        // ["b","a"] is not.
        if (popupABTEIDRaw != other.popupABTEIDRaw) {
            return false
        }
        if (bubbleTextRaw != other.bubbleTextRaw) {
            return false
        }
        if (bubbleAlertTextRaw != other.bubbleAlertTextRaw) {
            return false
        }
        if (bubbleWarnHintRaw != other.bubbleWarnHintRaw) {
            return false
        }
        if (rollTimesRaw != other.rollTimesRaw) {
            return false
        }
        if (recPopupTitleRaw != other.recPopupTitleRaw) {
            return false
        }
        if (playFloatABTEIDRaw != other.playFloatABTEIDRaw) {
            return false
        }
        // Maps compare by their entries regardless of insertion order.
        if (ecpmInfoRaw != other.ecpmInfoRaw) {
            return false
        }
        if (ecpmABTRaw != other.ecpmABTRaw) {
            return false
        }
        if (autoPopupABTEIDRaw != other.autoPopupABTEIDRaw) {
            return false
        }
        if (cardExtraFreeTimeRaw != other.cardExtraFreeTimeRaw) {
            return false
        }
        if (ABTEIDRaw != other.ABTEIDRaw) {
            return false
        }
        if (dayLimitRaw != other.dayLimitRaw) {
            return false
        }
        // A null Int? against 0 is unequal, so a missing flag and a zero flag give different
        // objects.
        if (hasOpenInLast30DaysRaw != other.hasOpenInLast30DaysRaw) {
            return false
        }
        if (needShowRecycleTipsRaw != other.needShowRecycleTipsRaw) {
            return false
        }
        if (hasRecycledRightsRaw != other.hasRecycledRightsRaw) {
            return false
        }
        if (isZkRaw != other.isZkRaw) {
            return false
        }
        if (abtExtraDataRaw != other.abtExtraDataRaw) {
            return false
        }
        // Reached only when all 28 fields matched.
        return true
    }

    // Gated on bit 1 of element 1253. The unproxied path hashes the same 28 raw fields that equals
    // compares, so two objects equal on that path get the same hash.
    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1253].toInt() shr 1 and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21226)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as Int
            }
        }
        // Long.hashCode folds the high and low 32 bits together with xor; for 2L the result is 2.
        var result = freeTimeRaw.hashCode()
        // Each step multiplies by 31 and adds the next field's hash, with null counting as 0.
        // Example: freeTime 2 and retainText null give 2*31+0 = 62, and then a null entranceTitle
        // gives 62*31 = 1922. Int arithmetic wraps on overflow without error.
        result = result * 31 + (retainTextRaw?.hashCode() ?: 0)
        result = result * 31 + (entranceTitleRaw?.hashCode() ?: 0)
        result = result * 31 + (entranceTextRaw?.hashCode() ?: 0)
        result = result * 31 + (moreTopTitleRaw?.hashCode() ?: 0)
        result = result * 31 + (moreTopTextRaw?.hashCode() ?: 0)
        result = result * 31 + (expireTitleRaw?.hashCode() ?: 0)
        result = result * 31 + (expireTextRaw?.hashCode() ?: 0)
        result = result * 31 + (ruleURLRaw?.hashCode() ?: 0)
        // An Int is added directly, because its hash is its own value.
        result = result * 31 + popupIntervalDaysRaw
        result = result * 31 + (popupABTEIDRaw?.hashCode() ?: 0)
        result = result * 31 + (bubbleTextRaw?.hashCode() ?: 0)
        result = result * 31 + (bubbleAlertTextRaw?.hashCode() ?: 0)
        result = result * 31 + bubbleWarnHintRaw.hashCode()
        result = result * 31 + rollTimesRaw.hashCode()
        result = result * 31 + (recPopupTitleRaw?.hashCode() ?: 0)
        // A list's hash comes from its elements in order, so reordering the ids changes the
        // result.
        result = result * 31 + (playFloatABTEIDRaw?.hashCode() ?: 0)
        result = result * 31 + (ecpmInfoRaw?.hashCode() ?: 0)
        result = result * 31 + (ecpmABTRaw?.hashCode() ?: 0)
        result = result * 31 + (autoPopupABTEIDRaw?.hashCode() ?: 0)
        result = result * 31 + cardExtraFreeTimeRaw.hashCode()
        result = result * 31 + (ABTEIDRaw?.hashCode() ?: 0)
        result = result * 31 + dayLimitRaw
        result = result * 31 + (hasOpenInLast30DaysRaw?.hashCode() ?: 0)
        result = result * 31 + (needShowRecycleTipsRaw?.hashCode() ?: 0)
        result = result * 31 + (hasRecycledRightsRaw?.hashCode() ?: 0)
        // isZkRaw is a non-null Int and is added directly, like dayLimitRaw.
        result = result * 31 + isZkRaw
        result = result * 31 + (abtExtraDataRaw?.hashCode() ?: 0)
        // With the proxy off, the value changes whenever any setter stores a new value, so an
        // instance used as a hash key must not be changed through a setter.
        return result
    }

    // Gated on bit 0 of element 1253, and the proxy must return a non-null String.
    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1253].toInt() and 1) > 0) {
            var hookTripleData =
                SwordProxy.proxyOneArg(null, this, 21225)
            if (hookTripleData.isSupported) {
                return hookTripleData.result as String
            }
        }
        // Labels use the public names without the Raw suffix, but the values are the raw fields.
        // Nulls print as null, and lists and maps use their own toString. For example, freeTime 0
        // with a null retainText starts the text as FreeModeConfig(freeTime=0, retainText=null,
        // and so on.
        return "FreeModeConfig(" +
                "freeTime=$freeTimeRaw, " +
                "retainText=$retainTextRaw, " +
                "entranceTitle=$entranceTitleRaw, " +
                "entranceText=$entranceTextRaw, " +
                "moreTopTitle=$moreTopTitleRaw, " +
                "moreTopText=$moreTopTextRaw, " +
                "expireTitle=$expireTitleRaw, " +
                "expireText=$expireTextRaw, " +
                "ruleURL=$ruleURLRaw, " +
                "popupIntervalDays=$popupIntervalDaysRaw, " +
                "popupABTEID=$popupABTEIDRaw, " +
                "bubbleText=$bubbleTextRaw, " +
                "bubbleAlertText=$bubbleAlertTextRaw, " +
                "bubbleWarnHint=$bubbleWarnHintRaw, " +
                "rollTimes=$rollTimesRaw, " +
                "recPopupTitle=$recPopupTitleRaw, " +
                "playFloatABTEID=$playFloatABTEIDRaw, " +
                "ecpmInfo=$ecpmInfoRaw, " +
                "ecpmABT=$ecpmABTRaw, " +
                "autoPopupABTEID=$autoPopupABTEIDRaw, " +
                "cardExtraFreeTime=$cardExtraFreeTimeRaw, " +
                "ABTEID=$ABTEIDRaw, " +
                "dayLimit=$dayLimitRaw, " +
                "hasOpenInLast30Days=$hasOpenInLast30DaysRaw, " +
                "needShowRecycleTips=$needShowRecycleTipsRaw, " +
                "hasRecycledRights=$hasRecycledRightsRaw, " +
                "isZk=$isZkRaw, " +
                "abtExtraData=$abtExtraDataRaw" +
                ")"
    }
}
