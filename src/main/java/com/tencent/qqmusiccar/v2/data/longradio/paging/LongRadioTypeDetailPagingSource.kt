/*
 * Implements a forward-only PagingSource that loads radios for one second-level category, sort and
 * filter, in pages of 20 starting at offset params.key or 0. Each successful response goes to
 * updateTitleCallback before the page is built. The next key comes from hasMore, nextBegin or the
 * count of returned items. Failed responses and exceptions become LoadResult.Error, and
 * getRefreshKey always restarts from the beginning.
 */
package com.tencent.qqmusiccar.v2.data.longradio.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.data.longradio.ILongRadioRepository
import com.tencent.qqmusiccar.v2.model.longradio.FilterInfo
import com.tencent.qqmusiccar.v2.model.longradio.GetSndClsInfoRsp
import com.tencent.qqmusiccar.v2.model.longradio.RadioBasicInfo

/**
 * 长听根据二级分类信息加载电台信息
 */
class LongRadioTypeDetailPagingSource(
    private val longRadioRepository: ILongRadioRepository,
    private val categoryId: Int,
    private val subCategoryId: Int,
    private val sortId: Int,
    private val filter: FilterInfo,
    private val updateTitleCallback: (GetSndClsInfoRsp) -> Unit
) : PagingSource<Int, RadioBasicInfo>() {

    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, RadioBasicInfo> {
        MLog.i(TAG, "load params.key = ${params.key}")
        return try {
            val rsp =
                longRadioRepository.loadSecondClassInfo(categoryId, subCategoryId, sortId, params.key ?: 0, 20, filter)
            if (rsp != null && rsp.isSuccess()) {
                MLog.d(TAG, "get ${rsp.radioList?.size} list with ${params.key ?: 0} hasMore:${rsp.hasMore}")
                updateTitleCallback(rsp)

                // Example: when hasMore is neither 0 nor 1, a key of 20 with 20 radios gives a
                // next key of 40, and a null key with 15 radios gives 15.
                val nextKey = when {
                    // 没有更多数据
                    rsp.hasMore == 0 -> null
                    // nextBegin 有效
                    rsp.hasMore == 1 -> rsp.nextBegin
                    // nextBegin无效，用需要增加的偏移量模拟nextBegin，下一次请求start为请求参数加上模拟nextBegin
                    !rsp.radioList.isNullOrEmpty() -> params.key?.plus(rsp.radioList.size) ?: rsp.radioList.size
                    // 没有数据
                    else -> null
                }

                // prevKey is always null, so pages are only appended and never prepended.
                LoadResult.Page(
                    data = rsp.radioList ?: emptyList(),
                    prevKey = null,
                    nextKey = nextKey
                )
            } else {
                LoadResult.Error(Throwable(rsp?.msg ?: "null response"))
            }

        } catch (e: Exception) {
            MLog.e(TAG, e.message)
            LoadResult.Error(Throwable(e))
        }
    }

    /**
     * Returning null makes a refresh load with a null key, which load treats as offset 0.
     */
    override fun getRefreshKey(state: PagingState<Int, RadioBasicInfo>): Int? {
        return null
    }

    companion object {
        private const val TAG = "LongRadioTypeDetailPagingSource"
    }

}
