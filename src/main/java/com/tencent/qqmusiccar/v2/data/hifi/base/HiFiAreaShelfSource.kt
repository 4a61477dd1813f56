/*
 * Loads a HiFi area shelf page by page for Paging. load asks the repository for the cards after a
 * last-seen id, takes the first shelf's first niche, and hands its cards to the subclass
 * transform. Keys only move forward, so pages are only appended, and a refresh restarts from the
 * beginning.
 */
package com.tencent.qqmusiccar.v2.data.hifi.base

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.data.hifi.IHiFiRepository
import com.tencent.qqmusiccar.v2.model.hifi.VCard
import com.tencent.qqmusiccar.v2.model.hifi.VPagingItem
import com.tencent.qqmusiccar.v2.model.hifi.VShelf

/**
 * HiFi专区货架的分页数据源
 */
abstract class HiFiAreaShelfSource<T>(
    private val areaId: Int,
    private val shelfId: Int,
    private val hifiRepository: IHiFiRepository,
) : PagingSource<String, VPagingItem<T>>() {

    companion object {
        private const val TAG = "HiFiAreaDataSource"
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, VPagingItem<T>> {
        return try {
            // A null key means the first load, so "-1" is sent as lastId.
            val nextPageKey = params.key ?: "-1"
            val data = hifiRepository.fetchAreaShelfData(areaId = areaId,
                shelfId = shelfId,
                lastId = nextPageKey,
                pageSize = params.loadSize)

            if (data.code != 0) {
                return LoadResult.Error(
                    IllegalStateException("load error, code: ${data.code}, msg: ${data.msg}"))
            }
            if (data.content.isEmpty()
                || data.content.first().shelf.vNiche.isEmpty()
                || data.content.first().shelf.vNiche.first().vCard.isEmpty()
            ) {
                MLog.i(TAG,
                    "empty list, areaId: $areaId, shelfId: $shelfId, lastid: $nextPageKey")
                // An empty page with no next key ends paging without raising an error.
                return LoadResult.Page(emptyList(), null, null)
            }
            val list = data.content.first().shelf.vNiche.first().vCard
            // When hasMore is 1, the next key is the id of the last card; any other value ends
            // paging. For example, cards a to z with hasMore 1 give the next key z.
            val nextKey = if (data.content.first().hasMore == 1) list.last().id else null
            LoadResult.Page(transform(list, data.content.first().shelf), null, nextKey)
        } catch (throwable: Throwable) {
            MLog.e(TAG, "load failed, ", throwable)
            LoadResult.Error(throwable)
        }
    }

    /**
     * Returning null makes a refresh start over from the first page.
     */
    override fun getRefreshKey(state: PagingState<String, VPagingItem<T>>): String? = null

    /**
     * 转换数据
     */
    abstract suspend fun transform(list: List<VCard>, shelf: VShelf): List<VPagingItem<T>>
}
