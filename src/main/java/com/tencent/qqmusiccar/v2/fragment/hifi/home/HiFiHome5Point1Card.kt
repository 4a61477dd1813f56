/*
 * Drives a HiFi home folder card from the surround-sound area state held in the view model.
 * loadContentData turns one snapshot of that state into a title and at most four content items,
 * and onSongItemClick binds each item to a song list view. Tapping an item's card reports a click
 * and opens the song list detail page, and its action button reports a click and starts playback.
 * Callers pass the current room as args[0] and, for item callbacks, the previous room as args[1].
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.home

import android.os.Bundle
import android.view.View
import com.google.gson.JsonObject
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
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

class HiFiHome5Point1Card(itemView: View) : HiFiHomeFolderCard(itemView) {

    /**
     * Report key parts shared by every statistic this card submits; they go unchanged into
     * buildKey and buildKeyWithContentId.
     */
    companion object {
        private const val ROW_TITLE = 3
        private const val MODULE_ID = 10000204
        private const val REPORT_INDEX_N = 10002
    }

    /**
     * Loading follows the shared area state, not any state this card holds itself.
     */
    override fun isLoading(): Boolean = getAreaInfoState().isLoading

    /**
     * Submits a click statistic of action type 1 for the title row only when arguments are
     * present, then navigates to the surround-sound title page in every case.
     */
    override fun reportExposure(vararg args: Any?) {
        // 有上报参数时上报标题点击，然后跳转到环绕声分区页
        if (args.isNotEmpty()) {
            // args[0] is the current room; a null value becomes 0 here, while a non-Int value
            // makes the cast throw.
            val roomNow = args[0] as Int? ?: 0
            // args[1], when present, must be a JsonObject of extra report fields; without it an
            // empty object is sent.
            val reportExt = if (args.size > 1) args[1] as JsonObject else JsonObject()
            ClickStatistics.obtainByType(1010095)
                .addTjReport(buildKey(ROW_TITLE, MODULE_ID, roomNow, 0, 0, 0))
                .setActionType(1)
                .addExtArgs(ExtArgsStack.fromJson(reportExt))
                .submit()
        }
        NavControllerProxy.navigate(HifiSurroundSoundTitleFragment::class.java)
    }

    override fun loadContentData(
        cardData: HiFiHomeCardData,
        roomPre: Int
    ): Pair<HiFiHomeExtraData, ArrayList<HiFiHomeCardContentData>?> {
        // Read once so the error check and the data check below see the same snapshot.
        val areaState = getAreaInfoState()
        var contents: ArrayList<HiFiHomeCardContentData>? = ArrayList()
        val infoList: List<Detail>? = areaState.data
        val title: String
        // Three outcomes: no error and six details keep the title and turn the first four into
        // items; no error and an empty list keep the title with an empty item list; an error or
        // null data give a blank title and null items.
        if (areaState.error == null && infoList != null) {
            title = cardData.title
            // 最多显示前4条
            if (infoList.isNotEmpty()) {
                contents = generateHiFiHomeCardContentDataListByDetail(
                    cardData,
                    infoList.take(minOf(4, infoList.size)),
                    roomPre
                )
            }
        } else {
            title = ""
            contents = null
        }

        return HiFiHomeExtraData(title) to contents
    }

    /**
     * Submits an exposure statistic, not a click, for one content item, keyed with both rooms and
     * the item id; nothing is navigated.
     */
    override fun onContentClick(
        itemView: View,
        cardContentData: HiFiHomeCardContentData,
        vararg args: Any?
    ) {
        // Both room arguments must be Int when present; missing ones default to 0.
        val roomNow = if (args.isNotEmpty()) args[0] as Int else 0
        val roomPre = if (args.size > 1) args[1] as Int else 0
        // 曝光上报
        ExposureStatistics.obtainByType(5008791)
            .addTjReport(buildKeyWithContentId(ROW_TITLE, MODULE_ID, roomNow, roomPre, REPORT_INDEX_N, cardContentData.id))
            .addExtArgs(ExtArgsStack.fromJson(cardContentData.reportExt ?: JsonObject()))
            .submit()
    }

    /**
     * Sets title, cover and album side, then attaches the two click listeners, then applies the
     * play-state handling from bindSongItem.
     */
    override fun onSongItemClick(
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

        // 设置卡片点击事件 - 上报并跳转
        itemView.setOnCardClickListener {
            // The click report runs in the background while navigation happens at once; an id that
            // is not numeric is still reported but opens nothing.
            JobDispatcher.doOnBackground {
                reportContentClick(data, roomNow, roomPre)
            }
            // 跳转到歌单详情页
            data.id.toLongOrNull()?.let { id -> navigateToSongList(id) }
        }

        // 设置播放按钮点击事件 - 上报并播放
        itemView.setOnActionButtonClickListener {
            // Here the report is submitted on the calling thread before playback starts.
            reportContentClick(data, roomNow, roomPre)
            playSong(data)
        }
        bindSongItem(itemView, data)
    }

    override fun bindSongItem(itemView: VerticalSongListItem, data: HiFiHomeCardContentData) {
        // An id that does not parse as a Long is passed as -1L.
        ClickPlayHelper.handleClick(itemView, 1018, data.id.toLongOrNull() ?: -1L)
    }

    private fun getAreaInfoState(): SurroundSoundAreaInfoState {
        // Reads the current value on each call, so every method sees the latest area state.
        return hiFiViewModel.surroundAreaInfo.value
    }

    private fun playSong(data: HiFiHomeCardContentData) {
        // A non-numeric id returns before anything is played.
        val songId = data.id.toLongOrNull() ?: return

        // The play source path comes from PlayFromHelper, and the item's report fields are
        // appended to the playback extra info.
        val from = PlayFromHelper.getFromString()
        val extraInfo = ExtraInfo()
            .setSourceType(0)
            .setFromPath(from)
            .appendArgsStack(ExtArgsStack.fromJson(data.reportExt))

        playSongsViewModel.playSongList(
            songId,
            extraInfo = extraInfo
        )
    }

    private fun reportContentClick(data: HiFiHomeCardContentData, roomNow: Int, roomPre: Int) {
        // Item clicks use action type 2, while the title click in reportExposure uses 1 under the
        // same statistic type.
        ClickStatistics.obtainByType(1010095)
            .setActionType(2)
            .addTjReport(buildKeyWithContentId(ROW_TITLE, MODULE_ID, roomNow, roomPre, REPORT_INDEX_N, data.id))
            .addExtArgs(ExtArgsStack.fromJson(data.reportExt ?: JsonObject()))
            .submit()
    }

    private fun navigateToSongList(songId: Long) {
        // The detail page receives both the type and the id as strings.
        val bundle = Bundle().apply {
            putString("type", "51")
            putString("id", songId.toString())
        }
        NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, bundle)
    }
}
