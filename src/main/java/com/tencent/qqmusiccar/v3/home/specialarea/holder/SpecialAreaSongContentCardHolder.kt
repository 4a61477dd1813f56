package com.tencent.qqmusiccar.v3.home.specialarea.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoView
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.holder.HomeChildBaseV3ViewHolder
import com.tencent.qqmusiccar.v3.home.recommend.RecommendV3ViewModel
import com.tencent.qqmusiccar.v3.home.recommend.components.DefaultBackgroundImageView
import com.tencent.qqmusiccar.v3.home.recommend.components.PlayStateRefreshManager
import com.tencent.qqmusiccar.v3.home.specialarea.viewmodel.BaseSpecialAreaViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Song card of a special area (layout_special_area_song_content_card_v3): cover, title and
 * subtitle of the song node, a play button and a favourite heart (play_action_right_icon). The
 * node id is the song id. Tapping the heart looks the song up (IniClickSongLoader) and then adds
 * it to or removes it from the favourites (FavToggleAction).
 */
class SpecialAreaSongContentCardHolder(
    private val view: View,
    private val lifecycleOwner: LifecycleOwner,
) : HomeChildBaseV3ViewHolder<HomeBaseV3Data>(view, lifecycleOwner),
    View.OnClickListener,
    SkinObserver {

    private val recommendViewModel: RecommendV3ViewModel =
        ViewModelProvider(MusicApplication.getInstance())[RecommendV3ViewModel::class.java]
    private val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]

    private val songImage: DefaultBackgroundImageView? = view.findViewById(R.id.component_content_bg_image)
    private val songTopTitle: TextView? = view.findViewById(R.id.content_card_component_top_title)
    private val songSubTitle: TextView? = view.findViewById(R.id.content_card_component_sub_title)
    private val playActionBg: ImageView? = view.findViewById(R.id.play_action_card_bg)
    private val favIcon: AppCompatImageView? = view.findViewById(R.id.play_action_right_icon)
    private var playStateRefreshManager: PlayStateRefreshManager? = null
    private var playSongInfoJob: Job? = null

    internal val TAG: String
        get() = "SpecialAreaSongContentCardHolder ${data?.node?.category}"

    init {
        itemView.setCoverScaleEffect()
        playActionBg?.setIconScaleEffect()
        favIcon?.setIconScaleEffect()
        listOf(itemView, songTopTitle, songSubTitle, playActionBg, favIcon).forEach {
            it?.setOnClickListener(this)
        }
        SkinCompatManager.getInstance().addObserver(this)
        playActionBg?.let { actionView ->
            playStateRefreshManager = PlayStateRefreshManager(
                view = actionView,
                playResId = R.drawable.recommend_play_icon,
                pauseResId = R.drawable.recommend_pause_icon,
                isCurrentData = {
                    // The card is the current one when its song is the song now playing.
                    val songId = data?.node?.id?.toLongOrNull() ?: 0L
                    playerStateViewModel.getPlaySongInfoFlow().value.second?.songId == songId
                }
            )
        }
    }

    override fun bind(recommendNode: HomeBaseV3Data?) {
        super.bind(recommendNode)
        data = recommendNode
        recommendNode ?: return
        songTopTitle?.text = recommendNode.title
        songSubTitle?.text = recommendNode.subtitle
        playActionBg?.visibility = if (recommendNode.node?.id.isNullOrEmpty()) View.GONE else View.VISIBLE
        songImage?.loadDrawableIntoView(ImageRequestOptions(url = recommendNode.imageUrl))
        refreshFavIcon()
        SkinCompatManager.getInstance().addObserver(this)
        playSongInfoJob?.cancel()
        playSongInfoJob = lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            playerStateViewModel.getPlaySongInfoFlow().collectLatest {
                playStateRefreshManager?.refreshView()
            }
        }
    }

    /** Shows the heart as the favourite state of the bound song (by song id). */
    internal fun refreshFavIcon() {
        val view = favIcon ?: return
        val songId = data?.node?.id?.toLongOrNull() ?: return
        val isFav = MyFavManager.getInstance().favSongs?.any { it.songId == songId } == true
        FavIconUpdateAction(isFav, view).run()
    }

    /** Short pulse of the heart after the song was added to the favourites. */
    internal fun showCollectedAnim() {
        refreshFavIcon()
        favIcon?.animate()?.cancel()
        favIcon?.animate()
            ?.scaleX(1.3f)?.scaleY(1.3f)?.setDuration(150L)
            ?.withEndAction {
                favIcon?.animate()?.scaleX(1f)?.scaleY(1f)?.setDuration(150L)?.start()
            }
            ?.start()
    }

    /**
     * Reports a tap on the heart; [wasFavorite] is the state before the tap (2 = un-favourite,
     * 3 = favourite, as the home song card reports its favourite button).
     */
    internal fun reportClickFav(wasFavorite: Boolean, songId: Long) {
        ClickStatistics.obtainByType(1020741)
            .addInt8(if (wasFavorite) 2 else 3)
            .addSongId(songId)
            .submit()
    }

    /** Called by the song lookup of a heart tap once the song is known. */
    internal fun onFavSongLoaded(song: com.tencent.qqmusic.openapisdk.model.SongInfo) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            FavToggleAction(song, this@SpecialAreaSongContentCardHolder).run()
            launch(Dispatchers.Main) { refreshFavIcon() }
        }
    }

    override fun onClick(view: View?) {
        click?.invoke(data, view?.id == R.id.play_action_card_bg)
        when (view?.id) {
            R.id.play_action_right_icon -> IniClickSongLoader(this).run()
            else -> {
                MLog.d(TAG, "[onClick] play ${data?.node?.id}")
                val param = PlayQualityParam(
                    (data?.viewModel as? BaseSpecialAreaViewModel)?.getMusicType()?.code ?: -1,
                    false
                )
                param.showPlayQualitySucToast = true
                recommendViewModel.playNode(data, param)
            }
        }
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        playSongInfoJob?.cancel()
        playSongInfoJob = null
        SkinCompatManager.getInstance().removeObserver(this)
    }

    override fun updateSkin(observable: SkinObservable?, o: Any?) {
        songImage?.invalidate()
        refreshFavIcon()
    }
}
