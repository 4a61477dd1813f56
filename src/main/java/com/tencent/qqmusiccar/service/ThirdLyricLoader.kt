/*
 * Turns the state callbacks of LyricLoader into one string result for a LyricResultListener,
 * delivering the loaded lyric as LRC text or an empty string.
 */
package com.tencent.qqmusiccar.service

import com.bribetro.base.Lyric
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.business.lyricplayeractivity.LyricLoader
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo

/**
 * 三方歌词Loader
 */
class ThirdLyricLoader(
    songInfo: SongInfo,
    private val lyricResultListener: LyricResultListener
) : LyricLoader(songInfo) {

    companion object {
        private const val TAG = "ThirdLyricLoader"
    }

    override fun stateChanged(substate: Int) {
        MLog.i(TAG, "stateChanged : state = $state, substate = $substate")
        when (state) {
            // States 20 and 50 send no callback, so the listener keeps waiting for a later state.
            20, 50 -> {
                MLog.i(TAG, "ignore state")
            }
            70 -> {
                val lyric: Lyric? = lyric
                lyricResultListener.onResult(lyric?.toLrcString() ?: "")
            }
            else -> {
                // An empty string here looks the same to the listener as a null lyric in state 70.
                lyricResultListener.onResult("")
            }
        }
    }
}
