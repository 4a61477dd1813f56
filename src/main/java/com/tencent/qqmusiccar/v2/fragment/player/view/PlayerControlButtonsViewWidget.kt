/*
 * Keeps the player's previous, next and play-mode buttons in step with a PlayerRootViewModel:
 * their click actions, icons, tint, size and press feedback. onBind wires the clicks, adds the
 * play-button and float-list child widgets, then observes the play mode, magic color and player
 * style LiveData with this widget as lifecycle owner. A magic-color change picks a tint by page
 * (home or player) and style, then goes through updateSkinOffset. That method skips preview mode,
 * posts a ripple-radius measurement on the home page, and applies a press-dim effect using the
 * highlight color elsewhere. The scale callbacks resize, fade and enable or disable all three
 * buttons together.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.updateLayoutParams
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.getPlayerControlName
import com.tencent.qqmusiccar.business.player.isAppStyleEnabled
import com.tencent.qqmusiccar.business.player.isHome
import com.tencent.qqmusiccar.business.player.isPlayer
import com.tencent.qqmusiccar.business.player.isPreViewMode
import com.tencent.qqmusiccar.business.player.isVisibleInPlayer
import com.tencent.qqmusiccar.ui.utitl.PlayerUIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.setPressDimEffect
import com.tencent.qqmusiccar.v2.ext.setRippleRadius
import com.tencent.qqmusiccar.v2.fragment.player.utils.PlayerResHelper
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.PlayModeHelper
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playerStyle
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playlistLiveData
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.styleLiveData

class PlayerControlButtonsViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: View,
) : PlayerViewWidget() {
    /**
     * Found lazily on first use, while next and prev are looked up at construction, so rootView
     * must already hold those two ids when the widget is created.
     */
    private val playModeView: ImageView by lazy { rootView.findViewById(R.id.playMode) }
    private val nextButton: AppCompatImageView = rootView.findViewById(R.id.next)
    private val prevButton: AppCompatImageView = rootView.findViewById(R.id.prev)

    /**
     * Nullable because a layout may lack play_control_bg; measureAndApplyOffset then uses its
     * fixed fallback radius.
     */
    private val controlBackground: View? = rootView.findViewById(R.id.play_control_bg)


    /**
     * Each button is paired with a fixed name so shared-element transitions can match it with the
     * same-named view on the other side.
     */
    override fun getTransitionNames(): List<Pair<View, String>> = ArrayList<Pair<View, String>>().apply {
        addAll(
            listOf(
                Pair(playModeView, "playMode"),
                Pair(nextButton, "next"),
                Pair(prevButton, "prev")
            )
        )
    }

    /**
     * Chooses the icon from the mode code: for example 101 gives repeat-one and 105 gives shuffle,
     * while 103 and any unknown code both give the repeat icon.
     */
    private fun updatePlayModeIcon(playMode: Int) {
        // 101: repeat one, 105: shuffle, anything else: repeat
        val modeIconId = when (playMode) {
            101 -> R.drawable.skin_icon_player_repeat_one
            103 -> R.drawable.skin_icon_player_repeat
            105 -> R.drawable.skin_icon_player_shuffle
            else -> R.drawable.skin_icon_player_repeat
        }
        // Clears the current image before the resolved drawable is set, so the view does not keep
        // the previous mode's icon.
        playModeView.setImageResource(0)
        playModeView.setImageDrawable(
            PlayerResHelper.resolveDrawable(modeIconId, true)
        )
    }

    /**
     * Alpha tracks the scale directly, so a scale of 0.5 leaves the three buttons half
     * transparent.
     */
    override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)
        listOf(playModeView, prevButton, nextButton).forEach {
            it.alpha = scale
        }
    }

    override fun setContentEnabled(enabled: Boolean) {
        super.setContentEnabled(enabled)
        listOf(playModeView, prevButton, nextButton).forEach {
            it.isEnabled = enabled
        }
    }

    /**
     * Every button gets the fixed companion size and padding in dp (15 dp square with 1 dp on each
     * side), whatever the scale value; a button with no layout params keeps only the padding
     * change.
     */
    override fun applyScale(scale: Float) {
        super.applyScale(scale)

        listOf(playModeView, nextButton, prevButton).onEach {
            it.layoutParams = it.layoutParams?.apply {
                height = dpToPxInt(
                    buttonSize
                )
                width = dpToPxInt(
                    buttonSize
                )
            }
            it.setPadding(
                dpToPxInt(buttonPadding),
                dpToPxInt(buttonPadding),
                dpToPxInt(buttonPadding),
                dpToPxInt(buttonPadding)
            )
        }

        // Only square and portrait screens resize the bottom container, to 30 dp and 40 dp high;
        // findViewById is not null-checked, so those layouts must contain
        // bottom_control_area_container.
        if (PlayerUIResolutionHandle.isSquare() || PlayerUIResolutionHandle.isPortrait()) {
            rootView.findViewById<View>(R.id.bottom_control_area_container)
                .updateLayoutParams {
                    height = dpToPxInt(
                        if (PlayerUIResolutionHandle.isSquare()) 30 else 40
                    )
                }
        }
    }


    override fun onBind() {
        bindClickListeners()
        addWidget(PlayerControlPlayButtonViewWidget(viewModel, rootView))
        addWidget(PlayerFloatListViewWidget(viewModel, rootView))

        // LiveData stops delivering to these observers once this widget's lifecycle ends.
        viewModel.getPlayModeLiveData().observe(this, ::onPlayModeChanged)
        viewModel.magicColorData.observe(this, ::onMagicColorChanged)
        viewModel.styleLiveData.observe(this, ::onPlayerStyleChanged)
    }


    /**
     * Both skip buttons pass the current page's control name to the view model, so the call
     * records which page it came from.
     */
    private fun bindClickListeners() {
        nextButton.setOnClickListener {
            viewModel.stopFrom(viewModel.playerPage.getPlayerControlName())
        }

        prevButton.setOnClickListener {
            viewModel.playFrom(viewModel.playerPage.getPlayerControlName())
        }

        // Does nothing when the playlist is null or empty; a blank string from switchPlayMode
        // means no toast and no statistics event.
        playModeView.setOnClickListener {
            val playlist = viewModel.playlistLiveData.value
            if (playlist.isNullOrEmpty()) {
                return@setOnClickListener
            }
            val playModeStr = PlayModeHelper.switchPlayMode()
            if (playModeStr.isNotBlank()) {
                ToastBuilder.showShortKeyTextArgs(playModeStr)
                // When there is no current song the song id is reported as 0, and the reported
                // play-mode code is taken from the same string that was shown in the toast.
                ClickStatistics.obtainByType(1010080)
                    .addSongId(MusicPlayerHelper.getInstance().getCurrentSong()?.songId ?: 0L)
                    .addInt9(PlayModeHelper.getPlayModeCode(playModeStr))
                    .addString4(viewModel.playerPage.getPlayerControlName())
                    .submit()
            }
        }
    }

    /**
     * Ripple radius is 0.7 of half the background height: a 100 px background gives 35 px. A
     * missing background, or a zero height before layout, falls back to dp_2.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun measureAndApplyOffset() {
        // Ripple radius follows the control background height, falling back to a small fixed size
        val radius = controlBackground?.let { control ->
            (control.height * 0.7f / 2f).toInt().takeIf { it > 0 }
        } ?: DensityUtils.getDimenPixelSize(R.dimen.dp_2)
        prevButton.setRippleRadius(radius)

        nextButton.setRippleRadius(radius)

        playModeView.setRippleRadius(radius)
    }

    private fun onPlayModeChanged(mode: Int) {
        updatePlayModeIcon(mode)
    }

    /**
     * Three cases. On the home page all three buttons take a skin color (mini-player color when
     * app style is on, c1 otherwise) and next/prev reload their icons. Off home with the color not
     * visible, only the play-mode button is tinted, through resolveColor. Otherwise all three take
     * the magic foreground color.
     */
    private fun onMagicColorChanged(magicColor: MagicColor) {

        val colorEnabled = viewModel.playerStyle.isVisibleInPlayer()
        if (viewModel.playerPage.isHome() || !colorEnabled) {
            if (viewModel.playerPage.isHome()) {
                val customIconColor = when {
                    viewModel.playerStyle.isAppStyleEnabled() ->
                        SkinCompatResources.getColor(
                            com.tencent.qqmusiccar.R.color.skin_mini_player_button_color
                        )

                    else -> SkinCompatResources.getColor(
                        com.tencent.qqmusiccar.R.color.c1
                    )
                }
                playModeView.setColorFilter(customIconColor, PorterDuff.Mode.SRC_ATOP)
                prevButton.setColorFilter(customIconColor, PorterDuff.Mode.SRC_ATOP)
                nextButton.setColorFilter(customIconColor, PorterDuff.Mode.SRC_ATOP)
                nextButton.setImageDrawable(
                    PlayerResHelper.resolveDrawable(R.drawable.skin_icon_player_next, true)
                )
                prevButton.setImageDrawable(
                    PlayerResHelper.resolveDrawable(R.drawable.skin_icon_player_prev, true)
                )
            } else {
                playModeView.setColorFilter(
                    PlayerResHelper.resolveColor(
                        R.color.skin_player_button_color,
                        magicColor.foregroundColor
                    ), PorterDuff.Mode.SRC_ATOP
                )
            }
        } else {
            playModeView.setColorFilter(magicColor.foregroundColor, PorterDuff.Mode.SRC_ATOP)
            prevButton.setColorFilter(magicColor.foregroundColor, PorterDuff.Mode.SRC_ATOP)
            nextButton.setColorFilter(magicColor.foregroundColor, PorterDuff.Mode.SRC_ATOP)
        }
        // On the home page 0 is passed, because home uses the ripple path, which ignores the
        // offset.
        updateSkinOffset(if (viewModel.playerPage.isHome()) 0 else magicColor.highlightColor)
    }

    /**
     * Acts only on the player page, resolving the next and prev icons against the view model's
     * current playerStyle.
     */
    private fun onPlayerStyleChanged(style: PlayerStyle) {
        if (viewModel.playerPage.isPlayer()) {
            nextButton.setImageDrawable(
                PlayerResHelper.resolveDrawable(
                    R.drawable.skin_icon_player_next,
                    playerStyle = viewModel.playerStyle
                )
            )
            prevButton.setImageDrawable(
                PlayerResHelper.resolveDrawable(
                    R.drawable.skin_icon_player_prev,
                    playerStyle = viewModel.playerStyle
                )
            )
        }
    }

    /**
     * Preview mode leaves press feedback unchanged. Home posts the ripple measurement to rootView
     * so it runs after the current layout pass. Any other page applies the press-dim effect at
     * once.
     */
    private fun updateSkinOffset(skinOffset: Int) {
        if (viewModel.playerPage.isPreViewMode()) {
            return
        }

        if (viewModel.playerPage.isHome()) {
            rootView.post(::measureAndApplyOffset)
        } else {
            setButtonOffset(skinOffset)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setButtonOffset(offset: Int) {

        prevButton.setPressDimEffect(offset)
        nextButton.setPressDimEffect(offset)
        playModeView.setPressDimEffect(offset)
    }


    /**
     * Both values are dp and are converted to pixels in applyScale.
     */
    companion object {
        val buttonSize: Int = 15
        val buttonPadding = 1
    }
}
