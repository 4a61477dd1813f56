package playlist

import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusic.openapisdk.model.FolderCreator

/**
 * A play list as a card shows it: its id, play count, title, subtitle and cover picture, and its
 * creator (whose avatar the card shows) where the list's detail names one, and its songs where a
 * page lists them.
 */
data class PlaylistCard(
    val id: Long,
    val playCount: String,
    val title: String,
    val subtitle: String,
    val coverUrl: String,
    val owner: FolderCreator? = null,
    val songs: List<SongInfo> = emptyList()
)
