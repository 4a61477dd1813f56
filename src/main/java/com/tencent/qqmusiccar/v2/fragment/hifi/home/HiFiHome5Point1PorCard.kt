/*
 * Portrait form of the surround-sound folder card, built on HiFiHomeFolderPortraitCard and fed by
 * the area state from hifiViewModelAccessor. buildContentAndExtra turns one snapshot of that state
 * into a title and items, and also hands the current portrait flag to the item builder.
 * handleSongItemClick binds each item to a song list view whose card tap reports a click and opens
 * the song list detail page, and whose action button reports a click and plays. Every report key
 * uses the companion constants, with the current room in args[0] and the previous room in args[1].
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.home

import android.os.Bundle
import android.view.View
import com.google.gson.JsonObject
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.fragment.hifi.HifiSurroundSoundTitleFragment
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeCardContentData
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeCardData
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeExtraData
import com.tencent.qqmusiccar.v2.model.hifi.generateHiFiHomeCardContentDataListByDetail
import com.tencent.qqmusiccar.v2.model.home.Detail
import com.tencent.qqmusiccar.v2.report.buildKeyWithContentId
import com.tencent.qqmusiccar.v2.report.buildKey
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.view.VerticalSongListItem
import com.tencent.qqmusiccar.v2.viewmodel.hifi.SurroundSoundAreaInfoState
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.music.ExtraInfo

/**
 * 5.1环绕声分区卡片（竖版），仅显示前4条内容项。
 */
class HiFiHome5Point1PorCard(itemView: View) : HiFiHomeFolderPortraitCard(itemView) {

    /**
     * Row, module and index parts of every report key built in this card.
     */
    companion object {
        private const val ROW_TITLE = 3
        private const val MODULE_ID = 10000204
        private const val REPORT_INDEX_N = 10002
    }

    /**
     * Submits an exposure statistic for one content item, keyed with both rooms and the item id;
     * it neither navigates nor plays.
     */
    override fun handleItemClick(
        itemView: View,
        cardContentData: HiFiHomeCardContentData,
        vararg args: Any?
    ) {
        // Room arguments must be Int when present; absent ones default to 0.
        val roomNow = if (args.isNotEmpty()) args[0] as Int else 0
        val roomPre = if (args.size > 1) args[1] as Int else 0
        // 曝光上报
        ExposureStatistics.obtainByType(5008791)
            .addTjReport(buildKeyWithContentId(ROW_TITLE, MODULE_ID, roomNow, roomPre, REPORT_INDEX_N, cardContentData.id))
            .addExtArgs(ExtArgsStack.fromJson(cardContentData.reportExt ?: JsonObject()))
            .submit()
    }

    /**
     * True while the shared surround-sound area state is still loading.
     */
    override fun isLoading(): Boolean = getAreaInfoState().isLoading

    /**
     * Reports a title click of action type 1 only when arguments are given, then opens the
     * surround-sound title page whether or not anything was reported.
     */
    override fun reportClick(vararg args: Any?) {
        // 有上报参数时上报标题点击，然后跳转到环绕声分区页
        if (args.isNotEmpty()) {
            // A null first argument becomes room 0; a value of another type makes the cast throw.
            val roomNow = args[0] as Int? ?: 0
            // The second argument, if any, must be a JsonObject; otherwise an empty one carries no
            // extra fields.
            val reportExt = if (args.size > 1) args[1] as JsonObject else JsonObject()
            ClickStatistics.obtainByType(1010095)
                .addTjReport(buildKey(ROW_TITLE, MODULE_ID, roomNow, 0, 0, 0))
                .setActionType(1)
                .addExtArgs(ExtArgsStack.fromJson(reportExt))
                .submit()
        }
        NavControllerProxy.navigate(HifiSurroundSoundTitleFragment::class.java)
    }

