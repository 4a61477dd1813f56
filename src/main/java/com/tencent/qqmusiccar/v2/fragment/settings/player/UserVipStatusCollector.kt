/*
 * Collects VIP status values without reading them. While the fragment's isUserVipStatusLoaded flag
 * is false, each value triggers a refetch of the style list for the fragment's page type and a log
 * line.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import com.tencent.qqmusic.innovation.common.logging.MLog

import kotlinx.coroutines.flow.FlowCollector

class UserVipStatusCollector(private val fragment: StyleChildFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (!fragment.isUserVipStatusLoaded) {
            fragment.isUserVipStatusLoaded = false
            fragment.playerStyleViewModel.fetchPlayerStyleData(fragment.pageType)
            MLog.i("StyleChildFragment", "userVipStatus collect")
        }
    }
}
