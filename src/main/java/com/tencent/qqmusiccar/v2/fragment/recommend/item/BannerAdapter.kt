/*
 * Feeds a RecyclerView with a mixed list of banner entries: elements that are BannerAdData get
 * view type 1 and an AdViewHolder that hands the data to a BannerAdView, and every other element
 * gets type 2 and a BannerViewHolder showing an OperationListItemInfo card. getItemViewType picks
 * the type, onCreateViewHolder inflates the layout for it, and onBindViewHolder casts the element
 * back to what its holder expects. Every override and holder method first checks a bit of
 * SwordSwitches.switches1; when it is set and SwordProxy reports the call as supported, the
 * proxy's result or early return replaces the method's own work. Binding a card also submits an
 * exposure report for it.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.jump.mapBannerContentType
import com.tencent.qqmusiccar.v2.business.ad.BannerAdData
import com.tencent.qqmusiccar.v2.report.buildKeyWithContentId
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.GlideUtils
import com.tencent.qqmusiccar.v2.view.ad.BannerAdView
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

class BannerAdapter(
    data: List<Any>
) : RecyclerView.Adapter<BannerAdapter.AbsBannerAdViewHolder>() {

    /**
     * The adapter's own copy of the constructor data, filled once in init; no method here changes
     * it afterwards, so later edits to the caller's list never reach the adapter and the item
     * count stays fixed.
     */
    private val items = mutableListOf<Any>()

    init {
        items.addAll(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsBannerAdViewHolder {
        val switches1 = SwordSwitches.switches1
        // If the bit is clear or the proxy declines the call, creation falls through to the normal
        // inflation below.
        if (switches1 != null && ((switches1[725].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(
                arrayOf(
                    parent,
                    viewType
                ), this, 5807
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as AbsBannerAdViewHolder
            }
        }
        // 1 is an ad banner, anything else an operation list item
        return if (viewType == 1) {
            AdViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_banner_ad, parent, false)
            )
        } else {
            BannerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        if (UIResolutionHandle.isCurrentPortrait()) {
                            R.layout.item_recommend_operation_list_item_por
                        } else {
                            R.layout.item_recommend_operation_list_item
                        },
                        parent,
                        false,
                    )
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[725].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(position, this, 5806)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Example: a BannerAdData at position 0 gives 1, while an OperationListItemInfo or any
        // other element gives 2, which onCreateViewHolder handles like every other value that
        // isn't 1.
        return if (items[position] is BannerAdData) {
            1
        } else {
            2
        }
    }

    override fun onBindViewHolder(holder: AbsBannerAdViewHolder, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[725].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(
                arrayOf(
                    holder,
                    position
                ), this, 5808
            )
            if (proxyOneArg.isSupported) {
                return
            }
        }
        if (holder is AdViewHolder) {
            // If the element doesn't match the holder kind, the holder is left unbound with no
            // error.
            val adData = items[position] as? BannerAdData ?: return
            holder.bindAdData(adData, position)
        } else if (holder is BannerViewHolder) {
            val item = items[position] as? OperationListItemInfo ?: return
            holder.bind(item, position)
        }
    }

    override fun getItemCount(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[726].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 5809)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Counts ad and card elements alike, since both live in the same list.
        return items.size
    }

    /**
     * Common base so the adapter can hand out both holder kinds; it adds nothing to
     * RecyclerView.ViewHolder.
     */
    abstract class AbsBannerAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class AdViewHolder(itemView: View) : AbsBannerAdViewHolder(itemView) {

        fun bindAdData(data: BannerAdData, position: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[723].toInt() shr 3) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyMoreArgs(
                    arrayOf(
                        data,
                        position
                    ), this, 5788
                )
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            // Only a layout whose root view is a BannerAdView receives the data; any other root
            // returns without binding.
            val adView = itemView as? BannerAdView ?: return
            adView.setBannerAdData(data)
            data.clicked
        }
    }

    private class BannerViewHolder(
        itemView: View
    ) : AbsBannerAdViewHolder(itemView) {

        private var coverImage: AppCompatImageView? = null
        private var tagText: TextView? = null
        private var titleText: TextView? = null
        private var backgroundImage: ImageView? = null

        init {
            // Each view is looked up once per holder; a layout without one of these ids leaves
            // that field null, and the matching step in bind is skipped.
            coverImage = itemView.findViewById(R.id.iv_dynamic_content)
            tagText = itemView.findViewById(R.id.tv_dynamic_tag)
            titleText = itemView.findViewById(R.id.tv_dynamic_title)
            backgroundImage = itemView.findViewById(R.id.tv_dynamic_bg)
        }

        private fun reportExposure(
            position: Int,
            data: OperationListItemInfo
        ) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[734].toInt() shr 3) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyMoreArgs(
                    arrayOf(
                        position,
                        data
                    ), this, 5876
                )
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            // contentId is itemId for every type except 3001, where it is category and name joined
            // by a slash: category "a" with name "b" gives "a/b".
            val contentId = when (data.type) {
                1,
                2,
                3,
                4,
                5,
                6 -> {
                    data.itemId
                }

                3001 -> "${data.category}/${data.name}"
                else -> data.itemId
            }
            val contentType = mapBannerContentType(data.type)
            // Positions are reported one-based, so adapter position 0 becomes posId 1; the three
            // module ids are fixed at 1, and actId comes from mapBannerContentType for the item's
            // type.
            val pageTypeForReport = buildKeyWithContentId(
                enterModuleId = 1,
                enterSecondModuleId = 1,
                entrySubId = 1,
                posId = position + 1,
                actId = contentType,
                contentId = contentId,
            )
            // Extra report args come from the item's reportInfo; because bind calls this on every
            // bind, a card that is bound again is reported again.
            ExposureStatistics.obtainByType(5008757)
                .addCarInfo(pageTypeForReport)
                .addExtArgs(ExtArgsStack.from(data.reportInfo))
                .submit()
        }

        fun bind(data: OperationListItemInfo, position: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[734].toInt() shr 2) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyMoreArgs(
                    arrayOf(
                        data,
                        position
                    ), this, 5875
                )
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            // The texts and the exposure report run before the view null checks, so they still
            // happen when an image view is missing.
            tagText?.text = data.tagName
            titleText?.text = data.name
            reportExposure(position, data)

            // Image loading needs both the cover and the background view; if either is absent,
            // nothing is loaded.
            val imageView = coverImage ?: return
            val bgImageView = backgroundImage ?: return
            // Corner radius in pixels, passed to GlideUtils.loadBanner along with data.pic and
            // both image views.
            val dimenPixelSize =
                DensityUtils.getDimenPixelSize(R.dimen.recommend_fragment_operation_dynamic_card_bg_corner_radius)
            GlideUtils.loadBanner(imageView, data.pic, bgImageView, dimenPixelSize)
        }
    }
}
