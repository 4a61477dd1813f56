package com.tencent.qqmusiccar.v2.fragment.rencent.common

/**
 * 最近播放页面的标记接口
 */
interface IRecentPlayPageIndex {
    /** Position of the page among the recent-play tabs. */
    fun getPageIndex(): Int

    /** Position inside the page's own sub-tabs; 0 for pages without them. */
    fun getSubPageIndex(): Int = 0
}
