package radio

/** One radio of the music radio page: its id and title, the album it shows, and its cover. */
data class Radio(
    val id: Long,
    val title: String,
    val albumId: Long,
    val albumMid: String,
    val coverUrl: String
)
