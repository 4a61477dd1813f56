/*
 * Fills a portrait-layout home card with up to four hi-res folder entries taken from the area info
 * behind hifiViewModelAccessor. bindCardData requests that info for the card's areaEncId.
 * isLoading and buildContentAndExtra read the resulting state afterwards, and the content builder
 * also receives the current portrait flag. handleSongItemClick wires each entry: a card tap
 * reports the click and opens the folder's detail list, and the action button plays the folder.
 * Every report and launch carries an ext JsonObject built from the entry's trace, tjreport and
 * abt.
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
import com.tencent.qqmusiccar.v2.model.hifi.VCard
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

class HiFiHomeHiResPorCard(itemView: View) : HiFiHomeFolderPortraitCard(itemView) {

    /**
     * Evaluated on each access, so it follows the latest hiResAreaInfo value. The cast throws if
     * that value is null or is of another type.
     */
    private val areaInfoState get() = hifiViewModelAccessor.hiResAreaInfo.value as HiFiAreaInfoState

    /**
     * Uses click action type 1. The key holds only the position index, with zeros elsewhere.
     * reportCardClick, by contrast, fills in qs and the content id.
     */
    private fun reportPlayClick(index: Int, ext: JsonObject) {
        ClickStatistics.obtainByType(1010095)
            .addTjReport(buildKey(3, 10000220, index, 0, 0, 0))
            .addExtArgs(ExtArgsStack.from(ext))
            .setActionType(1)
            .submit()
    }

    /**
     * Navigation does not wait for the background click report. UIArgs.withAll bundles tjReport,
     * abt, trace and the ext stack, and putAll lays them over the folder id, quality 13 and toast
     * flag, so any key they share is replaced.
     */
    private fun openCardDetail(index: Int, qs: Int, it: HiFiHomeCardContentData, ext: JsonObject, view: View) {
        JobDispatcher.doOnBackground {
            reportCardClick(index, qs, it, ext)
        }
        val args = Bundle().apply {
            putString("type", "folder")
            putString("id", it.id)
            putInt("quality", 13)
            putBoolean("toast", true)
        }
        val abt = it.abt
        val trace = it.trace
        val fArgs = UIArgs
            .withAll(null, it.tjReport, abt, trace, ExtArgsStack.from(ext))
        args.putAll(fArgs)
        NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, args)
    }

    /**
     * Uses action type 2 for opening a card, so it is kept apart from the type 1 record in
     * reportPlayClick.
     */
    private fun reportCardClick(index: Int, qs: Int, it: HiFiHomeCardContentData, ext: JsonObject) {
        ClickStatistics.obtainByType(1010095)
            .addTjReport(buildKeyWithContentId(3, 10000220, index, qs, 10014, it.id))
            .addExtArgs(ExtArgsStack.from(ext))
            .setActionType(2)
            .submit()
    }

    /**
     * Plays the folder as folder type 22 with quality 13, carrying the entry's abt, trace,
     * tjReport and ext stack. A non-numeric id makes toLong() throw NumberFormatException.
     */
    private fun playSong(card: HiFiHomeHiResPorCard, it: HiFiHomeCardContentData, ext: JsonObject, view: View) {
        card.playSongsViewModel.playSongList(
            folderId = it.id.toLong(),
            folderType = 22,
            qualityParam = PlayQualityParam(13, false),
            extraInfo = ExtraInfo()
                .setFromPath(PlayFromHelper.getFromString())
                .setAbt(it.abt)
                .setTrace(it.trace)
                .setTjReport(it.tjReport)
                .appendArgsStack(ExtArgsStack.from(ext))
        )
    }

    /**
     * Reports a click only when arguments are given, but always navigates to the portrait hi-res
     * title page. For example, (2, json) reports index 2 with that json, (null) reports index 0
     * with an empty json, and () reports nothing. The full vararg array is what ExtArgsStack.from
     * receives. A first argument that is not an Int or null, or a second that is not a JsonObject,
     * makes the casts throw.
     */
    override fun reportClick(vararg reportArgs: Any?){
        if (reportArgs.isNotEmpty()) {
            val index = reportArgs[0] as Int? ?: 0
            val ext = if(reportArgs.size > 1) reportArgs[1] as JsonObject else JsonObject()
            JobDispatcher.doOnBackground {
                reportPlayClick(index, ext)
            }
        }
        val args = Bundle().apply {
            putString("mode", "hi-res")
        }
        val fExtArgs = ExtArgsStack.from(reportArgs)
        val fArgs = UIArgs
            .withExtArgs(null, fExtArgs)
        args.putAll(fArgs)
        NavControllerProxy.navigate(HiFiAreaTitlePorFragment::class.java, args)
    }

    /**
     * Only submits an exposure record. A missing first or second argument counts as 0, and absent
     * trace, tjreport or abt values are left out of ext instead of being stored as nulls.
     */
    override fun handleItemClick(
        itemView: View,
        cardContentData: HiFiHomeCardContentData,
        vararg reportArgs: Any?
    ) {
        val index = if (reportArgs.isNotEmpty()) reportArgs[0] as Int else 0
        val qs = if (reportArgs.size > 1) reportArgs[1] as Int else 0
        val ext = JsonObject()
        cardContentData.trace?.let {
            ext.addProperty("trace", it)
        }
        cardContentData.tjReport?.let {
            ext.addProperty("tjreport", it)
        }
        cardContentData.abt?.let {
            ext.addProperty("abt", it)
        }
        ExposureStatistics.obtainByType(5008791)
            .addTjReport(buildKeyWithContentId(3, 10000220, index, qs, 10014, cardContentData.id))
            .addExtArgs(ExtArgsStack.from(ext))
            .submit()
    }

    /**
     * The card and action listeners close over the index, qs and ext computed during this bind.
     * bindSongItem is called last to attach play handling to the same item.
     */
    override fun handleSongItemClick(
        itemView: VerticalSongListItem,
        data: HiFiHomeCardContentData,
        vararg reportArgs: Any?
    ) {
        val index = if (reportArgs.isNotEmpty()) reportArgs[0] as Int else 0
        val qs = if (reportArgs.size > 1) reportArgs[1] as Int else 0
        val ext = JsonObject()
        data.trace?.let {
            ext.addProperty("trace", it)
        }
        data.tjReport?.let {
            ext.addProperty("tjreport", it)
        }
        data.abt?.let {
            ext.addProperty("abt", it)
        }
        itemView.setTitle(data.mainTitle)
        itemView.setCover(data.coverUrl)
        itemView.setOnCardClickListener {
            openCardDetail(index, qs, data, ext, it)
        }
        itemView.setOnActionButtonClickListener {
            playSong(this, data, ext, it)
        }
        bindSongItem(itemView, data)
    }

    /**
     * Registers the view with ClickPlayHelper as playlist type 22. A non-numeric id falls back to
     * -1 instead of throwing.
     */
    override fun bindSongItem(itemView: VerticalSongListItem, data: HiFiHomeCardContentData) {
        ClickPlayHelper.handleClick(
            view = itemView,
            playListType = 22,
            playListID = data.id.toLongOrNull() ?: -1L
        )
    }

    /**
     * Triggers the area fetch only. Its state is read later by isLoading and buildContentAndExtra.
     */
    override fun bindCardData(data: HiFiHomeCardData) {
        hifiViewModelAccessor.fetchHiResAreaInfo(data.areaEncId)
    }

    override fun isLoading(): Boolean {
        return areaInfoState.isLoading
    }

    /**
     * Card type that buildContentAndExtra looks for when it chooses a shelf.
     */
    val targetType = 500

    /**
     * A null list signals an error or missing data, while an empty list signals data with no
     * usable shelf. Callers can use this to separate failure from emptiness. On failure the header
     * title is empty and the report json carries nothing.
     */
    override fun buildContentAndExtra(cardData: HiFiHomeCardData, position: Int): Pair<HiFiHomeExtraData, ArrayList<HiFiHomeCardContentData>?> {
        var title = ""
        var cardContentData: ArrayList<HiFiHomeCardContentData>? = ArrayList()
        val extra = JsonObject()
        var vCardList: List<VCard>? = null
        val info = areaInfoState.data
        val error = areaInfoState.error
        if (error != null || info == null) {
            cardContentData = null
        } else {
            title = info.title
            if (info.vShelf.isNotEmpty()) {
                // first shelf that holds a card of the target type
                val shelf = info.vShelf.firstOrNull {
                    it.vNiche.any { niche ->
                        niche.vCard.any { card ->
                            card.type == targetType
                        }
                    }
                }
                // The cards are taken from the matched shelf's first niche, even when a later
                // niche held the type-500 card. Cards of every type are kept.
                vCardList = shelf?.vNiche?.firstOrNull()?.vCard

                if (vCardList != null && vCardList.isNotEmpty()) {
                    // At most four cards are passed, along with the current portrait flag. Five
                    // cards yield four, and two yield two. subList gives a view of the list, not a
                    // copy.
                    cardContentData =
                        generateHiFiHomeCardContentDataListByVCard(
                            cardData,
                            vCardList.subList(0, minOf(4, vCardList.size)),
                            position,
                            UIResolutionHandle.isCurrentPortrait()
                        )
                }
                // The report fields are copied only when some shelf matched. Otherwise the json
                // stays empty.
                if (shelf != null) {
                    extra.addProperty("tjreport", shelf.tjReport)
                    extra.addProperty("trace", shelf.trace)
                    extra.addProperty("abt", shelf.abt)
                }
            }
        }
        return Pair(
            HiFiHomeExtraData(
                headerTitle = title,
                reportJson = extra
            ),
            cardContentData
        )
    }
}
