/*
 * Wraps each self-created folder as a type-1 CommonFolderWrapper, passes the list to the fragment
 * under type 1 and sets the folder title count.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v3.home.mine.data.CommonFolderWrapper

class CollectSelfCreateFolderDataLambda(private val fragment: MineFragmentV3) {
    suspend fun invoke(pair: Pair<List<FolderInfo>?, Long>?) {
        val data = pair?.first?.map {
            CommonFolderWrapper(1, it)
        }
        MLog.d("MineFragmentV3", "collectSelfCreateFolderData, size: ${data?.size}")
        fragment.updateSelfPropertyData(data, 1)
        // A null pair or list gives a count of 0, and the data passed above is then null.
        fragment.minePageTabViewModel.updateCreateFolderTitle(pair?.first?.size ?: 0)
    }
}
