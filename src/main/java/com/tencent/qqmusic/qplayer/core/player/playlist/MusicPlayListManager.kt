package com.tencent.qqmusic.qplayer.core.player.playlist

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.PlayPermissionCheckHandle
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.utils.pref.QQPlayerPreferencesNew
import com.tencent.qqmusicsdk.player.playlist.PlayListManager
import com.tencent.qqmusicsdk.protocol.SongInfomation

/**
 * Keeps the play focus and play mode of the main-process play list (the [MusicPlayListImpl] held
 * by [MusicPlayerHelper]) and starts the chosen song in the player.
 *
 * Play modes: 101 repeats one song, 103 loops the list in order, 105 plays in shuffle order. The
 * shuffle order itself lives in [MusicPlayListImpl].
 */
object MusicPlayListManager {

    private const val TAG = "MusicPlayListManager"

    const val PLAY_MODE_ONE_REPEAT = 101
    const val PLAY_MODE_LIST_REPEAT = 103
    const val PLAY_MODE_SHUFFLE = 105

    /** Play-list type of the single-song mode. */
    private const val PLAY_LIST_TYPE_SINGLE = 32

    /** No song is found at the requested position. */
    private const val RET_NO_SONG = 11

    /** The song may not be played. */
    private const val RET_CANNOT_PLAY = 201

    /** Index of the current song in the play list, -1 when there is none. */
    @Volatile
    private var playFocus = -1

    @Volatile
    private var playMode: Int = -1

    /** The song last handed to the player, null before the first one. */
    @Volatile
    private var lastPlayedSong: SongInfo? = null

    private val playList: MusicPlayListImpl
        get() = MusicPlayerHelper.getInstance().getPlayListImpl()

    // ---- play mode ----

    fun getPlayMode(): Int {
        if (playMode < 0) {
            playMode = QQPlayerPreferencesNew.getPlayMode(PLAY_MODE_LIST_REPEAT)
        }
        return playMode
    }

    fun playMode(): Int = getPlayMode()

    /**
     * Switching into shuffle builds a shuffle order around the current song.
     */
    fun setPlayMode(mode: Int) {
        val old = getPlayMode()
        playMode = mode
        QLog.info(TAG, "setPlayMode $old -> $mode")
        if (mode == PLAY_MODE_SHUFFLE && old != PLAY_MODE_SHUFFLE) {
            playList.rebuildShufflePlayList2(getCurrentSong())
            playList.updateShuffleFocus(playFocus)
        }
        if (old != mode) {
            PlayListManager.getInstance().notifyPlayModeChanged(mode)
        }
    }

    // ---- list info ----

    fun getPlayFocusIndex(): Int = playFocus

    fun getPlayFocus(): Int = playFocus

    /** Position in the shuffle order (only meaningful in shuffle mode). */
    fun getPlayListCursor(): Int = playList.getShuffleFocus()

    fun getShuffleIndexList(): List<Int> = playList.getShufflePlayList()

    fun getPlayListType(): Int = playList.getType()

    fun getPlayListId(): Long = playList.getListId()

    fun getPlayListSize(): Int = playList.getSize()

    fun isPlayListTypeOne(): Boolean = playList.getType() == 1

    fun isPlayListTypeThirtyTwo(): Boolean = playList.getType() == PLAY_LIST_TYPE_SINGLE

    /**
     * Whether the player moves on to another song by itself when one ends: not for an empty list
     * and not while one song repeats.
     */
    fun isAutoNext(): Boolean = !playList.isEmpty() && getPlayMode() != PLAY_MODE_ONE_REPEAT

    fun getCurrentSong(): SongInfo? {
        val focus = playFocus
        return if (focus < 0) null else playList.getSong(focus)
    }

    /** The song that a "next" would play, without moving the focus. */
    fun getNextSong(): SongInfo? = peek(true)

    /** The song that a "previous" would play, without moving the focus. */
    fun getPreSong(): SongInfo? = peek(false)

    /** The song after the next one. */
    fun getSongAfterNext(): SongInfo? {
        val size = playList.getSize()
        if (size == 0) {
            return null
        }
        return when (getPlayMode()) {
            PLAY_MODE_ONE_REPEAT -> getCurrentSong()
            PLAY_MODE_SHUFFLE -> playList.getNextNextShuffledSongInfo(true)
            else -> playList.getSong(wrap(playFocus + 2, size))
        }
    }

