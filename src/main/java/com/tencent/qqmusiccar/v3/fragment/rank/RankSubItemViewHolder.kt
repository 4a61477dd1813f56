/*
 * Binds one SongInfo to a song row in the rank sub-list: the cover, position number, title and
 * singer, plus a Lottie indicator shown only for the song the player currently holds. updateItem
 * stores the song and calls refreshPlayState. That method compares song IDs with
 * MusicPlayerHelper's current song and swaps between the position number and the indicator. While
 * the row is attached to a window it is registered with SkinCompatManager, so updateSkin
 * re-applies the indicator and text colours to the last bound song.
 */
package com.tencent.qqmusiccar.v3.fragment.rank

import android.animation.ObjectAnimator
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoHolder
import com.tencent.qqmusiccar.v2.ext.setRoundRectRipple
import com.tencent.qqmusiccar.v2.fragment.settings.common.DayNightFragment
import com.tencent.qqmusiccar.v2.view.SongPositionView
import com.tencent.qqmusiccar.v2.view.SongTitleView
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

/**
 * 排行榜二级页面歌曲列表项 ViewHolder
 */
class RankSubItemViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<SongInfo>(itemView, cleanAdapter), IHolderLayoutIdProvider, SkinObserver {

    companion object {
        private const val TAG = "RankSubItemViewHolder"
    }

    override fun holderLayoutId(): Int = R.layout.item_rank_sub_song_info_v3

    private var mCover: AppCompatImageView? = null
    private var songPositionView: SongPositionView? = null
    private var songName: SongTitleView? = null
    private var singerName: SongTitleView? = null
    private var playingView: LottieAnimationView? = null

    /** The song bound last; skin changes recolour it. */
    private var data: SongInfo? = null

    /**
     * shouldShow picks between loading the day or night animation and tearing it down. isPlaying
     * then resumes a stopped run, pauses a running one, or cancels it. In both branches a colour
     * filter is set on all layers through KeyPath "**": skin colour c1 outside immersive style,
     * and no filter in immersive style.
     */
    private fun startOrStopAnimation(shouldShow: Boolean, isPlaying: Boolean = false) {
        if (shouldShow) {
            val playAnimationName = if (DayNightFragment.isDayMode()) {
                "playing_light.json"
            } else {
                "playing.json"
            }
            // The file is chosen on every call, so the indicator follows whatever day/night mode
            // is active when it is refreshed.
            playingView?.setAnimation(playAnimationName)
            // Loops without end until paused or cancelled.
            playingView?.repeatCount = ObjectAnimator.INFINITE
            MLog.d(TAG, "startOrStopAnimation, isPlaying: $isPlaying, isAnimating: ${playingView?.isAnimating}")
            if (isPlaying) {
                if (playingView?.isAnimating == false) {
                    playingView?.resumeAnimation()
                }
            } else if (playingView?.isAnimating == true) {
                playingView?.pauseAnimation()
            } else {
                playingView?.cancelAnimation()
            }
        } else {
            playingView?.cancelAnimation()
            playingView?.clearAnimation()
        }
        if (!AppStyleManager.isImmersive) {
            val colorFilter = PorterDuffColorFilter(
                SkinCompatResources.getColor(R.color.c1),
                PorterDuff.Mode.SRC_IN
            )
            playingView?.addValueCallback(
                KeyPath("**"),
                LottieProperty.COLOR_FILTER
            ) { colorFilter }
        } else {
            playingView?.addValueCallback(
                KeyPath("**"),
                LottieProperty.COLOR_FILTER
            ) { null }
        }
    }

    /**
     * Colours are read from SkinCompatResources each time, so calling this on creation and on
     * every skin change keeps the text in step with the active skin.
     */
    private fun updateTextColor() {
        songName?.setTextColor(SkinCompatResources.getColor(R.color.c1))
        singerName?.setTextColor(SkinCompatResources.getColor(R.color.c3))
    }

    override fun onHolderCreated(view: View) {
        mCover = view.findViewById(R.id.song_info_album_cover)
        songPositionView = view.findViewById(R.id.song_info_item_position)
        songName = view.findViewById(R.id.song_info_item_name)
        singerName = view.findViewById(R.id.song_info_item_singer)
        playingView = view.findViewById(R.id.song_info_item_playing)
        updateTextColor()

        view.setRoundRectRipple()
    }

    /**
     * The row is registered only while attached, so skin changes reach rows on screen only.
     * Registration errors are logged, not thrown.
     */
    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        try {
            SkinCompatManager.getInstance().addObserver(this)
        } catch (e: Exception) {
            MLog.e(RankItemViewHolder.TAG, "onViewAttachedToWindow: register observer error: ${e.message}")
        }
    }

    /**
     * Paired with the registration in onViewAttachedToWindow.
     */
    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        try {
            SkinCompatManager.getInstance().removeObserver(this)
        } catch (e: Exception) {
            MLog.e(RankItemViewHolder.TAG, "onViewDetachedFromWindow: unregister observer error: ${e.message}")
        }
    }

    /**
     * A null song or index leaves the row unchanged. index is only checked for null. Example: the
     * player holds songId 42 and the item's songId is 42, so the indicator shows and the position
     * number hides. Any other ID reverses this.
     */
    fun refreshPlayState(song: SongInfo?, index: Int?) {
        if (song == null || index == null) {
            MLog.i(TAG, "[refreshPlayState] song or index is null, return.")
            return
        }
        val playingSongInfo = MusicPlayerHelper.getInstance().currentSong
        if (playingSongInfo != null && song.songId == playingSongInfo.songId) {

            playingView?.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the number's space, so the row layout does not
            // shift.
            songPositionView?.visibility = View.INVISIBLE

            startOrStopAnimation(true, isPlayingOrBuffering())
        } else {
            songPositionView?.visibility = View.VISIBLE
            playingView?.visibility = View.INVISIBLE

            startOrStopAnimation(false)
        }
    }

    override fun updateSkin(observable: SkinObservable?, updateResource: Any?) {
        // Before the first bind there is no song to compare, so nothing is recoloured.
        val slot = data ?: return

        val playingSongInfo: SongInfo? = MusicPlayerHelper.getInstance()?.currentSong
        val shouldShow = playingSongInfo != null &&
            slot.songId == playingSongInfo.songId
        // As in refreshPlayState, buffering counts as playing, so a skin change while buffering
        // keeps the animation running.
        startOrStopAnimation(shouldShow, isPlayingOrBuffering())

        updateTextColor()
    }

    private fun isPlayingOrBuffering(): Boolean {
        val helper = MusicPlayerHelper.getInstance()
        // A null helper counts as neither playing nor buffering.
        return helper != null && (helper.isPlaying3 || helper.isBuffering3)
    }

    override fun updateItem(item: SongInfo, position: Int) {
        data = item
        // The listener is set again on each bind so it captures the current item. It does nothing
        // unless the adapter is a RankCleanAdapter with a non-null playSong.
        itemView.setOnClickListener {
            ((cleanAdapter as? RankCleanAdapter)?.playSong)?.invoke(item)
        }
        val url = item.albumPic
        mCover?.let {
            loadDrawableIntoHolder(
                ImageRequestOptions(url, it)
            )
        }

        // A song without a rank shows its place in the top three.
        songPositionView?.text = "${item.extraInfo?.rank ?: position + 1}"
        songName?.text = item.songName
        singerName?.text = item.singerName

        // position is passed as the index, so refreshPlayState's null check on it never stops a
        // call from here.
        refreshPlayState(item, position)
    }
}
