/*
 * Cycles the player's play mode through fixed mode codes and applies a separate rule for long
 * radio playlists. switchPlayMode picks the next code from the full list, or from the two-entry
 * list while the default playlist plays. It writes that code to the player and returns its name. A
 * private helper listens for playlist-change events and tracks the current and previous playlist
 * type. It forces mode 103 on entering long radio, restores the saved mode on leaving it, and
 * persists the playlist type in preferences. restoreLongRadioMode should run before events arrive,
 * so the first change is compared with the stored state.
 */
package com.tencent.qqmusiccar.v2.utils

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.service.QQMusicCarServiceHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager

/**
 * 播放模式切换帮助类
 */
object PlayModeHelper {

    /**
     * Names line up by index with playModeCodes, and switchPlayMode returns the name at the same
     * index it used for the code.
     */
    private val playModeNames = arrayOf("PLAY_MODE_LIST_REPEAT", "PLAY_MODE_ONE_SHOT", "PLAY_MODE_SHUFFLE")

    private val playModeCodes = intArrayOf(103, 101, 105)

    /**
     * These are the first two entries of playModeCodes, so an index into this array also picks the
     * matching name in playModeNames.
     */
    private val longRadioModes = intArrayOf(103, 101)

    fun getPlayModeCode(tip: String): Int {
        // tip must be one of the three names; otherwise indexOf gives -1 and the array lookup
        // throws.
        val playModeIndex = playModeNames.indexOf(tip)
        return playModeCodes[playModeIndex]
    }

    fun getLongRadioModes(): List<Int> {
        return longRadioModes.toList()
    }

    fun restoreLongRadioMode() {
        LongRadioPlayModeHelper.restoreFromPreferences()
    }

    fun registerLongRadioCallback() {
        LongRadioPlayModeHelper.registerWhenPlayerOpen()
    }

    fun switchPlayMode(): String {
        // While the default playlist plays, 105 is left out of the cycle.
        val modes = if (MusicPlayerHelper.getInstance().isPlayingDefaultPlaylist) {
            longRadioModes
        } else {
            playModeCodes
        }
        try {
            val currentMode = MusicPlayerHelper.getInstance().playMode2
            // 当前模式不在列表中时，默认切到第二个模式
            var orderIndex = 1
            // Example with the full list: 105 sits at index 2, so orderIndex becomes 3, fails the
            // range check below and wraps to 0, giving 103.
            val currentIndex = modes.indexOf(currentMode)
            if (currentIndex >= 0) {
                orderIndex = currentIndex + 1
            }
            // Example with the default playlist: 105 is not in [103, 101], so orderIndex stays 1
            // and the result is 101, named PLAY_MODE_ONE_SHOT.
            if (orderIndex >= modes.size || orderIndex < 0) {
                MLog.i("PlayModeHelper", "switchPlayMode orderIndex is not in range value = $orderIndex")
                orderIndex = 0
            }
            val nextPlayMode = modes[orderIndex]
            MLog.i("PlayModeHelper", "switchPlayMode currentMode = $currentMode, nextPlayMode = $nextPlayMode")
            MusicPlayerHelper.getInstance().playMode2 = nextPlayMode
            // The index is valid for both arrays because longRadioModes matches the first two
            // playModeCodes.
            return playModeNames[orderIndex]
        } catch (e: Exception) {
            MLog.i("PlayModeHelper", "switchPlayMode exception = ${e.message}")
        }
        // Reached only when the try block throws, so callers get an empty string.
        return ""
    }

    fun unregisterLongRadioCallback() {
        LongRadioPlayModeHelper.unregisterMusicEventCallback()
    }

    private object LongRadioPlayModeHelper {
        /**
         * Folder types counted as long radio; a null folder type is not contained here, so it
         * counts as not long radio.
         */
        val supportedModes = arrayOf(30, 20, 32, 31, 1003, 1013, 1012)

        /**
         * State of the playlist seen at the last change event, also restored from and saved to
         * preferences.
         */
        private var playListData: PlayListTypeData? = null

        /**
         * State before the last change, compared with playListData to detect transitions.
         */
        private var prevPlayListData: PlayListTypeData? = null

        private val musicEventCallback: MusicEventHandleInterface =
            MusicEventHandleInterface { event: String?, _, _ ->
                if ("API_EVENT_PLAY_LIST_CHANGED" == event) {
                    // With no current song the event is ignored and both states stay as they were.
                    MusicPlayerHelper.getInstance().currentSong?.let {
                        // Shift before recomputing so that applyLongRadioPlayMode sees both the
                        // old and the new state.
                        prevPlayListData = playListData
                        val folderType = PlayExtraInfoManager.getExtraInfo(it)
                            ?.folderInfo
                            ?.folderType
                        playListData = PlayListTypeData(
                            isLongRadioType = supportedModes.contains(folderType),
                            typeId = MusicPlayerHelper.getInstance().playListId
                        )
                        applyLongRadioPlayMode()
                        saveToPreferences()
                    }
                }
            }

        private fun applyLongRadioPlayMode() {
            val current = playListData ?: return
            // With no earlier state, the previous playlist is taken as ordinary, so a first long
            // radio playlist still triggers the switch to 103.
            val prev = prevPlayListData ?: PlayListTypeData(false, 0)
            if (!prev.isLongRadioType && current.isLongRadioType) {
                val previousMode =
                    MusicPlayerHelper.getInstance().playMode2
                // Stash the current mode so it can be put back when playback leaves long radio.
                TvPreferences.getInstance().lastSongPlayMode = previousMode
                MusicPlayerHelper.getInstance().playMode2 = 103
            } else if (prev.isLongRadioType && !current.isLongRadioType) {
                val previousMode = TvPreferences.getInstance().lastSongPlayMode
                MusicPlayerHelper.getInstance().playMode2 = previousMode
            } else if (prev.isLongRadioType && current.isLongRadioType && prev.typeId != current.typeId) {
                MusicPlayerHelper.getInstance().playMode2 = 103
            }
        }

        private fun registerMusicEventCallback() {
            MusicPlayerHelper.getInstance()?.addMediaEventHandler(musicEventCallback)
        }

        fun registerWhenPlayerOpen() {
            // Deferred until the player service is open; the handler is then added to the player
            // helper.
            QQMusicCarServiceHelper.runOnPlayerServiceOpen {
                registerMusicEventCallback()
            }
        }

        fun restoreFromPreferences() {
            val storedData =
                GsonHelper.safeFromJson(
                    TvPreferences.getInstance().lastPlayListTypeData,
                    PlayListTypeData::class.java
                )
            // Replaces playListData even with null, so the next event compares against the
            // persisted state or against none.
            playListData = storedData
            if (storedData != null && storedData.isLongRadioType) {
                MusicPlayerHelper.getInstance().playMode2 = 103
            }
        }

        fun saveToPreferences() {
            // Nothing is written while no playlist state exists.
            playListData?.let {
                val strData = GsonHelper.safeObjectToString(it)
                TvPreferences.getInstance().lastPlayListTypeData = strData
            }
        }

        fun unregisterMusicEventCallback() {
            MusicPlayerHelper.getInstance().removeMediaEventHandler(musicEventCallback)
        }

        data class PlayListTypeData(
            val isLongRadioType: Boolean,
            val typeId: Long
        )
    }
}
