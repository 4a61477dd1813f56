/*
 * A title-card view holder for the special-area home section. It shows the title, and it shows
 * either a play button or a right arrow depending on the first item, and it handles taps. bind
 * stores the data, sets playListId from the node's sub-item ids and starts a collector that
 * redraws the play/pause icon on each player list-state emission. The icon state comes from
 * PlayStateRefreshManager, which asks the player view model about the list identified by listType
 * and playListId. Both are read at call time, so they follow the most recent bind. A tap on the
 * play button plays the node as a song list, and any other tap navigates to the node's jump URL
 * with reporting arguments.
 */
package com.tencent.qqmusiccar.v3.home.specialarea.holder

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.mobileqq.webviewplugin.ExtArgs
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.report.buildKeyWithContentId
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.basecomponet.holder.HomeChildBaseV3ViewHolder
import com.tencent.qqmusiccar.v3.home.recommend.DataTypeNet
import com.tencent.qqmusiccar.v3.home.recommend.RecommendV3ViewModel
import com.tencent.qqmusiccar.v3.home.recommend.components.PlayStateRefreshManager
import com.tencent.qqmusiccar.v3.home.recommend.dataTypes
import com.tencent.qqmusiccar.v3.home.specialarea.data.SpecialAreaV3SongContentData
import com.tencent.qqmusiccar.v3.home.specialarea.data.SpecialAreaV3TitleData
import com.tencent.qqmusiccar.v3.home.specialarea.viewmodel.BaseSpecialAreaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

