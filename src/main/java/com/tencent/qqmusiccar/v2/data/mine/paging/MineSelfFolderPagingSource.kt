/*
 * Emits the user's own folders, read from MyFolderManager, as one page. The paging key and the
 * repository are not used when loading. When the manager has no folder list, the result is an
 * error without a message, and exceptions are wrapped as errors.
 */
package com.tencent.qqmusiccar.v2.data.mine.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.business.userdata.MyFolderManager
import com.tencent.qqmusiccar.v2.data.mine.IMineRepository

class MineSelfFolderPagingSource(
    private val repository: IMineRepository,
) : PagingSource<Int, FolderInfo>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FolderInfo> {
        MLog.i(TAG, "load params.key = ${params.key}")

        try {
            // The singleton's list is read again on every load, so a refresh picks up its current
            // contents; toList emits a separate copy.
            val captain = MyFolderManager.getInstance().selfFolders
            return if (captain == null) {
                LoadResult.Error(Throwable())
            } else {
                // Both keys are null, so the whole list arrives at once and no append or prepend
                // loads follow.
                LoadResult.Page(
                    data = captain.toList(),
                    prevKey = null,
                    nextKey = null,
                )
            }
        } catch (e: Exception) {
            return LoadResult.Error(Throwable(e))
        }
    }

    override fun getRefreshKey(state: PagingState<Int, FolderInfo>): Int? {
        // With no refresh key, a refresh simply reloads the whole list.
        return null
    }

    companion object {
        private const val TAG = "MineCollectSongListPagingSource"
    }
}
