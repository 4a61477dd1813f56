/*
 * Shows MediaResDetail search results in a grid with a load-more footer, and reports exposure
 * under search type 7 on resume and whenever the page is shown again. The overrides give
 * BaseSearchFragment its adapter, diff rules, grid span count and search type.
 */
package com.tencent.qqmusiccar.v2.fragment.search

import androidx.recyclerview.widget.DiffUtil
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v2.fragment.GridCleanAdapter
import com.tencent.qqmusiccar.v2.fragment.GridSpaceParamHelper
import com.tencent.qqmusiccar.v2.fragment.GridType
import com.tencent.qqmusiccar.v2.fragment.local.adapter.LoadMoreHolder
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.FavAndRecentMVViewHolder
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

class SearchMVFragment: BaseSearchFragment<MediaResDetail>() {
    private val spanCount = 7

    /**
     * Wires the load-more holder to requestSearch, gated by isLoadMoreEnabled, and stores display
     * and statistics flags in the adapter's extras before registering the MV holder.
     */
    override fun createCleanAdapter(): CleanAdapter {
            val adapter = GridCleanAdapter(this)
            adapter.addLoadMore(LoadMoreHolder::class.java, {
                requestSearch()
            }, {
                isLoadMoreEnabled()
            })
            adapter.extraInfo.apply {
                putExtra("hide_play_count", true)
                putExtra("key_statistic_click_type", 1011429)
                putExtra("key_statistic_res_type", true)
                putExtra("key_statistic_res_id", true)
            }
            adapter.registerHolders(FavAndRecentMVViewHolder::class.java)
            return adapter
        }

    /**
     * Returns 7, the same type that onResume sets and attaches to the report; it does not depend
     * on getSpanCount, which reads the MV grid span from GridSpaceParamHelper.
     */
    override fun getSearchType(): Int {
        return spanCount
    }

    /**
     * Items match by id; contents compare with MediaResDetail's equals, so a change in any
     * compared field is reported as an item change.
     */
    override fun getDiffCallback(): DiffUtil.ItemCallback<MediaResDetail> = object : DiffUtil.ItemCallback<MediaResDetail>() {
            override fun areItemsTheSame(oldItem: MediaResDetail, newItem: MediaResDetail) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: MediaResDetail, newItem: MediaResDetail) = oldItem == newItem
        }

    override fun getSpanCount(): Int {
        return GridSpaceParamHelper.getSpanCount(GridType.MV)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Reports only when the fragment becomes shown while visible, never when it is being
        // hidden.
        if (!hidden && isVisible) {
            SearchBehaviourHelper.apply {
                ExposureStatistics.obtainByType(5010113).addInt7(5)
                    .applyExposureReport(this.attachSearchReport(7))
                    .submit()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        SearchBehaviourHelper.apply {
            uiModel.setSearchType(7)
            ExposureStatistics.obtainByType(5010113).addInt7(5)
                .applyExposureReport(this.attachSearchReport(7))
                .submit()
        }
    }
}
