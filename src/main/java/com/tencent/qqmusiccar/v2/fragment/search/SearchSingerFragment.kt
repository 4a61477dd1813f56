/*
 * Supplies the singer results page of search, built on BaseSearchFragment<QQMusicCarSingerData>.
 * It sets the grid span count, the divider spacing and the search type, defines how list updates
 * are diffed, and builds the singer adapter with load-more hooks. It also sends an exposure report
 * when the page resumes or is shown again. Every override first tests one bit of
 * SwordSwitches.switches1; when that bit is set and SwordProxy reports support, the method returns
 * the proxy's answer or returns early and skips its body. The value 4 is used in getSearchType, in
 * setSearchType and in both exposure reports.
 */
package com.tencent.qqmusiccar.v2.fragment.search

import androidx.recyclerview.widget.DiffUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.singer.QQMusicCarSingerCleanAdapter
import com.tencent.qqmusiccar.v2.fragment.GridSpaceParamHelper
import com.tencent.qqmusiccar.v2.fragment.GridType
import com.tencent.qqmusiccar.v2.fragment.local.adapter.LoadMoreHolder
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

internal class SearchSingerFragment : BaseSearchFragment<QQMusicCarSingerData>() {

    override fun getSpanCount(): Int {
            // When the switch bit is set, a patch may supply the result instead
            val switches1 = SwordSwitches.switches1
            // The byte at index 879 is widened to Int and bit 3 is tested. A byte of 8 gives 8 shr
            // 3 = 1 and 1 and 1 = 1, so the proxy is asked. A byte of 4 gives 0, so the default is
            // used. A null array skips the check.
            if (switches1 != null && ((switches1[879].toInt() shr 3) and 1) > 0) {
                val swordProxy =
                    SwordProxy.proxyOneArg(null, this, 7036)
                // Only a supported result replaces the default; otherwise control falls through.
                // The cast to Int throws if the proxy answers with another type.
                if (swordProxy.isSupported) {
                    return swordProxy.result as Int
                }
            }
            // The default span count is looked up from GridSpaceParamHelper by GridType.SINGER
            // rather than computed here.
            return GridSpaceParamHelper.getSpanCount(GridType.SINGER)
        }

