/*
 * Exposes the current lyric state as two LiveData streams, both fed by one LyricLoadInterface
 * listener registered with LyricManager. Load, clear and "other" events post a CurrentLyricInfo to
 * lyricInfoSource. Seek events post a position and play speed to seekLiveDataSource. Registration
 * and the first load run in the object's init, so they happen once, on first access. The observer
 * is added before loading starts, so callbacks from that first load can reach it.
 */
package com.tencent.qqmusic.openapisdk.playerui.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bribetro.base.Lyric
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.internal.lyric.LyricLoadInterface
import com.tencent.qqmusictvsdk.internal.lyric.LyricManager
import kotlin.Pair
import kotlin.Result

object PlayerLyricInfoRepository {
    private val lyricInfoLiveData = MutableLiveData<Result<CurrentLyricInfo>>()

    val lyricInfoSource: LiveData<Result<CurrentLyricInfo>> = lyricInfoLiveData

    private val seekLiveData = MutableLiveData<Result<Pair<Long, Float>>>()

    val seekLiveDataSource: LiveData<Result<Pair<Long, Float>>> = seekLiveData

    private val lyricLoadListener = object : LyricLoadInterface {
        // Only the state is forwarded; the normalLyric argument is dropped and all three lyrics
        // are posted as null.
        override fun onLoadOther(normalLyric: String?, state: Int) {
            QLog.info("PlayerLyricInfoRepository", "onLoadOther state = $state")
            lyricInfoLiveData.postValue(
                Result.success(
                    CurrentLyricInfo(
                        normalLyric = null, transLyric = null, romaLyric = null, state = state
                    )
                )
            )
        }

        // isLocal is not passed on; observers receive only the three lyrics and the state.
        override fun onLoadSuc(
            normalLyric: Lyric?, transLyric: Lyric?, romaLyric: Lyric?, state: Int, isLocal: Long
        ) {
            QLog.info("PlayerLyricInfoRepository", "onLoadSuc state = $state")
            lyricInfoLiveData.postValue(
                Result.success(
                    CurrentLyricInfo(
                        normalLyric = normalLyric,
                        transLyric = transLyric,
                        romaLyric = romaLyric,
                        state = state
                    )
                )
            )
        }

        // A clear is posted as an ordinary success with no lyrics and the fixed state 20, so
        // observers must use the state to tell it apart from a load.
        override fun onLyricClear() {
            QLog.info("PlayerLyricInfoRepository", "onLyricClear")
            lyricInfoLiveData.postValue(
                Result.success(
                    CurrentLyricInfo(normalLyric = null, transLyric = null, romaLyric = null, state = 20)
                )
            )
        }

        override fun onLyricSeek(position: Long, playSpeed: Float) {
            QLog.info("PlayerLyricInfoRepository", "onLyricSeek position = $position, playSpeed = $playSpeed")
            // Seeks use their own stream, so observers of lyric content are not re-notified on
            // every seek.
            seekLiveData.postValue(Result.success(Pair(position, playSpeed)))
        }

        // Only logged; neither LiveData is updated.
        override fun onLyricStart(isStart: Boolean) {
            QLog.info("PlayerLyricInfoRepository", "onLyricStart isStart = $isStart")
        }
    }


    init {
        LyricManager.instance.addObserver(lyricLoadListener)
        initLyricManager()
    }

    /**
     * Public, so callers can ask LyricManager to load again; init already calls it once.
     */
    fun initLyricManager() {
        LyricManager.instance.startLoadLyric(1)
    }
}
