/*
 * Drives the Dolby card on the HiFi home page. It turns the view model's Dolby area state into at
 * most four content entries, binds them into song list rows, and reports clicks and exposures with
 * tracking keys. reloadCard asks the view model to fetch the area again, and loadContentData and
 * isLoading read the result back through areaInfoState. Tapping a row opens an album detail page,
 * and the action button plays the album at quality 12. The companion helpers receive the card as a
 * parameter because a companion has no instance of its own.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.home

import android.os.Bundle
import android.view.View
import com.google.gson.JsonObject
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.fragment.hifi.HiFiAreaTitleFragment
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeCardContentData
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeCardData
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeExtraData
import com.tencent.qqmusiccar.v2.model.hifi.generateHiFiHomeCardContentDataListByVCard
import com.tencent.qqmusiccar.v2.report.buildKeyWithContentId
import com.tencent.qqmusiccar.v2.report.buildKey
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.view.VerticalSongListItem
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HiFiAreaInfoState
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.music.ExtraInfo

class HiFiHomeDolbyCard(itemView: View) : HiFiHomeFolderCard(itemView) {
    /**
     * This value is matched against each vCard's type to find the shelf that holds the Dolby
     * cards.
     */
    fun getCardType(): Int {
        return 400
    }

    /**
     * The getter reads the view model on every access, so loading, error and data always reflect
     * the latest fetch.
     */
    private val areaInfoState: HiFiAreaInfoState
        get() = hiFiViewModel.dolbyAreaInfo.value

    override fun loadContentData(
        cardData: HiFiHomeCardData,
        cardPosition: Int
    ): Pair<HiFiHomeExtraData, ArrayList<HiFiHomeCardContentData>?> {
        var contentDataList = ArrayList<HiFiHomeCardContentData>()
        var title = ""
        val extDataJson = JsonObject()
        val areaInfo = areaInfoState.data
        val error = areaInfoState.error
        // An error or missing data gives an empty title, an empty ext and a null list, which
        // callers can tell apart from a found but empty list.
        return if (error != null || areaInfo == null) {
            HiFiHomeExtraData(title, extDataJson) to null
        } else {
            title = areaInfo.title
            // A shelf qualifies if any of its niches holds a type-400 card, but cards are then
            // taken only from its first niche.
            val shelf = areaInfo.vShelf.find { shelf ->
                shelf.vNiche.any { niche ->
                    niche.vCard.any { it.type == getCardType() }
                }
            }
            val cardList = shelf?.vNiche?.getOrNull(0)?.vCard
            // At most four cards are kept: with six cards, indices 0 to 3 are used, and with two
            // cards, both are used. If no shelf matches, the list stays empty rather than null.
            if (!cardList.isNullOrEmpty()) {
                contentDataList = generateHiFiHomeCardContentDataListByVCard(
                    cardData,
                    cardList.subList(0, minOf(cardList.size, 4)),
                    cardPosition
                )
            }

            // Shelf-level tracking fields go into ext only when a shelf was found.
            shelf?.let { shelf ->
                extDataJson.addProperty("tjreport", shelf.tjReport)
                extDataJson.addProperty("trace", shelf.trace)
                extDataJson.addProperty("abt", shelf.abt)
            }
            HiFiHomeExtraData(title, extDataJson) to contentDataList
        }
    }

    override fun isLoading(): Boolean {
        return areaInfoState.isLoading
    }

    override fun onContentClick(
        itemView: View,
        cardContentData: HiFiHomeCardContentData,
        vararg reportArgs: Any?
    ) {
        // Report args are positional: index 0 is the card index and index 1 is the content index,
        // each defaulting to 0. A non-Int value in either slot throws ClassCastException.
        val cardIndex = reportArgs.getOrElse(0) { 0 } as Int
        val contentIndex = reportArgs.getOrElse(1) { 0 } as Int

        // Only non-null tracking fields are added, so absent ones are left out of the ext args
        // rather than sent as null.
        val ext = JsonObject().apply {
            cardContentData.trace?.let { addProperty("trace", it) }
            cardContentData.tjReport?.let { addProperty("tjreport", it) }
            cardContentData.abt?.let { addProperty("abt", it) }
        }
        ExposureStatistics
            .obtainByType(5008791)
            .addTjReport(
                buildKeyWithContentId(
                    3,
                    10000219,
                    cardIndex,
                    contentIndex,
                    10002,
                    cardContentData.id
                )
            )
            .addExtArgs(ExtArgsStack.of(ext))
            .send()
    }

    override fun reloadCard(data: HiFiHomeCardData) {
        // The fetched result arrives through dolbyAreaInfo, which areaInfoState reads.
        hiFiViewModel.fetchDolbyAreaInfo(data.areaEncId)
    }

    override fun reportExposure(vararg reportArgs: Any?) {
        // The click report runs only when report args were passed, but the navigation below always
        // runs. A null first arg counts as card 0, and a missing second arg gives an empty ext.
        if (reportArgs.isNotEmpty()) {
            val cardIndex = reportArgs[0] as Int? ?: 0
            val ext = reportArgs.getOrElse(1) { JsonObject() } as JsonObject
            JobDispatcher.doOnBackground {
                reportCardClick(cardIndex, ext)
            }
        }

        val bundle = Bundle()
        bundle.putString("mode", "dolby")
        bundle.putAll(UIArgs.withExtArgs(null, ExtArgsStack.of(reportArgs)))
        NavControllerProxy.navigate(HiFiAreaTitleFragment::class.java, bundle)
    }

    override fun onSongItemClick(
        itemView: VerticalSongListItem,
        data: HiFiHomeCardContentData,
        vararg reportArgs: Any?
    ) {
        val cardIndex = reportArgs.getOrElse(0) { 0 } as Int
        val contentIndex = reportArgs.getOrElse(1) { 0 } as Int

        val ext = JsonObject().apply {
            data.trace?.let { addProperty("trace", it) }
            data.tjReport?.let { addProperty("tjreport", it) }
            data.abt?.let { addProperty("abt", it) }
        }
        itemView.setTitle(data.mainTitle)
        itemView.setCover(data.coverUrl)
        itemView.setSubtitle(data.subTitle)
        itemView.setSubtitleVisibility(true)
        itemView.setShowAlbumSide(true)
        // Both listeners capture the indices and ext built at bind time, so only a rebind updates
        // them.
        itemView.setOnCardClickListener {
            onCardClick(cardIndex, contentIndex, data, ext, it)
        }
        itemView.setOnActionButtonClickListener {
            onActionButtonClick(this, data, ext, it)
        }
    }

    override fun bindSongItem(
        itemView: VerticalSongListItem,
        data: HiFiHomeCardContentData,
    ) {
        // A non-numeric id becomes -1 instead of throwing.
        val songId = data.id.toLongOrNull() ?: -1L
        ClickPlayHelper.handleClick(itemView, 11, songId)
    }

    companion object {
        private fun reportCardClick(cardIndex: Int, ext: JsonObject) {
            // This is the card-level click, sent with action type 1 and zeros in the content
            // fields of the key.
            ClickStatistics
                .obtainByType(1010095)
                .addTjReport(buildKey(3, 10000219, cardIndex, 0, 0, 0))
                .addExtArgs(ExtArgsStack.of(ext))
                .setActionType(1)
                .send()
        }

        private fun reportCardAction(
            cardIndex: Int,
            contentIndex: Int,
            data: HiFiHomeCardContentData,
            ext: JsonObject
        ) {
            // This is the item-level click, sent with action type 2 and the content's id in the
            // key.
            ClickStatistics
                .obtainByType(1010095)
                .addTjReport(
                    buildKeyWithContentId(
                        3,
                        10000219,
                        cardIndex,
                        contentIndex,
                        10002,
                        data.id
                    )
                )
                .addExtArgs(ExtArgsStack.of(ext))
                .setActionType(2)
                .send()
        }

        private fun onCardClick(
            cardIndex: Int,
            contentIndex: Int,
            data: HiFiHomeCardContentData,
            ext: JsonObject,
            itemView: View
        ) {
            // The report runs as a background job while the navigation below proceeds immediately.
            JobDispatcher.doOnBackground { reportCardAction(cardIndex, contentIndex, data, ext) }

            val bundle = Bundle()
            bundle.putString("type", "album")
            bundle.putString("id", data.id)
            bundle.putInt("quality", 12)
            bundle.putBoolean("toast", true)
            bundle.putAll(
                UIArgs.withAll(
                    null,
                    data.tjReport,
                    data.abt,
                    data.trace,
                    ExtArgsStack.of(ext)
                )
            )
            NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, bundle)
        }

        private fun onActionButtonClick(
            dolbyCard: HiFiHomeDolbyCard,
            data: HiFiHomeCardContentData,
            ext: JsonObject,
            itemView: View
        ) {
            // Unlike bindSongItem, toLong throws NumberFormatException on a non-numeric id.
            // Quality 12 matches the quality that onCardClick passes to the detail page.
            dolbyCard.playSongsViewModel.playAlbum(
                data.id.toLong(),
                PlayQualityParam(12, false),
                ExtraInfo()
                    .setFromPath(PlayFromHelper.getFromString())
                    .setAbt(data.abt)
                    .setTrace(data.trace)
                    .setTjReport(data.tjReport)
                    .appendArgsStack(ExtArgsStack.of(ext)),
            )
        }
    }
}