    override fun getDividerSpacing(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[879].toInt() shr 2) and 1) > 0) {
                val swordProxy =
                    SwordProxy.proxyOneArg(null, this, 7035)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Int
                }
            }
            // Orientation is read on each call, so the spacing follows the current orientation
            // rather than the one at creation.
            return if (UIResolutionHandle.isCurrentPortrait()) {
                DensityUtils.getDimenPixelSize(com.tencent.qqmusiccar.R.dimen.dp_15)
            } else {
                DensityUtils.getDimenPixelSize(com.tencent.qqmusiccar.R.dimen.dp_10)
            }
        }

    override fun getSearchType(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[878].toInt() shr 4) and 1) > 0) {
                val swordProxy =
                    SwordProxy.proxyOneArg(null, this, 7029)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Int
                }
            }
            // The same constant is written to the UI model in onResume and tagged by addInt7 in
            // both exposure reports. Changing one without the others puts them out of step.
            return 4
        }

    /**
     * Exposure is reported only when the fragment becomes shown (hidden is false) and is also
     * visible; hiding sends nothing. A supported proxy returns before super.onHiddenChanged runs.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[879].toInt() shr 1) and 1) > 0) {
            val swordProxy =
                SwordProxy.proxyOneArg(
                    java.lang.Boolean.valueOf(hidden),
                    this,
                    7034
                )
            if (swordProxy.isSupported) {
                return
            }
        }
        super.onHiddenChanged(hidden)
        if (!hidden && this.isVisible) {
            // with(SearchBehaviourHelper) brings attachSearchReport into scope. The block's value
            // is the report returned by applyExposureReport, and submit is called on it after the
            // block ends.
            with(SearchBehaviourHelper) {
                ExposureStatistics
                    .obtainByType(5010113)
                    .addInt7(4)
                    .applyExposureReport(attachSearchReport(4))
            }.submit()
        }
    }

    override fun onResume() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[879].toInt() and 1) > 0) {
            val swordProxy =
                SwordProxy.proxyOneArg(null, this, 7033)
            if (swordProxy.isSupported) {
                return
            }
        }
        super.onResume()
        // The search type is set on the shared UI model on every resume, before the exposure
        // report is built and submitted.
        SearchBehaviourHelper.uiModel.setSearchType(4)
        with(SearchBehaviourHelper) {
            ExposureStatistics
                .obtainByType(5010113)
                .addInt7(4)
                .applyExposureReport(attachSearchReport(4))
        }.submit()
    }

    override fun getDiffCallback(): DiffUtil.ItemCallback<QQMusicCarSingerData> {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[878].toInt() shr 7) and 1) > 0) {
                val swordProxy =
                    SwordProxy.proxyOneArg(null, this, 7032)
                if (swordProxy.isSupported) {
                    return swordProxy.result as DiffUtil.ItemCallback<QQMusicCarSingerData>
                }
            }
            // Both callbacks compare only singerID. A singer whose other fields change but whose
            // ID stays the same counts as unchanged content, so its row is not rebound.
            return object : DiffUtil.ItemCallback<QQMusicCarSingerData>() {
                override fun areItemsTheSame(
                    oldItem: QQMusicCarSingerData,
                    newItem: QQMusicCarSingerData
                ): Boolean {
                    // Inside this anonymous object, this is the ItemCallback, not the fragment, so
                    // the proxy receives the callback along with both items.
                    val switches1 = SwordSwitches.switches1
                    if (switches1 != null && ((switches1[873].toInt() shr 2) and 1) > 0) {
                        val swordProxy =
                            SwordProxy.proxyMoreArgs(
                                arrayOf<Any>(
                                    oldItem,
                                    newItem
                                ), this, 6987
                            )
                        if (swordProxy.isSupported) {
                            return (swordProxy.result as Boolean)
                        }
                    }
                    return oldItem.singerID == newItem.singerID
                }

                override fun areContentsTheSame(
                    oldItem: QQMusicCarSingerData,
                    newItem: QQMusicCarSingerData
                ): Boolean {
                    val switches1 = SwordSwitches.switches1
                    if (switches1 != null && ((switches1[873].toInt() shr 1) and 1) > 0) {
                        val swordProxy =
                            SwordProxy.proxyMoreArgs(
                                arrayOf<Any>(
                                    oldItem,
                                    newItem
                                ), this, 6986
                            )
                        if (swordProxy.isSupported) {
                            return (swordProxy.result as Boolean)
                        }
                    }
                    return oldItem.singerID == newItem.singerID
                }
            }
        }

    override fun createCleanAdapter(): CleanAdapter {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[878].toInt() shr 6) and 1) > 0) {
            val swordProxy =
                SwordProxy.proxyOneArg(null, this, 7031)
            if (swordProxy.isSupported) {
                return swordProxy.result as CleanAdapter
            }
        }
        // The fragment's context is used while it is attached, otherwise the application context.
        // The !! throws if both are null.
        return QQMusicCarSingerCleanAdapter((context ?: MusicApplication.getContext())!!)
            .apply {
                addLoadMore(
                    LoadMoreHolder::class.java,
                    object : () -> Unit {
                        override fun invoke() {
                            val switches1 = SwordSwitches.switches1
                            if (switches1 != null && (switches1[826].toInt() and 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 6609).isSupported
                            ) {
                                return
                            }
                            requestSearch()
                        }
                    },
                    object : () -> Boolean {
                        // The load-more condition defers to isLoadMoreEnabled each time it is
                        // invoked, so it tracks the fragment's current state.
                        override fun invoke(): Boolean {
                            val switches1 = SwordSwitches.switches1
                            if (switches1 != null && ((switches1[882].toInt() shr 3) and 1) > 0) {
                                val swordProxy = SwordProxy.proxyOneArg(null, this, 7060)
                                if (swordProxy.isSupported) {
                                    return swordProxy.result as Boolean
                                }
                            }
                            return isLoadMoreEnabled()
                        }
                    }
                )
            }
            .apply {
                // The keyword is read once, when the adapter is created. A later change to keyWord
                // is not reflected in these extras unless createCleanAdapter runs again.
                extraInfo.putExtra("clicktype", 1011427)
                extraInfo.putExtra("keyword", mSearchViewModel.keyWord.value)
                extraInfo.putExtra("restype", 10013)
            }
    }
}
