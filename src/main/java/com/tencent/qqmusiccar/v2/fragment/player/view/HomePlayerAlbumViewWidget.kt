/*
 * Shows the current song's cover on the home player card and, when a preference asks for it,
 * collapses the cover after a delay so the lyrics get more room. Drawable, lyric and play-state
 * LiveData from the view model drive it, and each lyric or play-state change runs showOrHideAlbum.
 * That method first restores a hidden or collapsed cover, then checks the preference, the lyric
 * content, the measured lyric container height and playback before scheduling a hide. The
 * container height is captured once by a global layout listener, and no hide is scheduled until it
 * is known. hideJob and showJob are UI coroutines that are cancelled before they are replaced and
 * on unbind.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.annotation.SuppressLint
import android.graphics.drawable.VectorDrawable
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerLyricUtils
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.urlmanager.strategy.TryPlayUrlStrategy
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusictvsdk.internal.lyric.LyricManager

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playStateLiveData

class HomePlayerAlbumViewWidget(
    private val childFragmentManager: FragmentManager,
    private val playerViewModel: PlayerRootViewModel,
    val rootView: ViewGroup,
) : PlayerViewWidget() {

    companion object {
        /**
         * Threshold in pixels, four times the dp_15 dimension; a lyric container shorter than this
         * allows the cover to be hidden.
         */
        private val albumSize: Int = DensityUtils.getDimenPixelSize(R.dimen.dp_15) * 4
    }

    private val albumView: AppCompatImageView by lazy {
        rootView.findViewById(R.id.rv_album)
    }

    private var lyricContainer: FrameLayout? = rootView.findViewById<FrameLayout?>(R.id.player_lyric_container)
    /**
     * -1 means the container has not been measured yet, and showOrHideAlbum returns early while it
     * holds.
     */
    private var lyricContainerHeight: Int = -1

    private var hideJob: Job? = null
    private var showJob: Job? = null

    override fun getTransitionNames(): List<Pair<View, String>> {
        return listOf(
            albumView to "shareElementAlbum"
        )
    }

    @SuppressLint("RestrictedApi")
    private fun scheduleHideAlbum() {
        // With the 15 s fallback: at a play time of 20 s the delay becomes 5 s. At 4 s it becomes
        // 15 - 4 = 11 s. At 14 s only 1 s remains, which is not above 1.5 s, so the full 15 s is
        // kept.
        var delayTime = LyricManager.instance.lyricParserCrashInterval
        if (delayTime <= 0) {
            delayTime = 15 * 1000L
        }
        // Count the delay from the current play position
        val totalTime = OpenApiSDK.getPlayerApi().getCurrentPlayTime()
        if (totalTime > delayTime) {
            delayTime = 5 * 1000.toLong()
            MLog.i("HomePlayerAlbumViewWidget", "reset delayTime = $delayTime")
        } else if (delayTime - totalTime > 1500) {
            delayTime -= totalTime
            MLog.i("HomePlayerAlbumViewWidget", "abs delayTime-currentPlayTime = $delayTime")
        }
        // Any earlier pending hide is dropped, so only the latest schedule collapses the cover.
        hideJob?.cancel()
        hideJob = AppScope.launchUI {
            MLog.i("HomePlayerAlbumViewWidget", "hideAlbumAnimation")
            delay(delayTime)
            if (!isActive) return@launchUI

            MLog.i("HomePlayerAlbumViewWidget", "hideAlbumAnimation $delayTime")
            TransitionManager.beginDelayedTransition(
                albumView.parent as ViewGroup,
                ChangeBounds()
            )
            val layoutParams = albumView.layoutParams
            // The cover shrinks to 1x1 px and is tagged "hide". showOrHideAlbum treats either the
            // tag or a height of at most 1 as hidden.
            layoutParams.height = 1
            layoutParams.width = 1
            albumView.layoutParams = layoutParams
            albumView.tag = "hide"

        }
    }

    private fun playShowAlbumAnimation() {
        hideJob?.cancel()
        showJob?.cancel()
        showJob = AppScope.launchUI {
            TransitionManager.beginDelayedTransition(rootView, ChangeBounds().apply {
                interpolator = AccelerateDecelerateInterpolator()
            })
            val layoutParams = albumView.layoutParams
            // Setting the size to 0 and clearing the tag undoes the hide state that
            // scheduleHideAlbum set.
            layoutParams.height = 0
            layoutParams.width = 0
            albumView.layoutParams = layoutParams
            albumView.tag = null
        }
    }

    private fun showOrHideAlbum() {
        hideJob?.cancel()
        // Every call restores the cover first, so a hidden cover reappears whenever the lyric or
        // play state changes, even if it is later hidden again.
        if (albumView.tag != null || albumView.height <= 1) {
            playShowAlbumAnimation()
        }
        if (!TvPreferences.getInstance().isHomePlayerCardAlbumHide()) {
            return
        }
        val lyricData = playerViewModel.getLyricLiveData().value
        val lyric = lyricData?.normalLyric
        if (lyric == null) return
        // Pure music, lyrics with sentence data, or two or fewer sentences keep the cover visible.
        if (PlayerLyricUtils.isPureMusicLyric(lyric)
            || PlayerLyricUtils.hasSentenceData(lyric)
            || lyric.sentenceCount <= 2
        ) return
        val height = lyricContainerHeight
        if (height == -1) {
            MLog.i("HomePlayerAlbumViewWidget", "showOrHideAlbum mPreLyricContainerHeight = $height")
            return
        }
        // Hide only when the lyric container is too short or the album is already hidden
        if (height < albumSize || albumView.tag == "hide") {

            // The cover also stays visible for trial playback, in portrait orientation, and when
            // nothing is playing.
            if (TryPlayUrlStrategy.shouldLooselyUseTry2Play(playerViewModel.getCurrentSong())) {
                return
            }
            if (UIResolutionHandle.isCurrentPortrait()) {
                return
            }
            if (!OpenApiSDK.getPlayerApi().isPlaying()) {
                return
            }
            scheduleHideAlbum()
        }
    }

    override fun onBind() {
        playerViewModel.getDrawableLiveData().observe(this@HomePlayerAlbumViewWidget) {
            // Vector drawables are set directly. Any other source is loaded through Glide with 7
            // dp rounded corners.
            if (it is VectorDrawable) {
                albumView.setImageDrawable(it)
            } else {
                Glide.with(albumView.context)
                    .load(it)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(7.dpToPxInt())))
                    .into(albumView)
            }
        }
        playerViewModel.getLyricLiveData().observe(this@HomePlayerAlbumViewWidget) {
            showOrHideAlbum()
        }
        playerViewModel.getPlayStateLiveData().observe(this@HomePlayerAlbumViewWidget) {
            showOrHideAlbum()
        }
        lyricContainer?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val lyricContainer = lyricContainer
                    // The first positive height is recorded and the listener removes itself, so
                    // later resizes of the container are not tracked.
                    if (lyricContainer == null || lyricContainerHeight != lyricContainer.height) {
                        if ((lyricContainer?.height ?: 0) > 0) {
                            lyricContainerHeight = lyricContainer?.height ?: 0
                            lyricContainer?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            MLog.i("HomePlayerAlbumViewWidget", "playLyricContainer height = ${lyricContainerHeight},$albumSize")
                        }
                    }
                }
            })
    }

    override fun onUnbind() {
        super.onUnbind()
        // Pending show and hide jobs are cancelled so they cannot change the cover's layout after
        // unbind.
        albumView.clearAnimation()
        hideJob?.cancel()
        showJob?.cancel()
    }

    override fun onVisible() {
        super.onVisible()
    }
}
