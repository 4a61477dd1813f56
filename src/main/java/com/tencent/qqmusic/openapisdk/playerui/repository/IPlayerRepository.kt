package com.tencent.qqmusic.openapisdk.playerui.repository

import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import com.tencent.qqmusic.openapisdk.model.SongInfo
import kotlin.Pair
import kotlin.Result

/**
 * Every stream wraps its value in Result, so observers must handle failure as well as success.
 * The names are those PlayerRepository implements (several do not say what they carry:
 * qualityResult is the play index).
 */
interface IPlayerRepository : IPlayerStyleRepository {
    fun getSongListResult(): LiveData<Result<List<SongInfo>>>
    fun getCurrentSong(): LiveData<Result<SongInfo?>>
    fun getPlayTimeStateResult(): LiveData<Result<PlayTimeState>>
    fun getQualityResult(): LiveData<Result<Int>>
    fun getPlayMode(): LiveData<Result<Int>>
    fun getCurrentPlayState(): Result<Int>
    fun getAlbumCover(): LiveData<Result<Drawable?>>
    /**
     * Pairs a Float speed with a Long value.
     */
    fun getSpeedTimePair(): LiveData<Result<Pair<Float, Long>>>
    fun getCurrentSongResult(): Result<SongInfo>
    fun getPlayState(): LiveData<Result<Int>>
    fun getPlayState2(): LiveData<Result<Int>>
    fun getSeekPosition(): LiveData<Result<Long>>
}
