package com.tencent.qqmusic.p2p

import android.content.Context

/**
 * Downloader contract; callers obtain the single instance through MediaStreamP2PHelper, which
 * calls init before setCacheDir.
 */
interface IQMP2PDownloader {

    /**
     * 初始化方法
     */
    fun init(context: Context, param: QMP2PInitParam): Int


    /**
     * 用于改变p2p的全局缓存目录
     * @param cachePath 缓存根目录
     * @return 根目录设置结果
     */
    fun setCacheDir(cachePath: String): Int

    /**
     * 设置日志回调的方法
     * @param logListener 回调
     */
    fun setLogListener(logListener: IQMP2PLogListener)

    /**
     * 供外部设置的网络状态
     */
    fun dispatchEvent(p2pEvent: QMP2PEvent)

    /**
     * 标记业务的 缓存大小
     * @param cacheTag 业务自定的 缓存标识
     * @param maxSize 单位KB,最大缓存
     */
    fun setCacheLimit(cacheTag: String, maxSize: Long)
}