    /**
     * The songs in the order they are played: the shuffle order in shuffle mode, list order
     * otherwise.
     */
    fun getPlayListInActualPlay(): MutableList<SongInfomation> {
        val songs = playList.getSongs()
        val order = if (getPlayMode() == PLAY_MODE_SHUFFLE) {
            playList.getShufflePlayList().takeIf { it.size == songs.size }
        } else {
            null
        }
        val ordered = order?.mapNotNull { songs.getOrNull(it) } ?: songs
        return ordered.mapNotNullTo(ArrayList()) { MusicPlayerHelper.transSongInfo(it) }
    }

    // ---- list changes ----

    /**
     * Replaces the list and, with [playNow], starts the song at [playFocusIndex]. Returns 0, or
     * the error code of the start.
     */
    fun playSongs(
        playListId: Long,
        playListType: Int,
        list: List<SongInfo>,
        playFocusIndex: Int,
        shuffleType: Int,
        amexRule: Int,
        withSongInfo: Boolean,
        playNow: Boolean
    ): Int {
        QLog.info(
            TAG,
            "playSongs listId = $playListId, type = $playListType, size = ${list.size}, focus = $playFocusIndex, " +
                "shuffleType = $shuffleType, amexRule = $amexRule, playNow = $playNow"
        )
        if (list.isEmpty()) {
            return RET_NO_SONG
        }
        val focus = playFocusIndex.coerceIn(0, list.size - 1)
        playList.reset(playListId, playListType, list)
        playFocus = focus
        if (getPlayMode() == PLAY_MODE_SHUFFLE) {
            playList.rebuildShufflePlayList2(playList.getSong(focus))
            playList.updateShuffleFocus(focus)
        }
        PlayListManager.getInstance().notifyPlaylistChanged()
        return if (playNow) playPosition(focus, 0, withSongInfo) else 0
    }

    /**
     * Restores a saved list position: the focus and, in shuffle mode, the saved shuffle order.
     */
    fun setPlayListAndFocus(shuffleIndexList: List<Number>?, playIndex: Int, from: Int) {
        QLog.info(TAG, "setPlayListAndFocus playIndex = $playIndex, from = $from, shuffle = ${shuffleIndexList?.size}")
        playFocus = if (playList.isEmpty()) -1 else playIndex.coerceIn(0, playList.getSize() - 1)
        if (!shuffleIndexList.isNullOrEmpty() && shuffleIndexList.size == playList.getSize()) {
            playList.setSavedShuffleList(shuffleIndexList.map { it.toInt() })
        }
        if (getPlayMode() == PLAY_MODE_SHUFFLE) {
            if (playList.getShufflePlayList().size != playList.getSize()) {
                playList.rebuildShufflePlayList2(getCurrentSong())
            }
            playList.updateShuffleFocus(playFocus)
        }
    }

    fun addSongsToPlaylist(songs: List<SongInfo>, start: Int) {
        if (songs.isEmpty()) {
            return
        }
        // A negative or too large start appends at the end.
        val size = playList.getSize()
        val position = if (start < 0 || start > size) size else start
        val current = getCurrentSong()
        if (!playList.insertList(songs, position)) {
            QLog.error(TAG, "addSongsToPlaylist failed, start = $start")
            return
        }
        refocus(current)
        if (getPlayMode() == PLAY_MODE_SHUFFLE) {
            playList.rebuildShufflePlayList2(current)
            playList.updateShuffleFocus(playFocus)
        }
        PlayListManager.getInstance().notifyPlaylistChanged()
    }

    /**
     * Removes [songs]. When the current song goes, the song now at its position (or the first
     * one) becomes current and is played if something was playing; an emptied list stops.
     */
    fun deleteSongs(songs: List<SongInfo>) {
        if (songs.isEmpty()) {
            return
        }
        val current = getCurrentSong()
        val oldFocus = playFocus
        songs.forEach { playList.removeSong(it) }
        if (playList.isEmpty()) {
            clearPlayList(true)
            return
        }
        val currentRemoved = current == null || playList.indexOfSongId(current.songId) < 0
        if (currentRemoved) {
            playFocus = oldFocus.coerceIn(0, playList.getSize() - 1)
        } else {
            refocus(current)
        }
        if (getPlayMode() == PLAY_MODE_SHUFFLE) {
            playList.rebuildShufflePlayList2(getCurrentSong())
            playList.updateShuffleFocus(playFocus)
        }
        PlayListManager.getInstance().notifyPlaylistChanged()
        if (currentRemoved && current != null && MusicPlayerHelper.getInstance().isPlaying()) {
            playFocusedSong(0)
        }
    }

