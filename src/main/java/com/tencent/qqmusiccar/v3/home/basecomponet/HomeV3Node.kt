/*
 * Models a node that Gson builds from JSON through @SerializedName keys, with subItems nesting
 * further nodes into a tree, and derives a favourite count, a heat value and a play-from id from
 * its extra and reportInfo JSON. Each getter and setter, parseFavorInfo, equals, hashCode,
 * toString and parsePlayFromId first checks SwordSwitches.switches3. When that array exists and a
 * given bit of a given byte is set, SwordProxy.proxyOneArg is called with a numeric id, and a
 * supported result replaces the normal behaviour. songFavNum and hot keep their defaults until
 * parseFavorInfo or a setter runs, so parseFavorInfo must be called before getFavCount or getHot
 * reflect extra.
 */
package com.tencent.qqmusiccar.v3.home.basecomponet

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class HomeV3Node constructor(
    @SerializedName("index") private var index: Int? = 0,
    @SerializedName("category") internal var category: String? = "",
    @SerializedName("title") internal var title: String? = "",
    @SerializedName("subTitle") internal var subTitle: String? = "",
    @SerializedName("id") internal var id: String? = "",
    @SerializedName("pic") internal var pic: String? = "",
    @SerializedName("cPic") private var cPic: String? = "",
    @SerializedName("jumpUrl") internal var jumpUrl: String? = "",
    @SerializedName("subItems") internal var subItems: List<HomeV3Node>? = null,
    @SerializedName("extra") internal var extra: JsonElement? = null,
    @SerializedName("reportInfo") internal var reportInfo: JsonElement? = null,
    @SerializedName("backgroundColorDark") internal val backgroundColorDark: String? = null,
    @SerializedName("backgroundColorLight") internal val backgroundColorLight: String? = null

) {
    // 收藏歌量
    internal var songFavNum: String? = ""

    // 热度
    internal var hot: Int? = 0

    // 展示用标题
    internal var displayTitle: String? = null

    /**
     * Every getter below follows this pattern. The proxy is tried only when switches3 is non-null
     * and the chosen bit is set; here that bit is (byte 707 shr 3) and 1, so a byte value of 8
     * sets it and 7 does not. Only a supported proxy result is returned; otherwise the backing
     * field is returned.
     */
    fun getBackgroundColorDark(): String? {
        val swordProxyResult = SwordSwitches.switches3
        if (!(swordProxyResult == null || swordProxyResult[707].toInt() shr 3 and 1 <= 0)) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(null, this, 28060) as SwordProxyResult
            if (swordProxyResult2.isSupported) {
                return swordProxyResult2.result as String?
            }
        }
        return backgroundColorDark
    }

    fun getBackgroundColorLight(): String? {
        val swordProxyResult = SwordSwitches.switches3
        if (!(swordProxyResult == null || swordProxyResult[707].toInt() shr 4 and 1 <= 0)) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(null, this, 28061) as SwordProxyResult
            if (swordProxyResult2.isSupported) {
                return swordProxyResult2.result as String?
            }
        }
        return backgroundColorLight
    }

    fun getCPic(): String? {
        val swordProxyResult = SwordSwitches.switches3
        if (!(swordProxyResult == null || swordProxyResult[706].toInt() shr 1 and 1 <= 0)) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(null, this, 28050) as SwordProxyResult
            if (swordProxyResult2.isSupported) {
                return swordProxyResult2.result as String?
            }
        }
        return cPic
    }

    fun getCategory(): String? {
        val swordProxyResult = SwordSwitches.switches3
        if (!(swordProxyResult == null || swordProxyResult[704].toInt() shr 7 and 1 <= 0)) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(null, this, 28040) as SwordProxyResult
            if (swordProxyResult2.isSupported) {
                return swordProxyResult2.result as String?
            }
        }
        return category
    }

    fun getExtra(): JsonElement? {
        val swordProxyResult = SwordSwitches.switches3
        if (!(swordProxyResult == null || swordProxyResult[706].toInt() shr 7 and 1 <= 0)) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(null, this, 28056) as SwordProxyResult
            if (swordProxyResult2.isSupported) {
                return swordProxyResult2.result as JsonElement?
            }
        }
        return extra
    }

    /**
     * Returns 0 before parseFavorInfo or setHot has run, and null after parseFavorInfo has read an
     * extra object that has no "hot" key.
     */
    fun getHot(): Int? {
        val swordProxyResult = SwordSwitches.switches3
        if (!(swordProxyResult == null || swordProxyResult[707].toInt() shr 7 and 1 <= 0)) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(null, this, 28064) as SwordProxyResult
            if (swordProxyResult2.isSupported) {
                return swordProxyResult2.result as Int?
            }
        }
        return hot
    }

    fun getId(): String? {
        val swordProxyResult = SwordSwitches.switches3
        if (!(swordProxyResult == null || swordProxyResult[705].toInt() shr 5 and 1 <= 0)) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(null, this, 28046) as SwordProxyResult
            if (swordProxyResult2.isSupported) {
                return swordProxyResult2.result as String?
            }
        }
        return id
    }

    fun getJumpUrl(): String? {
        val swordProxyResult = SwordSwitches.switches3
        if (!(swordProxyResult == null || swordProxyResult[706].toInt() shr 3 and 1 <= 0)) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(null, this, 28052) as SwordProxyResult
            if (swordProxyResult2.isSupported) {
                return swordProxyResult2.result as String?
            }
        }
        return jumpUrl
    }

    fun getPic(): String? {
        val swordProxyResult = SwordSwitches.switches3
        if (!(swordProxyResult == null || swordProxyResult[705].toInt() shr 7 and 1 <= 0)) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(null, this, 28048) as SwordProxyResult
            if (swordProxyResult2.isSupported) {
                return swordProxyResult2.result as String?
            }
        }
        return pic
    }

    /**
     * Read by parsePlayFromId, which expects a JSON object here.
     */
    fun getReportInfo(): JsonElement? {
        val swordProxyResult = SwordSwitches.switches3
        if (!(swordProxyResult == null || swordProxyResult[707].toInt() shr 1 and 1 <= 0)) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(null, this, 28058) as SwordProxyResult
            if (swordProxyResult2.isSupported) {
                return swordProxyResult2.result as JsonElement?
            }
        }
        return reportInfo
    }

    /**
     * Read by getFavCount, so a supported proxy result here also changes the favourite count.
     */
    fun getSongFavNum(): String? {
        val swordProxyResult = SwordSwitches.switches3
        if (!(swordProxyResult == null || swordProxyResult[707].toInt() shr 5 and 1 <= 0)) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(null, this, 28062) as SwordProxyResult
            if (swordProxyResult2.isSupported) {
                return swordProxyResult2.result as String?
            }
        }
        return songFavNum
    }

    fun getSubItems(): List<HomeV3Node>? {
        val swordProxyResult = SwordSwitches.switches3
        if (!(swordProxyResult == null || swordProxyResult[706].toInt() shr 5 and 1 <= 0)) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(null, this, 28054) as SwordProxyResult
            if (swordProxyResult2.isSupported) {
                return swordProxyResult2.result as List<HomeV3Node>?
            }
        }
        return subItems
    }

    fun getSubTitle(): String? {
        val swordProxyResult = SwordSwitches.switches3
        if (!(swordProxyResult == null || swordProxyResult[705].toInt() shr 3 and 1 <= 0)) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(null, this, 28044) as SwordProxyResult
            if (swordProxyResult2.isSupported) {
                return swordProxyResult2.result as String?
            }
        }
        return subTitle
    }

    fun getTitle(): String? {
        val swordProxyResult = SwordSwitches.switches3
        if (!(swordProxyResult == null || swordProxyResult[705].toInt() shr 1 and 1 <= 0)) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(null, this, 28042) as SwordProxyResult
            if (swordProxyResult2.isSupported) {
                return swordProxyResult2.result as String?
            }
        }
        return title
    }

    /**
     * The body runs unless the proxy reports support, and the proxy is called only when bit 1 of
     * byte 708 is set. A null extra or a non-object extra (array or primitive) is logged and
     * leaves songFavNum and hot unchanged. For extra {"song_fav_num":"35","hot":7} the node ends
     * with songFavNum "35" and hot 7. For {} it ends with "" and null.
     */
    fun parseFavorInfo() {
        val swordProxyResult = SwordSwitches.switches3
        if (swordProxyResult == null || swordProxyResult[708].toInt() shr 1 and 1 <= 0 || !(SwordProxy.proxyOneArg(null, this, 28066) as SwordProxyResult).isSupported) {
            if (extra == null || !extra!!.isJsonObject) {
                MLog.e("HomeV3Node", "parseFavorInfo extra is not jsonobject")
                return
            }
            // extra is a mutable var, so the null check above does not smart-cast it, and each
            // read goes through ?. instead.
            val jsonObject: JsonObject? = extra?.asJsonObject
            this.songFavNum = jsonObject?.get("song_fav_num")?.asString ?: ""
            this.hot = extra?.asJsonObject?.get("hot")?.asInt
        }
    }

    /**
     * Every setter below follows this pattern. The assignment is skipped only when the bit is set
     * and the proxy reports support; with no switches array it always assigns. Here the bit tested
     * is the lowest bit of byte 705.
     */
    fun setCategory(str: String?) {
        val swordProxyResult = SwordSwitches.switches3
        if (swordProxyResult == null || swordProxyResult[705].toInt() and 1 <= 0 || !(SwordProxy.proxyOneArg(
                str,
                this,
                28041
            ) as SwordProxyResult).isSupported
        ) {
            category = str
        }
    }

    /**
     * Overwrites whatever parseFavorInfo derived. A later parseFavorInfo call overwrites this
     * value in turn when extra is a JSON object.
     */
    fun setHot(hot: Int?) {
        val swordProxyResult = SwordSwitches.switches3
        if (swordProxyResult == null || swordProxyResult[708].toInt() and 1 <= 0 || !(SwordProxy.proxyOneArg(
                hot,
                this,
                28065
            ) as SwordProxyResult).isSupported
        ) {
            this.hot = hot
        }
    }

    fun setJumpUrl(str: String?) {
        val swordProxyResult = SwordSwitches.switches3
        if (swordProxyResult == null || swordProxyResult[706].toInt() shr 4 and 1 <= 0 || !(SwordProxy.proxyOneArg(
                str,
                this,
                28053
            ) as SwordProxyResult).isSupported
        ) {
            jumpUrl = str
        }
    }

    fun setSongFavNum(songFavNum: String?) {
        val swordProxyResult = SwordSwitches.switches3
        if (swordProxyResult == null || swordProxyResult[707].toInt() shr 6 and 1 <= 0 || !(SwordProxy.proxyOneArg(
                songFavNum,
                this,
                28063
            ) as SwordProxyResult).isSupported
        ) {
            this.songFavNum = songFavNum
        }
    }

    fun setSubItems(list: List<HomeV3Node>?) {
        val swordProxyResult = SwordSwitches.switches3
        if (swordProxyResult == null || swordProxyResult[706].toInt() shr 6 and 1 <= 0 || !(SwordProxy.proxyOneArg(
                list,
                this,
                28055
            ) as SwordProxyResult).isSupported
        ) {
            subItems = list
        }
    }

    fun setSubTitle(str: String?) {
        val swordProxyResult = SwordSwitches.switches3
        if (swordProxyResult == null || swordProxyResult[705].toInt() shr 4 and 1 <= 0 || !(SwordProxy.proxyOneArg(
                str,
                this,
                28045
            ) as SwordProxyResult).isSupported
        ) {
            subTitle = str
        }
    }

    /**
     * Unless a supported proxy result short-circuits it, this compares the 13 constructor
     * properties by their fields, not their getters, so proxied getter results never affect
     * equality. songFavNum, hot and displayTitle are left out, so two nodes that differ only there
     * are equal. subItems uses List equality, which recurses into each child node's equals.
     */
    override fun equals(other: Any?): Boolean {
        val swordProxyResult = SwordSwitches.switches3
        if (swordProxyResult != null && swordProxyResult[710].toInt() shr 2 and 1 > 0) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(other, this, 28083) as SwordProxyResult
            if (swordProxyResult2.isSupported) {
                return swordProxyResult2.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is HomeV3Node) {
            return false
        }
        if (this.index != other.index) {
            return false
        }
        if (this.category != other.category) {
            return false
        }
        if (this.title != other.title) {
            return false
        }
        if (this.subTitle != other.subTitle) {
            return false
        }
        if (this.id != other.id) {
            return false
        }
        if (this.pic != other.pic) {
            return false
        }
        if (this.cPic != other.cPic) {
            return false
        }
        if (this.jumpUrl != other.jumpUrl) {
            return false
        }
        if (this.subItems != other.subItems) {
            return false
        }
        if (this.extra != other.extra) {
            return false
        }
        if (this.reportInfo != other.reportInfo) {
            return false
        }
        if (this.backgroundColorDark != other.backgroundColorDark) {
            return false
        }
        return this.backgroundColorLight == other.backgroundColorLight
    }

    /**
     * Mixes the same 13 fields as equals, in the same order, so equal nodes always hash alike; a
     * null field contributes 0. With index 2 and category null, the value is 2 after the first
     * step and 62 after the second. Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        val swordProxyResult = SwordSwitches.switches3
        if (swordProxyResult != null && swordProxyResult[710].toInt() shr 1 and 1 > 0) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(null, this, 28082) as SwordProxyResult
            if (swordProxyResult2.isSupported) {
                return swordProxyResult2.result as Int
            }
        }
        var result = index?.hashCode() ?: 0
        result = result * 31 + (category?.hashCode() ?: 0)
        result = result * 31 + (title?.hashCode() ?: 0)
        result = result * 31 + (subTitle?.hashCode() ?: 0)
        result = result * 31 + (id?.hashCode() ?: 0)
        result = result * 31 + (pic?.hashCode() ?: 0)
        result = result * 31 + (cPic?.hashCode() ?: 0)
        result = result * 31 + (jumpUrl?.hashCode() ?: 0)
        result = result * 31 + (subItems?.hashCode() ?: 0)
        result = result * 31 + (extra?.hashCode() ?: 0)
        result = result * 31 + (reportInfo?.hashCode() ?: 0)
        result = result * 31 + (backgroundColorDark?.hashCode() ?: 0)
        result = result * 31 + (backgroundColorLight?.hashCode() ?: 0)
        return result
    }

    /**
     * Both branches build the same text, listing the 13 constructor properties, with subItems
     * printed through each child's toString. The proxy's string is used only when the lowest bit
     * of byte 710 is set and the proxy reports support.
     */
    override fun toString(): String {
        val swordProxyResult = SwordSwitches.switches3
        return if (swordProxyResult == null || swordProxyResult[710].toInt() and 1 <= 0) {
            "HomeV3Node(index=" + this.index + ", category=" + this.category + ", title=" + this.title + ", subTitle=" + this.subTitle + ", id=" + this.id + ", pic=" + this.pic + ", cPic=" + this.cPic + ", jumpUrl=" + this.jumpUrl + ", subItems=" + this.subItems + ", extra=" + this.extra + ", reportInfo=" + this.reportInfo + ", backgroundColorDark=" + this.backgroundColorDark + ", backgroundColorLight=" + this.backgroundColorLight + ')'
        } else {
            val swordProxyResult2 = SwordProxy.proxyOneArg(null, this, 28081) as SwordProxyResult
            if (swordProxyResult2.isSupported) swordProxyResult2.result as String else "HomeV3Node(index=" + this.index + ", category=" + this.category + ", title=" + this.title + ", subTitle=" + this.subTitle + ", id=" + this.id + ", pic=" + this.pic + ", cPic=" + this.cPic + ", jumpUrl=" + this.jumpUrl + ", subItems=" + this.subItems + ", extra=" + this.extra + ", reportInfo=" + this.reportInfo + ", backgroundColorDark=" + this.backgroundColorDark + ", backgroundColorLight=" + this.backgroundColorLight + ")"
        }
    }

    companion object {
        /**
         * The node's favourite count (its song_fav_num from extra, see parseFavorInfo); 0 when it
         * is missing or not a number.
         */
        @JvmStatic
        fun getFavCount(node: HomeV3Node?): Int {
            // Parses through the getter, so it sees a proxied value. Before parseFavorInfo or
            // setSongFavNum has run, the field is "" and this returns 0. "35" gives 35, while
            // "3.5" gives 0.
            return node?.getSongFavNum()?.toIntOrNull() ?: 0
        }

        /**
         * The proxy receives the companion object as its receiver, not a node. For reportInfo
         * {"play_from_id":"1005"} or {"play_from_id":1005} the result is 1005; a missing key, a
         * null node, a null reportInfo or a non-integer string gives 0.
         */
        @JvmStatic
        fun parsePlayFromId(node: HomeV3Node?): Int {
            val swordProxyResult = SwordSwitches.switches3
            if (!(swordProxyResult == null || swordProxyResult[702].toInt() shr 1 and 1 <= 0)) {
                val swordProxyResult2 = SwordProxy.proxyOneArg(node, this, 28018) as SwordProxyResult
                if (swordProxyResult2.isSupported) {
                    return swordProxyResult2.result as Int
                }
            }
            // asJsonObject throws when reportInfo is not a JSON object, and asString throws for
            // objects and for arrays without exactly one element. The catch turns any such
            // exception into 0.
            return try {
                node?.getReportInfo()?.asJsonObject?.get("play_from_id")?.asString?.toIntOrNull()
                    ?: 0
            } catch (e: Exception) {
                0
            }
        }
    }
}
