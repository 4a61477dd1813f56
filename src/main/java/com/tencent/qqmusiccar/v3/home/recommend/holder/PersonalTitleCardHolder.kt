/*
 * Binds a recommend-page title card: it shows the title, shows a play button for song-list nodes,
 * and shows a right arrow for other nodes that have sub-items. Binding derives a playlist id from
 * the node's sub-item ids. The play-state refresh manager's isPlaying check combines that id with
 * a list type mapped from the node category, so the button icon follows the player. For song-list
 * cards, a collector on the player state flow triggers refreshes. A click either starts playback
 * through the shared recommend view model or opens the node's jump URL with report arguments, and
 * both paths submit a click statistic.
 */
package com.tencent.qqmusiccar.v3.home.recommend.holder

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.mobileqq.webviewplugin.ExtArgs
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.report.buildKeyWithContentId
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.basecomponet.holder.HomeChildBaseV3ViewHolder
import com.tencent.qqmusiccar.v3.home.recommend.DataTypeNet
import com.tencent.qqmusiccar.v3.home.recommend.dataTypes
import com.tencent.qqmusiccar.v3.home.recommend.RecommendV3ViewModel
import com.tencent.qqmusiccar.v3.home.recommend.components.PlayStateRefreshManager
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendBaseV3Data
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendV3TitleData
import com.tencent.qqmusiccar.v3.home.recommend.holder.view.PersonalTitleCardView
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.GsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The card and its play button share this holder as their click listener, and the data field is
 * replaced on every bind.
 */
