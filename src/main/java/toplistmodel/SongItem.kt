package toplistmodel

/** A song as a top list's card names it: its id, name, artist and length. */
data class SongItem(
    val id: Long,
    val name: String,
    val artist: TopListArtist,
    val duration: Int
)

/** The artist of a top list's song. */
data class TopListArtist(
    val name: String,
    val mid: String
)
