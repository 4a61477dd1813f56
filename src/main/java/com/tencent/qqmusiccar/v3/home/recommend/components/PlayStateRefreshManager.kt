package com.tencent.qqmusiccar.v3.home.recommend.components

import android.content.res.ColorStateList
import android.os.Looper
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

/**
 * Keeps a play/pause button in step with playback: [refreshView] shows [pauseResId] while
 * [isPlaying] says the card's content is playing, else [playResId]. Without a check of its own the
 * button follows the player as a whole.
 */
class PlayStateRefreshManager @JvmOverloads constructor(
    private val view: ImageView,
    @DrawableRes private val playResId: Int,
    @DrawableRes private val pauseResId: Int,
    /** Whether the card's own content is what the player holds; the pause icon needs both. */
    private val isCurrentData: () -> Boolean = { true },
    private val isPlaying: () -> Boolean = { MusicPlayerHelper.getInstance().isPlaying3 }
) {

    @ColorRes
    private var tintColorRes = 0

    private val refreshRunnable = Runnable { applyState() }

    /** Tints the icon with the skin colour [colorRes] from now on. */
    fun setTintColor(@ColorRes colorRes: Int) {
        tintColorRes = colorRes
        applyTint()
    }

    /**
     * Updates the icon on the view's thread, after [delayMs] milliseconds when it is above 0. A
     * refresh still waiting is replaced by the new one.
     */
    @JvmOverloads
    fun refreshView(delayMs: Long = 0L) {
        view.removeCallbacks(refreshRunnable)
        when {
            delayMs > 0L -> view.postDelayed(refreshRunnable, delayMs)
            Looper.myLooper() == Looper.getMainLooper() -> applyState()
            else -> view.post(refreshRunnable)
        }
    }

    private fun applyState() {
        view.setImageResource(if (isCurrentData() && isPlaying()) pauseResId else playResId)
        applyTint()
    }

    private fun applyTint() {
        if (tintColorRes != 0) {
            view.imageTintList = ColorStateList.valueOf(SkinCompatResources.getColorFromContext(view.context, tintColorRes))
        }
    }
}
