package com.tencent.qqmusiccar.v2.fragment.rencent.common

/**
 * 最近播放页面的标记接口
 */
interface IRecentPlayPageIndex
