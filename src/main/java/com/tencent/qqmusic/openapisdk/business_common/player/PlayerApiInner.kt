/*
 * Internal player contract covering setup and teardown, Dolby and Galaxy sound-effect switches,
 * TP2P parameters and config, and queue, tag and event access. Only init and destroy are declared
 * to throw NoImplFoundException, so callers of those two must be ready to handle it. init takes a
 * nullable INetworkCheckInterface alongside the Context.
 */
package com.tencent.qqmusic.openapisdk.business_common.player

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.openapisdk.business_common.model.TP2PInitParam
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.network.INetworkCheckInterface
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * isEnableRestoreLastPlay returns Boolean?, so null is a third answer beside true and false that
 * callers must handle; the list getters return non-null lists.
 */
interface PlayerApiInner {
    /**
     * 初始化
     */
    @Throws(NoImplFoundException::class)
    fun init(context: Context, needCheckNetApi: INetworkCheckInterface?)

    /**
     * 本地播放检查杜比格式
     */
    fun hasCheckDolbyFormat(): Boolean

    /**
     * 设置是否使用ac4格式
     */
    fun useAc4DolbyFormat(isUseAc4Format: Boolean)

    /**
     * 本地播放检查银河音效类型
     */
    fun hasCheckGalaxyType(): Boolean

    /**
     * 设置是否打开银河音效
     */
    fun useGalaxySoundEffect(useGalaxySoundEffect: Boolean, type: String)

    /**
     * 获取TP2P的初始化参数
     */
    fun getTP2PInitParam(): TP2PInitParam

    /**
     * 更新TP2P的配置信息
     */
    fun updateP2PConfig(configStr: String)

    /**
     * 获取当前播放队列
     */
    fun getCurrentPlaySongs(): List<SongInfo>

    /**
     * 获取电台推荐TAG
     */
    fun getRadioRecommendTag(): String

    /**
     * 初始化ipc模式
     */
    fun initIpcMode()

    /**
     * 获取下一首播放的歌曲，条目数
     */
    fun getNextPlaySongs(size: Int): List<SongInfo>

    /**
     * 更新播放事件
     */
    fun updatePlayEvent(eventName: String, params: Bundle?)

    /**
     * 是否开启恢复上次播放
     */
    fun isEnableRestoreLastPlay(): Boolean?

    /**
     * 更新自定义的数据
     */
    fun updateCustomMetaDataValue(customParam: Map<String, String>)

    /**
     * 批量收藏歌曲的条数
     */
    fun batchFavSongSize(): Int

    /**
     * 回收对象
     */
    @Throws(NoImplFoundException::class)
    fun destroy()
}
