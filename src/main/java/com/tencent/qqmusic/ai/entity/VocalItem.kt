/*
 * Describes one item filled by Gson from JSON keys such as vocalist_mid, paymode, product_info and
 * is_private, and compares, hashes and prints it over all ten backing fields. Every field is a
 * private var that nothing in the class assigns after initialization, so its value comes from the
 * initializer or from Gson writing the field reflectively. Only vocalistMid and isPrivate are
 * exposed, each through a getter. Like equals, hashCode and toString, each getter first asks
 * SwordProxy when its switch bit is set and returns the proxy's result if supported.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The class has no constructor parameters, so Gson builds it through the implicit no-argument
 * constructor, and the initializers below survive for any key absent from the JSON.
 */
class VocalItem {
    @SerializedName("vocalist_mid")
    private var _vocalistMid: String = ""

    /**
     * This is the public read-only view of _vocalistMid. The proxy can change what the getter
     * returns, but equals and hashCode read the backing field directly, so the proxy does not
     * affect them.
     */
    val vocalistMid: String
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && switches4[1159].toInt() shr 3 and 1 > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 42876)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return _vocalistMid
        }

    @SerializedName("name")
    private var name: String = ""

    @SerializedName("icon_url")
    private var iconUrl: String = ""

    @SerializedName("vocalist_from")
    private var vocalistFrom = 0

    @SerializedName("paymode")
    private var paymode = 0

    /**
     * Defaults to a fresh ProductInfo so the field is non-null when product_info is missing.
     * Equality and hashing of this class depend on ProductInfo's own equals and hashCode.
     */
    @SerializedName("product_info")
    private var productInfo: ProductInfo = ProductInfo()

    @SerializedName("is_unlocked")
    private var isUnlocked = false

    @SerializedName("is_private")
    private var _isPrivate = false

    /**
     * true-私有；false-公开；
     */
    val isPrivate: Boolean
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && switches4[1160].toInt() shr 2 and 1 > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 42883)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            return _isPrivate
        }

    @SerializedName("gender")
    private var gender = 0

    @SerializedName("vocalist_modId")
    private var vocalistModId: String = ""

    override fun equals(o: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && switches4[1166].toInt() shr 4 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(o, this, 42933)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === o) return true
        if (o !is VocalItem) return false

        if (_vocalistMid != o._vocalistMid) return false
        if (name != o.name) return false
        if (iconUrl != o.iconUrl) return false
        if (vocalistFrom != o.vocalistFrom) return false
        if (paymode != o.paymode) return false
        if (productInfo != o.productInfo) return false
        if (isUnlocked != o.isUnlocked) return false
        if (_isPrivate != o._isPrivate) return false
        if (gender != o.gender) return false
        if (vocalistModId != o.vocalistModId) return false

        return true
    }

    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && switches4[1164].toInt() shr 1 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 42914)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }

        var result = _vocalistMid.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + iconUrl.hashCode()
        result = 31 * result + vocalistFrom
        result = 31 * result + paymode
        result = 31 * result + productInfo.hashCode()
        // Booleans contribute 1231 for true and 1237 for false, so two items that differ only in
        // isUnlocked still hash differently.
        result = 31 * result + isUnlocked.hashCode()
        result = 31 * result + _isPrivate.hashCode()
        result = 31 * result + gender
        result = 31 * result + vocalistModId.hashCode()
        return result
    }

    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && switches4[1162].toInt() and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 42897)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "VocalItem(vocalistMid=$_vocalistMid, name=$name, iconUrl=$iconUrl, vocalistFrom=$vocalistFrom, paymode=$paymode, productInfo=$productInfo, isUnlocked=$isUnlocked, isPrivate=$_isPrivate, gender=$gender, vocalistModId=$vocalistModId)"
    }

}
