package com.tencent.qqmusicpad.data.repo.playlist

import playlist.PlaylistCard

/**
 * The user's play lists: making and deleting them, adding and removing their songs, collecting
 * other users' lists and loading one list. Each call throws when the server refuses it.
 * Songs are named by id and type in parallel lists, matched by position.
 */
interface PlaylistRepo {

    /** Makes a play list named [name]; answers its id and the id its songs are added under. */
    suspend fun createPlaylist(name: String, isPublic: Boolean): Pair<String, String>

    suspend fun deletePlaylist(id: String)

    suspend fun addSongs(id: String, songID: List<String>, songType: List<String>)

    suspend fun deleteSongs(id: String, songID: List<String>, songType: List<String>)

    /** Adds one song to the favourites list [id]. */
    suspend fun favorSong(id: Long, songID: Long, songType: Long)

    suspend fun unfavorSong(id: Long, songID: Long, songType: Long)

    suspend fun favorSongs(id: Long, songID: List<Long>, songType: List<Long>)

    suspend fun unfavorSongs(id: Long, songID: List<Long>, songType: List<Long>)

    /** Collects the play lists [ids] of other users. */
    suspend fun favorPlaylists(ids: List<Long>)

    suspend fun cancelPlaylists(ids: List<Long>)

    suspend fun getPlaylistDetail(id: Long): PlaylistCard
}
