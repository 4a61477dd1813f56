/*
 * Feeds the fragment's download state flow into a DownloadStateCollector until collection ends.
 */
package com.tencent.qqmusiccar.v3.home.mine

class DownloadStateObserver(private val fragment: MineFragmentV3) {
    suspend fun observe() {
        fragment.mDownloadViewModel.downloadStateFlow().collect(DownloadStateCollector(fragment))
    }
}
