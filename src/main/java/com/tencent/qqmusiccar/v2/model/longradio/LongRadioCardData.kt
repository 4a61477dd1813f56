/*
 * Turns a long-radio channel response into page data. parseChannelPageData maps each shelf through
 * parseVShelfToCardData, which picks a view type, row count and row gap from the shelf style and
 * resolution, trims the first niche's cards with takeVCardsByVShelfStyle and converts each card
 * with parseVCardToCardContentData. A second pass then copies the channel id and name onto every
 * card and content item and builds their tjCar strings, so tracking strings are only built after
 * those fields are set. Each function first checks its own bit of SwordSwitches.switches2 and,
 * when set and SwordProxy reports the call supported, returns the proxy's result instead of
 * running the local logic.
 */
package com.tencent.qqmusiccar.v2.model.longradio
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.data.longradio.LongRadioContinuationHelper
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccommon.util.GsonHelper

/**
 * Holds one shelf ready for display: count is the row count and rowSpacing the pixel gap chosen in
 * parseVShelfToCardData, while channelId, channelName and tjCar are var because
 * parseChannelPageData fills them after construction.
 */
data class LongRadioCardData(
    val scheme: String,
    val type: Int,
    val title: String,
    val count: Int,
    val rowSpacing: Int,
    val id: Int,
    val cardContentData: MutableList<LongRadioCardContentData> = mutableListOf(),
    val contentRefresh: String? = null,
    var channelId: String? = null,
    var channelName: String? = null,
    var tjCar: String? = null
)

/**
 * Only RecentPlay cards get a body. Their subid is parsed as a Long, falling back to 0 when it is
 * not numeric, and a progress of 35 from LongRadioContinuationHelper shows as 已播35%. Zero or
 * negative progress, and every other style, give an empty string.
 */
fun extractBody(card: LongRadioCarContentRsp.VShelf.VNiche.VCard, style: Int): String {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && ((switches2[973].toInt() shr 5) and 1) > 0) {
        val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(card, style), null, 18990)
        if (swordProxyResult.isSupported) {
            return swordProxyResult.result as String
        }
    }
    if (style == LongRadioDataConstants.ViewType.RecentPlay.type) {
        val id = card.subid.toLongOrNull() ?: 0L
        val progress = LongRadioContinuationHelper.getProgressPercent(id)
        return if (progress > 0) "已播$progress%" else ""
    }
    return ""
}

/**
 * Builds the item's tjCar from six underscore-joined fields: the literal 4, channel id, module id,
 * one-based position, an id chosen by view type, and the item id. For example, innerPosition 0 of
 * a Song item in channel c1, module 7 with id 99 gives 4_c1_7_1_10058_99. A null channelId is
 * written into the string as null, so callers set it first.
 */
fun fillCardContentTjCar(innerPosition: Int, longRadioCardContentData: LongRadioCardContentData) {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && ((switches2[973].toInt() shr 3) and 1) > 0) {
        val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(innerPosition, longRadioCardContentData), null, 18988)
        if (swordProxyResult.isSupported) {
            return
        }
    }
    val itemDTid = when (longRadioCardContentData.viewType) {
        LongRadioDataConstants.ViewType.Song.type -> "10058"
        LongRadioDataConstants.ViewType.Banner.type -> "42800839"
        else -> "10004"
    }
    longRadioCardContentData.tjCar = "4_${longRadioCardContentData.channelId}_${longRadioCardContentData.moduleId}_${innerPosition + 1}_${itemDTid}_${longRadioCardContentData.id}"
}

/**
 * Uses the same layout as fillCardContentTjCar but for the shelf itself: the module field is the
 * card's id, the type field comes from the shelf style, and the last field is always more. An
 * index of 0 gives position 1.
 */
fun fillCardTjCar(index: Int, longRadioCardData: LongRadioCardData) {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && ((switches2[973].toInt() shr 2) and 1) > 0) {
        val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(index, longRadioCardData), null, 18987)
        if (swordProxyResult.isSupported) {
            return
        }
    }
    val moduleDTid = when (longRadioCardData.type) {
        LongRadioDataConstants.ShelfStyle.ShelfStyleTrack4x1.style -> "10058"
        LongRadioDataConstants.ShelfStyle.ShelfStyleEditorRecommend.style -> "42800839"
        else -> "10004"
    }
    longRadioCardData.tjCar = "4_${longRadioCardData.channelId}_${longRadioCardData.id}_${index + 1}_${moduleDTid}_more"
}

