/*
 * Declares the player contract the SDK exposes: playback control (play, pause, resume, stop, next,
 * prev, seek), playlist edits, audio quality, speed, sound effect, ReplayGain and decoder queries,
 * plus listener and callback registration. Most control methods return an Int code, which the
 * appendSongToPlaylist doc ties to the SDK ErrorCode constants, while queries return values or a
 * nullable SongInfo. Each listener registration has a matching unregister method, and visualizer
 * registration comes from the inherited PlayerVisualizerApi.
 */
package com.tencent.qqmusic.openapisdk.core.player

import com.tencent.qqmusic.openapisdk.model.PayAccessInfo
import com.tencent.qqmusic.openapisdk.model.PlayParam
import com.tencent.qqmusic.openapisdk.model.PlaySpeedType
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.openapisdk.model.player.PlayerTransitionItem

/**
 * Extends PlayerVisualizerApi, so an implementation must also provide visualizer strategy
 * registration and unregistration.
 */
interface PlayerApi : PlayerVisualizerApi {

    /**
     * 开启或关闭通知栏控制功能
     * @param enable 是否开启通知栏控制功能，true 为开启，false 为关闭
     */
    fun enableNotification(enable: Boolean)

    /**
     * 是否启用媒体按键控制
     * @param enable true 为启用，false 为不启用
     */
    fun setEnableMediaButton(enable: Boolean)

    /**
     * Uses the same true-enables flag as the notification and media-button toggles above.
     */
    fun setEnableBluetoothListener(enable: Boolean)

    /**
     * 获取当前播放位置
     * @return 当前播放位置，单位毫秒
     */
    fun getPlayPosition(): Int

    /**
     * 设置播放事件监听器
     * @param listener 播放事件监听器
     */
    fun registerEventListener(listener: IMediaEventListener)

    /**
     * 取消注册播放事件监听器
     * @param listener 播放事件监听器
     */
    fun unregisterEventListener(listener: IMediaEventListener)

    /**
     * 这个列表是用于UI展示的，和本地的播放顺序列表是独立存在的
     * 增加和删除歌曲也有单独的接口
     * @param list 歌曲列表
     */
    fun updatePlayingSongList(list: List<SongInfo>)

    /**
     * 播放指定位置的歌曲
     * @param index 歌曲位置
     */
    fun play(index: Int): Int

    /**
     * 插入歌曲到播放列表指定位置
     * @param position 插入位置
     * @param songs 歌曲列表
     * @return 插入错误code：SDK错误码
     *
     * check [ErrorCode] for further info.
     */
    fun appendSongToPlaylist(songs: List<SongInfo>, position: Int): Int

    /**
     * 批量删除本地播放列表歌曲，也可以使用{@link deleteSong}删除任意一首指定的歌曲。
     */
    fun deleteSongList(songs: List<SongInfo>)

    /**
     * 清空播放列表
     */
    fun clearPlayList()

    /**
     * 播放指定歌曲
     * @param songInfo 歌曲信息 实体
     * @param isPlay 是否启动播放
     */
    fun addToNext(songInfo: SongInfo?, isPlay: Boolean): Int?

    /**
     * 指定删除某一首歌曲
     * @param songInfo 歌曲信息 实体
     */
    fun deleteSong(songInfo: SongInfo?)

    /**
     * Overload with no index, next to play(index) above, which picks a list position.
     */
    fun play(): Int

    /**
     * prev exists only with a playType argument, while next has both forms below.
     */
    fun prev(playType: Int): Int

    fun next(): Int

    fun next(playType: Int): Int

    fun stop(): Int

    /**
     * Accepts a nullable SongInfo, unlike getAccessByQuality below, which requires one and may
     * return a null PayAccessInfo.
     */
    fun canTryOpenQuality(songInfo: SongInfo?, quality: Int): Boolean

    fun getAccessByQuality(songInfo: SongInfo, quality: Int): PayAccessInfo?

    fun playSongs(param: PlayParam): Int

    /**
     * 暂停播放
     * @param isSecondClick: 是否播放器开屏服务统计的双击暂停，若为 true，则表明本次暂停由播放器开屏服务统计的双击暂停触发，本次暂停会启动
     *                       throttle 定时，并阻止下次暂停调用。throttle 定时执行后，即可恢复暂停功能。
     */
    fun pause(isSecondClick: Boolean = false): Int

