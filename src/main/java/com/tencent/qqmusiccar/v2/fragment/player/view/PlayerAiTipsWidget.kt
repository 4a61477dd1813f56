/*
 * Shows a rounded text tip on the player only while the current song counts as an AI song, and
 * tints it from the view model's magic color. The tip view is inflated from a stub the first time
 * such a song arrives. The song observer and the color observer are both registered in onBind. The
 * color observer can fire before the view exists, and then it does nothing, so inflation applies
 * the current color itself.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
import android.view.ViewStub

import androidx.appcompat.widget.AppCompatTextView

import com.tencent.qqmusic.openapisdk.model.song.SongInfoSa
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isLyric
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccommon.util.Util4Common

class PlayerAiTipsWidget(private val viewModel: PlayerRootViewModel, private val rootView: View) :
    PlayerViewWidget() {

    companion object {

    }

    /**
     * Stays null until the stub is inflated, and also stays null if the inflated view is not an
     * AppCompatTextView; every later call on it is null-safe, so the tip simply never appears in
     * that case.
     */
    private var aiTipsView: AppCompatTextView? = null

    /**
     * Keeps the ViewStub object even after inflation, because a ViewStub removes itself from its
     * parent when inflated.
     */
    private val aiTipsViewStub: View? by lazy {
        rootView.findViewById<View>(R.id.view_stub_ai_tips)
    }

    // Inflates the tips view from its stub only once, while the stub is still attached
    private fun setupTipsView() {
        if (aiTipsView == null && aiTipsViewStub is ViewStub) {
            // After inflate() the stub has no parent, and inflating it again would throw, so a
            // detached stub is skipped.
            if (aiTipsViewStub?.parent == null) return
            val inflatedView = (aiTipsViewStub as ViewStub).inflate()
            aiTipsView = inflatedView as? AppCompatTextView

            // The same 50dp value fills all eight radii (an x and y radius for each of the four
            // corners).
            val radius = DensityUtils.instance.dpToPxInt(50).toFloat()

            val outerRadi = floatArrayOf(
                radius,
                radius,
                radius,
                radius,
                radius,
                radius,
                radius,
                radius
            )
            val shape = ShapeDrawable(
                RoundRectShape(
                    outerRadi, RectF(), floatArrayOf(
                        0f, 0f, 0f, 0f,
                        0f, 0f, 0f, 0f
                    )
                )
            )


            // The ShapeDrawable paints in its default color, and the color filter in
            // applyTipsColor gives it its actual tint.
            aiTipsView?.background = shape

            // Applies the color that is already known, since earlier color updates arrived while
            // aiTipsView was null and had no effect.
            viewModel.magicColorData.value?.let {
                applyTipsColor(it.foregroundColor)
            }
        }
    }

    private fun applyTipsColor(colorInt: Int) {
        // On the lyric page the color is adjusted for the lyric text
        val finalColor = if (viewModel.playerPage.isLyric()) {
            viewModel.getLyricTextColor(colorInt)
        } else {
            colorInt
        }

        // Text uses the color at 0.7 alpha and the background at 0.08 alpha. SRC_IN keeps the
        // rounded shape as a mask and fills it with the filter color.
        aiTipsView?.setTextColor(Util4Common.colorWithAlphaFactor(0.7, finalColor))
        aiTipsView?.background?.colorFilter = PorterDuffColorFilter(
            Util4Common.colorWithAlphaFactor(0.08, finalColor),
            PorterDuff.Mode.SRC_IN
        )
    }

    override fun onBind() {

        // For non-AI songs the tip is hidden with GONE, and it is never inflated if no AI song
        // plays.
        viewModel.getSongInfoLiveData().observe(this) {
            val shouldShow = SongInfoSa.isAiSong(it)
            if (shouldShow) {
                setupTipsView()
            }
            aiTipsView?.visibility = if (shouldShow) View.VISIBLE else View.GONE
        }

        viewModel.magicColorData.observe(this) {
            applyTipsColor(it.foregroundColor)
        }
    }
}