fun parseChannelPageData(rsp: LongRadioCarContentRsp): LongRadioChannelPageData {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && ((switches2[972].toInt() shr 7) and 1) > 0) {
        val swordProxyResult = SwordProxy.proxyOneArg(rsp, null, 18984)
        if (swordProxyResult.isSupported) {
            return swordProxyResult.result as LongRadioChannelPageData
        }
    }

    val channelPageData = LongRadioChannelPageData(
        channelId = rsp.channelId,
        channelName = rsp.channelName,
        cardList = rsp.vShelf.mapIndexed { index, vShelf -> parseVShelfToCardData(index, vShelf) }
    )
    // Channel data is known only at page level, so it is pushed down to each card and item here,
    // before the tjCar builders read it.
    channelPageData.cardList.forEachIndexed { cardIndex, longRadioCardData ->
        longRadioCardData.channelId = channelPageData.channelId
        longRadioCardData.channelName = channelPageData.channelName
        fillCardTjCar(0, longRadioCardData)
        longRadioCardData.cardContentData.forEachIndexed {
            innerPosition, longRadioCardContentData ->
            longRadioCardContentData.channelId = channelPageData.channelId
            longRadioCardContentData.channelName = channelPageData.channelName
            // The parent card's id, as text, becomes the module field that fillCardContentTjCar
            // writes as its third part.
            longRadioCardContentData.moduleId = longRadioCardData.id.toString()
            fillCardContentTjCar(innerPosition, longRadioCardContentData)
        }
    }
    return channelPageData
}

/**
 * Maps one card using cardStyle, the view type chosen for its shelf rather than the card's own
 * style. The first id-like argument is subid for Song items and id otherwise. The second is subid
 * for Song and RecentPlay and empty for every other style. The body text comes from extractBody,
 * and extraInfo goes through GsonHelper.safeToJsonObject.
 */
fun parseVCardToCardContentData(item: LongRadioCarContentRsp.VShelf.VNiche.VCard, cardStyle: Int, cardIndex: Int, innerPosition: Int): LongRadioCardContentData {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && ((switches2[973].toInt() shr 1) and 1) > 0) {
        val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(item, cardStyle, cardIndex, innerPosition), null, 18986)
        if (swordProxyResult.isSupported) {
            return swordProxyResult.result as LongRadioCardContentData
        }
    }
    return LongRadioCardContentData(
        cardStyle,
        item.title,
        item.subtitle,
        extractBody(item, cardStyle),
        item.cover,
        item.miscellany.badgeurl,
        when (cardStyle) {
            LongRadioDataConstants.ViewType.Song.type -> item.subid
            LongRadioDataConstants.ViewType.RecentPlay.type -> item.id
            else -> item.id
        },
        when (cardStyle) {
            LongRadioDataConstants.ViewType.Song.type -> item.subid
            LongRadioDataConstants.ViewType.RecentPlay.type -> item.subid
            else -> ""
        },
        item.style,
        item.scheme,
        GsonHelper.safeToJsonObject(item.extraInfo)
    )
}

/**
 * viewType, row and gap are vals assigned once in every branch of the when below, so a new style
 * branch must set all three or the function will not compile.
 */
