/*
 * Keeps a play list of SongInfo on top of MusicPlayList and reads songs, type and list id from the
 * base class. reset rebuilds the base list and then creates a PublicRadioList for album-type
 * lists. clear empties that radio list's shared songs but keeps the object. The other methods scan
 * the current songs: they merge local song data by id, find local songs whose file is gone, match
 * an SDK song by key or id, and sort list types into special or not.
 */
package com.tencent.qqmusiccommon.util.music

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.core.player.playlist.MusicPlayList
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.online.PublicRadioList
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo

class MusicPlayListImpl : MusicPlayList<SongInfo>() {

    /**
     * Replaced on every reset: a new PublicRadioList for album-type lists, otherwise null.
     */
    var radioList: PublicRadioList? = null
        private set

    /** The live song list of the base class (a CopyOnWriteArrayList). */
    private val mutableSongList: MutableList<SongInfo>
        get() = getSongs() as MutableList<SongInfo>

    private val allSongList: List<SongInfo>
        get() = getSongs()

    /** Radio lists are the album-type (5) lists here, as MusicPlayerHelper.isRadioPlayList. */
    private val isRadioList: Boolean
        get() = isAlbumType()

    private val listType: Int
        get() = getType()

    private fun removeSongs(songs: List<SongInfo>) {
        songs.forEach { removeSong(it) }
    }

    /** The car list keeps no shuffle order, so moves within the list need no bookkeeping. */
    override fun notifyChanged(position: Int, oldIndex: Int, isMove: Boolean) {
    }

    override fun replaceSong(song: SongInfo): Boolean {
        // Matches by SongInfo equality, so the first equal entry has its slot overwritten; the
        // list never grows.
        val index = mutableSongList.indexOf(song).takeIf { it >= 0 }

        // let yields Unit after the write and null when no index was found, so the result is false
        // only when nothing matched.
        return index?.let { mutableSongList[it] = song } != null
    }

    override fun getSongId(songInfo: SongInfo): Long {
        return songInfo.getId()
    }

    override fun clear() {
        super.clear()
        // The base list is cleared first; radioList itself stays set until the next reset.
        radioList?.clearSharedSongs()
    }

    /**
     * For play list ids [1,2] and incoming ids [2,3], the pair is ([incoming 2], [play-list 1]).
     * With refresh, play-list song 1 is removed. Incoming song 3 appears in neither list. If two
     * incoming songs share an id, both are collected and the later copyFrom wins.
     */
    fun updateLocalSongMusicList(
        songs: ArrayList<SongInfo>,
        refresh: Boolean
    ): Pair<ArrayList<SongInfo>, ArrayList<SongInfo>>? {
        if (allSongList.isEmpty()) {
            MLog.e(TAG, "updateLocalSongMusicList error isEmptyList")
            return null
        }
        val addSongs = ArrayList<SongInfo>()
        val deleteSongs = ArrayList<SongInfo>()
        allSongList.forEach {
            var isHit = false
            for (song in songs) {
                if (song.getId() == it.getId()) {
                    isHit = true
                    // Updates the play-list entry in place, so its identity and position are kept.
                    it.copyFrom(song)
                    deleteSongs.add(song)
                }
            }
            if (!isHit) {
                addSongs.add(it)
            }
        }
        // Removal runs only after the scan over allSongList has finished.
        if (refresh) {
            removeSongs(addSongs)
        }
        return Pair(deleteSongs, addSongs)
    }

    fun getLocalSongsWithoutFile(): List<SongInfo> {
        return allSongList.filter {
            // Local songs with an empty file path are never reported as missing.
            it.isLocalSong() && it.getFilePath().isNotEmpty() && !Util4File.isExists(it.getFilePath())
        }
    }

    override fun reset(extendInfo: Long, type: Int, songs: List<SongInfo>) {
        // super.reset must come first, because isRadioList reads the newly set type.
        super.reset(extendInfo, type, songs)
        radioList = if (isRadioList) {
            PublicRadioList(
                MusicApplication.getContext(),
                extendInfo,
                null,
                null,
                true
            )
        } else {
            null
        }
    }

    fun getSongInfoUseEdgeSongInfo(edge: com.tencent.qqmusic.openapisdk.model.SongInfo?): SongInfo? {
        if (edge != null) {
            val songInfo = ((allSongList.find {
                // The -1 guard stops two songs with no id from matching on id alone.
                it.getKey() == edge.key || (it.getId() != -1L && it.getId() == edge.getSongId())
            }) as? SongInfo)
            if (songInfo != null) {
                return songInfo
            }

            MLog.e(
                TAG,
                "getSongInfoUseEdgeSongInfo null name:${edge.getSongName()}, key:${edge.key}"
            )
        }
        return null
    }

    fun isSpecialList(): Boolean {
        // Type 5 only counts together with list id 99
        return when (listType) {
            // For example, type 5 with list id 100 falls through to false, as does any type not
            // listed.
            2,
            101,
            1020,
            1018 -> {
                true
            }

            5 -> listId == 99L
            else -> false
        }
    }

    companion object {
        private const val TAG = "APKMusicPlayListImpl"
    }
}
