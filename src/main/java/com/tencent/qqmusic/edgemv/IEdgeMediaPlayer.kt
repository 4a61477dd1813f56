package com.tencent.qqmusic.edgemv

import android.view.Surface
import com.tencent.qqmusic.edgemv.data.MediaQuality
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.edgemv.player.IPlayEventCallback

interface IEdgeMediaPlayer {

    //region 基础属性
    fun isPlaying(): Boolean
    //endregion

    //region 播放控制
    fun play()
    fun seekTo(position: Long)
    fun setMuted(mute: Boolean)
    fun setLooping(isLoop: Boolean)
    fun pause()
    /**
     * Accepts null, and getCurrentMedia also may return null.
     */
    fun setMedia(mediaResDetail: MediaResDetail?)
    fun setPlayEventCallback(playEventCallback: IPlayEventCallback)
    /**
     * The surface may be null.
     */
    fun setSurface(surfaceTexture: Surface?)
    fun destroy()

    fun getCurrentPosition():Long
    /**
     * Sits beside seekTo, which also takes a Long position.
     */
    fun setProgress(progress: Long)
    /**
     * Reports whether the current media has been prepared.
     */
    fun getIsPrepared():Boolean

    /**
     * 设置媒体质量规格
     * @param quality 目标质量规格
     */
    fun setQuality(quality: MediaQuality)
    /**
     * 获取当前播放质量规格
     * @return 当前播放的质量规格
     */
    fun getCurrentQuality(): MediaQuality
    /**
     * 获取播放器支持的默认质量档位
     * @return 默认质量档位的规格
     */
    fun getDefaultQuality(): MediaQuality
    /**
     * 获取当前媒体支持的所有可切换质量列表
     * @return 质量规格列表
     */
    fun getSupportedQualities(): List<MediaQuality>
    /**
     * Null when no media is set.
     */
    fun getCurrentMedia():MediaResDetail?

    /**
     * The player fell back to the platform player (no thumb player) for this media.
     */
    fun isAndroidPlayer(): Boolean

}