fun parseVShelfToCardData(index: Int, item: LongRadioCarContentRsp.VShelf): LongRadioCardData {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && (switches2[973].toInt() and 1) > 0) {
        val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(index, item), null, 18985)
        if (swordProxyResult.isSupported) {
            return swordProxyResult.result as LongRadioCardData
        }
    }
    // Sub content view type
    val viewType: Int
    // Sub content row count
    val row: Int
    // Sub content row gap.
    val gap: Int
    // dpi is the resolution type code. isPortrait is derived from it and selects between the
    // portrait and landscape gap dimensions.
    val dpi = UIResolutionHandle.getResolutionType()
    val isPortrait = UIResolutionHandle.isPortraitType(dpi)

    when(item.style) {
        LongRadioDataConstants.ShelfStyle.ShelfStyleAlbum2x3.style,
        LongRadioDataConstants.ShelfStyle.ShelfStyleAlbum2x2.style -> {
            if (isPortrait) {
                gap = DensityUtils.instance.getDimenPixelSize(R.dimen.dp_12_2_5)
            } else {
                gap = DensityUtils.instance.getDimenPixelSize(R.dimen.longradio_fragment_card_content_folder_item2x3_row_gap)
            }
            viewType = LongRadioDataConstants.ViewType.TopImageWithBottomText.type
            row = 4
        }
        LongRadioDataConstants.ShelfStyle.ShelfStyleAlbumTwoLine.style -> {
            // There are two rows only when the first niche holds more than four cards: five cards
            // give 2, while four cards or a missing niche give 1.
            row = if ((item.vNiche.firstOrNull()?.vCard?.size ?: 0) > 4) 2 else 1
            if (isPortrait) {
                gap = DensityUtils.instance.getDimenPixelSize(R.dimen.dp_12_2_5)
            } else {
                gap = DensityUtils.instance.getDimenPixelSize(R.dimen.longradio_fragment_card_content_folder_item2x3_row_gap)
            }
            viewType = LongRadioDataConstants.ViewType.TopImageWithBottomText.type
        }
        LongRadioDataConstants.ShelfStyle.ShelfStyleTopList3x2.style -> {
            if (!isPortrait) {
                gap = DensityUtils.instance.getDimenPixelSize(R.dimen.longradio_fragment_card_content_folder_item3x2_row_gap)
                viewType = LongRadioDataConstants.ViewType.StartImageWithEndText.type
                // In landscape the row count depends on the resolution type, 3 when dpi is 4 and 2
                // otherwise. Portrait always uses 2.
                row = if (dpi == 4) 3 else 2
            } else {
                gap = DensityUtils.instance.getDimenPixelSize(R.dimen.dp_12_7_5)
                viewType = LongRadioDataConstants.ViewType.StartImageWithEndText.type
                row = 2
            }
        }
        LongRadioDataConstants.ShelfStyle.ShelfStyleTrack4x1.style -> {
            gap = DensityUtils.instance.getDimenPixelSize(R.dimen.longradio_fragment_card_content_folder_item3x2_row_gap)
            viewType = LongRadioDataConstants.ViewType.Song.type
            row = 2
        }
        LongRadioDataConstants.ShelfStyle.ShelfStyleAlbumRecently.style -> {
            // Recent-play shelves, like editor-recommend shelves, use no row gap.
            gap = 0
            viewType = LongRadioDataConstants.ViewType.RecentPlay.type
            row = if (dpi == 4) 3 else 2
        }
        LongRadioDataConstants.ShelfStyle.ShelfStyleEditorRecommend.style -> {
            if (isPortrait) {
                gap = 0
                viewType = LongRadioDataConstants.ViewType.Banner.type
                row = 3
            } else {
                gap = 0
                row = if (dpi == 4) 4 else 3
                viewType = LongRadioDataConstants.ViewType.Banner.type
            }
        }
        else -> {
            // Any unmatched style falls back to a single Default row with no gap.
            viewType = LongRadioDataConstants.ViewType.Default.type
            row = 1
            gap = 0
        }
    }

    // Only the first niche is read, and a shelf with no niches gets an empty content list. Cards
    // are trimmed before conversion, so innerIndex counts only the kept cards.
    val longRadioCardData = LongRadioCardData(
        type = item.style,
        count = row,
        rowSpacing = gap,
        id = item.id,
        title = item.titleTemplate,
        scheme = item.more.scheme,
        cardContentData = item.vNiche.firstOrNull()?.let { vNiche ->
            takeVCardsByVShelfStyle(vNiche, item.style, dpi)
                .mapIndexed { innerIndex, vCard ->
                    parseVCardToCardContentData(vCard, viewType, index, innerIndex)
                }.toMutableList()
        } ?: mutableListOf(),
        contentRefresh = item.contentRefresh,
    )
    return longRadioCardData
}

/**
 * Caps the card count per style, with the larger cap when dpi is 4: editor recommend 4 or 3, album
 * 2x3 and 2x2 6 or 4, recently played 3 or 2. Other styles keep every card. take returns fewer
 * when the list is shorter, so two cards under a cap of 4 stay two.
 */
fun takeVCardsByVShelfStyle(vNiche: LongRadioCarContentRsp.VShelf.VNiche, style: Int, dpi: Int): List<LongRadioCarContentRsp.VShelf.VNiche.VCard> {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && ((switches2[973].toInt() shr 4) and 1) > 0) {
        val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(vNiche, style, dpi), null, 18989)
        if (swordProxyResult.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return swordProxyResult.result as List<LongRadioCarContentRsp.VShelf.VNiche.VCard>
        }
    }
    return when {
        style == LongRadioDataConstants.ShelfStyle.ShelfStyleEditorRecommend.style -> {
            if (dpi == 4) vNiche.vCard.take(4) else vNiche.vCard.take(3)
        }
        style == LongRadioDataConstants.ShelfStyle.ShelfStyleAlbum2x3.style || style == LongRadioDataConstants.ShelfStyle.ShelfStyleAlbum2x2.style -> {
            if (dpi == 4) vNiche.vCard.take(6) else vNiche.vCard.take(4)
        }
        style == LongRadioDataConstants.ShelfStyle.ShelfStyleAlbumRecently.style -> {
            if (dpi == 4) vNiche.vCard.take(3) else vNiche.vCard.take(2)
        }
        else -> vNiche.vCard
    }
}
