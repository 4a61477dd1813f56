/*
 * Stores a folder list as the recent folders through the view model's repository, then shows a
 * success or failure toast. The save runs on whichever dispatcher calls run. Only the toast is
 * switched to Dispatchers.Main.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveRecentPlayAlbumsAction(
    private val viewModel: RecentlyPlayedViewModel,
    private val folders: List<FolderInfo>
) {

    suspend fun run() {
        // Hand the call to SwordProxy when its switch bit is set
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[115].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 12123)
            if (result.isSupported) {
                return
            }
        }
        val repo = viewModel.getRecentPlayDataRepository()
        // The boolean returned by the save decides which toast appears.
        val success = repo.saveRecentFolders(folders)
        // The toast step waits for the save to finish before it starts.
        withContext(Dispatchers.Main) {
            RemoveRecentPlayAlbumsToast(success).run()
        }
    }
}
