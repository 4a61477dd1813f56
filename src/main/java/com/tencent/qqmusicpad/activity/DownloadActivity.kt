package com.tencent.qqmusicpad.activity

import android.os.Bundle
import com.tencent.qqmusic.entity.song.SongInfo

/**
 * Downloads the songs it is started with: it opens the batch download menu for them, in the
 * qualities the songs allow, and closes when the menu does.
 */
class DownloadActivity : ModelMusicActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val songs = intent.getSerializableExtra(songListKey) as? ArrayList<SongInfo>
        if (songs.isNullOrEmpty()) {
            finish()
            return
        }
        tryDownloadAllSong(songs) { finish() }
    }

    override fun getSaveUIID(): Int = 0

    override fun onPreThemeChanged() {
    }

    companion object {
        /** The intent extra that holds the songs to download, an ArrayList of SongInfo. */
        val songListKey: String = "SONG_LIST"
    }
}
