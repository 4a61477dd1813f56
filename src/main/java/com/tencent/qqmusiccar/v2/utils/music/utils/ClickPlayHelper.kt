/*
 * Keeps a play, pause or loading button in step with the player for one play list, identified by
 * its type and ID. handleClick first asks whether the current song belongs to that list. If it
 * does, it weighs the playing or buffering flags against the pending play-list state in
 * PlayerStateViewModel. If not, updatePlayIcon decides from the pending state alone. The show
 * methods draw the result on an AppCompatImageView or a VerticalSongListItem; the image view uses
 * a view tag to remember its last icon.
 */
package com.tencent.qqmusiccar.v2.utils.music.utils

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.view.VerticalSongListItem
import com.tencent.qqmusiccar.v2.viewmodel.player.ComingPlayListState
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

object ClickPlayHelper {
    /**
     * The view model is fetched through the application object on first use, so every call shares
     * one PlayerStateViewModel instance.
     */
    private val playerStateViewModelLazy = lazy {
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
    }

    fun handleClick(
        view: View?,
        playListType: Int,
        playListID: Long
    ) {
        view ?: return
        if(MusicPlayerHelper.getInstance().isSameSong(playListType,playListID)){
            if(MusicPlayerHelper.getInstance().isPlaying3 || MusicPlayerHelper.getInstance().isBuffering3){
                // While the same list is playing or buffering, a pending state for another list
                // shows the play icon. A pending state for this list shows pause, and so does
                // having no pending state, because null falls through ?: to true.
                if(getComingPlayListState()?.let {
                    if(it.playListType != playListType || it.playListTypeId != playListID){
                        showPlayIcon(view)
                        false
                    }else{
                        true
                    }
                }?: true){
                    showPauseIcon(view)
                }
            }else{
                showPlayIcon(view)
            }
        }else{
            updatePlayIcon(view,playListType,playListID)
        }
    }

    private val playerStateViewModel: PlayerStateViewModel by playerStateViewModelLazy

    /**
     * States 0 and 2 are treated as no pending request and give null. Every other state returns
     * the current flow value unchanged.
     */
    private fun getComingPlayListState() : ComingPlayListState? = playerStateViewModel.getComingPlayListStateFlow().value.run {
        if (this.state == 0 || this.state == 2) {
            null
        }else{
            this
        }
    }

    internal fun updatePlayIcon(
        view: View?,
        playListType: Int,
        playListTypeId: Long
    ) {
        view ?: return
        val playListState: ComingPlayListState = playerStateViewModel.getComingPlayListStateFlow().value
        // A state whose playListTypeId is -1 never matches, so it shows play. On a match, state 1
        // shows loading, state 3 shows pause, and any other state shows play.
        if (playListState.playListTypeId != -1L && playListState.playListTypeId == playListTypeId && playListState.playListType == playListType) {
            when (playerStateViewModel.getComingPlayListStateFlow().value.state) {
                1 -> {
                    showLoadingIcon(view)
                }
                3 -> {
                    showPauseIcon(view)
                }
                else -> showPlayIcon(view)
            }
        } else {
            showPlayIcon(view)
        }
    }

    fun showPauseIcon(view: View) {
        if (view is AppCompatImageView) {
            view.clearAnimation()
            (view.drawable as? LottieDrawable)?.cancelAnimation()
            // The tag holds the last icon resource set on this view. The image is replaced only
            // when that resource differs, but any running animation is stopped in every case, so a
            // loading spinner always ends.
            val recentStatus = view.getTag(R.id.click_play_icon_status) as? Int
            if (recentStatus == null || recentStatus != R.drawable.recommend_pause_icon) {
                view.setTag(
                    R.id.click_play_icon_status,
                    R.drawable.recommend_pause_icon
                )
                view.setImageResource(R.drawable.recommend_pause_icon)
            }
        } else if (view is VerticalSongListItem) {
            // VerticalSongListItem takes a boolean instead of an icon: true for pause and for
            // loading, false for play.
            view.setActionButtonStatue(true)
        }
    }

    /**
     * Same as showPauseIcon but with the play resource, so switching between the two always passes
     * the tag check.
     */
    fun showPlayIcon(view: View) {
        if (view is AppCompatImageView) {
            view.clearAnimation()
            (view.drawable as? LottieDrawable)?.cancelAnimation()
            val recentStatus = view.getTag(R.id.click_play_icon_status) as? Int
            if (recentStatus == null || recentStatus != R.drawable.recommend_play_icon) {
                view.setTag(
                    R.id.click_play_icon_status,
                    R.drawable.recommend_play_icon
                )
                view.setImageResource(R.drawable.recommend_play_icon)
            }
        } else if (view is VerticalSongListItem) {
            view.setActionButtonStatue(false)
        }
    }

    private fun showLoadingIcon(view: View?) {
        if (view is AppCompatImageView) {
            // Setting the tag to the loading resource means a later showPlayIcon or showPauseIcon
            // call always sees a different value and replaces the drawable.
            view.setTag(R.id.click_play_icon_status, R.drawable.icon_clickplay_loading)
            // The drawable is attached right away while still empty. The composition from the
            // "white.json" asset loads asynchronously and starts playing when it arrives.
            val lottieDrawable = LottieDrawable()
            LottieCompositionFactory.fromAsset(MusicApplication.getContext(), "white.json")
                .addListener { lottieComposition: LottieComposition ->
                    lottieDrawable.setComposition(lottieComposition)
                    lottieDrawable.repeatMode = LottieDrawable.RESTART
                    lottieDrawable.playAnimation()
                }
            view.setImageDrawable(lottieDrawable)
        } else if (view is VerticalSongListItem) {
            view.setActionButtonStatue(true)
        }
    }
}
