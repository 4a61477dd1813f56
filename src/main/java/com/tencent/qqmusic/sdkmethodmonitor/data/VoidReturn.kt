package com.tencent.qqmusic.sdkmethodmonitor.data

/**
 * 作为Void方法 返回值占位
 */
object VoidReturn
