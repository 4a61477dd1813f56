package card

import toplistmodel.SongItem

/**
 * What a pad shelf card holds and so what a click on it does: songs to play from one of them, a
 * song list, play list or album to open by id, an MV to play, the page of top lists, radios,
 * recommended play lists or search, or a target to play at once.
 */
sealed class CardContent {
    /** Songs of a shelf, played from the one at index. */
    data class SongsCard(val songs: List<SongItem>, val index: Int) : CardContent()

    /** The top lists page. */
    object ToplistCard : CardContent()

    /** A song list, opened by id. */
    data class SonglistCard(val id: Long) : CardContent()

    /** A play list, opened on the song-list details page by id. */
    data class PlaylistDetailCard(val id: Long) : CardContent()

    /** An album, opened by id. */
    data class AlbumCard(val id: Long) : CardContent()

    /** The search page. */
    object FindCard : CardContent()

    /** An MV: its video id, title, cover and singer. */
    data class MvCard(val vid: String, val title: String, val cover: String, val singer: String = "") : CardContent()

    /** The radio page. */
    object RadioCard : CardContent()

    /** The recommended play lists page. */
    object RecommendPlaylistCard : CardContent()

    /** A target the card plays at once (its card's target). */
    object PlayCard : CardContent()
}
