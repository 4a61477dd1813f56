/*
 * Copies the style from DeskLyricManager into its own LiveData for the desk view. observeStyle
 * subscribes to DeskLyricManager and forwards only styles that differ from the last one seen,
 * while updatePlayerStyle lets callers set a style directly.
 */
package com.tencent.qqmusic.openapisdk.playerui.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.DeskLyricManager
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle

class PlayerDeskViewModeRepository : PlayerRepository() {

    private var playerStyleField: PlayerStyle = DeskLyricManager.getCurrentStyle()

    /**
     * currentStyle is a getter with no backing field, so using it here reads DeskLyricManager even
     * though it is declared below.
     */
    private val playerStyleLiveData2 = MutableLiveData(currentStyle)

    /**
     * Returns a new default PlayerStyle when the stream holds null.
     */
    override fun getPlayerStyle() = playerStyleLiveData2.value ?: PlayerStyle()

    override fun getPlayerStyleLiveData(): LiveData<PlayerStyle> = playerStyleLiveData2

    fun observeStyle() {
        DeskLyricManager.observeForever { style ->
            MLog.i("PlayerDeskViewModeRepository", "observeForever updatePlayerStyle $style")
            // Skips styles equal to the last one seen, so observers are not notified again for the
            // same style.
            if (playerStyleField != style) {
                playerStyleField = style
                updatePlayerStyle(style)
            }
        }
    }

    fun updatePlayerStyle(playerStyle: PlayerStyle) {
        playerStyleLiveData2.value = playerStyle
    }

    private val currentStyle: PlayerStyle
        get() = DeskLyricManager.getCurrentStyle()

    companion object
}
