package rj

/**
 * Source of the search ("find") use cases. The use cases call it off the main thread.
 */
interface FindRepository {
    /** The suggested search words for what the user has typed so far, best first. */
    fun smartBox(keyWord: String): List<String>
}
