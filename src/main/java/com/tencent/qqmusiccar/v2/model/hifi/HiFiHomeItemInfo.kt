/*
 * Builds HiFi home layout data in two steps. generateHiFiHomeCardData turns each section
 * description into a HiFiHomeCardData that holds a card type, an items-per-row count and a row
 * spacing. Each content builder then reads that card's hifiType and gives every item from a Detail
 * or VCard list the same style and block position. The two content builders differ only in their
 * source item type and in which tracking fields they copy.
 */
package com.tencent.qqmusiccar.v2.model.hifi

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.hifi.home.HiFiHomeType
import com.tencent.qqmusiccar.v2.model.home.Detail
import com.tencent.qqmusiccar.v2.utils.DensityUtils

/**
 * One home section as input to generateHiFiHomeCardData; type picks the layout, and the other
 * fields are copied unchanged into the card.
 */
data class HiFiHomeItemInfo(
    val type: HiFiHomeType,
    val title: String,
    val imageUrl: String,
    val areaEncId: String
)

/**
 * Builds entries from Detail items: subTitle is always empty and reportInfo goes to reportExt,
 * while tjReport, trace and abt are not passed.
 */
fun generateHiFiHomeCardContentDataListByDetail(
    hiFiHomeCardData: HiFiHomeCardData,
    cards: List<Detail>,
    position: Int,
    hasVip: Boolean = false
): ArrayList<HiFiHomeCardContentData> {
    // HiFi card types share one play type; any other type gets -1
    val playType = when (hiFiHomeCardData.hifiType) {
        HiFiHomeType.TYPE_HI_RES,
        HiFiHomeType.TYPE_DOLBY,
        HiFiHomeType.TYPE_5_1 -> if (hasVip) 2 else 1
        else -> -1
    }
    /**
     * Returns a new list in the same order as cards, so an empty cards list gives an empty result.
     */
    return ArrayList<HiFiHomeCardContentData>().apply {
        addAll(cards.map {
            HiFiHomeCardContentData(
                style = playType,
                mainTitle = it.name,
                subTitle = "",
                coverUrl = it.pic,
                blockPosition = position,
                id = it.itemId,
                reportExt = it.reportInfo
            )
        })
    }
}

/**
 * Same as the Detail builder, but it copies tjReport, trace and abt instead of reportExt;
 * miscellany, vUser and cnt are not read.
 */
fun generateHiFiHomeCardContentDataListByVCard(
    hiFiHomeCardData: HiFiHomeCardData,
    cards: List<VCard>,
    position: Int,
    hasVip: Boolean = false
): ArrayList<HiFiHomeCardContentData> {
    // HiFi card types share one play type; any other type gets -1
    val playType = when (hiFiHomeCardData.hifiType) {
        HiFiHomeType.TYPE_HI_RES,
        HiFiHomeType.TYPE_DOLBY,
        HiFiHomeType.TYPE_5_1 -> if (hasVip) 2 else 1
        else -> -1
    }
    return ArrayList<HiFiHomeCardContentData>().apply {
        addAll(cards.map {
            HiFiHomeCardContentData(
                style = playType,
                mainTitle = it.title,
                subTitle = it.subtitle.ifEmpty { "" },
                coverUrl = it.coverUrl,
                blockPosition = position,
                id = it.id,
                tjReport = it.tjReport,
                trace = it.trace,
                abt = it.abt,
            )
        })
    }
}

/**
 * Produces one card per item, in input order; isActivityTab matters only for the three HiFi types.
 */
fun generateHiFiHomeCardData(
    itemInfos: List<HiFiHomeItemInfo>,
    isActivityTab: Boolean = false
): List<HiFiHomeCardData> = ArrayList<HiFiHomeCardData>().apply {
    itemInfos.apply {
        addAll(map {
            var cardType: Int = -1
            var itemsPerRow = 0
            var itemHorizontalMargin = 0
            when (it.type) {
                HiFiHomeType.TYPE_HI_RES,
                HiFiHomeType.TYPE_DOLBY,
                HiFiHomeType.TYPE_5_1 -> {
                    // The activity tab shows 4 per row with spacing 0; other tabs show 2 per row,
                    // spaced by the row-gap dimension in pixels, passed as rowSpacing.
                    if (isActivityTab) {
                        cardType = 0
                        itemsPerRow = 4
                    } else {
                        cardType = 0
                        itemsPerRow = 2
                        itemHorizontalMargin = DensityUtils.getDimenPixelSize(R.dimen.hifi_fragment_card_card_content_row_gap)
                    }
                }
                else -> {
                    // Any other type gets count 0 and rowSpacing 0 along with cardType -1.
                    cardType = -1
                }
            }
            HiFiHomeCardData(
                hifiType = it.type,
                cardType = cardType,
                title = it.title,
                imageUrl = it.imageUrl,
                count = itemsPerRow,
                rowSpacing = itemHorizontalMargin,
                areaEncId = it.areaEncId
            )
        })
    }
}
