package request

/** A video the video tab has shown, as its next request lists it (vecCache): its id and url. */
data class VideoItem(
    val id: String,
    val url: String,
)
