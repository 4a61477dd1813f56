/*
 * Single-method callback told which recent-play type changed.
 */
package com.tencent.qqmusiccar.v2.data.recentplay

fun interface IRecentPlayNotify {
    /**
     * 最近播放数据变化回调
     */
    fun onRecentPlayChanged(type: Int)
}
