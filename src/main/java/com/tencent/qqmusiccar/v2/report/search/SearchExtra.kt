package com.tencent.qqmusiccar.v2.report.search

import androidx.annotation.Keep

/**
 * Every field has a default, so an instance can be built with no arguments; keyword falls back to
 * an empty string, the rest to null.
 */
@Keep
data class SearchExtra(
    val keyword: String = "",
    val query: String? = null,
    val slotWord: String? = null,
    @SearchFrom val searchFrom: String? = null,
    /** The text as parsed by the voice skill. */
    val parsedText: String? = null,
    /** Speed parameters of the voice request, comma separated. */
    val speedParam: String? = null,
    /** The command that started the search. */
    val appcmd: String? = null
)
