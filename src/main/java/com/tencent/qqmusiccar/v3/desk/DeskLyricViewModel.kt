package com.tencent.qqmusiccar.v3.desk

import androidx.lifecycle.ViewModel
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerDeskViewModeRepository
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel

/**
 * State of the desk lyric window: the desk player style (from the desk lyric style manager) and
 * the player state the style widgets show.
 */
class DeskLyricViewModel : ViewModel() {

    private val deskRepository = PlayerDeskViewModeRepository().also { it.observeStyle() }

    private val playerViewModel = PlayerViewModel(playerRepository = deskRepository)

    /** Style id of the style widget now shown (1 normal, 2 spectrum). */
    var currentStyle: Int = deskRepository.getPlayerStyle().style
        private set

    fun getPlayerViewModel(): PlayerViewModel = playerViewModel

    /** Desk player state: style, song, lyric and position of the desk lyric window. */
    fun getPlayerState(): PlayerDeskViewModeRepository = deskRepository

    /** The desk style changed: the root widget is about to swap its style widget. */
    fun onStyleChanged() {
        val style = deskRepository.getPlayerStyle().style
        MLog.i(TAG, "[onStyleChanged] $currentStyle -> $style")
        currentStyle = style
    }

    companion object {
        private const val TAG = "DeskLyricViewModel"
    }
}
