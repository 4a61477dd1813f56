/*
 * Search results page for long-audio albums, built on BaseSearchFragment with search type 6. Its
 * adapter shows album cards with a load-more footer that calls requestSearch while
 * isLoadMoreEnabled holds. UI arguments and JSON click-report parameters reach the album holders
 * through extraInfo. The diff callback matches albums by albumId. In portrait, the grid uses a
 * fixed 10dp divider.
 */
package com.tencent.qqmusiccar.v2.fragment.search

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DiffUtil

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumCleanAdapter
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.fragment.local.adapter.LoadMoreHolder
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccommon.util.GsonHelper

/**
 * 搜索长音频专辑分类fragment
 */
class SearchLongRadioAlbumFragment : BaseSearchFragment<QQMusicCarAlbumData>() {

    override fun getSearchType(): Int {
        return searchType
    }

    override fun createCleanAdapter(): CleanAdapter {
        val cleanAdapter = QQMusicCarAlbumCleanAdapter(this)
        // The last lambda decides whether the footer is active, and the middle one asks for the
        // next page.
        cleanAdapter.addLoadMore(LoadMoreHolder::class.java, { requestSearch() }) { isLoadMoreEnabled() }
        cleanAdapter.extraInfo.apply {
            putExtra(
                "uiArgs",
                getUiArgs().toBundle()
            )
            // The keyword is read once, when the adapter is created, so these report strings keep
            // that value. Jump and play reports differ only in int6: 2 for jump and 1 for play.
            putExtra(
                "jumpClickStatistics",
                GsonHelper.safeObjectToString(mapOf(
                    "clicktype" to "1011426",
                    "int6" to "2",
                    "keyword" to mSearchViewModel.keyWord.value,
                    "restype" to "10014"
                ))
            )
            putExtra(
                "playClickStatistics",
                GsonHelper.safeObjectToString(mapOf(
                    "clicktype" to "1011426",
                    "int6" to "1",
                    "keyword" to mSearchViewModel.keyWord.value,
                    "restype" to "10014"
                ))
            )
            putExtra("needHideSinger", false)                                 // 是否需要隐藏歌手
        }
        return cleanAdapter
    }

    override fun getDiffCallback(): DiffUtil.ItemCallback<QQMusicCarAlbumData> {
        return object : DiffUtil.ItemCallback<QQMusicCarAlbumData>() {
            override fun areItemsTheSame(
                oldItem: QQMusicCarAlbumData,
                newItem: QQMusicCarAlbumData
            ): Boolean {
                return oldItem.albumId == newItem.albumId
            }

            /**
             * Contents are compared by albumId alone, so an album whose other fields change keeps
             * its old binding after a diff.
             */
            override fun areContentsTheSame(
                oldItem: QQMusicCarAlbumData,
                newItem: QQMusicCarAlbumData
            ): Boolean {
                return oldItem.albumId == newItem.albumId
            }
        }
    }

    private val searchType = 6
    /**
     * In portrait the divider is 10dp; otherwise the base spacing is kept.
     */
    override fun getDividerSpacing(): Int {
        return if (UIResolutionHandle.isCurrentPortrait()) {
            DensityUtils.getDimenPixelSize(R.dimen.dp_10)
        } else {
            super.getDividerSpacing()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
