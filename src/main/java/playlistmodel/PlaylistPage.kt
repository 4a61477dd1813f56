package playlistmodel

import playlist.PlaylistCard

/**
 * One page of the play-list square: [blocks] are the recommended cards shown on top (only the
 * first page has them), [cells] the cards of the feed, [hasMore] whether the feed goes on.
 */
class PlaylistPage(
    private val blocks: List<PlaylistCard>,
    private val cells: List<PlaylistCard>,
    private val hasMore: Boolean
) {
    /** The page's cards in the order they are shown: the blocks, then the feed. */
    fun items(): List<PlaylistCard> = blocks + cells

    fun hasMore(): Boolean = hasMore
}
