package request

/**
 * A shown video module, as the next request lists it (vecDisplay): its key and sections; its
 * count is the number of videos in them.
 */
data class CachedPage(
    val key: String,
    val blocks: List<VideoBlock>,
) {
    val count: Int
        get() = blocks.sumOf { it.items.size }
}
