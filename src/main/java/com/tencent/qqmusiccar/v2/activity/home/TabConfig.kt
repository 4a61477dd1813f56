/*
 * Keeps one fixed Tab for each home page, and each getter returns the same instance on every call.
 * Only the HiFi tab uses the icon view type and has logos. The other tabs keep type 0 and empty
 * logos, so HomeTabAdapter shows them as text.
 */
package com.tencent.qqmusiccar.v2.activity.home

object TabConfig {

    /**
     * Text tabs set only a name and a page index; the page index is the identity that the
     * adapter's diff matches on.
     */
    private val recommendTab = Tab(
        tabName = "推荐",
        tabPageIndex = TabPageIndex.RECOMMEND
    )

    private val musicHallTab = Tab(
        tabName = "音乐馆",
        tabPageIndex = TabPageIndex.MUSIC_HALL
    )

    /**
     * Type 1 selects the icon layout, and TabPageIndex.HiFi also picks the adapter's local
     * placeholder drawables.
     */
    private val hifiTab = Tab(
        tabViewType = 1,
        tabName = "HiFi",
        tabLogo = "file:///android_asset/icon_hifi.svg",
        tabPageIndex = TabPageIndex.HiFi,
        tabSelectedLogo = "file:///android_asset/icon_hifi_selected.svg",
    )

    private val longRadioTab = Tab(
        tabName = "有声",
        tabPageIndex = TabPageIndex.LONG_RADIO
    )

    private val mineTab = Tab(
        tabName = "我的",
        tabPageIndex = TabPageIndex.MINE
    )

    fun getRecommendTab() = recommendTab

    fun getMusicHallTab() = musicHallTab

    fun getHifiTab() = hifiTab

    fun getLongRadioTab() = longRadioTab

    fun getMineTab() = mineTab

}
