package com.tencent.qqmusiccar.v2.report.search

import android.os.Bundle

/**
 * The search behaviour of one search session: the session id, what was searched last, from
 * where and in which type. Reports and play extra info are built from it.
 */
class SearchBehaviourParams(
    val searchId: Long,
    var keyword: String = "",
    var subSearchId: Long = 0,
    @SearchFrom var searchFrom: String = "",
    @SearchType var searchType: Int = -1,
    /** The query as the user gave it (before any rewriting). */
    var origQuery: String = "",
    /** The slot word recognised in the query, empty when none. */
    var slotWord: String = "",
    /** How many searches of the current search type this session has made. */
    var subSearchIdByType: Long = 0
)

/**
 * Keeps the search behaviour of one source (the app's own search page, or searches coming in
 * through the ipc interface).
 */
abstract class SearchBehaviourModel(val source: String) {

    /** The current session's behaviour; null until the first search or session. */
    var params: SearchBehaviourParams? = null
        private set

    private val searchCountByType = HashMap<Int, Long>()

    /** Starts a new search session with a new search id. */
    fun newSearchSession() {
        searchCountByType.clear()
        params = SearchBehaviourParams(searchId = System.currentTimeMillis())
    }

    /**
     * Records one search of [keyword]: [searchID] is its id within the session, [searchType] the
     * result type (-1 keeps the current one), [from] where the search was started.
     */
    fun search(
        keyword: String?,
        searchID: Int,
        @SearchType searchType: Int = -1,
        @SearchFrom from: String,
        extra: SearchExtra?
    ) {
        val current = params ?: run {
            newSearchSession()
            params!!
        }
        current.keyword = keyword ?: ""
        current.subSearchId = searchID.toLong()
        if (searchType != -1) {
            current.searchType = searchType
        }
        current.searchFrom = from
        current.origQuery = extra?.query ?: keyword ?: ""
        current.slotWord = extra?.slotWord ?: ""
        val count = (searchCountByType[current.searchType] ?: 0L) + 1
        searchCountByType[current.searchType] = count
        current.subSearchIdByType = count
    }

    fun setSearchType(@SearchType searchType: Int) {
        params?.searchType = searchType
    }

    /** The report values of the current search for a result of [resultType]. */
    fun buildReport(@SearchType resultType: Int): Bundle {
        val bundle = Bundle()
        params?.let {
            bundle.putString("keyword", it.keyword)
            bundle.putString("searchid", it.searchId.toString())
            bundle.putString("subsearchid", it.subSearchId.toString())
            bundle.putString("search_from", it.searchFrom)
            if (it.slotWord.isNotEmpty()) {
                bundle.putString("newword", it.slotWord)
            }
            val type = if (resultType != -1) resultType else it.searchType
            if (type != -1) {
                bundle.putString("search_type", type.toString())
            }
        }
        return bundle
    }

    /** A bundle carrying [buildReport] under "search_report", as the report readers expect. */
    fun buildSearchArgs(@SearchType resultType: Int): Bundle {
        return Bundle().apply {
            putBundle("search_report", buildReport(resultType))
        }
    }
}

/** Searches made on the app's own search pages. */
class SearchBehaviourModelUi : SearchBehaviourModel("ui")

/** Searches coming in through the ipc interface (voice and other apps). */
class SearchBehaviourModelIpc : SearchBehaviourModel("ipc")
