/*
 * Shows album search results as a folder grid with load-more paging, and sends an exposure report
 * each time the page becomes visible. The adapter built here carries extras that its view holders
 * share: the icon type, the UI arguments, and two JSON click-statistics payloads built from the
 * current keyword. The load-more row calls requestSearch when it fires, and it is shown only while
 * isLoadMoreEnabled holds. getSearchType returns 3, the same value passed to the behaviour
 * reporting in onResume and onHiddenChanged.
 */
package com.tencent.qqmusiccar.v2.fragment.search

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.CommonFolderCleanViewHolder
import com.tencent.qqmusiccar.v2.fragment.GridCleanAdapter
import com.tencent.qqmusiccar.v2.fragment.local.adapter.LoadMoreHolder
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.GsonHelper

@QQMusicCarNavDestination
class SearchAlbumResultFragment : BaseSearchFragment<FolderInfo>() {
    private val spanCount = 3
    /**
     * Portrait screens use a fixed 10dp divider, and other orientations keep the base spacing.
     */
    override fun getDividerSpacing(): Int {
        if (UIResolutionHandle.isCurrentPortrait()) {
            return DensityUtils.getDimenPixelSize(R.dimen.dp_10)
        }
        return super.getDividerSpacing()
    }

    override fun createCleanAdapter(): CleanAdapter {
        return GridCleanAdapter(this).apply {
            registerHolders(CommonFolderCleanViewHolder::class.java)
            // 显示更多
            addLoadMore(LoadMoreHolder::class.java, {
                requestSearch()
            }) {
                isLoadMoreEnabled()
            }
            extraInfo.apply {
                putExtra(
                    "KEY_ICON_SHOW_TYPE",
                    CommonFolderCleanViewHolder.Companion.IconShowType.SONG_NUM.ordinal
                )
                putExtra(
                    "uiArgs", uiArgs.toBundle()
                )
                // Both payloads read the keyword once, when the adapter is created, so they keep
                // that value and not a later one. They differ only in int6.
                putExtra(
                    "jumpClickStatistics", GsonHelper.safeObjectToString(
                        mapOf(
                            "clicktype" to "1011426",
                            "int6" to "2",
                            "keyword" to mSearchViewModel.keyWord.value,
                            "restype" to "10002"
                        )
                    )
                )
                putExtra(
                    "playClickStatistics", GsonHelper.safeObjectToString(
                        mapOf(
                            "clicktype" to "1011426",
                            "int6" to "1",
                            "keyword" to mSearchViewModel.keyWord.value,
                            "restype" to "10002"
                        )
                    )
                )
            }
        }
    }

    /**
     * Returns spanCount, which is 3.
     */
    override fun getSearchType(): Int {
        return spanCount
    }

    /**
     * Both checks compare only dissId, so two albums with the same dissId are treated as identical
     * and are not rebound.
     */
    override fun getDiffCallback(): DiffUtil.ItemCallback<FolderInfo> {
        return object : DiffUtil.ItemCallback<FolderInfo>() {
            override fun areItemsTheSame(
                oldItem: FolderInfo,
                newItem: FolderInfo
            ): Boolean = oldItem.dissId == newItem.dissId

            override fun areContentsTheSame(
                oldItem: FolderInfo,
                newItem: FolderInfo
            ): Boolean = oldItem.dissId == newItem.dissId
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reports only when the fragment is shown again and is actually visible; hiding it sends
        // nothing.
        if (!hidden && isVisible) {
            val statistics = ExposureStatistics.obtainByType(5010113).addInt7(3)
            with(SearchBehaviourHelper) {
                statistics
                    .applyExposureReport(attachSearchReport(3))
            }.submit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends the same exposure report as onHiddenChanged, but first sets the search type to 3,
        // before the report is attached.
        SearchBehaviourHelper.uiModel.setSearchType(3)
        val statistics = ExposureStatistics.obtainByType(5010113).addInt7(3)
        with(SearchBehaviourHelper) {
            statistics
                .applyExposureReport(attachSearchReport(3))
        }.submit()
    }
}
