/*
 * Holds a user profile that Gson fills from JSON, with each property bound to the key in its
 * @SerializedName, such as FanNum, MID or AvatarUrl. Every property accessor and isSinger share
 * one gate: one bit in a byte of SwordSwitches.switches2 decides whether SwordProxy.proxyOneArg is
 * asked first. Only a result whose isSupported is true replaces the normal path. Otherwise getters
 * return the backing field and setters assign it, so with switches2 null or the bit clear the
 * class acts as a plain bean. Gson writes backing fields by reflection, so parsing does not pass
 * through these setters.
 */
package com.tencent.qqmusiccar.v2.model.mine

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 中台返回-用户信息
 */
class UserGson {

    /**
     * 粉丝数
     */
    @SerializedName("FanNum")
    var fansNumNew: Long = 0L
        get() = if (SwordSwitches.switches2?.let { (it[1350].toInt() shr 4 and 1) > 0 } == true) {
            // The getter gate reads bit 4 of byte 1350. For a byte of 0x30, 0x30 shr 4 is 3 and 3
            // and 1 is 1, so the proxy is called with a null argument and this object.
            SwordProxy.proxyOneArg(null, this, 22005).let { result ->
                if (result.isSupported) result.result as Long else field
            }
        } else {
            // Reached when switches2 is null, because the safe call yields null and null == true
            // is false, or when the bit is clear; returns 0 until a value is assigned or parsed.
            field
        }
        set(value) {
            // The setter uses the next bit, bit 5, so reads and writes are switched independently.
            // The && short-circuits, so the proxy is never called while that bit is clear, and the
            // new value is passed as its argument.
            if (SwordSwitches.switches2?.let { (it[1350].toInt() shr 5 and 1) > 0 } == true &&
                SwordProxy.proxyOneArg(value, this, 22006).isSupported
            ) {
                // A supported proxy result consumes the assignment, and the field keeps its old
                // value.
                return
            }
            field = value
        }

