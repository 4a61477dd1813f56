/*
 * Defines five page lifecycle callbacks; an owner forwards each one to its watchers.
 */
package com.tencent.qqmusiccar.v2.report.pagecosttime

interface IPageWatcher {
    /**
     * 页面生命周期开始
     */
    fun onPageCreated()

    /**
     * layoutInflate完毕
     */
    fun onInflated()

    /**
     * 数据加载完毕
     */
    fun onDataLoadEnd()

    /**
     * compose 阶段结束
     */
    fun onComposeEnd()

    /**
     * 动画播放完毕
     */
    fun onAnimationEnd()
}
