/*
 * Holds the footer's loading state. DiffCallback relies on its data-class equality.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view

import com.tencent.qqmusiccar.v3.data.musichall.singer.data.BaseSingerData

data class LoadMoreData(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val hasMore: Boolean = true,
) : BaseSingerData() {

    companion object
}