    /**
     * Empties the list and stops playback; [notify] tells the listeners.
     */
    fun clearPlayList(notify: Boolean) {
        QLog.info(TAG, "clearPlayList notify = $notify")
        MusicPlayerHelper.getInstance().stopPlayback()
        playList.clear()
        playFocus = -1
        lastPlayedSong = null
        if (notify) {
            PlayListManager.getInstance().notifyPlaylistChanged()
        }
    }

    // ---- playing ----

    fun playFocusedSong(playAction: Int): Int {
        if (playFocus < 0 && !playList.isEmpty()) {
            playFocus = 0
        }
        return playPosition(playFocus, playAction, true)
    }

    /** Plays the focused song, turning any failure into a logged error. */
    fun safePlay(playAction: Int) {
        try {
            playFocusedSong(playAction)
        } catch (e: Exception) {
            QLog.error(TAG, "safePlay failed, action = $playAction", e)
        }
    }

    fun playSongAt(index: Int, mode: Int, playAction: Int): Int {
        if (mode != getPlayMode()) {
            setPlayMode(mode)
        }
        return playPosition(index, playAction, true)
    }

    /**
     * Moves the focus to [pos] and starts that song. Returns 0 when the player took it, 11 when
     * there is no song there and 201 when it may not be played.
     */
    fun playPosition(pos: Int, playAction: Int, withSongInfo: Boolean): Int {
        val song = playList.getSong(pos)
        if (song == null) {
            QLog.error(TAG, "playPosition no song at $pos, size = ${playList.getSize()}")
            return RET_NO_SONG
        }
        if (PlayPermissionCheckHandle.checkPlayable(song) != 0) {
            QLog.error(TAG, "playPosition song can not play: ${song.songId}")
            return RET_CANNOT_PLAY
        }
        val songChanged = lastPlayedSong?.key != song.key
        lastPlayedSong = song
        playFocus = pos
        if (getPlayMode() == PLAY_MODE_SHUFFLE) {
            playList.setPlayFocus(pos, true)
        }
        val info = MusicPlayerHelper.transSongInfo(song) ?: return RET_NO_SONG
        QLog.info(TAG, "playPosition pos = $pos, action = $playAction, withSongInfo = $withSongInfo, song = ${song.songId}")
        val ret = PlayListManager.getInstance().playSong(info, playAction)
        if (songChanged) {
            MusicPlayerHelper.getInstance().notifySongChange()
        }
        return ret
    }

    /**
     * Moves to the next ([isNext]) or previous song in the current mode and plays it. A user's
     * next/previous moves on even in one-song repeat.
     */
    fun gotoNextSong(isNext: Boolean, playAction: Int): Int {
        val size = playList.getSize()
        if (size == 0) {
            QLog.error(TAG, "gotoNextSong play list is empty")
            return RET_NO_SONG
        }
        val next = when (getPlayMode()) {
            PLAY_MODE_SHUFFLE -> playList.getNextShufflePlayPos(getCurrentSong(), isNext)
            else -> wrap(if (isNext) playFocus + 1 else playFocus - 1, size)
        }
        QLog.info(TAG, "gotoNextSong isNext = $isNext, action = $playAction, $playFocus -> $next")
        return playPosition(next, playAction, true)
    }

    /**
     * Moves on by itself after a song ended or failed: one-song repeat plays the same song again
     * when [on] is false (a normal end); otherwise the next song in the mode is played.
     */
    fun autoNext(on: Boolean, state: Int) {
        QLog.info(TAG, "autoNext on = $on, state = $state")
        if (playList.isEmpty()) {
            return
        }
        if (!on && getPlayMode() == PLAY_MODE_ONE_REPEAT) {
            playFocusedSong(state)
        } else {
            gotoNextSong(true, state)
        }
    }

    // ---- helpers ----

    private fun peek(isNext: Boolean): SongInfo? {
        val size = playList.getSize()
        if (size == 0) {
            return null
        }
        return when (getPlayMode()) {
            PLAY_MODE_ONE_REPEAT -> getCurrentSong()
            PLAY_MODE_SHUFFLE -> playList.getNextShuffledSongInfo(getCurrentSong(), isNext)
            else -> playList.getSong(wrap(if (isNext) playFocus + 1 else playFocus - 1, size))
        }
    }

    /** Puts the focus back on [current] after the list changed around it. */
    private fun refocus(current: SongInfo?) {
        if (current != null) {
            val index = playList.indexOfSongId(current.songId)
            if (index >= 0) {
                playFocus = index
            }
        }
    }

    private fun wrap(index: Int, size: Int): Int = ((index % size) + size) % size
}
