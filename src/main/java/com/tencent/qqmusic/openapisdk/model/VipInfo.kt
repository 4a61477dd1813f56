/*
 * Holds one user's membership and entitlement data, which Gson fills from snake_case JSON keys,
 * and answers questions about that data: membership checks, lookups in the profit list, and
 * comparisons between two snapshots. Every fun in the class first tests one bit of
 * SwordSwitches.switches6. When that bit is set and SwordProxy.proxyOneArg reports isSupported,
 * the function returns the proxy's result instead of running its own body. The derived checks are
 * layered: the trying, tried and can-try helpers all go through getProfitInfoByType, and the
 * free-limited-time helpers go through freeLimitedTimeProfitInfo. The two icon strings are the
 * only mutable state, and they sit outside equality.
 */
package com.tencent.qqmusic.openapisdk.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
data class VipInfo constructor(
    @SerializedName("eight_end_time")
    internal val eightEndTime: String,
    @SerializedName("eight_flag")
    internal val eightFlag: Int,
    @SerializedName("eight_start_time")
    internal val eightStartTime: String,
    @SerializedName("green_vip_end_time")
    internal val greenVipEndTime: String,
    @SerializedName("green_vip_flag")
    internal val greenVipFlag: Int,
    @SerializedName("green_vip_start_time")
    internal val greenVipStartTime: String,
    @SerializedName("super_green_vip_end_time")
    internal val superGreenVipEndTime: String,
    @SerializedName("super_green_vip_flag")
    internal val superGreenVipFlag: Int,
    @SerializedName("super_green_vip_start_time")
    internal val superGreenVipStartTime: String,
    @SerializedName("huge_vip_start_time")
    internal val hugeVipStartTime: String,
    @SerializedName("huge_vip_end_time")
    internal val hugeVipEndTime: String,
    @SerializedName("huge_vip_flag")
    internal val hugeVipFlag: Int,
    @SerializedName("twelve_end_time")
    internal val twelveEndTime: String,
    @SerializedName("twelve_flag")
    internal val twelveFlag: Int,
    @SerializedName("twelve_start_time")
    internal val twelveStartTime: String,
    @SerializedName("year_green_vip_flag")
    internal val yearGreenVipFlag: Int,
    @SerializedName("icur_level")
    internal val vipLevel: Int,     // cur level
    @Deprecated("")
    @SerializedName("excSound2Rt")
    internal val excellentQualityUsing: Int? = 0,
    @Deprecated("")
    @SerializedName("excSound2Used")
    internal val excellentQualityTried: Int = 0,    // try used count
    @Deprecated("")
    @SerializedName("excSound2Left")
    internal val excellentQualityTryTimeLeft: Int = 0,    // try remain count
    @Deprecated("")
    @SerializedName("panoramicSound")
    internal val galaxyQualityUsing: Int? = 0,
    @Deprecated("")
    @SerializedName("panoramicSoundUsed")
    internal val galaxyQualityTried: Int = 0,    // try used count
    @Deprecated("")
    @SerializedName("panoramicSoundLeft")
    internal val galaxyQualityTryTimeLeft: Int = 0,
    @SerializedName("profit_info")
    internal val profitInfoList: ArrayList<ProfitInfo>? = null,
    @SerializedName("super_auto_pay")
    internal val superAutoPay: Int = 0,
    @SerializedName("pay_pack_auto_pay")
    internal val payPackAutoPay: Int = 0,
    @SerializedName("huge_auto_pay")
    internal val hugeAutoPay: Int = 0,
    @SerializedName("year_huge_vip_flag")
    internal val yearHugeVipFlag: Int = 0,
    @SerializedName("lm_flag")
    internal val longAudioVip: Int = 0,
    @SerializedName("lm_start")
    internal val longAudioVipStartTime: String,
    @SerializedName("lm_end")
    internal val longAudioVipEndTime: String,
    @SerializedName("start_time")
    internal val partnerVipStartTime: String = "",
    @SerializedName("end_time")
    internal val partnerVipEndTime: String = "",
    @SerializedName("vip_pay_page")
    internal val partnerVipPayPage: String = "",
    @SerializedName("vip_flag")
    internal val partnerVipFlag: Int = 0,
    @SerializedName("nick_name")
    internal val nickName: String = "",
    @SerializedName("head_img_url")
    internal val avatarUrl: String = "",
    @SerializedName("iot_vip")
    internal val iotVipInfo: IotVipInfo? = IotVipInfo(),
    @SerializedName("userinfo_ui")
    internal val userIconsUI: UserIconsUI? = null,
    @SerializedName("unionVipFlag")
    internal val unionVipFlag: Int = 0,
    @SerializedName("unionVipStartTime")
    internal val unionVipStartTime: String = "",
    @SerializedName("unionVipEndTime")
    internal val unionVipEndTime: String = ""
) {
    // This mutable icon lives outside the constructor, so it has no SerializedName key and is left
    // out of equals, hashCode, toString and isSameVip. Two instances that differ only here compare
    // equal. It starts empty and changes only through setGreenVipIcon.
    internal var greenVipIcon: String = ""

    // Like greenVipIcon, this is empty until setHugeVipIcon runs, and it plays no part in
    // equality, hashing or toString.
    internal var hugeVipIcon: String = ""

    // Gives the same result as isExcellentQualityTrying: true only when the first type-1 entry in
    // profitInfoList has status 1. A null list or a missing entry gives false.
    @Deprecated("")
    fun isEQTrying(): Boolean {
        // The proxy check used throughout works like this. If switches6 is null, the ?. call
        // yields null, the comparison with true fails, and the local body runs. If the chosen bit
        // is set, proxyOneArg receives the argument (null when there is none) and this. Its result
        // is returned only when isSupported is true.
        if (SwordSwitches.switches6?.let { (it[727].toInt() and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61817)
            // The as-cast throws ClassCastException if the proxy hands back something other than a
            // Boolean, so a proxy must return exactly the declared type.
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return isProfitTrying(1)
    }

    // True exactly when freeLimitedTimeProfitInfo finds an entry, so it inherits that method's
    // type match and status == 1 filter. A null list gives false.
    fun freeLimitedTime(type: Int): Boolean {
        // shr 5 and 1 isolates bit 5 of the byte. A value of 0x20 shifts down to 1 and passes the
        // test; 0x1F shifts down to 0 and fails it.
        if (SwordSwitches.switches6?.let { (it[728].toInt() shr 5 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(type, this, 61830)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return freeLimitedTimeProfitInfo(type) != null
    }

    // Returns the first entry, in list order, whose type matches and whose status is 1. An entry
    // of the right type with another status is skipped rather than ending the search. Example:
    // with [type 5 status 0, type 5 status 1] and type 5, it yields the second entry.
    fun freeLimitedTimeProfitInfo(type: Int): ProfitInfo? {
        if (SwordSwitches.switches6?.let { (it[728].toInt() shr 6 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(type, this, 61831)
            if (proxyResult.isSupported) return proxyResult.result as ProfitInfo?
        }
        return profitInfoList?.firstOrNull { info ->
            info.type == type && info.status == 1
        }
    }

    // Returns the stored head_img_url value, which defaults to an empty string when constructed
    // without it. No URL checking happens here.
    fun getAvatarUrl(): String {
        if (SwordSwitches.switches6?.let { (it[724].toInt() shr 6 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61799)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return avatarUrl
    }

    // Looks up type 2 through getProfitInfoByType, so it returns the first type-2 entry whatever
    // its status or used value.
    fun getDolbyProfitInfo(): ProfitInfo? {
        if (SwordSwitches.switches6?.let { (it[728].toInt() shr 1 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61826)
            if (proxyResult.isSupported) return proxyResult.result as ProfitInfo?
        }
        return getProfitInfoByType(2)
    }

    // Time fields come back as the raw strings from the payload; nothing here parses or validates
    // them.
    fun getEightEndTime(): String {
        if (SwordSwitches.switches6?.let { (it[720].toInt() shr 2 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61763)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return eightEndTime
    }

    // isFFBVip and isVip read eightFlag directly rather than through this getter, so a proxied
    // answer here does not change their result.
    fun getEightFlag(): Int {
        if (SwordSwitches.switches6?.let { (it[720].toInt() shr 3 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61764)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return eightFlag
    }

    // Returned unparsed. isSameVip, equals and hashCode all compare this string.
    fun getEightStartTime(): String {
        if (SwordSwitches.switches6?.let { (it[720].toInt() shr 4 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61765)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return eightStartTime
    }

    // Returns the deprecated counter read from excSound2Used, defaulting to 0. The non-deprecated
    // isExcellentQualityTried reads the used field of the type-1 profit entry instead.
    @Deprecated(message = "")
    fun getExcellentQualityTried(): Int {
        if (SwordSwitches.switches6?.let { (it[722].toInt() shr 4 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61781)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return excellentQualityTried
    }

    // The remaining try count is part of equals and hashCode but is skipped by isSameVip. Two
    // snapshots that differ only here are therefore the same vip yet not equal.
    @Deprecated(message = "")
    fun getExcellentQualityTryTimeLeft(): Int {
        if (SwordSwitches.switches6?.let { (it[722].toInt() shr 5 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61782)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return excellentQualityTryTimeLeft
    }

    // Nullable because the payload may send null for excSound2Rt. equals treats two nulls as
    // equal, and hashCode maps null to 0.
    @Deprecated(message = "")
    fun getExcellentQualityUsing(): Int? {
        if (SwordSwitches.switches6?.let { (it[722].toInt() shr 3 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61780)
            if (proxyResult.isSupported) return proxyResult.result as Int?
        }
        return excellentQualityUsing
    }

    // Unlike freeLimitedTimeProfitInfo, this matches on type alone, so it can return an inactive
    // entry. With [type 5 status 0] and type 5, it returns that entry, while
    // freeLimitedTimeProfitInfo returns null.
    fun getFreeLimitedTimeProfitInfo(type: Int): ProfitInfo? {
        if (SwordSwitches.switches6?.let { (it[728].toInt() shr 7 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(type, this, 61832)
            if (proxyResult.isSupported) return proxyResult.result as ProfitInfo?
        }
        return profitInfoList?.firstOrNull { it.type == type }
    }

    // Deprecated counter from panoramicSoundUsed. isGalaxyQualityTried looks at the used field of
    // the type-3 profit entry instead.
    @Deprecated(message = "")
    fun getGalaxyQualityTried(): Int {
        if (SwordSwitches.switches6?.let { (it[722].toInt() shr 7 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61784)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return galaxyQualityTried
    }

    // Like its excellent-quality counterpart, this is left out of isSameVip but is part of equals
    // and hashCode.
    @Deprecated(message = "")
    fun getGalaxyQualityTryTimeLeft(): Int {
        if (SwordSwitches.switches6?.let { (it[723].toInt() and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61785)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return galaxyQualityTryTimeLeft
    }

    // Nullable for the same reason as excellentQualityUsing: the payload may hold null for
    // panoramicSound.
    @Deprecated(message = "")
    fun getGalaxyQualityUsing(): Int? {
        if (SwordSwitches.switches6?.let { (it[722].toInt() shr 6 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61783)
            if (proxyResult.isSupported) return proxyResult.result as Int?
        }
        return galaxyQualityUsing
    }

    // Raw end-time string. isSameVip compares it alongside the flag and start time of the same
    // membership.
    fun getGreenVipEndTime(): String {
        if (SwordSwitches.switches6?.let { (it[720].toInt() shr 5 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61766)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return greenVipEndTime
    }

    // isVip counts greenVipFlag only when it is exactly 1. Any other value, such as 2, does not
    // make the user a vip through this flag.
    fun getGreenVipFlag(): Int {
        if (SwordSwitches.switches6?.let { (it[720].toInt() shr 6 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61767)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return greenVipFlag
    }

    // Reads the mutable field set through setGreenVipIcon. It returns an empty string until that
    // setter has run without being intercepted.
    fun getGreenVipIcon(): String {
        if (SwordSwitches.switches6?.let { (it[726].toInt() shr 2 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61811)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return greenVipIcon
    }

    // Raw start-time string, compared by isSameVip and equals.
    fun getGreenVipStartTime(): String {
        if (SwordSwitches.switches6?.let { (it[720].toInt() shr 7 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61768)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return greenVipStartTime
    }

    // Defaults to 0 when the key is absent. It is compared in isSameVip together with superAutoPay
    // and payPackAutoPay.
    fun getHugeAutoPay(): Int {
        if (SwordSwitches.switches6?.let { (it[723].toInt() shr 4 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61789)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return hugeAutoPay
    }

    // Raw end-time string of the huge membership. The membership checks read only the flag, never
    // this time.
    fun getHugeVipEndTime(): String {
        if (SwordSwitches.switches6?.let { (it[721].toInt() shr 4 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61773)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return hugeVipEndTime
    }

    // hugeVipFlag feeds four checks: isSuperVip, isIotVip, isLongAudioVip and isVip each accept
    // hugeVipFlag == 1 on its own.
    fun getHugeVipFlag(): Int {
        if (SwordSwitches.switches6?.let { (it[721].toInt() shr 5 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61774)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return hugeVipFlag
    }

    // Returns the icon set through setHugeVipIcon, or an empty string if it was never set.
    fun getHugeVipIcon(): String {
        if (SwordSwitches.switches6?.let { (it[726].toInt() shr 4 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61813)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return hugeVipIcon
    }

    // Raw start-time string, compared in isSameVip.
    fun getHugeVipStartTime(): String {
        if (SwordSwitches.switches6?.let { (it[721].toInt() shr 3 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61772)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return hugeVipStartTime
    }

    // Defaults to a fresh IotVipInfo() rather than null, but stays nullable because the payload
    // may hold null. isIotVip and isVip treat a null object as a flag that is not 1.
    fun getIotVipInfo(): IotVipInfo? {
        if (SwordSwitches.switches6?.let { (it[724].toInt() shr 7 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61800)
            if (proxyResult.isSupported) return proxyResult.result as IotVipInfo?
        }
        return iotVipInfo
    }

    // Raw lm_flag value. isLongAudioVip also accepts hugeVipFlag == 1, so this getter and that
    // check can disagree.
    fun getLongAudioVip(): Int {
        if (SwordSwitches.switches6?.let { (it[723].toInt() shr 6 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61791)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return longAudioVip
    }

    // Raw end-time string of the long-audio membership, compared in isSameVip.
    fun getLongAudioVipEndTime(): String {
        if (SwordSwitches.switches6?.let { (it[724].toInt() and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61793)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return longAudioVipEndTime
    }

    fun getLongAudioVipStartTime(): String {
        if (SwordSwitches.switches6?.let { (it[723].toInt() shr 7 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61792)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return longAudioVipStartTime
    }

    // nickName and avatarUrl take part in equals, hashCode and toString but not in isSameVip, so a
    // profile change alone leaves isSameVip true.
    fun getNickName(): String {
        if (SwordSwitches.switches6?.let { (it[724].toInt() shr 5 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61798)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return nickName
    }

    // Defaults to an empty string when the end_time key is missing.
    fun getPartnerVipEndTime(): String {
        if (SwordSwitches.switches6?.let { (it[724].toInt() shr 2 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61795)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return partnerVipEndTime
    }

    // partnerVipFlag == 1 counts toward isVip, but no is-check of its own tests this flag.
    fun getPartnerVipFlag(): Int {
        if (SwordSwitches.switches6?.let { (it[724].toInt() shr 4 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61797)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return partnerVipFlag
    }

    //  合作VIP购买页
    fun getPartnerVipPayPage(): String {
        if (SwordSwitches.switches6?.let { (it[724].toInt() shr 3 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61796)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        // partnerVipPayPage is left out of isSameVip, while the partner flag and times are
        // compared there. A new pay page alone therefore does not count as a different vip by that
        // test.
        return partnerVipPayPage
    }

    fun getPartnerVipStartTime(): String {
        if (SwordSwitches.switches6?.let { (it[724].toInt() shr 1 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61794)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return partnerVipStartTime
    }

    // Defaults to 0, and, like the other auto-pay values, is compared in isSameVip.
    fun getPayPackAutoPay(): Int {
        if (SwordSwitches.switches6?.let { (it[723].toInt() shr 3 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61788)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return payPackAutoPay
    }

    // Finds the first type-20 entry whose soundEffectType matches both sdkId and sdkType of the
    // given item. A null list gives null, and so does a list with no such entry.
    fun getProfitInfoBySoundEffect(effectItem: SoundEffectItem): ProfitInfo? {
        if (SwordSwitches.switches6?.let { (it[727].toInt() shr 7 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(effectItem, this, 61824)
            if (proxyResult.isSupported) return proxyResult.result as ProfitInfo?
        }
        return profitInfoList?.firstOrNull { item ->
            // only sound effect profits (type 20) carry effect info
            if (item.type != 20) return@firstOrNull false
            val soundEffectInfo = item.soundEffectType
            // Both id and type must match. An entry with the right effectId but a different
            // effectType is passed over, and so is one whose soundEffectType is null.
            soundEffectInfo != null && soundEffectInfo.effectId == effectItem.sdkId
                    && soundEffectInfo.effectType == effectItem.sdkType
        }
    }

    // Central lookup for the type-based checks. It returns the first entry of the given type in
    // list order, ignoring status and used. It returns null when the list is null, empty, or holds
    // no entry of that type. When a type appears more than once, only its first entry is ever seen
    // here.
    fun getProfitInfoByType(type: Int): ProfitInfo? {
        if (SwordSwitches.switches6?.let { (it[727].toInt() shr 5 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(type, this, 61822)
            if (proxyResult.isSupported) return proxyResult.result as ProfitInfo?
        }
        // The elvis returns null early, so the search below always runs on a non-null list.
        val infoList = profitInfoList ?: return null
        return infoList.firstOrNull { profitInfo -> profitInfo.type == type }
    }

    // @Suppress covers the cast of the proxy result to a generic list, which cannot be checked at
    // runtime because of type erasure. The stored list itself is returned, so changes a caller
    // makes to it show up in this instance's equals and hashCode.
    @Suppress("UNCHECKED_CAST")
    fun getProfitInfoList(): ArrayList<ProfitInfo>? {
        if (SwordSwitches.switches6?.let { (it[723].toInt() shr 1 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61786)
            if (proxyResult.isSupported) return proxyResult.result as ArrayList<ProfitInfo>?
        }
        return profitInfoList
    }

    // Defaults to 0 when super_auto_pay is missing from the payload.
    fun getSuperAutoPay(): Int {
        if (SwordSwitches.switches6?.let { (it[723].toInt() shr 2 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61787)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return superAutoPay
    }

    // Raw end-time string, compared in isSameVip.
    fun getSuperGreenVipEndTime(): String {
        if (SwordSwitches.switches6?.let { (it[721].toInt() and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61769)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return superGreenVipEndTime
    }

    // superGreenVipFlag == 1 on its own makes isVip true.
    fun getSuperGreenVipFlag(): Int {
        if (SwordSwitches.switches6?.let { (it[721].toInt() shr 1 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61770)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return superGreenVipFlag
    }

    // Raw start-time string, compared in isSameVip and equals.
    fun getSuperGreenVipStartTime(): String {
        if (SwordSwitches.switches6?.let { (it[721].toInt() shr 2 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61771)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return superGreenVipStartTime
    }

    // Raw end-time string. isFFBVip reads only twelveFlag, never this time.
    fun getTwelveEndTime(): String {
        if (SwordSwitches.switches6?.let { (it[721].toInt() shr 6 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61775)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return twelveEndTime
    }

    // twelveFlag == 1 makes both isFFBVip and isVip true.
    fun getTwelveFlag(): Int {
        if (SwordSwitches.switches6?.let { (it[721].toInt() shr 7 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61776)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return twelveFlag
    }

    // Raw start-time string, compared in isSameVip.
    fun getTwelveStartTime(): String {
        if (SwordSwitches.switches6?.let { (it[722].toInt() and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61777)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return twelveStartTime
    }

    // Defaults to an empty string. isSameVip compares it like the other union fields.
    fun getUnionVipEndTime(): String {
        if (SwordSwitches.switches6?.let { (it[725].toInt() shr 3 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61804)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return unionVipEndTime
    }

    // unionVipFlag == 1 alone makes both isUnionVip and isVip true.
    fun getUnionVipFlag(): Int {
        if (SwordSwitches.switches6?.let { (it[725].toInt() shr 1 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61802)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return unionVipFlag
    }

    // Defaults to an empty string when the unionVipStartTime key is missing.
    fun getUnionVipStartTime(): String {
        if (SwordSwitches.switches6?.let { (it[725].toInt() shr 2 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61803)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return unionVipStartTime
    }

    // Nullable with a default of null. isVipIconsChange reads its iconlist to decide whether the
    // icons differ.
    fun getUserIconsUI(): UserIconsUI? {
        if (SwordSwitches.switches6?.let { (it[725].toInt() and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61801)
            if (proxyResult.isSupported) return proxyResult.result as UserIconsUI?
        }
        return userIconsUI
    }

    // Read from icur_level and compared in isSameVip, equals and hashCode. It plays no part in any
    // is-check.
    fun getVipLevel(): Int {
        if (SwordSwitches.switches6?.let { (it[722].toInt() shr 2 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61779)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return vipLevel
    }

    // yearGreenVipFlag == 1 on its own makes isVip true.
    fun getYearGreenVipFlag(): Int {
        if (SwordSwitches.switches6?.let { (it[722].toInt() shr 1 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61778)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return yearGreenVipFlag
    }

    // yearHugeVipFlag is not consulted by isVip or isSuperVip; it only takes part in comparisons
    // and toString.
    fun getYearHugeVipFlag(): Int {
        if (SwordSwitches.switches6?.let { (it[723].toInt() shr 5 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61790)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return yearHugeVipFlag
    }

    // True when the first type-1 entry has used == 1. A missing entry gives false, so "not tried"
    // and "no such profit" look the same to callers.
    fun isExcellentQualityTried(): Boolean {
        if (SwordSwitches.switches6?.let { (it[726].toInt() shr 6 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61815)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return isProfitTriedByType(1)
    }

    // Checks status == 1 on the first type-1 entry. A missing entry gives false.
    fun isExcellentQualityTrying(): Boolean {
        if (SwordSwitches.switches6?.let { (it[727].toInt() shr 1 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61818)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return isProfitTrying(1)
    }

    // True when eightFlag or twelveFlag is exactly 1. It reads the fields, not the getters, so
    // proxied getters do not change the result.
    fun isFFBVip(): Boolean {
        if (SwordSwitches.switches6?.let { (it[726].toInt() shr 1 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61810)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return eightFlag == 1 || twelveFlag == 1
    }

    // Fixes the type at 5. It is true only when an entry of type 5 with status 1 exists, and
    // vocalAccompanyProfitInfo returns that same entry.
    fun isFreeLimitedTimeForVocalAccompany(): Boolean {
        if (SwordSwitches.switches6?.let { (it[729].toInt() shr 1 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61834)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return freeLimitedTime(5)
    }

    // True when the first type-3 entry has used == 1; false when there is no such entry.
    fun isGalaxyQualityTried(): Boolean {
        if (SwordSwitches.switches6?.let { (it[727].toInt() shr 2 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61819)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return isProfitTriedByType(3)
    }

    // True when the first type-3 entry has status 1; false when there is none.
    fun isGalaxyQualityTrying(): Boolean {
        if (SwordSwitches.switches6?.let { (it[727].toInt() shr 4 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61821)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return isProfitTrying(3)
    }

    // True when the IoT object's flag is 1 or hugeVipFlag is 1. A null iotVipInfo turns the first
    // test into null == 1, which is false, so hugeVipFlag alone then decides.
    fun isIotVip(): Boolean {
        if (SwordSwitches.switches6?.let { (it[725].toInt() shr 5 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61806)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return iotVipInfo?.iotVipFlag == 1 || hugeVipFlag == 1
    }

    // Example: longAudioVip 0 with hugeVipFlag 1 gives true; longAudioVip 1 with hugeVipFlag 0
    // also gives true.
    fun isLongAudioVip(): Boolean {
        if (SwordSwitches.switches6?.let { (it[725].toInt() shr 6 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61807)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return longAudioVip == 1 || hugeVipFlag == 1
    }

    /**
     * ProfitInfo列表是否有变化
     */
    fun isProfitInfoChange(other: VipInfo): Boolean {
        if (SwordSwitches.switches6?.let { (it[729].toInt() shr 3 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 61836)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // Two null lists count as unchanged. If exactly one list is null, the sizes compare as
        // null against a number and differ, so the next line reports a change before any map is
        // built.
        if (profitInfoList == null && other.profitInfoList == null) return false
        if (profitInfoList?.size != other.profitInfoList?.size) return true
        // Indexes this list by type. A later entry of a type overwrites an earlier one, so with
        // duplicate types only the last entry per type is compared.
        val map: HashMap<Int, ProfitInfo> = hashMapOf()
        profitInfoList?.forEach {
            map[it.type] = it
        }
        other.profitInfoList?.forEach {
            // Each entry of other must find an entry of the same type here that is equal by
            // equals, and the first miss returns true. Example: an other entry of type 2 against a
            // map holding only type 1 finds null and reports a change.
            val entry = map[it.type]
            if (entry == null || entry != it) return true
        }
        // Reached only when the sizes match and every entry of other has an equal counterpart by
        // type. List order does not matter, so [A, B] against [B, A] gives false.
        return false
    }

    /**
     * 该类型权益是否已经使用
     */
    fun isProfitTriedByType(type: Int): Boolean {
        if (SwordSwitches.switches6?.let { (it[728].toInt() shr 2 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(type, this, 61827)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // A missing entry makes the left side null, and null == 1 is false, so absence reads as
        // not tried.
        return getProfitInfoByType(type)?.used == 1
    }

    /**
     * 该类型权益是否正在试用
     */
    fun isProfitTrying(type: Int): Boolean {
        if (SwordSwitches.switches6?.let { (it[728].toInt() shr 4 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(type, this, 61829)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // status == 1 marks an entry as trying. Any other status, or no entry of the type, gives
        // false.
        return getProfitInfoByType(type)?.status == 1
    }

    /**
     * 是否为同一个VIP结构体
     * 此方法仅比较部分字段
     */
    fun isSameVip(other: VipInfo): Boolean {
        if (SwordSwitches.switches6?.let { (it[729].toInt() shr 2 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 61835)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        when {
            // The checks run in order and stop at the first differing field, after an identity
            // short-circuit. The profit list, nickName, avatarUrl, partnerVipPayPage, userIconsUI,
            // the two try-left counters and the icon strings are not compared, so isSameVip can be
            // true where equals is false.
            this === other -> return true
            eightEndTime != other.eightEndTime -> return false
            eightFlag != other.eightFlag -> return false
            eightStartTime != other.eightStartTime -> return false
            greenVipEndTime != other.greenVipEndTime -> return false
            greenVipFlag != other.greenVipFlag -> return false
            greenVipStartTime != other.greenVipStartTime -> return false
            superGreenVipEndTime != other.superGreenVipEndTime -> return false
            superGreenVipFlag != other.superGreenVipFlag -> return false
            superGreenVipStartTime != other.superGreenVipStartTime -> return false
            hugeVipStartTime != other.hugeVipStartTime -> return false
            hugeVipEndTime != other.hugeVipEndTime -> return false
            hugeVipFlag != other.hugeVipFlag -> return false
            twelveEndTime != other.twelveEndTime -> return false
            twelveFlag != other.twelveFlag -> return false
            twelveStartTime != other.twelveStartTime -> return false
            yearGreenVipFlag != other.yearGreenVipFlag -> return false
            vipLevel != other.vipLevel -> return false
            excellentQualityUsing != other.excellentQualityUsing -> return false
            excellentQualityTried != other.excellentQualityTried -> return false
            galaxyQualityUsing != other.galaxyQualityUsing -> return false
            galaxyQualityTried != other.galaxyQualityTried -> return false
            superAutoPay != other.superAutoPay -> return false
            payPackAutoPay != other.payPackAutoPay -> return false
            hugeAutoPay != other.hugeAutoPay -> return false
            yearHugeVipFlag != other.yearHugeVipFlag -> return false
            longAudioVip != other.longAudioVip -> return false
            longAudioVipStartTime != other.longAudioVipStartTime -> return false
            longAudioVipEndTime != other.longAudioVipEndTime -> return false
            partnerVipFlag != other.partnerVipFlag -> return false
            partnerVipStartTime != other.partnerVipStartTime -> return false
            partnerVipEndTime != other.partnerVipEndTime -> return false
            unionVipFlag != other.unionVipFlag -> return false
            unionVipStartTime != other.unionVipStartTime -> return false
            unionVipEndTime != other.unionVipEndTime -> return false
            // Only these three fields of the IoT object are compared, through ?. calls. A null
            // object on one side yields null for each field, so it matches only fields that are
            // also null on the other side.
            iotVipInfo?.iotVipFlag != other.iotVipInfo?.iotVipFlag -> return false
            iotVipInfo?.iotVipStartTime != other.iotVipInfo?.iotVipStartTime -> return false
            iotVipInfo?.iotVipEndTime != other.iotVipInfo?.iotVipEndTime -> return false
            unionVipFlag != other.unionVipFlag -> return false
            unionVipStartTime != other.unionVipStartTime -> return false
            unionVipEndTime != other.unionVipEndTime -> return false
        }
        // Reaching this line means no listed field differed: the when has no else branch, so it
        // simply falls through.
        return true
    }

    // Only hugeVipFlag == 1 counts here; yearHugeVipFlag is not consulted.
    fun isSuperVip(): Boolean {
        if (SwordSwitches.switches6?.let { (it[725].toInt() shr 7 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61808)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return hugeVipFlag == 1
    }

    // Reads unionVipFlag directly, so a proxied getUnionVipFlag does not change the result.
    fun isUnionVip(): Boolean {
        if (SwordSwitches.switches6?.let { (it[726].toInt() and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61809)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return unionVipFlag == 1
    }

    fun isVip(): Boolean {
        if (SwordSwitches.switches6?.let { (it[725].toInt() shr 4 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61805)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // True if any listed flag is exactly 1, or the IoT flag is. Example: all flags 0 except
        // partnerVipFlag = 1 gives true. longAudioVip and yearHugeVipFlag are not part of this
        // test, so a user with only long-audio membership gives false.
        return greenVipFlag == 1
                || eightFlag == 1
                || twelveFlag == 1
                || yearGreenVipFlag == 1
                || superGreenVipFlag == 1
                || hugeVipFlag == 1
                || partnerVipFlag == 1
                || unionVipFlag == 1
                || iotVipInfo?.iotVipFlag == 1 || unionVipFlag == 1
    }

    /**
     * Icon列表是否有变化
     */
    fun isVipIconsChange(other: VipInfo): Boolean {
        if (SwordSwitches.switches6?.let { (it[729].toInt() shr 4 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 61837)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // Two null icon lists mean no change. When both lists exist, the loop below compares
        // entries pair by pair by position and stops at the end of the shorter list.
        if (userIconsUI?.iconlist == null && other.userIconsUI?.iconlist == null) return false
        userIconsUI?.iconlist?.let { iconlist ->
            other.userIconsUI?.iconlist?.let { oldIconList ->
                val itr1 = iconlist.iterator()
                val itr2 = oldIconList.iterator()
                // Holds one Boolean per compared position, true where the two entries are equal by
                // ==.
                val cpObj = mutableListOf<Boolean>()
                for (s1 in itr1) {
                    // Stopping at the shorter list means trailing entries are never examined. [a,
                    // b, c] against [a, b] compares two pairs, both equal, and returns false.
                    if (!itr2.hasNext()) {
                        break
                    }
                    val s2 = itr2.next()
                    cpObj += s1 == s2
                }
                // Any unequal pair means a change. If no pair was compared because a list was
                // empty, the result is false. Example: [a] against [x] collects [false] and
                // returns true.
                return if (cpObj.isNotEmpty()) {
                    cpObj.any { !it }
                } else {
                    false
                }
            }
        }
        // Reached only when exactly one side lacks an iconlist, or lacks userIconsUI. Both present
        // returns inside the lets, and both absent returned earlier, so this case counts as a
        // change.
        return true
    }

    fun setGreenVipIcon(icon: String) {
        if (SwordSwitches.switches6?.let { (it[726].toInt() shr 3 and 1) > 0 } == true) {
            // When the proxy reports isSupported, the assignment is skipped and the icon keeps its
            // previous value.
            if (SwordProxy.proxyOneArg(icon, this, 61812).isSupported) return
        }
        greenVipIcon = icon
    }

    fun setHugeVipIcon(icon: String) {
        if (SwordSwitches.switches6?.let { (it[726].toInt() shr 5 and 1) > 0 } == true) {
            // Same interception rule as setGreenVipIcon: a supported proxy call leaves hugeVipIcon
            // unchanged.
            if (SwordProxy.proxyOneArg(icon, this, 61814).isSupported) return
        }
        hugeVipIcon = icon
    }

    fun vocalAccompanyProfitInfo(): ProfitInfo? {
        if (SwordSwitches.switches6?.let { (it[729].toInt() and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61833)
            if (proxyResult.isSupported) return proxyResult.result as ProfitInfo?
        }
        // Returns the first type-5 entry with status 1, or null.
        // isFreeLimitedTimeForVocalAccompany is true exactly when this would be non-null.
        return freeLimitedTimeProfitInfo(5)
    }

    fun canTryExcellentQuality(): Boolean {
        if (SwordSwitches.switches6?.let { (it[726].toInt() shr 7 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61816)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // Delegates with type 1, so the same canTry and used/remainTime rule applies to the
        // excellent-quality entry.
        return canTryProfitByType(1)
    }

    fun canTryGalaxyQuality(): Boolean {
        if (SwordSwitches.switches6?.let { (it[727].toInt() shr 3 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61820)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // Delegates with type 3 and follows the same rule as canTryExcellentQuality.
        return canTryProfitByType(3)
    }

    fun canTryProfitByType(type: Int): Boolean {
        if (SwordSwitches.switches6?.let { (it[728].toInt() shr 3 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(type, this, 61828)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // Needs an entry of the type whose canTry is true and which is either not used (used != 1)
        // or has remainTime above 0. Example: canTry true, used 1 and remainTime 0 gives false,
        // while remainTime 2 gives true. A missing entry falls through to the elvis and gives
        // false.
        return getProfitInfoByType(type)?.run { canTry && (used != 1 || remainTime > 0) } ?: false
    }

    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches6?.let { (it[737].toInt() shr 5 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 61902)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // Compares every constructor property, including the profit list, iotVipInfo and
        // userIconsUI through their own equals, but not greenVipIcon or hugeVipIcon. The order of
        // checks only changes how early it returns.
        if (this === other) return true
        // A non-VipInfo, including null, is never equal. The is-check also smart-casts other so
        // the field reads below compile.
        if (other !is VipInfo) return false

        if (eightEndTime != other.eightEndTime) return false
        if (eightFlag != other.eightFlag) return false
        if (eightStartTime != other.eightStartTime) return false
        if (greenVipEndTime != other.greenVipEndTime) return false
        if (greenVipFlag != other.greenVipFlag) return false
        if (greenVipStartTime != other.greenVipStartTime) return false
        if (superGreenVipEndTime != other.superGreenVipEndTime) return false
        if (superGreenVipFlag != other.superGreenVipFlag) return false
        if (superGreenVipStartTime != other.superGreenVipStartTime) return false
        if (hugeVipStartTime != other.hugeVipStartTime) return false
        if (hugeVipEndTime != other.hugeVipEndTime) return false
        if (hugeVipFlag != other.hugeVipFlag) return false
        if (twelveEndTime != other.twelveEndTime) return false
        if (twelveFlag != other.twelveFlag) return false
        if (twelveStartTime != other.twelveStartTime) return false
        if (yearGreenVipFlag != other.yearGreenVipFlag) return false
        if (vipLevel != other.vipLevel) return false
        if (excellentQualityUsing != other.excellentQualityUsing) return false
        if (excellentQualityTried != other.excellentQualityTried) return false
        if (excellentQualityTryTimeLeft != other.excellentQualityTryTimeLeft) return false
        if (galaxyQualityUsing != other.galaxyQualityUsing) return false
        if (galaxyQualityTried != other.galaxyQualityTried) return false
        if (galaxyQualityTryTimeLeft != other.galaxyQualityTryTimeLeft) return false
        // Two null lists are equal. Otherwise ArrayList equality compares elements in order,
        // unlike isProfitInfoChange, which matches entries by type and ignores order.
        if (profitInfoList != other.profitInfoList) return false
        if (superAutoPay != other.superAutoPay) return false
        if (payPackAutoPay != other.payPackAutoPay) return false
        if (hugeAutoPay != other.hugeAutoPay) return false
        if (yearHugeVipFlag != other.yearHugeVipFlag) return false
        if (longAudioVip != other.longAudioVip) return false
        if (longAudioVipStartTime != other.longAudioVipStartTime) return false
        if (longAudioVipEndTime != other.longAudioVipEndTime) return false
        if (partnerVipStartTime != other.partnerVipStartTime) return false
        if (partnerVipEndTime != other.partnerVipEndTime) return false
        if (partnerVipPayPage != other.partnerVipPayPage) return false
        if (partnerVipFlag != other.partnerVipFlag) return false
        if (nickName != other.nickName) return false
        if (avatarUrl != other.avatarUrl) return false
        if (iotVipInfo != other.iotVipInfo) return false
        if (userIconsUI != other.userIconsUI) return false
        if (unionVipFlag != other.unionVipFlag) return false
        if (unionVipStartTime != other.unionVipStartTime) return false
        if (unionVipEndTime != other.unionVipEndTime) return false

        return true
    }

    override fun hashCode(): Int {
        if (SwordSwitches.switches6?.let { (it[737].toInt() shr 1 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61898)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        // Folds the same properties that equals compares, in the same order, with the
        // multiply-by-31 step. Int overflow wraps silently. Keeping this list in step with equals
        // keeps equal instances hashing alike.
        var result = eightEndTime.hashCode()
        result = 31 * result + eightFlag
        result = 31 * result + eightStartTime.hashCode()
        result = 31 * result + greenVipEndTime.hashCode()
        result = 31 * result + greenVipFlag
        result = 31 * result + greenVipStartTime.hashCode()
        result = 31 * result + superGreenVipEndTime.hashCode()
        result = 31 * result + superGreenVipFlag
        result = 31 * result + superGreenVipStartTime.hashCode()
        result = 31 * result + hugeVipStartTime.hashCode()
        result = 31 * result + hugeVipEndTime.hashCode()
        result = 31 * result + hugeVipFlag
        result = 31 * result + twelveEndTime.hashCode()
        result = 31 * result + twelveFlag
        result = 31 * result + twelveStartTime.hashCode()
        result = 31 * result + yearGreenVipFlag
        result = 31 * result + vipLevel
        // A null Int and an Int 0 both add 0 here, so they hash alike even though equals tells
        // them apart.
        result = 31 * result + (excellentQualityUsing?.hashCode() ?: 0)
        result = 31 * result + excellentQualityTried
        result = 31 * result + excellentQualityTryTimeLeft
        result = 31 * result + (galaxyQualityUsing?.hashCode() ?: 0)
        result = 31 * result + galaxyQualityTried
        result = 31 * result + galaxyQualityTryTimeLeft
        result = 31 * result + (profitInfoList?.hashCode() ?: 0)
        result = 31 * result + superAutoPay
        result = 31 * result + payPackAutoPay
        result = 31 * result + hugeAutoPay
        result = 31 * result + yearHugeVipFlag
        result = 31 * result + longAudioVip
        result = 31 * result + longAudioVipStartTime.hashCode()
        result = 31 * result + longAudioVipEndTime.hashCode()
        result = 31 * result + partnerVipStartTime.hashCode()
        result = 31 * result + partnerVipEndTime.hashCode()
        result = 31 * result + partnerVipPayPage.hashCode()
        result = 31 * result + partnerVipFlag
        result = 31 * result + nickName.hashCode()
        result = 31 * result + avatarUrl.hashCode()
        result = 31 * result + (iotVipInfo?.hashCode() ?: 0)
        result = 31 * result + (userIconsUI?.hashCode() ?: 0)
        result = 31 * result + unionVipFlag
        result = 31 * result + unionVipStartTime.hashCode()
        result = 31 * result + unionVipEndTime.hashCode()
        return result
    }

    override fun toString(): String {
        if (SwordSwitches.switches6?.let { (it[735].toInt() shr 1 and 1) > 0 } == true) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 61882)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        // Lists every constructor property in declaration order, profit list and nested objects
        // through their own toString. The two icon strings are left out.
        return "VipInfo(eightEndTime=$eightEndTime, eightFlag=$eightFlag, eightStartTime=$eightStartTime" +
                ", greenVipEndTime=$greenVipEndTime, greenVipFlag=$greenVipFlag, greenVipStartTime=$greenVipStartTime" +
                ", superGreenVipEndTime=$superGreenVipEndTime, superGreenVipFlag=$superGreenVipFlag" +
                ", superGreenVipStartTime=$superGreenVipStartTime, hugeVipStartTime=$hugeVipStartTime" +
                ", hugeVipEndTime=$hugeVipEndTime, hugeVipFlag=$hugeVipFlag, twelveEndTime=$twelveEndTime" +
                ", twelveFlag=$twelveFlag, twelveStartTime=$twelveStartTime, yearGreenVipFlag=$yearGreenVipFlag" +
                ", vipLevel=$vipLevel, excellentQualityUsing=$excellentQualityUsing" +
                ", excellentQualityTried=$excellentQualityTried, excellentQualityTryTimeLeft=$excellentQualityTryTimeLeft" +
                ", galaxyQualityUsing=$galaxyQualityUsing, galaxyQualityTried=$galaxyQualityTried" +
                ", galaxyQualityTryTimeLeft=$galaxyQualityTryTimeLeft, profitInfoList=$profitInfoList" +
                ", superAutoPay=$superAutoPay, payPackAutoPay=$payPackAutoPay, hugeAutoPay=$hugeAutoPay" +
                ", yearHugeVipFlag=$yearHugeVipFlag, longAudioVip=$longAudioVip" +
                ", longAudioVipStartTime=$longAudioVipStartTime, longAudioVipEndTime=$longAudioVipEndTime" +
                ", partnerVipStartTime=$partnerVipStartTime, partnerVipEndTime=$partnerVipEndTime, partnerVipPayPage=$partnerVipPayPage" +
                ", partnerVipFlag=$partnerVipFlag, nickName=$nickName, avatarUrl=$avatarUrl" +
                ", iotVipInfo=$iotVipInfo, userIconsUI=$userIconsUI" +
                ", unionVipFlag=$unionVipFlag, unionVipStartTime=$unionVipStartTime" +
                ", unionVipEndTime=$unionVipEndTime)"
    }

    // Property forms of the checks above, for the Kotlin callers that read them as properties.
    @get:JvmName("isVipValue")
    val isVip: Boolean get() = isVip()

    // As with isVip, the getter is renamed. A property named isSuperVip compiles to a getter
    // isSuperVip(), which would have the same JVM signature as the function isSuperVip(). Java
    // callers see isSuperVipValue().
    @get:JvmName("isSuperVipValue")
    val isSuperVip: Boolean get() = isSuperVip()

    // Goes through isIotVip(), so the proxy check in that function also applies to this property.
    @get:JvmName("isIotVipValue")
    val isIotVip: Boolean get() = isIotVip()

    // Delegates to isUnionVip() and reads unionVipFlag on every access; nothing is cached.
    @get:JvmName("isUnionVipValue")
    val isUnionVip: Boolean get() = isUnionVip()
}
