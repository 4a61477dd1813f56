/*
 * Shows the Dolby area as a portrait card on the HiFi home page. bindCardData asks the shared
 * hifiViewModel to fetch the area, and buildContentAndExtra later turns whatever state that fetch
 * has reached into a title, reporting extras and up to four album entries. Each album row opens an
 * album detail page on a card tap and plays the album on an action-button tap, while the card
 * header opens the Dolby area page. The two click reports are sent through JobDispatcher's
 * background work, and the exposure report is sent on the calling thread.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.home

import android.os.Bundle
import android.view.View

import com.google.gson.JsonObject
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.fragment.hifi.HiFiAreaTitlePorFragment
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeCardContentData
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeCardData
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeExtraData
import com.tencent.qqmusiccar.v2.model.hifi.generateHiFiHomeCardContentDataListByVCard
import com.tencent.qqmusiccar.v2.model.hifi.VShelf
import com.tencent.qqmusiccar.v2.report.buildKey
import com.tencent.qqmusiccar.v2.report.buildKeyWithContentId
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.view.VerticalSongListItem
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HiFiAreaInfoState
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.music.ExtraInfo

class HiFiHomeDolbyPortraitCard(
    itemView: View
) : HiFiHomeFolderPortraitCard(itemView) {

    // VCard type of the shelf shown by this card
    fun getVCardType(): Int = 400

    /**
     * The helpers live in the companion, so they reach no instance state, and playAlbumSongs takes
     * the card explicitly to get its view model.
     */
    companion object {
        /**
         * Reports a tap on the card header with action type 1, using a key whose position, action
         * and content fields are zero.
         */
        private fun reportCardClick(position: Int, ext: JsonObject) {
            ClickStatistics
                .obtainByType(1010095)
                .addTjReport(
                    buildKey(3, 10000219, position, 0, 0, 0)
                )
                .addExtArgs(ExtArgsStack.buildExtArgs(ext))
                .setActionType(1)
                .send()
        }

        private fun openAlbumDetail(
            position: Int,
            index: Int,
            data: HiFiHomeCardContentData,
            ext: JsonObject,
            view: View
        ) {
            // The report runs in the background while the navigation below proceeds at once, so
            // the report is not ordered against the navigation.
            JobDispatcher.doOnBackground {
                reportCardPlayClick(position, index, data, ext)
            }
            val bundle = Bundle().apply {
                putString("type", "album")
                putString("id", data.id)
                putInt("quality", 12)
                putBoolean("toast", true)
                // putAll runs after the fixed keys, so any key UIArgs produces under the same name
                // replaces the fixed value set above.
                putAll(
                    UIArgs.withAll(
                        bundle = null,
                        tjReport = data.tjReport,
                        abt = data.abt,
                        trace = data.trace,
                        extArgs = ExtArgsStack.buildExtArgs(ext)
                    )
                )
            }
            NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, bundle)
        }

        /**
         * Uses the same module keys as the header click, adds the row position, the album's index
         * within the row and its id, and sends them with action type 2.
         */
        private fun reportCardPlayClick(
            position: Int,
            index: Int,
            data: HiFiHomeCardContentData,
            ext: JsonObject
        ) {
            ClickStatistics
                .obtainByType(1010095)
                .addTjReport(
                    buildKeyWithContentId(
                        enterModuleId = 3,
                        enterSecondModuleId = 10000219,
                        entrySubId = position,
                        posId = index,
                        actId = 10002,
                        contentId = data.id
                    )
                )
                .addExtArgs(ExtArgsStack.buildExtArgs(ext))
                .setActionType(2)
                .send()
        }

        /**
         * data.id must parse as a Long, because toLong throws NumberFormatException otherwise;
         * bindSongItem instead falls back to -1. Playback uses the quality param (12, false) and
         * carries the item's reporting fields plus ext in ExtraInfo.
         */
        private fun playAlbumSongs(
            card: HiFiHomeDolbyPortraitCard,
            data: HiFiHomeCardContentData,
            ext: JsonObject,
            view: View
        ) {
            card.playSongsViewModel.playAlbum(
                albumId = data.id.toLong(),
                playQualityParam = PlayQualityParam(12, false),
                extraInfo = ExtraInfo()
                    .setFromPath(PlayFromHelper.getFromString())
                    .setAbt(data.abt)
                    .setTrace(data.trace)
                    .setTjReport(data.tjReport)
                    .appendArgsStack(ExtArgsStack.buildExtArgs(ext))
            )
        }
    }

    /**
     * This is a getter, not a stored field: each read returns the current value of the view
     * model's Dolby area state, so callers see updates that arrive after bindCardData.
     */
    private val areaInfoState: HiFiAreaInfoState
        get() = hifiViewModel.dolbyAreaInfo.value

    override fun isLoading(): Boolean {
        return areaInfoState.isLoading }

    override fun bindCardData(data: HiFiHomeCardData) {
        // Only starts the fetch for the card's areaEncId. The content is built later by
        // buildContentAndExtra from whatever state results.
        hifiViewModel.fetchDolbyAreaInfo(data.areaEncId)
    }

    override fun buildContentAndExtra(
        cardData: HiFiHomeCardData,
        posIndex: Int
    ): Pair<HiFiHomeExtraData, ArrayList<HiFiHomeCardContentData>?> {
        var title = ""
        var contentData: ArrayList<HiFiHomeCardContentData>? = ArrayList()
        val extraJson = JsonObject()

        // Reads the state once, so data and error come from the same snapshot.
        val state = areaInfoState
        val areaInfo = state.data
        val error = state.error

        // There are three outcomes. An error or missing data gives an empty title and null
        // content. Data with no shelves gives its title, an empty list and empty extras. Otherwise
        // the matching shelf supplies the cards and extras.
        if (error == null && areaInfo != null) {
            title = areaInfo.title
            if (areaInfo.vShelf.isNotEmpty()) {
                // Picks the first shelf in which any niche holds a card of getVCardType().
                val portraitVShelf: VShelf? = areaInfo.vShelf.find { shelf ->
                    shelf.vNiche.any { niche ->
                        niche.vCard.any { card -> card.type == getVCardType() }
                    }
                }
                // The cards come from that shelf's first niche, whichever niche matched above.
                val nichePortrait = portraitVShelf?.vNiche?.firstOrNull()
                val cardList = nichePortrait?.vCard
                // For example, a niche of 6 cards yields subList(0, 4), the first four, and 3
                // cards are used as they are. An empty or absent list leaves contentData as the
                // empty list created above.
                if (cardList != null && cardList.isNotEmpty()) {
                    // 人像卡片固定显示 4 条
                    val contentList = if (cardList.size > 4) cardList.subList(0, 4) else cardList
                    contentData = generateHiFiHomeCardContentDataListByVCard(
                        hiFiHomeCardData = cardData,
                        cards = contentList,
                        position = posIndex,
                        hasVip = UIResolutionHandle.isCurrentPortrait()
                    )
                }

                // The shelf's reporting fields go into the extra JSON only when a matching shelf
                // was found; otherwise extraJson stays empty.
                portraitVShelf?.run {
                    extraJson.addProperty("tjreport", tjReport)
                    extraJson.addProperty("trace", trace)
                    extraJson.addProperty("abt", abt)
                }
            }
        } else {
            contentData = null
        }

        return HiFiHomeExtraData(title, extraJson) to contentData
    }

    override fun bindSongItem(
        itemView: VerticalSongListItem,
        data: HiFiHomeCardContentData
    ) {
        // A non-numeric id becomes -1 instead of throwing.
        ClickPlayHelper.handleClick(itemView, 11, data.id.toLongOrNull() ?: -1L)
    }

    /**
     * reportArgs[0] must be an Int or null, with null mapping to position 0, and reportArgs[1], if
     * present, must be a JsonObject; other types make the casts throw. Navigation to the Dolby
     * area page happens whether or not a report was sent.
     */
    override fun reportClick(vararg reportArgs: Any?) {
        if (reportArgs.isNotEmpty()) {
            val position = reportArgs[0] as Int? ?: 0
            val ext = if (reportArgs.size > 1) reportArgs[1] as JsonObject else JsonObject()
            JobDispatcher.doOnBackground {
                reportCardClick(position = position, ext = ext)
            }
        }

        val bundle = Bundle().apply {
            putString("mode", "dolby")
            putAll(UIArgs.withExtArgs(null, ExtArgsStack.buildExtArgs(reportArgs)))
        }
        NavControllerProxy.navigate(HiFiAreaTitlePorFragment::class.java, bundle)
    }

    override fun handleItemClick(
        itemView: View,
        cardContentData: HiFiHomeCardContentData,
        vararg reportArgs: Any?
    ) {
        // Unlike reportClick, a null first argument is not accepted here, because casting null
        // with as Int throws.
        val position = if (reportArgs.isNotEmpty()) reportArgs[0] as Int else 0
        val index = if (reportArgs.size > 1) reportArgs[1] as Int else 0
        // Only non-null reporting fields are added, so ext may be empty.
        val ext = JsonObject().apply {
            cardContentData.trace?.let { addProperty("trace", it) }
            cardContentData.tjReport?.let { addProperty("tjreport", it) }
            cardContentData.abt?.let { addProperty("abt", it) }
        }

        // Sends an exposure rather than a click, using the same key fields as reportCardPlayClick,
        // and submits it on the calling thread.
        ExposureStatistics
            .obtainByType(5008791)
            .addTjReport(
                buildKeyWithContentId(
                    enterModuleId = 3,
                    enterSecondModuleId = 10000219,
                    entrySubId = position,
                    posId = index,
                    actId = 10002,
                    contentId = cardContentData.id
                )
            )
            .addExtArgs(ExtArgsStack.buildExtArgs(ext))
            .submit()
    }

    override fun handleSongItemClick(
        itemView: VerticalSongListItem,
        data: HiFiHomeCardContentData,
        vararg reportArgs: Any?
    ) {
        val position = if (reportArgs.isNotEmpty()) reportArgs[0] as Int else 0
        val index = if (reportArgs.size > 1) reportArgs[1] as Int else 0
        val ext = JsonObject().apply {
            data.trace?.let { addProperty("trace", it) }
            data.tjReport?.let { addProperty("tjreport", it) }
            data.abt?.let { addProperty("abt", it) }
        }

        // Binds the row's title, cover, subtitle and album side, then wires its two listeners.
        itemView.setTitle(data.mainTitle)
        itemView.setCover(data.coverUrl)
        itemView.setSubtitle(data.subTitle)
        itemView.setSubtitleVisibility(true)
        itemView.setShowAlbumSide(true)

        // The listeners capture the position, index and ext computed at this call, not values read
        // at tap time.
        itemView.setOnCardClickListener {
            openAlbumDetail(
                position = position,
                index = index,
                data = data,
                ext = ext,
                view = it
            )
        }

        itemView.setOnActionButtonClickListener {
            // card = this hands the instance to the companion helper so it can reach
            // playSongsViewModel.
            playAlbumSongs(
                card = this,
                data = data,
                ext = ext,
                view = it
            )
        }

    }
}
