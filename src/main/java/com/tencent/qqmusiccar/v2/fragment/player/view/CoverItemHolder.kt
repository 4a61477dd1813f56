/*
 * Holds one row of the cover list: the album image and a Lottie playing indicator. updateItem
 * loads the cover through Glide, or shows a default drawable when the URL is null or empty. It
 * then calls refreshPlayingState, which compares the row's position with the player's current
 * position. The matching row's indicator is played or paused, and every other row's indicator is
 * cancelled and hidden.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.SingleSongCoverBuilder
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

class CoverItemHolder(itemView: View, clickListener: View.OnClickListener?) : RecyclerView.ViewHolder(itemView) {
    private val coverImage = itemView.findViewById<AppCompatImageView>(R.id.album_cover)
    private val animationView = itemView.findViewById<LottieAnimationView>(R.id.animationView)

    init {
        clickListener?.let {
            // The item view itself is passed to the listener. With a null listener no click
            // handler is set.
            itemView.setOnClickListener {
                clickListener.onClick(it)
            }
        }
    }

    fun getCoverImage(): AppCompatImageView = coverImage

    fun refreshPlayingState(position: Int) {
        // Only the row at the player's current position shows the indicator. This clears any
        // leftover animation when a holder is reused for another row.
        if (position == MusicPlayerHelper.getInstance().curPlayPos2) {
            val isPlaying = MusicPlayerHelper.getInstance().isPlaying3
            startOrStopAnimation(isPlaying)
        } else {
            animationView.cancelAnimation()
            animationView.visibility = View.INVISIBLE
        }
    }

    fun updateItem(songInfo: SongInfo, position: Int) {
        val coverUrl = SingleSongCoverBuilder.getCoverUrl(songInfo)
        if (coverUrl.isNullOrEmpty()) {
            MLog.e("CoverItemHolder", "updateItem name = ${songInfo.songName} album url is null or empty")
            coverImage.setImageResource(R.drawable.qqmusic_default_album)
        } else {
            GlideApp.getRequestsForView(coverImage)
                .load(coverUrl)
                .placeholder(R.drawable.icon_player_default_cover)
                .error(R.drawable.qqmusic_default_album)
                .into(coverImage)
        }
        refreshPlayingState(position)
    }

    private fun startOrStopAnimation(isStarting: Boolean) {
        animationView.visibility = View.VISIBLE
        // The animation file and infinite repeat are set again on each call, before play or pause
        // is decided.
        animationView.setAnimation("playing.json")
        animationView.repeatCount = LottieDrawable.INFINITE
        if (isStarting) {
            if (!animationView.isAnimating()) {
                animationView.playAnimation()
            }
        } else {
            if (animationView.isAnimating()) {
                animationView.pauseAnimation()
            } else {
                // When playback is stopped and nothing is animating, frame 1 is shown as a still
                // frame.
                animationView.setFrame(1)
            }
        }
    }
}
