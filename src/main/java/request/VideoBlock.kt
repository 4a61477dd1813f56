package request

/** A section of a shown video module, as the next request lists it: its title and videos. */
data class VideoBlock(
    val title: String,
    val items: List<VideoItem>,
)