class PersonalTitleCardHolder(
    val view: PersonalTitleCardView,
    val lifecycleOwner: LifecycleOwner,
) : HomeChildBaseV3ViewHolder<HomeBaseV3Data>(view, lifecycleOwner),
    View.OnClickListener {
    private val TAG = "PersonalTitleCardHolder"

    /**
     * Both view models are obtained with the application as owner, so every holder shares the same
     * instances rather than a per-screen copy.
     */
    private val recommendViewModel: RecommendV3ViewModel =
        ViewModelProvider(MusicApplication.getInstance())[RecommendV3ViewModel::class.java]

    private val mPlayerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]

    /**
     * 播放状态刷新管理器，用于管理首页模块的播放按钮状态更新
     */
    private var playStateRefreshManager: PlayStateRefreshManager? = null

    /**
     * Holds the current player-state collector so that a rebind can cancel it before starting
     * another.
     */
    private var songInfoJob: Job? = null

    /**
     * The isPlaying lambda reads listType and playListId each time it is invoked, not when it is
     * created, so later binds change what it checks without rebuilding the manager.
     */
    init {
        view.playActionView.setIconScaleEffect()
        initClick()
        // 初始化播放状态刷新管理器
        playStateRefreshManager = PlayStateRefreshManager(
            view = view.playActionView,
            playResId = R.drawable.icon_play_home,
            pauseResId = R.drawable.icon_pause_home,
            isPlaying = {
                mPlayerStateViewModel.isPlayingList(listType, playListId)
            }
        )
        // 设置播放按钮着色为 c1 颜色
        playStateRefreshManager?.setTintColor(R.color.c1)
        // 初始刷新播放按钮状态
        playStateRefreshManager?.refreshView(delayMs = 1)
        // 设置到 PersonalTitleCardView
        view.playStateRefreshManager = playStateRefreshManager
    }

    override fun bind(data: HomeBaseV3Data?) {
        super.bind(data)
        this.data = data
        // Launching on Dispatchers.Main posts this refresh instead of running it inline, so it
        // runs after playListId below has been updated for the new data.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // 刷新播放按钮状态
            playStateRefreshManager?.refreshView(delayMs = 1)
        }
        if (data is RecommendV3TitleData) {
            // The play button appears only for the song-list category. For example, a playlist
            // node with three sub-items shows the arrow instead, and any non-song-list node
            // without sub-items shows neither.
            val isShowPlayButton = data.node?.category == DataTypeNet.SongList.value
            view.playActionView.visibility = if (isShowPlayButton) View.VISIBLE else View.GONE
            val isShowArrowRight =
                !isShowPlayButton && !data.node?.subItems.isNullOrEmpty()
            view.arrowRightView.visibility = if (isShowArrowRight) View.VISIBLE else View.GONE
            view.titleView.text = data.title

            if (isShowPlayButton) {
                // Each bind of a song-list card starts a collector on the owner's
                // lifecycleScope; the collector from an earlier bind is cancelled first.
                registerSongInfo(lifecycleOwner)
            }
            // Ids that are null or not numeric are dropped, and with no node an empty list is
            // passed to sumIds.
            val ids = data.node?.subItems?.mapNotNull { it.id?.toLongOrNull() } ?: listOf()
            playListId = recommendViewModel.sumIds(ids)
        } else {
            MLog.d(TAG, "[bind] 数据绑定错误")
        }
    }

    override fun onClick(v: View?) {
        // Repeated taps inside the throttle window keyed by TAG are ignored for both the card and
        // the play button.
        if (Utils.isThrottled(TAG)) {
            return
        }
        when (v?.id) {
            // On the play-button path the callback gets the flag true, the bound data is played,
            // and the click is reported as a play click.
            view.playActionView.id -> {
                click?.invoke(data, true)
                recommendViewModel.playNode(data)
                clickReport(data as? RecommendBaseV3Data, true)
            }

            else -> {
                click?.invoke(data, false)
                // The callback has already fired even with null data, but navigation and reporting
                // are skipped.
                if (data == null) {
                    return
                }
                val preFromId = HomeV3Node.parsePlayFromId(data?.node)
                val extArgs = ExtArgs()
                data?.let {
                    with(it) {
                        // The tj_car position key is added only when the card has a positive
                        // height; otherwise the pushed extArgs stay empty.
                        if (height > 0) {
                            extArgs.putParam(
                                "tj_car",
                                buildKeyWithContentId(
                                    height,
                                    rowIndex,
                                    sectionIndex,
                                    spanCount,
                                    itemCount,
                                    traceId
                                )
                            )
                        }
                    }
                }
                // When the node has no jump URL, an empty string is passed to the navigator.
                NavControllerProxy
                    .navigateToUrlWithBundle(
                        data?.node?.jumpUrl ?: "",
                        Bundle().apply {
                            putInt(
                                "KEY_PRE_FROM_ID",
                                preFromId
                            )
                            // The node's reportInfo JSON is parsed into a stack, and this card's
                            // extArgs are pushed on top of it.
                            UIArgs.withExtArgs(
                                this,
                                ExtArgsStack.fromJson(data?.node?.reportInfo).push(extArgs)
                            )
                            // Each sub-item's report info is stored under its own id, so a
                            // duplicate id overwrites the earlier entry.
                            data?.node?.subItems?.forEach { item ->
                                putString(
                                    item.id,
                                    GsonHelper.safeElementToString(item.reportInfo)
                                )
                            }
                        })
                clickReport(data as? RecommendBaseV3Data, false)
            }
        }
    }

    /**
     * Recomputed on every bind from the sub-item ids, and stays 0 until the first bind.
     */
    private var playListId: Long = 0

    /**
     * Maps the node category to the list type passed to isPlayingList: SongList gives 4, Playlist
     * 22 and Album 11. No data, or any category not found in dataTypes, gives -1.
     */
    private val listType: Int
        get() {
            val listType = when (dataTypes.firstOrNull { it.value == data?.node?.category }) {
                DataTypeNet.SongList -> {
                    4
                }

                DataTypeNet.Playlist -> {
                    22
                }

                DataTypeNet.Album -> {
                    11
                }

                else -> {
                    -1
                }
            }
            return listType
        }

    /**
     * 点击上报
     */
    private fun clickReport(data: RecommendBaseV3Data?, playButton: Boolean) {
        // Callers pass a safe cast, so data that is not RecommendBaseV3Data sends no report.
        data ?: return
        val clickStatistics = ClickStatistics.obtainByType(data.position)
        if (data.height > 0) {
            clickStatistics.addCarInfo(
                buildKeyWithContentId(
                    data.height,
                    data.rowIndex,
                    data.sectionIndex,
                    data.spanCount,
                    data.itemCount,
                    data.traceId
                )
            )
        }
        // Report extras come from the recommend node's reportInfo, parsed the same way as for
        // navigation.
        data.getRecommendNode()?.reportInfo?.let {
            clickStatistics.addExtArgs(ExtArgsStack.fromJson(it))
        }
        // The value 3 marks a play-button click and 1 marks a card click.
        clickStatistics.addInt6(if (playButton) 3 else 1)
        clickStatistics.submit()
    }

    // 卡片和播放按钮共用同一个点击监听
    private fun initClick() {
        // map is used only for its side effect, and its result is discarded.
        listOf(view, view.playActionView).map { it.setOnClickListener(this) }
    }

    // 添加监听
    private fun registerSongInfo(lifecycleOwner: LifecycleOwner?) {
        songInfoJob?.cancel()
        // collectLatest cancels an unfinished refresh when a newer player state arrives. The job
        // ends with the lifecycle scope or at the next cancel.
        songInfoJob = lifecycleOwner?.lifecycleScope?.launch(Dispatchers.IO) {
            // 监听播放状态
            mPlayerStateViewModel.playListStateFlow.collectLatest {
                // 刷新播放按钮状态
                playStateRefreshManager?.refreshView()
            }
        }
    }

}
