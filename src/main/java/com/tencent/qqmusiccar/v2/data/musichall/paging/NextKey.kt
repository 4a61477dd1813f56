package com.tencent.qqmusiccar.v2.data.musichall.paging

/**
 * Pagination key for music hall folder paging source
 *
 * @param page Page number for regular loading
 * @param lastId Last tid for cursor-based pagination
 */
data class NextKey(
    val page: Int = 0,
    val lastId: String = "",
)
