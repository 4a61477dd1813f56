/*
 * Fills a home-page card for one personal music asset and handles taps on it. On bind, it takes
 * the asset view model from RecommendV3AssetData and asks it to reload. It then collects that
 * model's songs flow and writes the cover, title, count, subtitle, play button and tag label from
 * each emitted list. Tapping the background opens a screen chosen by the node's jumpUrl, while
 * tapping the cover or play button starts playback through the view model. A shared player view
 * model's playlist flow refreshes the play/pause icon, and skin changes recolour the texts and
 * background; recycling stops the songs collector and the skin observer.
 */
package com.tencent.qqmusiccar.v3.home.recommend.holder

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoView
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.fragment.mine.MineFolderTitleFragment
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavMusicTitleFragment
import com.tencent.qqmusiccar.v2.fragment.rencent.MineRecentPlayTitleFragment
import com.tencent.qqmusiccar.v2.utils.launchRepeatResumed
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalSongSimpleState
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.basecomponet.holder.HomeChildBaseV3ViewHolder
import com.tencent.qqmusiccar.v3.home.recommend.asset.BaseAssetViewModel
import com.tencent.qqmusiccar.v3.home.recommend.components.PlayStateRefreshManager
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendV3AssetData
import com.tencent.qqmusiccar.v3.home.recommend.holder.view.PersonalAssetCardView
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class PersonalAssetCardHolder(
    val view: PersonalAssetCardView,
    val lifecycleOwner: LifecycleOwner
) : HomeChildBaseV3ViewHolder<HomeBaseV3Data>(view, lifecycleOwner), View.OnClickListener,
    SkinObserver {

    private val TAG = "PersonalAssetCardHolder"

    /**
     * Replaced on each bind of RecommendV3AssetData, and read later by the play-state lambda and
     * onClick, so both act on the card bound last; while it is null, a play tap does nothing.
     */
    private var useCase: BaseAssetViewModel? = null

    /**
     * Holds the songs collector for the current binding, so that a rebind or recycle can cancel it
     * before an older card's flow writes into the reused views.
     */
    private var listenerJob: Job? = null

    /**
     * This flag is never reset, not even in onViewRecycled, so rebinding a recycled holder cannot
     * launch a second playlist collector.
     */
    private var playListCollectorStarted = false

    /**
     * Scoped to the application instance, so every card holder reads the same playListFlow.
     */
    private val mPlayerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)

    val color: Int = ContextCompat.getColor(view.context, R.color.pd)

    private var playStateRefreshManager: PlayStateRefreshManager? = null

    init {
        view.setCoverScaleEffect()
        view.playActionView.setIconScaleEffect()
        initClickBlock()
        // The isPlaying lambda runs at refresh time rather than at construction, and it reports
        // not playing until a useCase is bound.
        playStateRefreshManager = PlayStateRefreshManager(
            view = view.playActionView,
            playResId = R.drawable.icon_play_home,
            pauseResId = R.drawable.icon_pause_home,
            isPlaying = { useCase?.isPlaying() ?: false }
        )
        view.playStateRefreshManager = playStateRefreshManager
    }

    // 从节点的 pathId，提取用来跟随后续 play 上报的 pre
    private fun extractPreFromPathId(node: HomeV3Node?): Int {
        // Starts from the id parsed from the node. For four jumpUrl values, a parsed 0 is swapped
        // for a fixed default. For example, "played" with a parsed 0 gives 42800600, while a
        // parsed 5 stays 5. "localSong" and any other value keep the parsed id, which may be 0.
        var preReport: Int = HomeV3Node.parsePlayFromId(node)

        when (node?.jumpUrl) {
            "self" -> { //自建歌单
                preReport = takeFromPathId(preReport, 42800860)
            }

            "favSongList" -> { //收藏的歌单
                preReport = takeFromPathId(preReport, 42800647)
            }

            "myfav" -> { // 收藏的歌曲
                preReport = takeFromPathId(preReport, 42800647)
            }

            "played" -> { // 最近播放
                preReport = takeFromPathId(preReport, 42800600)
            }

            else -> {}
        }
        return preReport
    }

    // 若 from 有值则返回 from，否则返回默认值 default
    private fun takeFromPathId(from: Int, default: Int): Int {
        // Only 0 counts as missing, so a negative id is returned unchanged.
        return if (from == 0) default else from
    }

    override fun bind(data: HomeBaseV3Data?) {
        super.bind(data)
        // The observer is registered on each bind and removed on recycle. refreshSkin applies the
        // current skin now instead of waiting for the next change.
        SkinCompatManager.getInstance().addObserver(this)
        refreshSkin()
        this.data = data
        when (data) {
            is RecommendV3AssetData -> {
                view.updateTagLayout(false)  //先隐藏
                useCase =
                    data.assetViewModel
                // Receives the holder owner's lifecycleScope, so the loading work is tied to that
                // lifecycle and not to the card.
                useCase?.updateData(lifecycleOwner.lifecycleScope)

                // The old collector is cancelled first so that only the newest binding updates the
                // views.
                listenerJob?.cancel()
                listenerJob = lifecycleOwner.lifecycleScope.launch {
                    // The list may hold SongInfo, FolderInfo or LocalSongSimpleState. Only the
                    // first element decides the cover and the subtitle, and the run branch is
                    // reached only when useCase or its songs flow is null.
                    useCase?.songs?.apply {
                        collect {

                            MLog.d(TAG, "[bind] ${it.size}  name ${useCase?.title}}")
                            val firstObject = it.firstOrNull()
                            val isLocalMusic = firstObject is LocalSongSimpleState

                            // For FolderInfo, displayName is the value handed on as the image
                            // source. An empty list gives "", which setCoverImage clears the same
                            // way as null.
                            val coverUrl = when (firstObject) {
                                is SongInfo -> firstObject.albumUrl
                                is FolderInfo -> firstObject.displayName
                                is LocalSongSimpleState -> firstObject.allInfo.songInfo?.albumUrl
                                else -> ""
                            }

                            setCoverImage(
                                coverUrl
                            )

                            view.titleView.text = useCase?.title // 名字
                            // For local music, the count comes from the state's own total.
                            // Otherwise it is the size of the flow's current value, not of the
                            // emitted list; for example, 12 songs shows "12".
                            view.songNumBerView.text = if (isLocalMusic) {
                                (firstObject as LocalSongSimpleState).allInfo.count.toString()
                            } else {
                                useCase?.songs?.value?.size.toString()
                            }

                            // Song-like items show "songName singerName". A LocalSongSimpleState
                            // without songInfo sets the text to null.
                            val albumName = when (firstObject) {
                                is SongInfo -> "${firstObject.songName} ${firstObject.singerName}"
                                is FolderInfo -> firstObject.dirName
                                is LocalSongSimpleState -> firstObject.allInfo.songInfo?.let { songInfo -> "${songInfo.songName} ${songInfo.singerName}" }
                                else -> ""
                            }
                            // A local summary with count 0 hides the button even though the list
                            // has one element, and other lists hide it only when empty.
                            view.playActionView.isVisible =
                                if (isLocalMusic) (firstObject as LocalSongSimpleState).allInfo.count > 0 else it.isNotEmpty()
                            view.songName.text = albumName
                            // The subtitle is hidden whenever isSuPortrait returns true, whatever
                            // its text.
                            view.songName.isVisible =
                                !UIResolutionHandle.isSuPortrait()

                            // 更新标签内容
                            val tabLabelData = useCase?.getTabLabel() ?: Pair(null, null)
                            val (content, bgColor) = tabLabelData
                            val hasLabel = !content.isNullOrEmpty()
                            view.updateTagLayout(hasLabel, content, bgColor)
                        }

                    } ?: run {
                        view.updateTagLayout(false)  // 确保在没有数据的情况下隐藏标签
                    }
                }

                // One resumed-only collector per holder; it reads useCase on refresh, so it
                // follows whichever card is currently bound.
                if (!playListCollectorStarted) {
                    playListCollectorStarted = true
                    // Each playlist emission calls refreshView, which reads isPlaying from the
                    // useCase bound at that moment.
                    lifecycleOwner.launchRepeatResumed {
                        mPlayerStateViewModel.playListFlow.collect {
                            playStateRefreshManager?.refreshView()
                        }
                    }
                }
            }

            else -> {
                // Other data types leave useCase and any songs collector from an earlier bind in
                // place.
                MLog.d(TAG, "[bind] 数据绑定错误")
            }
        }

    }


    private fun setCoverImage(picUrl: String?) {
        // A null or empty URL clears the image, so a reused view does not keep the previous card's
        // cover.
        if (picUrl != null && picUrl.isNotEmpty()) {
            view.coverView.apply {
                loadDrawableIntoView(
                    ImageRequestOptions(picUrl, this)
                )
            }
        } else {
            MLog.d(TAG, "[setCoverImage] picUrl is null")
            view.coverView.setImageDrawable(null)
        }
    }

    override fun onClick(v: View?) {
        // The throttle key is the TAG string, which is the same for every card of this class.
        if (Utils.isThrottled(TAG)) return
        // Computed before the branch because both the navigation path and the play path use it.
        val preForReport = extractPreFromPathId(data?.node)
        if (v?.id == view.bg.id) {
            // The click callback gets false here for navigation and true in the play branch below.
            // A jumpUrl matching no case below fires only this callback.
            getClick()?.invoke(getData(), false)
            when (data?.node?.jumpUrl) {
                "localSong" -> {
                    // Local music opens its first tab and, unlike the other destinations, passes
                    // no KEY_PRE_FROM_ID.
                    val bundle = Bundle()
                    bundle.putInt("tab", 0)
                    NavControllerProxy.navigateTo(
                        LocalMusicV3Fragment::class.java,
                        bundle
                    )
                }

                "played" -> {
                    val bundle = Bundle()
                    bundle.putInt("index", 1)
                    bundle.putInt("KEY_PRE_FROM_ID", preForReport)
                    NavControllerProxy.navigateTo(
                        MineRecentPlayTitleFragment::class.java,
                        bundle
                    )
                }

                "favSongList" -> {
                    val bundle = Bundle()
                    // "favSongList" and "self" open the same fragment and differ only in
                    // defaultIndex, 1 against 0.
                    bundle.putInt("defaultIndex", 1)
                    bundle.putInt("KEY_PRE_FROM_ID", preForReport)
                    NavControllerProxy.navigateTo(
                        MineFolderTitleFragment::class.java,
                        bundle
                    )
                }

                "self" -> {
                    val bundle = Bundle()
                    bundle.putInt("defaultIndex", 0)
                    bundle.putInt("KEY_PRE_FROM_ID", preForReport)
                    NavControllerProxy.navigateTo(
                        MineFolderTitleFragment::class.java,
                        bundle
                    )
                }

                "myfav" -> {
                    val bundle = Bundle()
                    bundle.putInt("KEY_PRE_FROM_ID", preForReport)
                    NavControllerProxy.navigateTo(
                        MineFavMusicTitleFragment::class.java,
                        bundle
                    )
                }
            }
        } else {
            // A 0 id appends nothing, so the from path is then just the base string. A nonzero id
            // such as 42800600 is appended right after it.
            val pre = if (preForReport != 0) {
                "${preForReport}"
            } else {
                ""
            }
            getClick()?.invoke(getData(), true)
            // Playback starts on Dispatchers.Default, off the main thread. useCase is read when
            // the coroutine runs, not at tap time.
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                useCase?.playLocalSongs(
                    UIArgs(),
                    extraInfo = ExtraInfo().setFromPath("${PlayFromHelper.getFromString()}$pre")
                )
            }
        }
    }

    private fun initClickBlock() {
        // map is used only for its side effect, and the cover and the play button share the play
        // branch of onClick.
        listOf(
            view.coverView,
            view.playActionView,
            view.bg
        ).map { it.setOnClickListener(this) }
    }

    /**
     * The playlist collector, useCase and playStateRefreshManager survive recycling; only the
     * songs collector and the skin observer are dropped.
     */
    override fun onViewRecycled() {
        super.onViewRecycled()
        SkinCompatManager.getInstance().removeObserver(this)
        listenerJob?.cancel()
        listenerJob = null
    }

    override fun updateSkin(observable: SkinObservable?, o: Any?) {
        refreshSkin()
    }

    private fun refreshSkin() {
        // View changes are posted to the Main dispatcher, so they run on the main thread whichever
        // thread called refreshSkin.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            view.titleView.adjustTextSize()
            view.songName.adjustTextSize()
            view.songNumBerView.adjustTextSize()
            view.titleView.setTextColor(SkinCompatResources.getColor(R.color.c1))
            view.songNumBerView.setTextColor(SkinCompatResources.getColor(R.color.c3))
            view.songName.setTextColor(SkinCompatResources.getColor(R.color.c3))
            // Passing the same colour at both ends gives the background a flat fill.
            val gradientColor = SkinCompatResources.getColor(R.color.md1)
            view.bg.setColors(
                intArrayOf(
                    gradientColor,
                    gradientColor
                )
            )
            view.bg.updatePaint()
        }
    }
}
