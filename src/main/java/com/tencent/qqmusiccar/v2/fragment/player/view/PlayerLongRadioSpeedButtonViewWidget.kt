/*
 * Shows two buttons on the long-audio player that jump playback 15 seconds forward or back and log
 * each tap to click statistics. onBind sets the icons, makes both buttons visible, wires their
 * clicks and tints them from the view model's color data; onUnbind hides them again. Each click
 * runs seekForwardOrBack on the IO scope, which clamps the target position and then either seeks
 * directly or, for try-play songs, shows a block alert when the target falls outside the song's
 * try window.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.graphics.PorterDuff
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.urlmanager.strategy.TryPlayUrlStrategy
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.getPlayerControlName
import com.tencent.qqmusiccar.v2.ext.isTryPlayable
import com.tencent.qqmusiccar.v2.ext.setPressDimEffect
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.getPlayerPage

class PlayerLongRadioSpeedButtonViewWidget(
    val viewModel: PlayerRootViewModel,
    private val rootView: View,
) : PlayerViewWidget() {

    companion object {}

    private val goForwardButton = rootView.findViewById<AppCompatImageView>(R.id.player_long_audio_go_forward)
    private val goBackButton = rootView.findViewById<AppCompatImageView>(R.id.player_long_audio_go_back)

    /**
     * Builds the target from the current play time in 15 * 1000 steps, clamped to the track: with
     * duration 100000 and position 90000, forward gives 105000, which is past the end, so the
     * target becomes 99990; back from 10000 gives -5000, so the target becomes 0.
     */
    private fun seekForwardOrBack(isForward: Boolean) {
        AppScope.launchIO {
            // With no current song, the tap does nothing.
            val song = viewModel.getCurrentSong3() ?: return@launchIO

            val duration = MusicPlayerHelper.getInstance().getPlayDuration()
            val currentPosition = MusicPlayerHelper.getInstance().getCurrentPlayTime2()
            val seekPosition = when {
                isForward && currentPosition + 15 * 1000 > duration -> duration - 10 //作为最大值 需要留白
                !isForward && currentPosition - 15 * 1000 <= 0 -> 0L
                else -> if (isForward) currentPosition + 15 * 1000 else currentPosition - 15 * 1000
            }

            // Play state 0 seeks straight away and skips every try-play check below.
            if (viewModel.getPlayState() == 0) {
                MusicPlayerHelper.getInstance().seekToPlay2(seekPosition)
                return@launchIO
            }

            // The try-window checks apply only when the song is try-playable, its duration is
            // known (non-zero) and the strategy allows loose try play; otherwise the seek goes
            // through unchecked.
            if (!song.isTryPlayable() || duration == 0L || !TryPlayUrlStrategy.shouldLooselyUseTry2Play(song)) {
                MusicPlayerHelper.getInstance().seekToPlay2(seekPosition)
                return@launchIO
            }

            // A missing tryBegin falls back to Int.MIN_VALUE, so no lower bound is enforced.
            if (seekPosition < (song.tryBegin ?: Int.MIN_VALUE)) {
                BlockAlertHelper.showAlertWithRunnables(ActivityUtils.getTopActivity(), song, 0, 0)
                return@launchIO
            }

            // A missing tryEnd falls back to Int.MAX_VALUE, so no upper bound is enforced.
            if (seekPosition > (song.tryEnd ?: Int.MAX_VALUE)) {
                BlockAlertHelper.showAlertWithRunnables(ActivityUtils.getTopActivity(), song, 0, 0)
                return@launchIO
            }

            // The target lies inside the try window, so the seek is allowed.
            MusicPlayerHelper.getInstance().seekToPlay2(seekPosition)
        }
    }

    override fun onBind() {
        goForwardButton.setImageDrawable(
            AppCompatResources.getDrawable(
                goForwardButton.context,
                R.drawable.ic_long_audio_player_forward,
            ),
        )

        goBackButton.setImageDrawable(
            AppCompatResources.getDrawable(
                goForwardButton.context,
                R.drawable.ic_long_audio_player_backward,
            ),
        )
        goForwardButton.visibility = View.VISIBLE
        goBackButton.visibility = View.VISIBLE

        // The seek is launched asynchronously, so the statistics below are submitted before it
        // finishes; the song id is read at click time and is 0 when no song is current.
        goForwardButton.setOnClickListener {
            seekForwardOrBack(isForward = true)

            ClickStatistics.obtainByType(1018559)
                .addSongId(MusicPlayerHelper.getInstance().getCurrentSong()?.songId ?: 0)
                .addString3("+15s")
                .addString4(viewModel.getPlayerPage().getPlayerControlName())
                .submit()
        }
        goBackButton.setOnClickListener {
            seekForwardOrBack(isForward = false)

            ClickStatistics.obtainByType(1018559)
                .addSongId(MusicPlayerHelper.getInstance().getCurrentSong()?.songId ?: 0)
                .addString3("-15s")
                .addString4(viewModel.getPlayerPage().getPlayerControlName())
                .submit()
        }

        // Observed with this widget as the lifecycle owner; the foreground color gets a 0.7 alpha
        // factor and SRC_IN so it tints only the icon's opaque pixels.
        viewModel.magicColorData.observe(this) { magicColor ->
            val color = Util4Common.colorWithAlphaFactor(0.7, magicColor.foregroundColor)
            goBackButton.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            goForwardButton.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            goBackButton.setPressDimEffect(magicColor.highlightColor)
            goForwardButton.setPressDimEffect(magicColor.highlightColor)
        }
    }

    /**
     * Hides both buttons so another player mode can reuse the layout without them.
     */
    override fun onUnbind() {
        super.onUnbind()
        goForwardButton.visibility = View.GONE
        goBackButton.visibility = View.GONE
    }
}
