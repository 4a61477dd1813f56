/*
 * Turns each emitted download-task list into UI state on the fragment. It records whether any task
 * exists and shows the downloading text view only in that case. It then sets the view's text to
 * the in-progress or stopped string, filled with the task count, depending on whether the download
 * view model reports active downloading.
 */
package com.tencent.qqmusiccar.v3.home.mine

import android.view.View
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.download.DownloadTask
import com.tencent.qqmusiccar.R
import kotlinx.coroutines.flow.FlowCollector

class DownloadStateCollector(private val fragment: MineFragmentV3) : FlowCollector<Pair<List<DownloadTask>, Long>> {
    override suspend fun emit(value: Pair<List<DownloadTask>, Long>) {
        updateDownloadState(value)
    }

    private suspend fun updateDownloadState(pair: Pair<List<DownloadTask>, Long>) {
        val number = pair.first.size
        MLog.d("MineFragmentV3", "observeDownloadState(), task size: $number")
        fragment.isDownloadImageShown = number > 0
        fragment.downloadingTextView?.setVisibility(if (fragment.isDownloadImageShown) View.VISIBLE else View.GONE)

        // With an empty list the old text stays and only the visibility switches to GONE.
        if (pair.first.isNotEmpty()) {
            val view = fragment.downloadingTextView
            if (fragment.mDownloadViewModel.isDownloading()) {
                val curSongNumber: Int = number.toInt()
                view?.setText(fragment.getResources().getString(R.string.local_song_download_page_enter_text, curSongNumber))
            } else {
                view?.setText(fragment.getResources().getString(R.string.local_song_download_page_enter_text_stop, number))
            }
        }
    }
}
