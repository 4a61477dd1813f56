/*
 * Declares the read side of a player view model: current style, song, playlist, cover, play state,
 * progress, position, play time, play mode and lyric, mostly as LiveData, with a few snapshot
 * getters beside them.
 */
package com.tencent.qqmusic.openapisdk.playerui.viewmode

import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.repository.CurrentLyricInfo
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayTimeState

/**
 * Snapshot getters such as getPlayerStyle, getCurrentSong and getPlayState sit beside LiveData for
 * the same data. Only the cover LiveData and getCurrentSong are typed to allow null.
 */
interface IPlayerInfoViewModel {

    /**
     * 播放器样式
     */
    fun getPlayerStyle(): PlayerStyle

    /**
     * 播放器样式LiveData
     */
    fun getStyleLiveData(): LiveData<PlayerStyle>

    /**
     * 当前歌曲
     */
    fun getCurrentSong(): SongInfo?

    /** 歌曲信息 */
    fun getSongInfoLiveData(): LiveData<SongInfo>

    /**
     * 播放列表
     */
    fun getPlaylistLiveData(): LiveData<List<SongInfo>>

    /**
     * 专辑图
     */
    fun getDrawableLiveData(): LiveData<Drawable?>

    /**
     * 播放状态
     */
    fun getPlayStateLiveData(): LiveData<Int>
    //获取播放状态
    fun getPlayState(): Int

    /**
     * 播放进度
     */
    fun getProgressLiveData(): LiveData<Pair<Float,Long>>

    /** 播放位置 */
    fun getPositionLiveData(): LiveData<Long>

    /** 播放时长 */
    fun getPlayTimeLiveData(): LiveData<PlayTimeState>

    /** 播放模式 */
    fun getPlayModeLiveData(): LiveData<Int>

    /** 歌词 */
    fun getLyricLiveData(): LiveData<CurrentLyricInfo>

    /**
     * 是否正在播放
     */
    fun isPlaying(): Boolean
}
