package fp

import model.ShelfData

/**
 * One batch of a video tab's shelves, and whether the server has more after it.
 */
data class VideoPage(
    val shelves: List<ShelfData>,
    val hasMore: Boolean,
)
