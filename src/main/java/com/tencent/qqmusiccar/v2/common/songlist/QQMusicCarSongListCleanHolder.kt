/*
 * Binds one song-list row in a list driven by CleanAdapter, and turns taps on the row into
 * playback, navigation and click statistics. The adapter supplies the layout id, then
 * onHolderCreated caches the views, then updateItem fills them for each bound QQMusicSongListData.
 * The adapter's extraInfo is shared by every row: it carries the search keyword to highlight and
 * optional JSON statistics parameters. The play button starts the list through an
 * application-scoped PlaySongsViewModel, and the cover opens DetailCommonSongListFragment. Each
 * bind also queues an exposure report on a background thread.
 */
package com.tencent.qqmusiccar.v2.common.songlist

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoHolder
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.highlightText
import com.tencent.qqmusiccar.v2.transformations.PlayButtonCropTransformation
import com.tencent.qqmusiccar.v2.transformations.PlayButtonViewTarget
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.formatCount
import com.tencent.qqmusiccar.v2.utils.whenBothNotNull
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.music.ExtraInfo

@SuppressLint("NonConstantResourceId")
class QQMusicCarSongListCleanHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<QQMusicSongListData>(itemView, cleanAdapter), IHolderLayoutIdProvider {
    /**
     * JUMP_CLICK_STATISTICS and PLAY_CLICK_STATISTICS are keys read from cleanAdapter.extraInfo,
     * whose values are JSON objects of string parameters merged into click reports.
     */
    companion object {
        private const val TAG = "QQMusicCarSongListViewHolder"
        const val JUMP_CLICK_STATISTICS = "jumpClickStatistics"
        const val PLAY_CLICK_STATISTICS = "playClickStatistics"
    }