    /**
     * 是否是我的关注
     */
    @SerializedName("IsFollow")
    var isFollow: Boolean = false
        get() = if (SwordSwitches.switches2?.let { (it[1350].toInt() shr 6 and 1) > 0 } == true) {
            // Bits 6 and 7 of byte 1350 gate this pair. A supported result must be a Boolean, or
            // the cast throws ClassCastException.
            SwordProxy.proxyOneArg(null, this, 22007).let { result ->
                if (result.isSupported) result.result as Boolean else field
            }
        } else {
            field
        }
        set(value) {
            if (SwordSwitches.switches2?.let { (it[1350].toInt() shr 7 and 1) > 0 } == true &&
                SwordProxy.proxyOneArg(value, this, 22008).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * 用户mus ID
     */
    @SerializedName("MID")
    var mid: String = ""
        get() = if (SwordSwitches.switches2?.let { (it[1348].toInt() shr 6 and 1) > 0 } == true) {
            // isSinger reads mid through this getter, so a supported result here also changes
            // isSinger's answer whenever isSinger's own gate is off.
            SwordProxy.proxyOneArg(null, this, 21991).let { result ->
                if (result.isSupported) result.result as String else field
            }
        } else {
            field
        }
        set(value) {
            if (SwordSwitches.switches2?.let { (it[1348].toInt() shr 7 and 1) > 0 } == true &&
                SwordProxy.proxyOneArg(value, this, 21992).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * 用户id
     */
    @SerializedName("EncUin")
    var encUin: String = ""
        get() = if (SwordSwitches.switches2?.let { (it[1349].toInt() and 1) > 0 } == true) {
            // Bit 0 needs no shift, so the mask is applied to the byte directly; bit 1 gates the
            // setter below.
            SwordProxy.proxyOneArg(null, this, 21993).let { result ->
                if (result.isSupported) result.result as String else field
            }
        } else {
            field
        }
        set(value) {
            if (SwordSwitches.switches2?.let { (it[1349].toInt() shr 1 and 1) > 0 } == true &&
                SwordProxy.proxyOneArg(value, this, 21994).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * 用户名称
     */
    @SerializedName("Name")
    var nameNew: String = ""
        get() = if (SwordSwitches.switches2?.let { (it[1349].toInt() shr 2 and 1) > 0 } == true) {
            // nameNew takes bits 2 and 3 of byte 1349, following encUin's bits 0 and 1.
            SwordProxy.proxyOneArg(null, this, 21995).let { result ->
                if (result.isSupported) result.result as String else field
            }
        } else {
            field
        }
        set(value) {
            if (SwordSwitches.switches2?.let { (it[1349].toInt() shr 3 and 1) > 0 } == true &&
                SwordProxy.proxyOneArg(value, this, 21996).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * desc
     */
    @SerializedName("Desc")
    var desc: String = ""
        get() = if (SwordSwitches.switches2?.let { (it[1349].toInt() shr 4 and 1) > 0 } == true) {
            // desc takes bits 4 and 5 of byte 1349; a supported result is cast to String.
            SwordProxy.proxyOneArg(null, this, 21997).let { result ->
                if (result.isSupported) result.result as String else field
            }
        } else {
            field
        }
        set(value) {
            if (SwordSwitches.switches2?.let { (it[1349].toInt() shr 5 and 1) > 0 } == true &&
                SwordProxy.proxyOneArg(value, this, 21998).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * 头像icon
     */
    @SerializedName("AvatarUrl")
    var picUrl: String = ""
        get() = if (SwordSwitches.switches2?.let { (it[1349].toInt() shr 6 and 1) > 0 } == true) {
            // picUrl takes bits 6 and 7, the last two of byte 1349.
            SwordProxy.proxyOneArg(null, this, 21999).let { result ->
                if (result.isSupported) result.result as String else field
            }
        } else {
            field
        }
        set(value) {
            if (SwordSwitches.switches2?.let { (it[1349].toInt() shr 7 and 1) > 0 } == true &&
                SwordProxy.proxyOneArg(value, this, 22000).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * 会员图标
     */
    @SerializedName("VipIconUrl")
    var vipIconUrl: String = ""
        get() = if (SwordSwitches.switches2?.let { (it[1350].toInt() and 1) > 0 } == true) {
            // Byte 1350 is split among four properties, two bits each: vipIconUrl 0–1, markUrl
            // 2–3, fansNumNew 4–5 and isFollow 6–7.
            SwordProxy.proxyOneArg(null, this, 22001).let { result ->
                if (result.isSupported) result.result as String else field
            }
        } else {
            field
        }
        set(value) {
            if (SwordSwitches.switches2?.let { (it[1350].toInt() shr 1 and 1) > 0 } == true &&
                SwordProxy.proxyOneArg(value, this, 22002).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * mark
     */
    @SerializedName("MarkUrl")
    var markUrl: String = ""
        get() = if (SwordSwitches.switches2?.let { (it[1350].toInt() shr 2 and 1) > 0 } == true) {
            // markUrl uses bits 2 and 3 of byte 1350, between vipIconUrl and fansNumNew.
            SwordProxy.proxyOneArg(null, this, 22003).let { result ->
                if (result.isSupported) result.result as String else field
            }
        } else {
            field
        }
        set(value) {
            if (SwordSwitches.switches2?.let { (it[1350].toInt() shr 3 and 1) > 0 } == true &&
                SwordProxy.proxyOneArg(value, this, 22004).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * 未知数据模块
     */
    @SerializedName("OtherInfo")
    var otherInfo: OtherInfo = OtherInfo()
        get() = if (SwordSwitches.switches2?.let { (it[1351].toInt() and 1) > 0 } == true) {
            // The default is a new OtherInfo built with each UserGson, so the field path returns
            // an object even when the JSON has no OtherInfo key.
            SwordProxy.proxyOneArg(null, this, 22009).let { result ->
                if (result.isSupported) result.result as OtherInfo else field
            }
        } else {
            field
        }
        set(value) {
            if (SwordSwitches.switches2?.let { (it[1351].toInt() shr 1 and 1) > 0 } == true &&
                SwordProxy.proxyOneArg(value, this, 22010).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * extra_info
     */
    @SerializedName("extra_info")
    var extraInfo: ExtraInfo = ExtraInfo()
        get() = if (SwordSwitches.switches2?.let { (it[1351].toInt() shr 2 and 1) > 0 } == true) {
            // Byte 1351 is shared the same way: otherInfo 0–1, extraInfo 2–3, country 4–5 and
            // otherName 6–7.
            SwordProxy.proxyOneArg(null, this, 22011).let { result ->
                if (result.isSupported) result.result as ExtraInfo else field
            }
        } else {
            field
        }
        set(value) {
            if (SwordSwitches.switches2?.let { (it[1351].toInt() shr 3 and 1) > 0 } == true &&
                SwordProxy.proxyOneArg(value, this, 22012).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * region
     */
    @SerializedName("country")
    var country: String = ""
        get() = if (SwordSwitches.switches2?.let { (it[1351].toInt() shr 4 and 1) > 0 } == true) {
            // country reads the lowercase JSON key country, unlike the capitalised keys used by
            // most other properties.
            SwordProxy.proxyOneArg(null, this, 22013).let { result ->
                if (result.isSupported) result.result as String else field
            }
        } else {
            field
        }
        set(value) {
            if (SwordSwitches.switches2?.let { (it[1351].toInt() shr 5 and 1) > 0 } == true &&
                SwordProxy.proxyOneArg(value, this, 22014).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * 别名
     */
    @SerializedName("other_name")
    var otherName: String = ""
        get() = if (SwordSwitches.switches2?.let { (it[1351].toInt() shr 6 and 1) > 0 } == true) {
            // otherName uses the last two bits of byte 1351.
            SwordProxy.proxyOneArg(null, this, 22015).let { result ->
                if (result.isSupported) result.result as String else field
            }
        } else {
            field
        }
        set(value) {
            if (SwordSwitches.switches2?.let { (it[1351].toInt() shr 7 and 1) > 0 } == true &&
                SwordProxy.proxyOneArg(value, this, 22016).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * 是否是歌手
     */
    fun isSinger(): Boolean {
        // isSinger is gated by bit 0 of byte 1352 and has no setter pair.
        if (SwordSwitches.switches2?.let { (it[1352].toInt() and 1) > 0 } == true) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22017)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // The answer is derived from mid alone: a non-empty mid such as "abc" gives true, and a
        // mid that was never set keeps its default and gives false.
        return mid.isNotEmpty()
    }
}
