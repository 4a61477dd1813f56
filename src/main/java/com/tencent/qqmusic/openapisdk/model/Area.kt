/*
 * Holds one area of shelves with its title, description and cover, plus a mutable hasMore value,
 * and builds such areas from Gson JsonObjects. The getters and setHasMore use the same
 * SwordSwitches bit test and SwordProxy call as the other models, and fall back to the stored
 * field when the proxy does not support the call. parseFromJsonObj hands each shelf to AreaShelf's
 * own parser and assembles a new Area from the results.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

data class Area(
    @SerializedName("shelves")
    internal val shelves: List<AreaShelf>,
    @SerializedName("title")
    private val title: String,
    @SerializedName("desc")
    private val desc: String,
    @SerializedName("cover")
    private val cover: String
) {
    /**
     * Declared outside the constructor, so it is left out of the data class's generated copy and
     * component functions and out of the equals, hashCode and toString below.
     */
    @SerializedName("hasMore")
    internal var hasMore:Int = 0

    fun getShelves(): List<AreaShelf> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[476].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 59816)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<AreaShelf>
            }
        }
        return shelves
    }

    fun getTitle(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[477].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 59817)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return title
    }

    fun getDesc(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[477].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 59818)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return desc
    }

    fun getCover(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[477].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 59819)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return cover
    }

    fun getHasMore(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[477].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 59820)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return hasMore
    }

    fun setHasMore(hasMore: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[477].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(hasMore, this, 59821)
            // When the proxy handles the call, the field is left unchanged.
            if (proxyResult.isSupported) {
                return
            }
        }
        this.hasMore = hasMore
    }

    /**
     * Ignores this instance's fields and returns a new Area, so the receiver serves only as an
     * entry point.
     */
    fun parseFromJsonObj(obj: JsonObject?): Area? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[477].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(obj, this, 59822)
            if (proxyResult.isSupported) {
                return proxyResult.result as Area?
            }
        }
        if (obj == null) return null
        // A null or empty object yields null, so callers must handle a missing area.
        if (obj.size() == 0) return null
        // Accepts either a wrapper that holds the area under "area" or the area object itself; for
        // example, {"area":{"title":"x"}} and {"title":"x"} both give the title x.
        val areaObj = if (obj.has("area")) {
            obj.safeGet("area").safeAsJsonObject()
        } else {
            obj
        }

        // Each array item goes through the parser of a throwaway AreaShelf. Items that come back
        // null are dropped, so the list may be shorter than the JSON array.
        val shelves =
            areaObj.safeGet("shelves").safeAsJsonArray().map { item ->
                AreaShelf(0, 0, emptyList(), "").parseFromJsonObj(item.safeAsJsonObject())
            }.filterNotNull().toMutableList()
        // A missing title, desc or cover key defaults to an empty string.
        val title = if (areaObj.has("title")) areaObj.safeGet("title").safeAsString() else ""
        val desc = if (areaObj.has("desc")) areaObj.safeGet("desc").safeAsString() else ""
        val cover = if (areaObj.has("cover")) areaObj.safeGet("cover").safeAsString() else ""
        val area =  Area(shelves, title, desc, cover)
        // hasMore is read from the outer obj, not from the unwrapped area, and asInt needs a
        // numeric value there. For example, {"area":{...},"hasMore":1} sets 1, while a wrapper
        // without the key gives 0.
        area.hasMore = if (obj.has("hasMore")) obj.safeGet("hasMore").asInt else 0
        return area
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[478].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 59830)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "Area(shelves=$shelves, title=$title, desc=$desc, cover=$cover)"
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[478].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 59832)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Combines the four constructor fields with the usual multiply-by-31 chain, over the same
        // fields that equals compares.
        var result = shelves.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + cover.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[479].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 59834)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === other) return true

        if (other !is Area) return false

        if (shelves != other.shelves) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (cover != other.cover) return false

        return true
    }
}
