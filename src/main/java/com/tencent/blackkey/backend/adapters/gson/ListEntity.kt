package com.tencent.blackkey.backend.adapters.gson

/**
 * One page of a server list: the total count on the server, the items of this page and the list's
 * title. Read from {"total", "list", "title"} by ListEntityTypeAdapter.
 */
data class ListEntity<T>(
    val total: Int,
    val list: List<T>,
    val title: String
)
