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
    @SearchFrom val searchFrom: String? = null
)
