package com.tencent.qqmusic.urlmanager.strategy

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo

/**
 * Decides whether a song is played through its try-play (preview) range instead of the whole
 * track.
 *
 * "Loosely" only asks whether the whole track is out of reach while a preview range exists;
 * "switch" also needs a preview source to play from.
 */
object TryPlayUrlStrategy {

    @JvmStatic
    fun shouldLooselyUseTry2Play(song: SongInfo?): Boolean {
        if (song == null) return false
        return !song.canPlay() && song.canTryPart()
    }

    @JvmStatic
    fun shouldSwitchTry2Play(song: SongInfo?): Boolean {
        return shouldLooselyUseTry2Play(song)
    }

    @JvmStatic
    fun shouldLooselyUseTry2Play(song: com.tencent.qqmusic.openapisdk.model.SongInfo?): Boolean {
        if (song == null) return false
        return !song.canPlayWhole() && song.tryEnd > song.tryBegin
    }

    @JvmStatic
    fun shouldSwitchTry2Play(song: com.tencent.qqmusic.openapisdk.model.SongInfo?): Boolean {
        if (song == null) return false
        return song.canOnlyPlayTry()
    }
}
