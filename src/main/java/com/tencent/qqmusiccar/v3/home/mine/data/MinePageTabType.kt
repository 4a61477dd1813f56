/*
 * Defines the mine page's top-level tabs and, for each tab type, the sub tabs shown under it, all
 * as SelfPropertyItemData keyed by an integer type. getSubTabList looks up a tab type in
 * minePageSubTabMap and returns a fresh list, adding surroundItem for tab 5 when is5xPlus is true.
 * The is*SubType checks test whether a type belongs to one sub tab list. Every list and the map
 * are built lazily on first access.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

object MinePageTabType {

    /**
     * One shared instance, so each list that getSubTabList extends holds this same object.
     */
    private val surroundItem = SelfPropertyItemData(type = 33, title = "5.1")

    private val longAudioSubTypeList by lazy {
        listOf(
            SelfPropertyItemData(type = 20, title = "最近播放", selected = true),
            SelfPropertyItemData(type = 22, title = "收藏专辑"),
            SelfPropertyItemData(type = 21, title = "收藏节目"),
        )
    }

    private val podcastSubTypeList by lazy {
        listOf(
            SelfPropertyItemData(type = 40, title = "最近播放", selected = true),
            SelfPropertyItemData(type = 42, title = "收藏专辑"),
            SelfPropertyItemData(type = 41, title = "收藏节目"),
        )
    }

    private val purchasedSubTypeList by lazy {
        listOf(
            SelfPropertyItemData(type = 30, title = "数字专辑", selected = true),
            SelfPropertyItemData(type = 31, title = "单曲"),
            SelfPropertyItemData(type = 32, title = "有声"),
        )
    }

    /**
     * The first tab is marked selected, and each type here is a key in minePageSubTabMap.
     */
    val minePageTabList by lazy {
        listOf(
            SelfPropertyItemData(type = 1, title = "自建歌单", selected = true),
            SelfPropertyItemData(type = 3, title = "有声"),
            SelfPropertyItemData(type = 4, title = "播客"),
            SelfPropertyItemData(type = 5, title = "已购"),
            SelfPropertyItemData(type = 6, title = "微云网盘"),
        )
    }

    private val minePageSubTabMap by lazy {
        hashMapOf(
            1 to emptyList(),
            3 to longAudioSubTypeList,
            4 to podcastSubTypeList,
            5 to purchasedSubTypeList,
            6 to emptyList(),
        )
    }

    fun getSubTabList(type: Int, is5xPlus: Boolean): List<SelfPropertyItemData> {
        // Copies the cached list so the add below never changes it; a type with no key gives null
        // here.
        val list = minePageSubTabMap[type]?.toMutableList()
        // The purchased tab gets the extra "5.1" sub tab when requested
        if (type == 5 && is5xPlus && list != null) {
            list.add(surroundItem)
        }
        // E.g. (5, true) yields types 30, 31, 32, 33; (5, false) yields 30, 31, 32; an unknown
        // type such as 2 yields an empty list.
        return list.orEmpty()
    }

    fun isLongAudioSubType(type: Int): Boolean {
        return longAudioSubTypeList.map { it.type }.contains(type)
    }

    fun isPodcastSubType(type: Int): Boolean {
        return podcastSubTypeList.map { it.type }.contains(type)
    }

    fun isPurchasedSubType(type: Int): Boolean {
        return purchasedSubTypeList.map { it.type }.contains(type)
    }

    /**
     * Types 21, 41 and 31 come from the sub tab lists above, and 33 is surroundItem.
     */
    fun isSpecialTab(type: Int): Boolean {
        return type == 21 || type == 33 || type == 41 || type == 31
    }
}
