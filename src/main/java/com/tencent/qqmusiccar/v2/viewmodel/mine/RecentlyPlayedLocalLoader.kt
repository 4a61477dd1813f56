/*
 * Loads the recently played folder list. loadData gives SwordProxy the first chance when its
 * switch bit is on. Otherwise it reads every folder from the SimpleRecentPlayListManager
 * singleton, logs the count and returns that same list.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager

class RecentlyPlayedLocalLoader {

    suspend fun loadData(): ArrayList<FolderInfo> {
        // Hand the call to SwordProxy when its switch bit is set
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[97].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 11983)
            // An unsupported proxy result is ignored, and execution falls through to the local
            // read below.
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as ArrayList<FolderInfo>
            }
        }
        val allList = SimpleRecentPlayListManager.getInstance().allFolders
        // The log tag names the view model rather than this loader, so filter on that tag when
        // tracing loads.
        MLog.i(
            "RecentlyPlayedViewModel",
            "[asyncLoadData] allList: ${allList.size}"
        )
        return allList
    }
}
