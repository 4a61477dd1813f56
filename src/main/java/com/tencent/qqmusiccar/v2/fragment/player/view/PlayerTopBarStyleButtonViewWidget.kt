/*
 * Drives the style button in the player's top bar. On a scale change it resizes the button to the
 * shared control-button size. It tints the button from the view model's magic color and sets its
 * background for the current player style. A click logs a statistic and opens the style settings.
 * A ViewStub badge is inflated when the remote style timestamp is newer than the one stored in
 * MMKV; a later click hides the badge and writes the remote value to that same key.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.getPlayerControlName
import com.tencent.qqmusiccar.business.player.isPreViewMode
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.setRoundRectRipple
import com.tencent.qqmusiccar.v2.fragment.player.utils.PlayerResHelper
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.fragment.settings.player.StyleFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playerStyle
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.styleLiveData

class PlayerTopBarStyleButtonViewWidget(
    private val childFragmentManager: FragmentManager,
    private val viewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {

    private val styleButton = rootView.findViewById<ImageView>(R.id.player_top_style_setting_button)
        .apply {
            contentDescription = "皮肤"
        }


    /**
     * Read from MMKV once, on first access. A missing key gives an empty string, so any non-empty
     * remote value compares greater.
     */
    private val localStyleLastModifyTime: String by lazy {
        SimpleMMKV.mmkv.getString(KEY_NEW_STYLE_LAST_MODIFY_TIME, "") ?: ""
    }

    /**
     * Remote value from UniteConfig, also read once. When it is empty,
     * inflateNewStyleStubIfUpdated never inflates the badge.
     */
    private val remoteStyleLastModifiedTime: String by lazy {
        UniteConfig.getString(KEY_NEW_STYLE_LAST_MODIFY_TIME)
    }

    /**
     * Looked up lazily, because once the stub is inflated it is no longer attached to the
     * hierarchy.
     */
    private val styleSettingNewStub: ViewStub by lazy {
        rootView.findViewById(R.id.player_top_style_setting_new)
    }

    /**
     * Holds only styleButton; applyPlayerStyle sets the background of each entry.
     */
    private val buttons = arrayOf(
        styleButton,
    )


    override fun applyScale(scale: Float) {
        super.applyScale(scale)
        val buttons = listOf(styleButton)
        for (button in buttons) {
            // If layoutParams is null, nothing is assigned and only the padding changes. Otherwise
            // width and height both become buttonSize converted from dp to px.
            button.layoutParams = button.layoutParams?.apply {
                height = PlayerControlButtonsViewWidget.buttonSize.dpToPxInt()
                width = PlayerControlButtonsViewWidget.buttonSize.dpToPxInt()
            }
            button.setPadding(
                PlayerControlButtonsViewWidget.buttonPadding.dpToPxInt(),
                PlayerControlButtonsViewWidget.buttonPadding.dpToPxInt(),
                PlayerControlButtonsViewWidget.buttonPadding.dpToPxInt(),
                PlayerControlButtonsViewWidget.buttonPadding.dpToPxInt()

            )
        }
    }

    override fun onBind() {
        styleButton.isVisible = true
        // Both observers use this widget as their lifecycle owner, so delivery follows the
        // lifecycle exposed by PlayerViewWidget.
        viewModel.magicColorData.observe(this) {
            applyMagicColor(it)
        }
        viewModel.styleLiveData.observe(this) {
            applyPlayerStyle(it)
        }
        styleButton.setOnClickListener {
            ClickStatistics.obtainByType(1018556).
            addSongId(MusicPlayerHelper.getInstance().currentSong?.songId?:0L).
            addString4(viewModel.playerPage.getPlayerControlName()).submit()
            StyleFragment.open(1)
            // A ViewStub drops its parent once inflated, so a null parent means the badge is
            // showing. Setting the stub gone then hides the inflated view. Storing the remote time
            // means the stored value no longer compares lower.
            if (styleSettingNewStub.parent == null) {
                styleSettingNewStub.isGone = true
                SimpleMMKV.mmkv.putString(
                    KEY_NEW_STYLE_LAST_MODIFY_TIME,
                    remoteStyleLastModifiedTime
                )
            }
        }
        // In preview mode the badge is never inflated.
        if (!viewModel.playerPage.isPreViewMode()) {
            inflateNewStyleStubIfUpdated()
        }
    }

    private fun inflateNewStyleStubIfUpdated() {
        // The strings are compared lexicographically: remote "b" against local "a" inflates the
        // badge. The non-null parent check prevents a second inflate, which ViewStub rejects with
        // an exception.
        if (remoteStyleLastModifiedTime.isNotEmpty() && remoteStyleLastModifiedTime > localStyleLastModifyTime && styleSettingNewStub.parent != null) {
            styleSettingNewStub.inflate()
        }
    }

    companion object {
        private const val KEY_NEW_STYLE_LAST_MODIFY_TIME = "update_new_style_last_modify_time"

        private fun PlayerTopBarStyleButtonViewWidget.applyMagicColor(data: MagicColor) {
            // The foreground is given 70% alpha and applied with SRC_IN, so the icon keeps its own
            // alpha but takes that color. The ripple uses the highlight color with a corner size
            // read from dp_25.
            val foreground = Util4Common.colorWithAlphaFactor(0.70, data.foregroundColor)
            val mask = PorterDuffColorFilter(foreground, PorterDuff.Mode.SRC_IN)
            styleButton.colorFilter = mask
            val size = DensityUtils.getDimenPixelSize(R.dimen.dp_25)
            styleButton.setRoundRectRipple(data.highlightColor, size)
        }

        private fun PlayerTopBarStyleButtonViewWidget.applyPlayerStyle(style: PlayerStyle) {
            buttons.forEach {
                // The drawable is resolved from viewModel.playerStyle.
                it.background = PlayerResHelper.resolveDrawable(
                    R.drawable.skin_player_top_button_bg, playerStyle = viewModel.playerStyle
                )
            }
        }
    }
}
