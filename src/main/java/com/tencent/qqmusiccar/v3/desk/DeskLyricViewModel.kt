package com.tencent.qqmusiccar.v3.desk

import android.graphics.PointF
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.business.lyricnew.desklyric.DeskLyricController
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerDeskViewModeRepository
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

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

    /** Lock, position, size and colour of the desk lyric window, kept across restarts. */
    private val deskStore = ViewModelStore()
    private val deskState: DeskViewModel =
        ViewModelProvider(deskStore, ViewModelProvider.NewInstanceFactory())[DeskViewModel::class.java]

    /** true while the desk lyric window is locked (no dragging, unlock bar shown). */
    val lockState: StateFlow<Boolean>
        get() = deskState.lockStatusFlow

    /** Position (window x, y) of the desk lyric window. */
    val position: StateFlow<PointF>
        get() = deskState.windowPosFlow

    /** Horizontal side of the screen the window is on: "LEFT" or "RIGHT" ("INIT" until known). */
    private val gravity: StateFlow<String> = deskState.windowPosFlow
        .map { if (it.x < DeskLyricController.getInstance().getScreenWidth() / 2f) "LEFT" else "RIGHT" }
        .stateIn(viewModelScope, SharingStarted.Eagerly, "INIT")

    /** Vertical half of the screen the window is in: "TOP" or "BOTTOM" ("INIT" until known). */
    private val verticalGravity: StateFlow<String> = deskState.windowPosFlow
        .map { if (it.y < DeskLyricController.getInstance().getScreenHeight() / 2f) "TOP" else "BOTTOM" }
        .stateIn(viewModelScope, SharingStarted.Eagerly, "INIT")

    fun gravityFlow(): StateFlow<String> = gravity

    fun verticalGravityFlow(): StateFlow<String> = verticalGravity

    /** Reads the saved window position (kept on the screen) into [position]. */
    internal suspend fun initWindowPos() {
        deskState.initWindowPos()
    }

    /** Shows the desk lyric window (when the desk lyric is on and the app is not in front). */
    fun showWindow() {
        DeskLyricController.getInstance().showDeskLyric()
    }

    /** Starts the lyric and style updates of the shown window. */
    fun startUpdates() {
        playerViewModel.rebind()
    }

    /** Moves the window; the position is saved. */
    fun updatePosition(x: Float, y: Float) {
        deskState.updateWindowPosition(x, y)
    }

    /** Locks or unlocks the window (saved, toast and notification refresh). */
    fun toggleLock() {
        deskState.toggleLockStatus()
    }

    /** Lyric size (fonts, layout, stroke) now chosen for the desk lyric. */
    val lyricSizeFlow: StateFlow<LyricSizeData>
        get() = deskState.fontSizeFlow

    /** Lyric sizes that fit the screen, smallest first. */
    val lyricSizeList: List<LyricSizeData>
        get() = deskState.sizeOptions

    /** Widest the lyric area may get (px): the screen width. */
    fun maxLyricWidth(): Int = DeskLyricController.getInstance().getScreenWidth()

    /** Applies the desk lyric font size of the current style (0: keep the chosen size). */
    fun setLyricFontSize(fontSize: Int) {
        deskState.selectFontSize(fontSize.toFloat())
    }

    fun increaseFontSize() {
        deskState.increaseFontSize()
    }

    fun decreaseFontSize() {
        deskState.decreaseFontSize()
    }

    /** Panel shown under the lyric: 0 the controller, 1 the settings ([CtrlMode]). */
    val widgetState: StateFlow<Int>
        get() = deskState.ctrlModeFlow

    fun setPanelState(@CtrlMode state: Int) {
        deskState.setCtrlMode(state)
    }

    /** Lyric colour of the desk lyric (saved). */
    fun setColorMode(mode: DeskLyricColorMode) {
        deskState.updateFontColor(mode)
    }

    override fun onCleared() {
        deskStore.clear()
        super.onCleared()
    }

    companion object {
        private const val TAG = "DeskLyricViewModel"

        /** Lyric colours offered in the desk lyric settings. */
        fun colorModes(): List<DeskLyricColorMode> = DeskViewModel.getColorModes()
    }
}
