/*
 * Toggles a song's favourite state: it reads the current state, reports the click, then removes
 * the song or adds it, and only after an add plays the holder's collected animation.
 */
package com.tencent.qqmusiccar.v3.home.specialarea.holder

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FavToggleAction(
    private val song: SongInfo,
    private val holder: SpecialAreaSongContentCardHolder
) {

    suspend fun run() {
        val isMyFavor = MyFavManager.getInstance().isSongFavorite(song)
        MLog.d(holder.TAG, "[iniClick] isMyFavor : $isMyFavor id is ${song.songId}")
        // The report gets the state from before the toggle, so true here means the user is
        // removing the song from favourites.
        holder.reportClickFav(isMyFavor, song.songId)
        if (isMyFavor) {
            MyFavManager.getInstance().deleteFavSong(song)
        } else {
            MyFavManager.getInstance().addFavSong(song)
            // The collect animation touches views, so it runs on the main thread
            withContext(Dispatchers.Main) {
                CollectedAnimAction(holder).run()
            }
        }
    }
}
