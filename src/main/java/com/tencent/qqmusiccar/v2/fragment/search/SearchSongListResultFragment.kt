/*
 * Supplies the folder results page of search, built on BaseSearchFragment<FolderInfo>. It sets the
 * divider spacing and search type 2, decides list identity by dissId and folderType, and builds a
 * grid adapter of folder cards with load-more hooks. It also sends an exposure report on resume.
 * Each override runs its body only when the bit it tests in SwordSwitches.switches1 is clear or
 * SwordProxy reports no support; otherwise it uses the proxy's result or returns early. The
 * adapter carries its click and exposure data in extraInfo as JSON strings built from maps, plus
 * an icon mode stored as an enum ordinal.
 */
package com.tencent.qqmusiccar.v2.fragment.search

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.QQMusicCarNavDestination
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
internal class SearchSongListResultFragment : BaseSearchFragment<FolderInfo>() {

    override fun getDividerSpacing(): Int {
            // When the switch bit is set, a patch may supply the result instead
            val switches1 = SwordSwitches.switches1
            // Here bit 0 of index 889 is tested directly. A byte of 3 gives 3 and 1 = 1 and the
            // proxy is asked; a byte of 2 gives 0 and the proxy is skipped.
            if (switches1 != null && (switches1[889].toInt() and 1) > 0) {
                val swordProxy =
                    SwordProxy.proxyOneArg(null, this, 7113)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Int
                }
            }
            // Portrait uses a fixed dimension, while landscape keeps the base fragment's spacing.
            // Orientation is checked on each call.
            return if (UIResolutionHandle.isCurrentPortrait()) {
                DensityUtils.getDimenPixelSize(com.tencent.qqmusiccar.R.dimen.dp_12_2_5)
            } else {
                super.getDividerSpacing()
            }
        }

    override fun getSearchType(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[888].toInt() shr 2) and 1) > 0) {
                val swordProxy =
                    SwordProxy.proxyOneArg(null, this, 7107)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Int
                }
            }
            // The value 2 must match the one given to setSearchType and addInt7 in onResume.
            return 2
        }

    /**
     * If the proxy is supported, super.onResume, the search-type update and the exposure report
     * are all skipped.
     */
    override fun onResume() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[888].toInt() shr 7) and 1) > 0) {
            val swordProxy =
                SwordProxy.proxyOneArg(null, this, 7112)
            if (swordProxy.isSupported) {
                return
            }
        }
        super.onResume()
        SearchBehaviourHelper.uiModel.setSearchType(2)
        // attachSearchReport resolves through with(SearchBehaviourHelper). submit is called on the
        // report returned by applyExposureReport once the block ends.
        with(SearchBehaviourHelper) {
            ExposureStatistics
                .obtainByType(5010113)
                .addInt7(2)
                .applyExposureReport(attachSearchReport(2))
        }.submit()
    }

    override fun getDiffCallback(): DiffUtil.ItemCallback<FolderInfo> {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[888].toInt() shr 5) and 1) > 0) {
                val swordProxy =
                    SwordProxy.proxyOneArg(null, this, 7110)
                if (swordProxy.isSupported) {
                    return swordProxy.result as DiffUtil.ItemCallback<FolderInfo>
                }
            }
            // areItemsTheSame requires both dissId and folderType to match, and areContentsTheSame
            // rechecks only dissId. DiffUtil calls areContentsTheSame only for pairs already
            // judged the same item, so it returns true for them. A folder whose other fields
            // change therefore keeps its old bound view.
            return object : DiffUtil.ItemCallback<FolderInfo>() {
                override fun areItemsTheSame(
                    oldItem: FolderInfo,
                    newItem: FolderInfo
                ): Boolean {
                    // Within this callback object, this is the ItemCallback, so the proxy receives
                    // the callback and the two items.
                    val switches1 = SwordSwitches.switches1
                    if (switches1 != null && ((switches1[823].toInt() shr 6) and 1) > 0) {
                        val swordProxy =
                            SwordProxy.proxyMoreArgs(
                                arrayOf<Any>(
                                    oldItem,
                                    newItem
                                ), this, 6591
                            )
                        if (swordProxy.isSupported) {
                            return (swordProxy.result as Boolean)
                        }
                    }
                    return oldItem.dissId == newItem.dissId && oldItem.folderType == newItem.folderType
                }

                override fun areContentsTheSame(
                    oldItem: FolderInfo,
                    newItem: FolderInfo
                ): Boolean {
                    val switches1 = SwordSwitches.switches1
                    if (switches1 != null && ((switches1[823].toInt() shr 5) and 1) > 0) {
                        val swordProxy =
                            SwordProxy.proxyMoreArgs(
                                arrayOf<Any>(
                                    oldItem,
                                    newItem
                                ), this, 6590
                            )
                        if (swordProxy.isSupported) {
                            return (swordProxy.result as Boolean)
                        }
                    }
                    return oldItem.dissId == newItem.dissId
                }
            }
        }

    override fun createCleanAdapter(): CleanAdapter {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[888].toInt() shr 4) and 1) > 0) {
            val swordProxy =
                SwordProxy.proxyOneArg(null, this, 7109)
            if (swordProxy.isSupported) {
                return swordProxy.result as CleanAdapter
            }
        }
        // The adapter is given the fragment itself. The folder view holder is registered first,
        // then LoadMoreHolder is added with its action and its condition.
        return GridCleanAdapter(this)
            .apply {
                registerHolders(
                    CommonFolderCleanViewHolder::class.java
                )
                addLoadMore(
                    LoadMoreHolder::class.java,
                    object : () -> Unit {
                        // Each load-more trigger calls requestSearch on the fragment unless the
                        // proxy claims it. Here this is the function object, and that object is
                        // what gets passed to the proxy.
                        override fun invoke() {
                            val switches1 = SwordSwitches.switches1
                            if (switches1 != null && ((switches1[825].toInt() shr 1) and 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 6602).isSupported
                            ) {
                                return
                            }
                            requestSearch()
                        }
                    },
                    object : () -> Boolean {
                        // This decides whether load-more may fire, delegating to isLoadMoreEnabled
                        // on every call rather than caching the answer.
                        override fun invoke(): Boolean {
                            val switches1 = SwordSwitches.switches1
                            if (switches1 != null && ((switches1[891].toInt() shr 5) and 1) > 0) {
                                val swordProxy = SwordProxy.proxyOneArg(null, this, 7134)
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
                // The icon mode is stored as the enum ordinal, so reordering IconShowType changes
                // the number that readers of this extra get back.
                extraInfo.putExtra(
                    "KEY_ICON_SHOW_TYPE",
                    CommonFolderCleanViewHolder.Companion.IconShowType.LISTEN_NUM.ordinal
                )
                // The jump and play statistics differ only in int6, with "2" for jump and "1" for
                // play. All values are strings, and the keyword is captured once when the adapter
                // is created.
                extraInfo.putExtra(
                    "jumpClickStatistics",
                    GsonHelper.safeObjectToString(
                        mapOf(
                            "clicktype" to "1011428",
                            "int6" to "2",
                            "keyword" to mSearchViewModel.keyWord.value,
                            "restype" to "10014"
                        )
                    )
                )
                extraInfo.putExtra(
                    "playClickStatistics",
                    GsonHelper.safeObjectToString(
                        mapOf(
                            "clicktype" to "1011428",
                            "int6" to "1",
                            "keyword" to mSearchViewModel.keyWord.value,
                            "restype" to "10014"
                        )
                    )
                )
                // This is serialized with GsonHelper in the same way as the click maps, so readers
                // of the extra get a JSON string holding only the id, not a map.
                extraInfo.putExtra(
                    "exposureStatistics",
                    GsonHelper.safeObjectToString(
                        mapOf(
                            "id" to "5010245"
                        )
                    )
                )
            }
    }

    /**
     * The body only adds the proxy gate. When the proxy is supported, super.onCreate is not called
     * at all.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[888].toInt() shr 6) and 1) > 0) {
            val swordProxy =
                SwordProxy.proxyOneArg(savedInstanceState, this, 7111)
            if (swordProxy.isSupported) {
                return
            }
        }
        super.onCreate(savedInstanceState)
    }
}
