/*
 * Builds the desk-lyric settings panel: inflates it into the control layout on bind, wires
 * font-size and color-mode buttons to the DeskLyricViewModel, and removes it on unbind. Clicks
 * call into the view model and send a click statistic on the IO dispatcher. Two coroutines tied to
 * the STARTED state keep the UI in step with the model. One grays the font buttons from the
 * current lyric size, and the other sets which color button is checked from the current desk lyric
 * style. onBind must run before the other overrides have anything to act on, since every view
 * field stays null until then.
 */
package com.tencent.qqmusiccar.v3.desk

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tencent.qqmusic.openapisdk.playerui.DeskLyricManager
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeskSettingsWidget(
    deskViewModel: DeskLyricViewModel,
    private val rootView: ViewGroup
) : PlayerViewWidget() {

    /**
     * Looked up from rootView at construction, so the desk_ctrl_layout id must already exist
     * there; the settings panel is inflated into it.
     */
    private var controlLayout: FrameLayout = rootView.findViewById(R.id.desk_ctrl_layout)
    private var settingsView: View? = null
    private val viewModel = deskViewModel
    private val tag = "DeskSettingsWidget"
    private var backButton: AppCompatImageView? = null

    private var fontIncButton: AppCompatImageView? = null
    private var fontDecButton: AppCompatImageView? = null
    private var magicColorButton: DeskColorRadioButton? = null
    private var freshGreenButton: DeskColorRadioButton? = null
    private var vibrantOrangeButton: DeskColorRadioButton? = null
    private var romanticPurpleButton: DeskColorRadioButton? = null

    private var cutePinkButton: DeskColorRadioButton? = null
    private var deepBlueButton: DeskColorRadioButton? = null

    /**
     * Sends a click event with the current song id, or 0 when there is no song, plus an action
     * code: 1 for font up, 2 for font down and 3 for a color change.
     */
    private fun reportClick(value: Int) {
        lifecycleScope.launch(Dispatchers.IO) {
            ClickStatistics.obtainByType(1018840)
                .addSongId(
                    MusicPlayerHelper.getInstance().getCurrentSong()?.songId ?: 0L
                )
                .addInt6(value)
                .submit()
        }
    }

    override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)
        // The panel's alpha follows the scale, so a scale of 0.5 draws it half transparent; before
        // onBind settingsView is null and this does nothing.
        settingsView?.alpha = scale
    }

    override fun onBind() {
        // Inflating with attachToRoot false still uses controlLayout to build the layout params;
        // the view is then added explicitly in also.
        settingsView = LayoutInflater.from(rootView.context)
            .inflate(R.layout.layout_desk_settings, controlLayout, false)
            .also { view ->
                controlLayout.addView(view)
            }

        backButton = settingsView?.findViewById(R.id.desk_settings_back)
        fontIncButton = settingsView?.findViewById(R.id.desk_settings_fs_inc)
        fontDecButton = settingsView?.findViewById(R.id.desk_settings_fs_dec)
        magicColorButton = settingsView?.findViewById(R.id.desk_settings_color_magic)
        freshGreenButton = settingsView?.findViewById(R.id.desk_settings_color_fresh_green)
        romanticPurpleButton = settingsView?.findViewById(R.id.desk_settings_color_romantic_purple)
        vibrantOrangeButton = settingsView?.findViewById(R.id.desk_settings_color_vibrant_orange)
        cutePinkButton = settingsView?.findViewById(R.id.desk_settings_color_cute_pink)
        deepBlueButton = settingsView?.findViewById(R.id.desk_settings_color_deep_blue)
        // Order matters: this list is zipped by position with DeskLyricViewModel.colorModes().
        // magicColorButton is not in it, so it gets no click handler or checked state here.
        val radioButtons = listOf(
            freshGreenButton,
            vibrantOrangeButton, romanticPurpleButton,
            cutePinkButton, deepBlueButton
        )

        backButton?.setOnClickListener {

            viewModel.setPanelState(0)
        }
        fontIncButton?.setOnClickListener {
            viewModel.increaseFontSize()
            reportClick(1)
        }
        fontDecButton?.setOnClickListener {
            viewModel.decreaseFontSize()
            reportClick(2)
        }

        lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the lifecycle drops below STARTED and
            // starts it again on each return, so the buttons are refreshed after every restart.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.lyricSizeFlow.collect {
                    // Gray out the size buttons that can't go any further
                    if (viewModel.lyricSizeList.isEmpty()) {
                        fontIncButton?.setColorFilter(Color.GRAY)
                        fontDecButton?.setColorFilter(Color.GRAY)
                        return@collect
                    }
                    // The first matching branch wins, so a one-entry list such as [20] leaves the
                    // increase button clear and grays the decrease button.
                    when (it) {
                        viewModel.lyricSizeList.first() -> {
                            fontIncButton?.clearColorFilter()
                            fontDecButton?.setColorFilter(Color.GRAY)
                        }

                        viewModel.lyricSizeList.last() -> {
                            fontIncButton?.setColorFilter(Color.GRAY)
                            fontDecButton?.clearColorFilter()
                        }

                        else -> {
                            fontIncButton?.clearColorFilter()
                            fontDecButton?.clearColorFilter()
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The style is read once per STARTED entry, not observed. A null option value
                // leaves every button as it was, and zip stops at the shorter of the two lists.
                DeskLyricManager.getCurrentStyle()
                    .getOptionConfig("desk_lyric_font_color_normal_mode")?.value
                    ?.let { selectedColor ->
                        radioButtons.zip(DeskLyricViewModel.colorModes())
                            .forEach { (button, mode) ->
                                button?.setCheckedState(selectedColor == mode.key)
                            }
                    }
            }
        }

        radioButtons.zip(DeskLyricViewModel.colorModes()).forEach { (button, mode) ->
            button?.setOnClickListener {
                // The checked states are updated locally before the view model is told, so exactly
                // one button in the list shows as selected.
                radioButtons.forEach {
                    it?.setCheckedState(it == button)
                }
                viewModel.setColorMode(mode)
                reportClick(3)
            }
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        settingsView?.also {
            // Only the panel view is detached; the button fields keep their references until the
            // next onBind replaces them.
            controlLayout.removeView(it)
        }
    }

    override fun setContentEnabled(enabled: Boolean) {
        super.setContentEnabled(enabled)
        // Setting isEnabled on a parent does not disable its children in Android, so each button
        // is switched on its own.
        settingsView?.isEnabled = enabled
        fontIncButton?.isEnabled = enabled
        fontDecButton?.isEnabled = enabled
        magicColorButton?.isEnabled = enabled
        freshGreenButton?.isEnabled = enabled
        vibrantOrangeButton?.isEnabled = enabled
        romanticPurpleButton?.isEnabled = enabled
        cutePinkButton?.isEnabled = enabled
        deepBlueButton?.isEnabled = enabled
        backButton?.isEnabled = enabled
    }
}
