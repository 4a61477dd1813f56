package com.tencent.qqmusic.openapisdk.playerui.repository

import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import com.tencent.qqmusic.openapisdk.model.SongInfo
import kotlin.Pair
import kotlin.Result

/**
 * Every stream wraps its value in Result, so observers must handle failure as well as success.
 */
interface IPlayerRepository : IPlayerStyleRepository {
    val songListResult: LiveData<Result<List<SongInfo>>>
    val currentSong: LiveData<Result<SongInfo>>
    val playTimeStateResult: LiveData<Result<PlayTimeState>>
    val qualityResult: LiveData<Result<Int>>
    val volume: LiveData<Result<Int>>
    val dragResult: LiveData<Result<Int>>
    /**
     * Typed as Any, so callers must cast before use.
     */
    val lyricInfo: Any
    val freeListenResult: Any
    val albumCover: LiveData<Result<Drawable?>>
    /**
     * Pairs a Float speed with a Long value.
     */
    val speedTimePair: LiveData<Result<Pair<Float, Long>>>
    val progress: LiveData<Result<Long>>
    val playCount: LiveData<Result<Int>>
}
