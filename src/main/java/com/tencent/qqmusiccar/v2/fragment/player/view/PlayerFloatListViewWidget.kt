/*
 * Drives the playlist button shown on the player and home pages: its size, its tint, its fade with
 * scale, and its click that opens the play list dialog. `onBind` sets the icon and click handler
 * and then observes `magicColorData`, re-tinting the icon on each colour update according to the
 * page and player style. On the home page, when a control background is present, the icon setup is
 * deferred until after layout so the ripple radius can use the background's measured height. Size
 * and padding come from the shared `PlayerControlButtonsViewWidget` constants, so this button
 * matches the other control buttons.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.graphics.PorterDuff
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.youngmode.YoungModeAbility
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.getPlayerControlName
import com.tencent.qqmusiccar.business.player.isAppStyleEnabled
import com.tencent.qqmusiccar.business.player.isHome
import com.tencent.qqmusiccar.business.player.isPlayer
import com.tencent.qqmusiccar.business.player.isVisibleInPlayer
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.findActivity
import com.tencent.qqmusiccar.v2.ext.setPressDimEffect
import com.tencent.qqmusiccar.v2.ext.setRippleRadius
import com.tencent.qqmusiccar.v2.fragment.player.dialog.PlayListDialog
import com.tencent.qqmusiccar.v2.fragment.player.utils.PlayerResHelper
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playerStyle
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playlistLiveData

class PlayerFloatListViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: View,
) : PlayerViewWidget() {
    private val playListIcon = rootView.findViewById<AppCompatImageView>(R.id.playListIcon)
    /**
     * Nullable because some layouts lack this background; code that uses it falls back when it is
     * null.
     */
    private val playControlBg: View? = rootView.findViewById(R.id.play_control_bg)

    /**
     * Registers the icon under a fixed transition name for shared-element transitions.
     */
    public override fun getTransitionNames(): List<Pair<View, String>> {
        return listOf(
            Pair(playListIcon, "playListIcon")
        )
    }

    public override fun applyScale(scale: Float) {
        listOf(playListIcon).forEach { view ->
            view.apply {
                // If the view has no layout params yet, they stay null and only the padding is
                // applied.
                layoutParams = layoutParams?.apply {
                    height = PlayerControlButtonsViewWidget.buttonSize.dpToPxInt()
                    width = PlayerControlButtonsViewWidget.buttonSize.dpToPxInt()
                }

                setPadding(
                    PlayerControlButtonsViewWidget.buttonPadding.dpToPxInt(),
                    PlayerControlButtonsViewWidget.buttonPadding.dpToPxInt(),
                    PlayerControlButtonsViewWidget.buttonPadding.dpToPxInt(),
                    PlayerControlButtonsViewWidget.buttonPadding.dpToPxInt(),
                )
            }
        }
    }

    public override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)

        // The icon fades with the scale value, so a scale of 0.5 gives a half-transparent icon.
        playListIcon.alpha = scale
    }

    private fun refreshPlayListIcon() {
        // The ripple radius is 70% of half the background height, so a 100 px background gives 35;
        // it is -1 when there is no background.
        val iconSize = playControlBg?.let { (it.height * 0.7f / 2f).toInt() } ?: -1

        playListIcon.setImageResource(0)
        playListIcon.setImageDrawable(PlayerResHelper.resolveDrawable(R.drawable.skin_icon_player_playlist, true))

        // Uses the same two tints as the home branch of the colour observer below.
        if (viewModel.playerStyle.isAppStyleEnabled()) {
            playListIcon?.setColorFilter(SkinCompatResources.getColor(R.color.skin_mini_player_button_color))
        } else {
            playListIcon?.setColorFilter(SkinCompatResources.getColor(R.color.c1))
        }

        playListIcon.setRippleRadius(iconSize)
    }

    public override fun onBind() {
        // Posting defers the refresh until after layout, when the background height is measured;
        // run earlier, the height could still be 0, giving a ripple radius of 0.
        if (viewModel.playerPage.isHome() && playControlBg != null) {
            rootView.post {
                refreshPlayListIcon()
            }
        } else {
            // Other pages get only the default drawable here; their tint comes from the colour
            // observer.
            playListIcon.apply {
                setImageResource(0)
                setImageDrawable(
                    PlayerResHelper.resolveDrawable(
                        resId = R.drawable.skin_icon_player_playlist,
                        forceDefault = true
                    )
                )
            }
        }

        // Guards run in order: an empty or missing playlist, click throttling, then youth-mode
        // time limit. Only a click that passes all three is reported and opens the dialog.
        playListIcon?.setOnClickListener {
            val playlist = viewModel.playlistLiveData.value
            if (playlist.isNullOrEmpty()) {
                return@setOnClickListener
            }

            if (Utils.isDefaultThrottled()) {
                return@setOnClickListener
            }

            if (YoungModeAbility.getManager().isOutOfDuration()) {
                MLog.i("PlayerSongFavorViewModel", "out of young duration")
                return@setOnClickListener
            }

            // The song id falls back to 0 when nothing is playing.
            ClickStatistics.obtainByType(1018555)
                .addSongId(MusicPlayerHelper.getInstance().currentSong?.songId ?: 0L)
                .addString4(viewModel.playerPage.getPlayerControlName())
                .submit()

            // Without a context, the click is reported but no dialog is shown.
            it.context?.let { context ->
                PlayListDialog.newInstance().showWithOptions(context.findActivity())
            }
        }

        viewModel.magicColorData.observe(this) {
            val showOnPlayer = viewModel.playerStyle.isVisibleInPlayer()

            // Non-home pages whose style shows on the player use the foreground colour directly.
            // The home page uses skin colours by app style. Anything else uses the skin button
            // colour, with the foreground colour as the default.
            when {
                !viewModel.playerPage.isHome() && showOnPlayer -> {
                    playListIcon?.setColorFilter(it.foregroundColor, PorterDuff.Mode.SRC_ATOP)
                }

                viewModel.playerPage.isHome() -> {
                    if (viewModel.playerStyle.isAppStyleEnabled()) {
                        playListIcon?.setColorFilter(SkinCompatResources.getColor(R.color.skin_mini_player_button_color))
                    } else {
                        playListIcon?.setColorFilter(SkinCompatResources.getColor(R.color.c1))
                    }
                }

                else -> {
                    playListIcon?.setColorFilter(
                        PlayerResHelper.resolveColor(
                            resId = R.color.skin_player_button_color,
                            defaultColor = it.foregroundColor
                        ),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            }

            // The press-dim highlight is applied only on the player page.
            if (viewModel.playerPage.isPlayer()) {
                playListIcon.setPressDimEffect(it.highlightColor)
            }
        }
    }

    public override fun setContentEnabled(enabled: Boolean) {
        super.setContentEnabled(enabled)
        playListIcon.isEnabled = enabled
    }
}
