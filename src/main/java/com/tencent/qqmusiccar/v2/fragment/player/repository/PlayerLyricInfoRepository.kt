/*
 * Singleton that passes lyric loading callbacks from the lyric manager into LiveData for the
 * player UI. Content events, whether the lyrics loaded, failed or were cleared, all post a
 * LyricContentAndState to one stream. Seek events post the position and play speed to a second
 * stream. The init block subscribes the listener before asking the manager to start loading, so
 * the results of that first load reach the observers.
 */
package com.tencent.qqmusiccar.v2.fragment.player.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bribetro.base.Lyric
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.internal.lyric.LyricLoadInterface
import com.tencent.qqmusictvsdk.internal.lyric.LyricManager

object PlayerLyricInfoRepository {

    private val lyricContentLiveData = MutableLiveData<Result<LyricContentAndState>>()
    val lyricContentData: LiveData<Result<LyricContentAndState>> = lyricContentLiveData

    private val lyricSeekLiveData = MutableLiveData<Result<Pair<Long, Float>>>()
    val lyricSeekData: LiveData<Result<Pair<Long, Float>>> = lyricSeekLiveData

    /**
     * Every callback uses postValue, so it can be called from any thread. Values reach observers
     * on the main thread, and posts that come quickly can collapse to the latest one.
     */
    private val lyricLoadListener = object : LyricLoadInterface {
        override fun onLoadSuc(
            normalLyric: Lyric?,
            translateLyric: Lyric?,
            romaLyric: Lyric?,
            state: Int,
            lineTime: Long
        ) {
            QLog.info(
                "PlayerLyricInfoRepository",
                "onLoadSuc state = $state"
            )
            lyricContentLiveData.postValue(
                Result.success(
                    LyricContentAndState(
                        normalLyric,
                        translateLyric,
                        romaLyric,
                        state
                    )
                )
            )
        }

        // A failure posts empty lyrics with the given state, and the error message is not passed
        // on.
        override fun onLoadOther(errMsg: String?, state: Int) {
            QLog.info(
                "PlayerLyricInfoRepository",
                "onLoadOther state = $state"
            )
            lyricContentLiveData.postValue(Result.success(LyricContentAndState(null, null, null, state)))
        }

        override fun onLyricClear() {
            QLog.info(
                "PlayerLyricInfoRepository",
                "onLyricClear"
            )
            lyricContentLiveData.postValue(Result.success(LyricContentAndState(null, null, null, 20)))
        }

        override fun onLyricStart(isDoLoadLyric: Boolean) {
            QLog.info(
                "PlayerLyricInfoRepository",
                "onLyricStart isStart = $isDoLoadLyric"
            )
        }

        override fun onLyricSeek(position: Long, playSpeed: Float) {
            QLog.info(
                "PlayerLyricInfoRepository",
                "onLyricSeek position = $position, playSpeed = $playSpeed"
            )
            lyricSeekLiveData.postValue(Result.success(Pair(position, playSpeed)))
        }
    }

    /**
     * This block runs after the property initializers above, so lyricLoadListener already exists
     * when it is registered.
     */
    init {
        LyricManager.instance.addObserver(lyricLoadListener)
        initLyricManager()
    }

    fun initLyricManager() {
        LyricManager.instance.startLoadLyric(1)
    }

}
