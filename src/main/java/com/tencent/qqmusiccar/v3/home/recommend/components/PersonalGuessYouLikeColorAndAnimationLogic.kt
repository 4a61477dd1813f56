/*
 * Keeps a guess-you-like card's background and PAG animation in step with the current personal
 * radio song. bindView must run first: it stores the gradient view, hands the PAGView to
 * GuessLikePagLogic and starts collecting currentSongFlow in the caller's scope until cancelJob is
 * called. Each emitted song goes through initData, which refreshes the animation's song list only
 * when the song id differs from the last one seen.
 */
package com.tencent.qqmusiccar.v3.home.recommend.components

import android.graphics.Color
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.v3.home.recommend.components.view.GuessLikePagLogic
import com.tencent.qqmusiccar.v3.home.recommend.radio.PersonRadioNew
import com.tencent.qqmusiccar.v3.view.ColorGradientView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.libpag.PAGView

class PersonalGuessYouLikeColorAndAnimationLogic {

    private val tag = "PersonalGuessYouLikeAnimationLogic"

    private var gradientView: ColorGradientView? = null
    private val pagLogic = GuessLikePagLogic()
    private var currentSong: SongInfo? = null
    private var job: Job? = null

    private fun initData(song: SongInfo?) {
        MLog.d(tag, "[initData] song name is ${song?.songName} id is ${song?.songId} ${song?.songId != currentSong?.songId}")
        // Two null ids count as equal, so repeated null songs do not trigger a refresh.
        if (song?.songId != currentSong?.songId) {

            // Captured before currentSong is overwritten; a null oldSong tells refreshSongList
            // this is the first song.
            val oldSong = currentSong
            AppScope.launchIO {
                // Uses the live playlist and falls back to the default songs when it is empty.
                val  currentPlayList = PersonRadioNew.playListSongs.run {
                        this.ifEmpty {
                            PersonRadioNew.defaultSongs
                        }
                    }
                pagLogic.refreshSongList(oldSong == null, song, currentPlayList)
            }

            currentSong = song
        }
    }

    fun cancelJob() {
        job?.cancel()
    }

    fun bindView(bg: ColorGradientView, pagView: PAGView, lifecycleScope: CoroutineScope) {
        this.gradientView = bg
        pagLogic.setRootView(pagView)
        // Runs on the Default dispatcher, so initData executes off the main thread.
        job = lifecycleScope.launch(Dispatchers.Default) {
            PersonRadioNew.currentSongFlow.collect { song ->
               initData(song)
            }
        }
        // The same colour at both ends gives a flat fill; updatePaint applies it.
        bg.setColors(intArrayOf(Color.parseColor("#69D881"), Color.parseColor("#69D881")))
        bg.updatePaint()
    }
}
