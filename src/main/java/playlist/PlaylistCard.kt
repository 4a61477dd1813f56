package playlist

/** A play list as a card shows it: its id, play count, title, subtitle and cover picture. */
data class PlaylistCard(
    val id: Long,
    val playCount: String,
    val title: String,
    val subtitle: String,
    val coverUrl: String
)
