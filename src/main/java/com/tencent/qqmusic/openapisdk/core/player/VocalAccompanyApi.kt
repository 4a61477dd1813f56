/*
 * Contract for the vocal and accompaniment feature: prepareSong checks a song and fires one
 * status-change callback, listeners added here receive later changes, and the volume or scale
 * calls adjust the vocal share. Support and error state can be read synchronously
 * (getCurrentStatus and isSupported may block) or asynchronously through callbacks. destroy
 * releases resources synchronously and declares NoImplFoundException.
 */
package com.tencent.qqmusic.openapisdk.core.player

import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * The docs imply an order: call prepareSong or loadSong, check isAccompanyReady before playing,
 * and call destroy when finished. The code prepareSong returns may differ from the status later
 * delivered to listeners, and the listener status takes precedence.
 */
interface VocalAccompanyApi {

    /**
     * 根据歌曲信息进行准备工作，包括判断是否可展示、获取验证票据、获取人声及伴奏码率。
     * 该接口会触发一次[OnVocalAccompanyStatusChangeListener.statusChanged]回调。
     *
     * @return errorCode，需要注意的是传出的错误码指的是本次初始化结束时的结果，并不一定与回调
     *  中收到的一致，当收到回调时，应当以回调为准进行更新。
     */
    fun prepareSong(songInfo: SongInfo): Int

    /**
     * SongInfo version对应的歌曲人声模式是否打开。
     */
    fun isOpened(): Boolean

    /**
     * 获取当前人声模式播放状态。
     */
    fun getVocalMode(): Int

    /**
     * 在播放模式之外加载歌曲。
     */
    fun loadSong(songInfo: SongInfo): Int

    /**
     * 人声伴奏是否已初始化完成，在播放前调用
     */
    fun isAccompanyReady(): Boolean

    /**
     * 设置人声比例
     */
    fun setVocalVolume(percent: Int)

    /**
     * 获取人声比例
     */
    fun getVocalPercent(): VocalPercent

    /**
     * 添加一个监听器，用于接收人声伴奏模块状态的变更。
     */
    fun addStatusChangeListener(listener: OnVocalAccompanyStatusChangeListener)

    /**
     * 移除一个监听器。
     */
    fun removeStatusChangeListener(listener: OnVocalAccompanyStatusChangeListener)

    /**
     * 根据错误码获取对应错误信息标志的枚举值。
     */
    fun getErrorStatusByCode(code: Int): VocalAccompanyErrorStatus

    /**
     * 获取上次错误状态
     */
    fun getLastErrorStatus(): VocalAccompanyErrorStatus

    /**
     * 异步获取验证信息后回调错误信息。
     * 如果之前调用过[requestSupport]，那么回调的errorStatus应当是相同的。
     */
    fun requestErrorStatus(callback: (errorStatus: VocalAccompanyErrorStatus) -> Unit)

    /**
     * 获取当前人声伴奏状态，若当前正在进行验证操作，那么调用该方法时会阻塞，直到验证执行结束
     */
    fun getCurrentStatus(): VocalAccompanyErrorStatus

    /**
     * 异步判断当前设备人声伴奏是否可用、可以播放。
     */
    fun requestSupport(callback: (isSupported: Boolean) -> Unit)

    /**
     * 同步判断当前设备人声伴奏是否可用、可以播放，由于该方法可能会阻塞，不建议使用
     */
    fun isSupported(): Boolean

    /**
     * 调整人声比例；伴奏未开启时返回 notReady
     */
    fun setVocalScale(vocalScale: Int): VocalAccompanyErrorStatus

    /**
     * 若当前的人声伴奏模块初始化，需要及时调用@see [destroy]进行资源的回收，防止内存泄漏。
     *
     * 该方法会同步地阻塞至所有资源释放完毕，因此最好不要在UI线程中调用，以免造成卡顿。
     */
    @Throws(NoImplFoundException::class)
    fun destroy()
}