//标题卡片Holder
@SuppressLint("StaticFieldLeak")
class SpecialAreaTitleCardHolder(
    private val view: View,
    private val lifecycleOwner: LifecycleOwner
) : HomeChildBaseV3ViewHolder<HomeBaseV3Data>(view, lifecycleOwner), View.OnClickListener {
    private val TAG = "SpecialAreaTitleCardHolder"
    /**
     * Both view models come from a provider keyed on the application object, so this holder shares
     * their instances with any other code that uses the same owner.
     */
    private val recommendViewModel =
        ViewModelProvider(MusicApplication.getInstance())[RecommendV3ViewModel::class.java]
    private val mPlayerStateViewModel = ViewModelProvider(MusicApplication.getInstance())
        .get(PlayerStateViewModel::class.java)

    @SuppressLint("StaticFieldLeak")
    private var titleCard: TextView? = null

    @SuppressLint("StaticFieldLeak")
    private var playActionBg: ImageView? = null

    @SuppressLint("StaticFieldLeak")
    private var rightArrow: AppCompatImageView? = null

    @SuppressLint("StaticFieldLeak")
    private var rootLayout: ConstraintLayout? = null
    /**
     * This stays 0 until a bind with SpecialAreaV3TitleData, and the isPlaying lambda compares
     * against it.
     */
    private var playListId = 0L

    private var playStateRefreshManager: PlayStateRefreshManager? = null

    /**
     * This is kept so registerSongInfo can cancel the previous collector before starting another.
     */
    private var songInfoJob: Job? = null

    init {
        this.titleCard = view.findViewById(R.id.personal_title_card)
        this.playActionBg = view.findViewById(R.id.play_action_card_bg)
        this.rightArrow = view.findViewById(R.id.play_action_right_icon)
        this.rootLayout = view.findViewById(R.id.root_card_layout_v3)
        initClick()

        // The manager exists only when the layout contains the play background. Otherwise icon
        // refreshes silently do nothing.
        playActionBg?.let {
            playStateRefreshManager = PlayStateRefreshManager(
                view = it,
                playResId = R.drawable.recommend_song_content_play_icon,
                pauseResId = R.drawable.recommend_song_content_pause_icon,
                isPlaying = { mPlayerStateViewModel.isPlayingList(listType, playListId) }
            )
        }
    }

    /**
     * 获取列表的播放类型
     */
    private val listType: Int
        get() {
            val category = (getData()?.node?.category)
            // The category is matched against the dataTypes values. Album gives 11, Playlist gives
            // 22 and SongList gives 4. A Title card whose first item is song content is also
            // treated as 4. Null data or any other category gives -1.
            return when (dataTypes.find { it.value == category }) {
                DataTypeNet.Album -> 11
                DataTypeNet.Playlist -> 22
                DataTypeNet.SongList -> 4
                DataTypeNet.Title -> {
                    val dataTitle = getData() as? SpecialAreaV3TitleData
                    if (dataTitle?.items?.firstOrNull() is SpecialAreaV3SongContentData)
                        4
                    else
                        -1
                }

                else -> -1
            }
        }

    private fun initClick() {
        playActionBg?.setIconScaleEffect()
        // The root and the play background share one listener, and onClick tells them apart by
        // view id.
        listOf(rootLayout, playActionBg)
            .forEach { it?.setOnClickListener(this@SpecialAreaTitleCardHolder) }
    }

    //注册更新PlayIcon
    private fun registerSongInfo(lifecycleOwner: LifecycleOwner?) {
        // Without this cancel, rebinding a recycled holder would leave older collectors running
        // next to the new one.
        songInfoJob?.cancel()
        // With a null owner the job becomes null and the icon is never refreshed by state changes.
        songInfoJob = lifecycleOwner?.lifecycleScope?.launch(Dispatchers.Main) {
            mPlayerStateViewModel.getPlayListStateFlow().collectLatest {
                playStateRefreshManager?.refreshView()
            }
        }
    }

    @SuppressLint("NewApi")
    override fun bind(data: HomeBaseV3Data?) {
        super.bind(data)
        this.data = data
        if (data is SpecialAreaV3TitleData) {
            val firstItem =
                data.items.firstOrNull()//获取第一个数据进行判断
            val hasContent = firstItem is SpecialAreaV3SongContentData
            // For example, a first item that is song content shows the play button and hides the
            // arrow. Empty items hide both. A first item of another type hides the play button and
            // shows the arrow.
            playActionBg?.visibility = if (hasContent) View.VISIBLE else View.GONE
            rightArrow?.visibility = when {
                hasContent -> View.GONE
                data.items.isEmpty() -> View.GONE
                else -> View.VISIBLE
            }
            titleCard?.text = data.title
            // Each bind with song content replaces the previous collector with a new one in the
            // owner's lifecycleScope, and it lasts until that lifecycle ends.
            if (hasContent) registerSongInfo(lifecycleOwner)
            // If the sub-item ids are "3", "x" and "5", mapNotNull keeps [3, 5] for sumIds.
            // Missing sub-items pass an empty list.
            playListId =
                recommendViewModel.sumIds(data.node?.subItems?.mapNotNull { it.id?.toLongOrNull() }
                    ?: listOf())
        }
    }

    fun getLifecycleOwner(): LifecycleOwner = lifecycleOwner

    fun getView(): View = view

    override fun onClick(view: View?) {
        // The click callback runs first for both tap targets, always with false.
        getClick()?.invoke(getData(), false)
        when (view?.id) {
            //根据不同ID处理点击
            R.id.play_action_card_bg -> {
                val activeViewModel = (getData()?.viewModel) as? BaseSpecialAreaViewModel
                val playQualityParam = PlayQualityParam(
                    activeViewModel?.getMusicType()?.code ?: -1,
                    false
                )
                val data = getData()
                // This rewrites the category on the data's own node before playNode. After that,
                // listType for this same data resolves through SongList to 4, even if the node
                // started as a Title.
                data?.node?.category = DataTypeNet.SongList.value
                playQualityParam.showPlayQualitySucToast = true
                recommendViewModel.playNode(
                    data,
                    playQualityParam
                )
            }

            else -> {
                //获取来源埋点
                val fromID = HomeV3Node.parsePlayFromId(getData()?.node)
                val extArgs = ExtArgs()
                //埋点入参
                getData()?.apply {
                    // The tj_car key is added only when height is greater than 0. If getData() is
                    // null, the elvis return ends the click here without navigating.
                    if (getData()?.height?.compareTo(0) == 1) {
                        val key = buildKeyWithContentId(
                            this.height, this.rowIndex, this.sectionIndex,
                            this.spanCount, this.itemCount, this.traceId
                        )
                        extArgs.putParam(
                            "tj_car",
                            key
                        )
                    }
                } ?: return
                //获取跳转URL
                val url: String = getData()?.node?.jumpUrl ?: ""

                val bundle = Bundle().apply {
                    //存入
                    putInt(
                        "KEY_PRE_FROM_ID",
                        fromID
                    )
                    // The node's report info is turned into an args stack with this click's
                    // extArgs appended, and then attached to the bundle.
                    UIArgs.withExtArgs(
                        this,
                        ExtArgsStack.from(getData()?.node?.reportInfo).append(extArgs)
                    )
                }
                NavControllerProxy.navigateToUrlWithBundle(url, bundle)
            }
        }
    }
}
