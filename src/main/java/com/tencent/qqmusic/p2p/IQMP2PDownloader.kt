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

    /**
     * 本地代理播放地址，任务未启动或未初始化时为null
     * @param id startTask返回的任务id
     */
    fun getLocalUrl(id: Int): String?

    /**
     * 启动下载任务
     * @param fileId 文件标识
     * @param urls 下载地址，第一个为主地址，其余为备用地址
     * @return 任务id，小于0为错误码
     */
    fun startTask(fileId: String, urls: ArrayList<String>, taskType: QMP2PTaskType, params: Map<String, Any>, listener: IQMP2PDownloadTaskListener?): Int

    /**
     * 停止下载任务
     * @param taskId startTask返回的任务id
     */
    fun stopTask(taskId: Int, taskType: QMP2PTaskType): Int

    /**
     * 同步播放器的播放进度给下载任务
     */
    fun updatePlayerPlayMsg(playerId: Int, position: Int, duration: Int)
}
