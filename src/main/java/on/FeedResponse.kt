package on

import pn.Shelf

/**
 * The recommend feed CGI's data: its code, its shelves, and its hasMore value (the feed's
 * callers read 0 as more to come).
 */
class FeedResponse(
    private val code: Int = 0,
    private val shelves: List<Shelf>? = null,
    private val hasMore: Int = 0,
) {
    fun code(): Int = code

    fun shelves(): List<Shelf>? = shelves

    fun hasMore(): Int = hasMore
}
