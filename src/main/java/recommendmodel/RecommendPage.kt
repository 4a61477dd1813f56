package recommendmodel

import model.ShelfData

/**
 * One page of the pad's recommend feed: its shelves, and whether more pages follow.
 */
class RecommendPage(
    val shelves: List<ShelfData>,
    val hasMore: Boolean,
) {
    fun dataList(): List<ShelfData> = shelves

    fun hasMore(): Boolean = hasMore
}