    fun getTotalLength(): Long

    fun getDuration(): Long

    fun isStoped(): Boolean

    fun resume(): Int

    fun getPlayPos(): Int

    /**
     * Deprecated without a named replacement; its result is nullable, while the setter below
     * returns an Int code.
     */
    @Deprecated("")
    fun getCurrentPlaySongQuality(): Int?

    fun setCurrentPlaySongQuality(quality: Int): Int

    /**
     * The preferred quality is kept apart from the current song's quality set above;
     * getPreferSongQuality reads it back.
     */
    fun setPreferSongQuality(quality: Int): Int

    fun getPreferSongQuality(): Int

    fun getCurPlayPos(): Int

    fun getCurSoundEffect(): SoundEffectItem?

    fun getSongQualitySize(songinfo: SongInfo, quality: Int): Long

    fun getSongCanPlayQuality(songinfo: SongInfo, quality: Int): Boolean

    fun getSongHasQuality(songinfo: SongInfo, quality: Int): Boolean

    fun getSongBitRate(): Int

    /**
     * A null item is accepted; the optional callback receives an Int code, returns a Boolean and
     * defaults to null.
     */
    fun setSoundEffectType(
        soundEffectItem: SoundEffectItem?,
        callback: ((code: Int) -> Boolean)? = null
    ): Int

    /**
     * Speed is set per PlaySpeedType, matching the getPlaySpeed(playSpeedType) overload below,
     * which reads it back per type.
     */
    fun setPlaySpeed(speed: Float, playSpeedType: PlaySpeedType): Int

    /**
     * 获取播放速度
     */
    fun getPlaySpeed(): Float

    /**
     * @param playSpeedType 播放速度类型
     * @return 根据播放器播放速度类型返回对应的播放速度
     */
    fun getPlaySpeed(playSpeedType: PlaySpeedType): Float

    /**
     * Returns a Long, unlike seekToPlay below, which takes a Long position and returns an Int
     * code.
     */
    fun seek(position: Int, accuracy: Boolean, profile: Int): Long

    fun seekToPlay(position: Long): Int

    fun getCurrentSongInfo(): SongInfo?

    fun isPlaying(): Boolean

    fun getPlayState(): Int

    fun setPlayMode(mode: Int): Int

    fun getPlayList(): List<SongInfo>

    fun getCurrentPlayTime(): Long

    fun getBufferLength(): Long

    fun setPlayKey(playKey: Int): Int

    fun setSDKSpecialNeedInterface(sdkSpecialNeedInterface: ISDKSpecialNeedInterface)

    /**
     * 获取当前播放的下一首歌曲
     */
    fun getNextSongInfo(): SongInfo?

    /**
     * 是否开启 ReplayGain
     */
    fun getEnableReplayGain(): Boolean

    /**
     * Setter paired with getEnableReplayGain above; returns an Int code.
     */
    fun setEnableReplayGain(enable: Boolean): Int

    /**
     * 获取当前播放模式
     */
    fun getPlayMode(): Int

    fun playPos(pos: Int, delay: Int, actTempPlay: Boolean): Int

    /**
     * 注册播放进度变化监听器
     *
     * @param listener
     */
    fun registerProgressChangedListener(listener: IProgressChangeListener)

    /**
     * 解除绑定播放进度变化监听器
     *
     * @param listener
     */
    fun unregisterProgressChangedListener(listener: IProgressChangeListener)

    /**
     * 是否为暂停中
     */
    fun isPause(): Boolean

    /**
     * 是否正在缓冲
     */
    fun isBuffering(): Boolean

    fun getPreSongInfo(): SongInfo?

    /**
     * 设置播放歌词回调
     *
     * @param callback 回调函数
     */
    fun setPlayLyricCallback(callback: PlayLyricCallback?)

    fun supportDolbyDecoder(): Boolean

    fun supportDtscDecoder(): Boolean

    fun supportDtsxDecoder(): Boolean

    /**
     * The list is nullable, so callers must handle null as well as an empty list.
     */
    fun getPlayerTransitionList(): List<PlayerTransitionItem>?
}
