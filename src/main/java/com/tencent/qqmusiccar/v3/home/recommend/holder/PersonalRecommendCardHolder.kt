/*
 * Binds a personal-recommendation card from the item list of a RecommendV3PersonRecommendData.
 * bind skips data whose list is unchanged unless a forced refresh is pending. fillingView then
 * takes one radio item for the guess card, an optional banner item, and fills up to four sub-cards
 * from the items left, in order. One click callback is shared by the guess card and the sub-cards,
 * and it leads into report, which also sends the exposure events. refreshType on
 * RecommendV3Fragment's companion is read by the guess card and reset to 0 here.
 */
package com.tencent.qqmusiccar.v3.home.recommend.holder

import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.lifecycle.LifecycleOwner
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.report.buildKeyWithContentId
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.holder.HomeChildBaseV3ViewHolder
import com.tencent.qqmusiccar.v3.home.recommend.DataTypeNet
import com.tencent.qqmusiccar.v3.home.recommend.RecommendV3Fragment
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendV3PersonRecommendData
import com.tencent.qqmusiccar.v3.home.recommend.holder.view.PersonalCardView
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import java.lang.ref.WeakReference

class PersonalRecommendCardHolder(
    val view: PersonalCardView,
    val lifecycleOwner: LifecycleOwner,
) :
    HomeChildBaseV3ViewHolder<HomeBaseV3Data>(view, lifecycleOwner) {

    private val TAG = "RecommendV3ViewHolder"

    /**
     * Given to guessYouLike and all four sub-cards, so each of their clicks is reported through
     * report with isClick true.
     */
    private val clickCallback = { data: HomeBaseV3Data?, isClickSong: Boolean ->
        report(true, data, isClickSong)
    }

    private fun fillingView(data: RecommendV3PersonRecommendData) {
        // Only the first item whose node category equals DataTypeNet.Radio.value feeds the guess
        // card; with none, the card gets a null node.
        val guessData = data.getItems()?.firstOrNull {
            it.node?.category == DataTypeNet.Radio.value
        }
        view.guessYouLike.apply {
            nodeData = guessData?.node
            refreshColors()
            setLifecycleOwner(lifecycleOwner)
            val companion = RecommendV3Fragment.Companion
            // refreshType is read before it is reset to 0 below, so only this bind passes the
            // pending value to forceRefresh; reversing the order would always pass 0.
            val refreshType = companion.refreshType
            forceRefresh(refreshType)
            setClick(clickCallback)
            companion.refreshType = 0
            // A weak reference lets the fragment reach the guess card without holding the view
            // after it is released.
            companion.guessCardComponentRef = WeakReference(this)
        }
        // A copy, so removing the banner and guess entries does not touch the data's own list.
        val taskD = data.getItems()?.toMutableList()
        val bannerItem = taskD?.firstOrNull {
            it?.node?.category == "bannerItem"
        }
        // The sub-cards take what is left by index: [radio, banner, a, b, c] becomes [a, b, c], so
        // card4 gets null.
        taskD?.remove(bannerItem)
        taskD?.remove(guessData)
        view.banner?.apply {
            setVisibility(if (bannerItem != null) VISIBLE else GONE)
            setLifecycleOwner(lifecycleOwner)
            setData(bannerItem?.node, bannerItem?.node?.subItems ?: listOf())
            updateGradientColors()
            MLog.d(TAG, "[fillingView] banner isVisible ${bannerItem != null}")
        }
        view.card1.let {
            // getOrNull returns null past the end, so a card with no item left gets null data.
            it.setData(taskD?.getOrNull(0), lifecycleOwner)
            it.refreshColors()
        }
        view.card2.let {
            it.setData(taskD?.getOrNull(1), lifecycleOwner)
            it.refreshColors()
        }
        view.card3.let {
            it.setData(taskD?.getOrNull(2), lifecycleOwner)
            it.refreshColors()
        }
        view.card4.let {
            it.setData(taskD?.getOrNull(3), lifecycleOwner)
            it.refreshColors()
        }
        // Sends the exposure reports for the whole card and each sub-card, once per bind.
        reCheckData(taskD)
        listOf(view.card1, view.card2, view.card3, view.card4).forEach {
            it?.setClick(clickCallback)
        }
    }

    // Exposure report for the whole card and each of the four sub-cards; taskD is the list
    // fillingView filled the cards from, so the indexes match.
    private fun reCheckData(taskD: List<HomeBaseV3Data>?) {
        report(false, null, false)
        view.card1.let {
            report(false, taskD?.getOrNull(0), false)
        }
        view.card2.let {
            report(false, taskD?.getOrNull(1), false)
        }
        view.card3.let {
            report(false, taskD?.getOrNull(2), false)
        }
        view.card4.let {
            report(false, taskD?.getOrNull(3), false)
        }
    }

    /**
     * isClick picks a click event or an exposure event. Null data uses a fixed content key, which
     * is how reCheckData reports the whole card. For clicks, addInt6 is 3 when a song was clicked
     * and 2 otherwise.
     */
    private fun report(isClick: Boolean, data: HomeBaseV3Data?, isClickSong: Boolean) {
        if (isClick) {
            ClickStatistics.obtainByType(1010067).apply {
                if (data == null) {
                    addCarInfo(buildKeyWithContentId(1, 51, 1, 1, 401, "99"))
                } else {
                    addCarInfo(
                        buildKeyWithContentId(data.height, data.rowIndex, data.spanCount, data.sectionIndex, data.itemCount, data.traceId)
                    )
                }
                addInt6(
                    if (isClickSong) {
                        3
                    } else {
                        2
                    }
                )
                // reportInfo comes from the item's node and is null for the whole-card report.
                addExtArgs(ExtArgsStack.fromJson(data?.node?.reportInfo))
                submit()
            }
        } else {
            ExposureStatistics.obtainByType(5008757).apply {
                if (data == null) {
                    addCarInfo(buildKeyWithContentId(1, 51, 1, 1, 401, "99"))
                } else {
                    addCarInfo(
                        buildKeyWithContentId(data.height, data.rowIndex, data.spanCount, data.sectionIndex, data.itemCount, data.traceId))
                }
                addExtArgs(ExtArgsStack.fromJson(data?.node?.reportInfo))
                submit()
            }
        }
    }

    override fun bind(data: HomeBaseV3Data?) {
        if (data !is RecommendV3PersonRecommendData) return
        // The early return applies unless refreshType is 1 and the new item list equals the
        // previous one. Skipping avoids refilling the views and sending the exposure reports
        // again.
        if (RecommendV3Fragment.Companion.refreshType != 1
            && data.getItems() == (getData() as? RecommendV3PersonRecommendData)?.getItems()
        ) return
        var taskD = data.getItems()?.toMutableList()
        // Used here only to decide whether the banner is shown; fillingView looks the banner up
        // again on its own copy.
        var bannerItem = taskD?.firstOrNull {
            it.node?.category == "bannerItem"
        }
        val showBanner = bannerItem != null
        // setData runs before fillingView, so the holder's data is the one being shown.
        this.data = data
        view.setData(showBanner)
        fillingView(data)
    }

    /**
     * Drops the sub-cards' skin registrations and releases the guess card, so a recycled holder no
     * longer reacts to skin or lifecycle changes.
     */
    override fun onViewRecycled() {
        super.onViewRecycled()
        view.let {
            it.card1.unregisterSkin()
            it.card2.unregisterSkin()
            it.card3.unregisterSkin()
            it.card4.unregisterSkin()
            it.guessYouLike.release()
        }
    }
}
