package rj

import zf.SearchResponse

/**
 * Source of the search ("find") use cases. The use cases call it off the main thread.
 */
interface FindRepository {
    /** The suggested search words for what the user has typed so far, best first. */
    fun smartBox(keyWord: String): List<String>

    /**
     * Searches [keyWord] in the results of one [searchType] (the open API's search types: 0 songs,
     * 8 albums, 3 song lists, 101 singers...), page [page] from 0; throws on a network failure.
     */
    fun searchByType(keyWord: String, searchType: Int, page: Int): SearchResponse
}
