/*
 * Fetches guess-you-like songs into the shared PersonRadioNew state, picks a current song and
 * optionally starts playback. On failure it records the error code and message, sets state -1 and
 * notifies the callback. On success it may rebuild defaultSongs, playListSongs and extraInfoMap,
 * merging them with the player's default playlist, then stores the refresh time, sets state 5 and
 * notifies. isPreloading is cleared on both paths.
 */
package com.tencent.qqmusiccar.v3.home.recommend.radio

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager

/**
 * @Desc 预加载
 */
suspend fun preload(
    onSongBecomeAvailable: ((Int) -> Unit)? = null,
    doLooping: Boolean = false,
    shouldImmediatePlay: Boolean = false,
    isByUserChange: Boolean = false
) {
    val context = PersonRadioNew
    val (songRsp, resultPair) = PersonRadioNew.getGuessYouLikeData()
    if (songRsp.isSuccess().not()) {
        MLog.e(
            "PersonRadioNew",
            "[preload] preload failed, ${songRsp.customCode}, ${songRsp.customErrorMsg}",
        )
        // pageIndex and result carry the error code and message here; the success path resets them
        // to 0 and "success".
        PersonRadioNew.pageIndex = songRsp.customCode
        PersonRadioNew.result = songRsp.customErrorMsg
        PersonRadioNew.isPreloading.set(false)
        PersonRadioNew.updateState(-1, null)
        onSongBecomeAvailable?.invoke(PersonRadioNew.state)
        return
    }
    PersonRadioNew.pageIndex = 0
    PersonRadioNew.result = "success"
    // Playback of the preload is requested at the end when looping, or when the player is busy
    // during an immediate play.
    var immediatePlay = doLooping
    val (filteredSongs, timbreInfoMap) = resultPair
    MLog.i(
        "PersonRadioNew",
        "[preload] songSize : ${songRsp.songList.size} filtered size: ${filteredSongs.size}"
    )

    // && binds tighter than ||, so the lists stay unchanged when a refresh is neither forced nor
    // due, or when filtering left nothing. For example, shouldImmediatePlay false with a refresh
    // due and 3 filtered songs rebuilds the lists.
    if (!shouldImmediatePlay && !PersonRadioNew.shouldRefreshSongList()
        || filteredSongs.isEmpty()
    ) {
        PersonRadioNew.updateState(5, null)
        onSongBecomeAvailable?.invoke(PersonRadioNew.state)
    } else {
        MLog.i("PersonRadioNew", "preload ------> 2")

        PersonRadioNew.defaultSongs.clear()
        PersonRadioNew.extraInfoMap.clear()
        // Outside the default playlist, both lists are simply replaced by the new songs.
        if (MusicPlayerHelper.getInstance().isPlayingDefaultPlaylist) {
            if (shouldImmediatePlay && !isByUserChange) {
                PlayExtraInfoManager.putExtraInfos(
                    filteredSongs,
                    PersonRadioNew.extraInfoMap
                )

                // 播放器空闲时直接播放新的歌曲列表，否则稍后播放预加载内容
                if (!MusicPlayerHelper.getInstance().isPlaying3 && !doLooping) {
                    MusicPlayerHelper.getInstance().playSongsAndUpdate(
                        99L,
                        5,
                        ArrayList(filteredSongs),
                        0,
                        106
                    )
                } else {
                    immediatePlay = true
                }
            } else {
                // 保留当前播放列表中的歌曲
                val playlist = MusicPlayerHelper.getInstance().getPlayList()
                playlist?.getSongs()?.let { songs ->
                    PersonRadioNew.defaultSongs.addAll(songs)
                }
            }
        }
        MLog.e(
            "PersonRadioNew",
            "[preload] preload , song size " + filteredSongs.size + "  default size "
                + PersonRadioNew.defaultSongs.size,
        )
        // Appends the new songs after any kept playlist songs, skipping songs that are already
        // present by equality.
        for (song: SongInfo in filteredSongs) {
            if (!PersonRadioNew.defaultSongs.contains(song)) {
                PersonRadioNew.defaultSongs.add(song)
            }
        }
        PersonRadioNew.playListSongs.clear()
        PersonRadioNew.playListSongs.addAll(filteredSongs)
        PersonRadioNew.extraInfoMap.putAll(timbreInfoMap)
        PersonRadioNew.updateState(5, null)
        onSongBecomeAvailable?.invoke(PersonRadioNew.state)
    }
    PersonRadioNew.isPreloading.set(false)
    // The refresh time is stored even when the lists were left unchanged.
    TvPreferences.getInstance()
        .putLongValue(
            "KEY_PERSONAL_RADIO_SONG_LIST_REFRESH_TIME",
            System.currentTimeMillis()
        )
    var current = PersonRadioNew.currentSong
    // Keeps the current song only if it is still in defaultSongs; otherwise it falls back to the
    // first song, or null when the list is empty.
    if (PersonRadioNew.defaultSongs.contains(current).not()) {
        current = null
    }
    PersonRadioNew.currentSong = current ?: PersonRadioNew.defaultSongs.firstOrNull()
    PersonRadioNew.refreshCurrentSongState()
    if (immediatePlay) {
        PersonRadioNew.playPreload(0)
    }
}
