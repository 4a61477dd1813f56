/*
 * Holds the four home-page recommendation lists that Gson reads from the JSON keys topRecmList,
 * midRecmList, bottomRecmList and themedPlayList. Each public getter tests one bit of
 * SwordSwitches.switches1, namely bit 6 of entry 1351 or bit 0, 2 or 4 of entry 1352. If that bit
 * is set and SwordProxy reports the call as supported, the getter returns the proxied list.
 * Otherwise it returns the matching raw field.
 */
package com.tencent.qqmusiccar.v3.home.repository.data

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node

class RecommendV3Data {
    @SerializedName("topRecmList")
    private var rawTopRecmList: List<HomeV3Node>? = emptyList()

    @SerializedName("midRecmList")
    private var rawMidRecmList: List<HomeV3Node>? = emptyList()

    @SerializedName("bottomRecmList")
    private var rawBottomRecmList: List<HomeV3Node>? = emptyList()

    @SerializedName("themedPlayList")
    private var rawThemedPlayList: List<HomeV3Node>? = emptyList()

    val topRecmList: List<HomeV3Node>?
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && switches1[1351].toInt() shr 6 and 0x1 > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 10815)
                // The unchecked cast trusts the proxy to return a list or null; anything else
                // throws ClassCastException at the call site.
                if (result.isSupported) return result.result as List<HomeV3Node>?
            }
            return rawTopRecmList
        }
    val midRecmList: List<HomeV3Node>?
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && switches1[1352].toInt() and 0x1 > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 10817)
                if (result.isSupported) return result.result as List<HomeV3Node>?
            }
            return rawMidRecmList
        }
    val bottomRecmList: List<HomeV3Node>?
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && switches1[1352].toInt() shr 2 and 0x1 > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 10819)
                if (result.isSupported) return result.result as List<HomeV3Node>?
            }
            return rawBottomRecmList
        }
    val themedPlayList: List<HomeV3Node>?
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && switches1[1352].toInt() shr 4 and 0x1 > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 10821)
                if (result.isSupported) return result.result as List<HomeV3Node>?
            }
            return rawThemedPlayList
        }
}