    override fun buildContentAndExtra(
        cardData: HiFiHomeCardData,
        roomPre: Int
    ): Pair<HiFiHomeExtraData, ArrayList<HiFiHomeCardContentData>?> {
        // One snapshot, so the error and data checks agree.
        val areaState = getAreaInfoState()
        var contents: ArrayList<HiFiHomeCardContentData>? = ArrayList()
        val infoList: List<Detail>? = areaState.data
        val title: String
        // An error or null data give a blank title and null items; an empty list keeps the title
        // with an empty item list; for example five details yield four items and three yield
        // three.
        if (areaState.error == null && infoList != null) {
            title = cardData.title
            // 仅显示前4条
            if (infoList.isNotEmpty()) {
                // Unlike the landscape card, the builder also receives whether the screen is
                // currently portrait.
                contents = generateHiFiHomeCardContentDataListByDetail(
                    cardData,
                    infoList.take(minOf(4, infoList.size)),
                    roomPre,
                    UIResolutionHandle.isCurrentPortrait()
                )
            }
        } else {
            title = ""
            contents = null
        }

        return HiFiHomeExtraData(title) to contents
    }

    /**
     * Fills title, cover and album side, wires the card and action button listeners, then lets
     * bindSongItem attach play handling.
     */
    override fun handleSongItemClick(
        itemView: VerticalSongListItem,
        data: HiFiHomeCardContentData,
        vararg args: Any?
    ) {
        val roomNow = if (args.isNotEmpty()) args[0] as Int else 0
        val roomPre = if (args.size > 1) args[1] as Int else 0
        val reportExtJson = data.reportExt ?: JsonObject()

        // 设置专辑信息
        itemView.setTitle(data.mainTitle)
        itemView.setCover(data.coverUrl)
        itemView.setShowAlbumSide(true)

        // 设置卡片点击事件 - 上报并跳转到歌单详情页
        itemView.setOnCardClickListener {
            // Reporting is moved off the calling thread, while navigation runs immediately and
            // only for a numeric id.
            JobDispatcher.doOnBackground {
                reportContentClick(data, roomNow, roomPre)
            }
            data.id.toLongOrNull()?.let { id -> navigateToSongList(id) }
        }

        // 设置播放按钮点击事件 - 上报并播放
        itemView.setOnActionButtonClickListener {
            // The click is reported on the calling thread, then playback is requested.
            reportContentClick(data, roomNow, roomPre)
            playSong(data)
        }

        bindSongItem(itemView, data)
    }

    override fun bindSongItem(itemView: VerticalSongListItem, data: HiFiHomeCardContentData) {
        // A non-numeric id reaches ClickPlayHelper as -1L.
        ClickPlayHelper.handleClick(itemView, 1018, data.id.toLongOrNull() ?: -1L)
    }

    private fun getAreaInfoState(): SurroundSoundAreaInfoState {
        // Fetched on every call rather than cached, so each check uses the newest state.
        return hifiViewModelAccessor.surroundAreaInfo.value
    }

    private fun playSong(data: HiFiHomeCardContentData) {
        // Nothing plays when the id is not a valid Long.
        val songId = data.id.toLongOrNull() ?: return

        // Source path from PlayFromHelper plus the item's report fields form the playback extra
        // info.
        val from = PlayFromHelper.getFromString()

        playSongsViewModel.playSongList(
            songId,
            extraInfo = ExtraInfo()
                .setSourceType(0)
                .setFromPath(from)
                .appendArgsStack(ExtArgsStack.fromJson(data.reportExt))
        )
    }

    private fun reportContentClick(data: HiFiHomeCardContentData, roomNow: Int, roomPre: Int) {
        // Action type 2 marks item clicks, in contrast to type 1 in reportClick, under the same
        // statistic type.
        ClickStatistics.obtainByType(1010095)
            .setActionType(2)
            .addTjReport(buildKeyWithContentId(ROW_TITLE, MODULE_ID, roomNow, roomPre, REPORT_INDEX_N, data.id))
            .addExtArgs(ExtArgsStack.fromJson(data.reportExt ?: JsonObject()))
            .submit()
    }

    private fun navigateToSongList(songId: Long) {
        // Type and id are both put into the bundle as strings.
        val bundle = Bundle().apply {
            putString("type", "51")
            putString("id", songId.toString())
        }
        NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, bundle)
    }
}
