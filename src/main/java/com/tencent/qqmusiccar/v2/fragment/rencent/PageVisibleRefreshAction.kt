/*
 * When invoked, asks the shared recent-play manager to sync part of its cloud data, passing 6.
 */
package com.tencent.qqmusiccar.v2.fragment.rencent

import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager

internal object PageVisibleRefreshAction : () -> Unit {
    override operator fun invoke() {
        SimpleRecentPlayListManager.getInstance()
            .syncPartCloudData(6)
    }
}