    private var songListCover: AppCompatImageView? = null
    private var playNum: AppCompatTextView? = null
    private var songListName: AppCompatTextView? = null
    private var songListAuthor: AppCompatTextView? = null
    private var iconPlay: AppCompatImageView? = null
    private var playAction: AppCompatImageView? = null
    /**
     * The owner is the application, so every holder gets the same PlaySongsViewModel instance,
     * which lives as long as the process rather than a screen.
     */
    private val playSongsViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        PlaySongsViewModel.provideFactory()
    )[PlaySongsViewModel::class.java]

    /**
     * Builds the argument Bundle for the folder detail page and navigates through
     * NavControllerProxy.
     */
    private fun gotoDetailPage(data: QQMusicSongListData) {
        val args = Bundle()
        args.putString("type", "folder")
        args.putString("id", data.dissid)
        // The quality arguments are added only when quality is not -1. The toast flag is the
        // negation of needShowSwitchFailToast, so true becomes false.
        if (data.qualityParam.quality != -1) {
            args.putInt("quality", data.qualityParam.quality)
            args.putBoolean("toast", !data.qualityParam.needShowSwitchFailToast)
        }
        // UIArgs is merged after the fixed keys. Its ext args stack starts from data.ext, with
        // data.extArgs appended after it.
        args.putAll(
            UIArgs.create(
                extArgs = ExtArgsStack.from(data.ext)
                    .append(data.extArgs),
                tjReport = data.tjreport,
                abt = null,
                trace = null
            )
        )
        NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, args)
    }

    /**
     * Sends a click report only when the adapter holds a non-empty JSON string under the jump key;
     * otherwise it does nothing. The parsed pairs go into paramMap before the resource id is
     * added. A dissid such as "abc" fails toLongOrNull and is reported as -1.
     */
    private fun sendJumpClickStatistics(data: QQMusicSongListData) {
        val jumpClickStatistics: String = cleanAdapter.extraInfo.getStringExtra(JUMP_CLICK_STATISTICS) ?: ""
        if (jumpClickStatistics.isNotEmpty()) {
            val clickStatistics: ClickStatistics = ClickStatistics.obtainByType(0)
            val tempHashMap = Gson().fromJson<Map<String, String>>(jumpClickStatistics, object : TypeToken<Map<String, String>>() {}.type)
            clickStatistics.paramMap.putAll(tempHashMap)
            clickStatistics
                .addResIdLong(data.dissid.toLongOrNull() ?: -1)
                .addExtArgs(data.extArgs).submit()
        }
    }

    /**
     * Same flow as the jump report, but it reads the play key and is called from the play button.
     */
    private fun sendPlayClickStatistics(data: QQMusicSongListData) {
        val playClickStatistics: String = cleanAdapter.extraInfo.getStringExtra(PLAY_CLICK_STATISTICS) ?: ""
        if (playClickStatistics.isNotEmpty()) {
            val clickStatistics: ClickStatistics = ClickStatistics.obtainByType(0)
            val tempHashMap = Gson().fromJson<Map<String, String>>(playClickStatistics, object : TypeToken<Map<String, String>>() {}.type)
            clickStatistics.paramMap.putAll(tempHashMap)
            clickStatistics
                .addResIdLong(data.dissid.toLongOrNull() ?: -1)
                .addExtArgs(data.extArgs).submit()
        }
    }

    /**
     * The adapter inflates this layout, and onHolderCreated then looks up its views.
     */
    override fun holderLayoutId() = R.layout.item_search_song_list

    /**
     * A view whose id is missing stays null. Every later access uses ?. so such a view is simply
     * skipped.
     */
    override fun onHolderCreated(view: View) {
        songListCover = view.findViewById(R.id.songListCover)
        playNum = view.findViewById(R.id.playNum)
        iconPlay = view.findViewById(R.id.iconPlay)
        songListName = view.findViewById(R.id.songListName)
        songListAuthor = view.findViewById(R.id.songListAuthor)
        playAction = view.findViewById(R.id.playAction)
    }

    /**
     * Hands the play button, the list type and the numeric list id (-1 when dissid is not numeric)
     * to ClickPlayHelper.
     */
    fun updatePlayIcon(data: QQMusicSongListData) {
        ClickPlayHelper.handleClick(playAction, data.playListType, data.dissid.toLongOrNull() ?: -1L)
    }

    override fun updateItem(data: QQMusicSongListData, position: Int) {
        // 设置播放次数
        if (data.type == 1) {
            // 填充歌单内歌曲数量
            iconPlay?.visibility = View.GONE
            // Type 1 rows show the number of songs instead of a play count, and the play icon is
            // hidden. playNum is made visible again in case a previous bind hid it.
            playNum?.visibility = View.VISIBLE
            // A songCount of 25 shows as "25 首歌".
            playNum?.text = "${data.songCount} 首歌"
        } else {
            // 填充播放量
            if (data.listennum <= 0L) {
                // Both views are hidden when the count is zero or negative. The else branch sets
                // playNum back to VISIBLE for recycled rows.
                iconPlay?.visibility = View.GONE
                playNum?.visibility = View.GONE
            } else {
                iconPlay?.visibility = View.VISIBLE
                playNum?.visibility = View.VISIBLE
                // The count goes through formatCount, so large counts are shortened rather than
                // shown raw.
                playNum?.text = formatCount(data.listennum)
            }
        }

        // 设置关键字高亮
        val highLightText = cleanAdapter.extraInfo.getStringExtra("highLightText") ?: ""
        // The keyword comes from the adapter's extraInfo. When it is absent, an empty string is
        // passed.
        songListName?.text = highlightText(data.dissname, highLightText)

        // 填充作者，作者为空时隐藏
        if (data.creator.name.isNotEmpty()) {
            songListAuthor?.apply {
                visibility = View.VISIBLE
                text = highlightText(data.creator.name, highLightText)
            }
        } else {
            songListAuthor?.visibility = View.GONE
        }
        MLog.i(TAG, "data.dissid=${data.dissid} data.dissname = ${data.dissname}, data.creator.name = ${data.creator.name}")
        // Loads the cover center-cropped with corners rounded by the dp_7 dimension.
        songListCover?.let {
            loadDrawableIntoHolder(
                ImageRequestOptions(
                    url = data.imgurl,
                    imageView = it,
                    transformations = arrayOf(
                        CenterCrop(),
                        RoundedCorners(DensityUtils.getDimenPixelSize(R.dimen.dp_7))
                    )
                )
            )
        }
        // The lambda's iconPlay is the playAction view, not the iconPlay field. The same image URL
        // is loaded again with no ImageView, circle-cropped, into PlayButtonViewTarget, which gets
        // both the button and the cover. This happens only when both views exist.
        whenBothNotNull(playAction, songListCover) { iconPlay, cover ->

            loadDrawableIntoHolder(
                ImageRequestOptions(
                    url = data.imgurl,
                    imageView = null,
                    transformations = arrayOf(PlayButtonCropTransformation(), CircleCrop()),
                    target = PlayButtonViewTarget(iconPlay, cover)
                )
            )
        }

        // Non-numeric dissid values become -1 here too, as they do for the click and exposure
        // reports.
        val songId = data.dissid.toLongOrNull() ?: -1
        // Listeners are set again on every bind, so a recycled row captures the data it currently
        // shows. The report is sent before playback starts.
        playAction?.setOnClickListener {
            sendPlayClickStatistics(data)
            // Playback carries the current from-path, the tjreport and the same ext args stack
            // built for the detail page.
            playSongsViewModel.playSongList(
                songId,
                data.playListType,
                data.dissname,
                data.qualityParam,
                ExtraInfo().setFromPath(PlayFromHelper.getFromString())
                    .setTjReport(data.tjreport)
                    .appendArgsStack(ExtArgsStack.from(data.ext).append(data.extArgs))
            )
        }
        // 添加歌单封面点击处理
        songListCover?.setOnClickListener() {
            // The jump report goes out before navigation, while this row's data is still current.
            sendJumpClickStatistics(data)
            gotoDetailPage(data)
        }
        // Runs after the listeners are set, so ClickPlayHelper sees the rebound play button.
        updatePlayIcon(data)
        // Runs on a background thread, so the row keeps binding without waiting on the report.
        JobDispatcher.doOnBackground {
            // An exposure report is queued on every bind, so a row scrolled back into view reports
            // again. data.ext and data.extArgs are added as two separate ext arg entries.
            ExposureStatistics
                .obtainByType(5010245)
                .addResId(data.dissid.toLongOrNull() ?: -1)
                .addTjReport(data.tjreport)
                .addExtArgs(ExtArgsStack.from(data.ext))
                .addExtArgs(data.extArgs)
                .submit()
        }
    }
}
