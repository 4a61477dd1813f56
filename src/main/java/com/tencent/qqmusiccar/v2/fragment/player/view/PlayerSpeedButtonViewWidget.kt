/*
 * Drives the player's playback-speed button. Once onBind calls initView, three LiveData observers
 * on the PlayerRootViewModel do the work: one recolors the button from the magic colors, one shows
 * its FrameLayout parent only for long-audio songs, and one relabels it from the first value of
 * the progress pair. A click opens a PlaySpeedDialog placed by the feature layout's window
 * position and width, keeps the dialog's thumb color in step with the same magic colors, and
 * attaches a PlayerSpeedDismissListener. Each method first checks a SwordSwitches bit and returns
 * early when SwordProxy reports the call as supported.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.setPressDimEffect
import com.tencent.qqmusiccar.v2.ext.setScaleEffect
import com.tencent.qqmusiccar.v2.fragment.player.dialog.PlaySpeedDialog
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccommon.util.Util4Common

class PlayerSpeedButtonViewWidget(
    private val childFragmentManager: FragmentManager,
    internal val viewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {

    /**
     * All three views are looked up once, when the widget is constructed, so rootView must already
     * contain these ids.
     */
    private val playSpeedView = rootView.findViewById<AppCompatTextView>(R.id.player_top_play_speed_button).apply {
        contentDescription = "倍速"
    }
    private val playFeatureLayout = rootView.findViewById<ConstraintLayout>(R.id.player_feature_layout)
    private val playSpeedViewParent = rootView.findViewById<FrameLayout>(R.id.fl_player_top_play_speed_button)

    @SuppressLint("SetTextI18n")
    private fun initView(rootView: View) {
        // When the bit is set and the proxy result is supported, the whole body is skipped and no
        // observers or click listener are registered.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[973].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(rootView, this, 7792).isSupported
        ) return

        // The widget is the lifecycle owner for every observer, so each call of onBind registers
        // another full set of observers.
        viewModel.magicColorData.observe(this@PlayerSpeedButtonViewWidget) { magic ->
            updateColors(this@PlayerSpeedButtonViewWidget, magic)
        }

        viewModel.getSongInfoLiveData().observe(this@PlayerSpeedButtonViewWidget) { songInfo ->
            val lambdaSwitches = SwordSwitches.switches1
            if (lambdaSwitches != null && ((lambdaSwitches[1005].toInt() shr 1) and 1) > 0 &&
                SwordProxy.proxyOneArg(songInfo, this, 8042).isSupported
            ) return@observe

            // The speed button is only offered for long audio
            playSpeedViewParent.visibility = if (songInfo?.isLongAudioSong() == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        viewModel.getProgressLiveData().observe(this@PlayerSpeedButtonViewWidget) { pair ->
            val lambdaSwitches = SwordSwitches.switches1
            if (lambdaSwitches != null && ((lambdaSwitches[1041].toInt() shr 4) and 1) > 0 &&
                SwordProxy.proxyOneArg(pair, this, 8333).isSupported
            ) return@observe

            // Only exactly 1.0f shows the plain label. Any other speed goes through
            // Float.toString, so 1.5f becomes "1.5X" and 2.0f becomes "2.0X".
            playSpeedView.text = if (pair.first == 1.0f) "倍速" else pair.first.toString() + "X"
        }
        playSpeedView.setOnClickListener {
            onSpeedButtonClicked(this@PlayerSpeedButtonViewWidget, it)
        }
    }

    override fun applyScale(scale: Float) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[974].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(scale, this, 7793).isSupported
        ) return
        super.applyScale(scale)
        playSpeedView.setScaleEffect(scale)
        playSpeedViewParent.setScaleEffect(scale)
        // Set after the scale effects and fixed at 7 sp whatever scale is passed, so it overrides
        // any text size those effects might set.
        playSpeedView.textSize = 7f
    }

    override fun onBind() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[973].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 7791).isSupported
        ) return
        initView(rootView)
    }

    companion object {
        private fun updateColors(
            widget: PlayerSpeedButtonViewWidget,
            magic: MagicColor
        ) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[974].toInt() shr 1) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(widget, magic), null, 7794).isSupported
            ) return

            // Both colors come from the foreground color: the background uses alpha factor 0.7 and
            // the text uses 0.5.
            val bgColor = Util4Common.colorWithAlphaFactor(0.7, magic.foregroundColor)
            val textColor = Util4Common.colorWithAlphaFactor(0.5, magic.foregroundColor)

            widget.playSpeedView.setTextColor(textColor)
            // SRC_IN keeps the drawable's shape and fills it with bgColor. If the view has no
            // background, the safe call skips this step.
            widget.playSpeedView.background?.colorFilter = PorterDuffColorFilter(bgColor, PorterDuff.Mode.SRC_IN)
            widget.playSpeedView.setPressDimEffect(magic.highlightColor)
        }

        private fun onSpeedButtonClicked(widget: PlayerSpeedButtonViewWidget, view: View) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[974].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(widget, view), null, 7796).isSupported
            ) return

            // getLocationInWindow writes the feature layout's top-left x into index 0 and y into
            // index 1, in window coordinates. Together with its width, these position the dialog.
            val location = IntArray(2)
            widget.playFeatureLayout.getLocationInWindow(location)
            val x = location[0]
            val y = location[1]

            val dialog = PlaySpeedDialog.newInstance(widget.playFeatureLayout.width, x, y)

            MLog.d(
                "PlayerSpeedButtonViewWidget",
                "width:" + widget.playFeatureLayout.width
                        + ", x:" + x
                        + ",y:" + y
            )
            // The dialog is the owner here, so these color updates stop with the dialog's
            // lifecycle rather than the widget's.
            widget.viewModel.magicColorData.observe(dialog) { magic ->
                updateDialogColor(dialog, magic)
            }

            dialog.showInActivity()

            dialog.setOnDialogDismissListener(PlayerSpeedDismissListener(widget))
        }

        private fun updateDialogColor(
            dialog: PlaySpeedDialog,
            magic: MagicColor
        ) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[974].toInt() shr 2) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(dialog, magic), null, 7795).isSupported
            ) return

            // Only the dialog's thumb follows the magic colors, and it takes the highlight color.
            dialog.setThumbColor(magic.highlightColor)
        }
    }
}
