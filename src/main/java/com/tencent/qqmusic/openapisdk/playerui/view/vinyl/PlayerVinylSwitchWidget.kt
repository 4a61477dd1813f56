/*
 * Shows a switch image over the vinyl player inside a ConstraintLayout container and keeps its
 * picture and position in step with the player view model. onBind adds the view and observes style
 * and play-state LiveData. A style change stores the style's file map, reloads the image and
 * recomputes constraints, while a play-state change only reloads the image. Each method returns
 * early when its SwordSwitches bit is set and SwordProxy reports the call as supported.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.vinyl

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.SingleLayoutConfig
import com.tencent.qqmusic.openapisdk.playerui.loader.ImageLoader
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import java.io.File

class PlayerVinylSwitchWidget(private val viewModel: PlayerViewModel, private val container: ViewGroup) : ViewWidget() {
    /**
     * Gets a generated id so ConstraintSet calls can address it; it joins the container only in
     * onBind.
     */
    private val switchView = TAppCompatImageView(container.context).apply { id = View.generateViewId() }
    /**
     * File map from the latest style; the delayed image coroutine reads it. It stays null until a
     * style arrives.
     */
    private var switchFiles: Map<String, File>? = null
    /**
     * Only the newest load may set the image, so each new load cancels this one.
     */
    private var updateJob: Job? = null

    private fun applySwitchLayout(vinylSwitchLayout: SingleLayoutConfig?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1210].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(vinylSwitchLayout, this, 54481).isSupported
        ) {
            return
        }
        // The container must be a ConstraintLayout or this cast throws; clone keeps the other
        // children's constraints unchanged.
        val constraintLayout = container as ConstraintLayout
        val constraints = ConstraintSet().apply {
            clone(constraintLayout)
            // PARENT_ID is 0, the same as MATCH_CONSTRAINT, so the percent width and the ratio
            // below decide the size.
            constrainWidth(switchView.id, ConstraintSet.PARENT_ID)
            constrainHeight(switchView.id, ConstraintSet.PARENT_ID)
            if (vinylSwitchLayout == null) {
                // 使用默认值
                setVerticalBias(switchView.id, 0.955f)
                setHorizontalBias(switchView.id, 0.068f)
                constrainPercentWidth(switchView.id, 0.147f)
                setDimensionRatio(switchView.id, "H,1:1")
            } else {
                // Config values use a 1125 by 1095 space, and a bias spreads only the space the
                // view leaves free, so x over 1125 minus w puts the left edge at x. Example: w 165
                // and x 96 give baseW 960 and bias 0.1, with width 165/1125, about 0.147, which
                // matches the default.
                val baseW = 1125f - vinylSwitchLayout.w
                val baseH = 1095f - vinylSwitchLayout.h
                val x = vinylSwitchLayout.x / baseW
                val y = vinylSwitchLayout.y / baseH
                // xml布局中的坐标系是从左上角开始，计算出去一个比例
                setVerticalBias(switchView.id, y)
                setHorizontalBias(switchView.id, x)
                constrainPercentWidth(switchView.id, vinylSwitchLayout.w / 1125f)
                setDimensionRatio(switchView.id, "H,${vinylSwitchLayout.w}:${vinylSwitchLayout.h}")
            }
            // Pinning all four sides to the parent is what lets the biases and percent width take
            // effect.
            connect(switchView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(switchView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(switchView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(switchView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }
        constraints.applyTo(constraintLayout)
    }

    private fun onStyleChanged(style: PlayerStyle) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1211].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, style), null, 54495).isSupported
        ) {
            return
        }
        // This is set before the load starts so the delayed coroutine sees this style's files; a
        // style without styleConfig sets it to null.
        switchFiles = style.styleConfig?.files
        loadSwitchImage()
        val layout = style.styleConfig?.vinyl?.vinylLayoutConfig?.switch
        applySwitchLayout(layout)
    }

    private fun onStateChanged(state: Int?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1212].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, state), null, 54499).isSupported
        ) {
            return
        }
        loadSwitchImage()
    }

    private fun loadSwitchImage() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1209].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 54476).isSupported
        ) {
            return
        }
        updateJob?.cancel()
        updateJob = AppScope.instance.launchUI {
            val switches = SwordSwitches.switches5
            if (switches != null && (switches[1205].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(Unit, this, 54441).isSupported
            ) {
                return@launchUI
            }
            // During this pause a style change and a play-state change that arrive together
            // collapse into one load, because each call cancels the waiting job.
            delay(100)
            // The map is read after the delay, so the latest style wins. A null or empty map, or a
            // missing switch_on or switch_off key, keeps the current image.
            val files = switchFiles ?: return@launchUI
            if (files.isNotEmpty()) {
                val file = if (viewModel.isPlaying()) {
                    // 播放中的图片
                    files["switch_on"]
                } else {
                    // 非播放状态图片
                    files["switch_off"]
                }
                file?.absolutePath?.let {
                    ImageLoader.loadImage(switchView, it, null)
                }
            }
        }
    }

    override fun onBind() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1209].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 54473).isSupported
        ) {
            return
        }
        // The view is added before the observers, so it is already a child when applySwitchLayout
        // clones and applies constraints.
        container.addView(switchView)
        viewModel.getStyleLiveData().observe(this) { style ->
            onStyleChanged(style)
        }
        viewModel.getPlayStateLiveData().observe(this) { state ->
            onStateChanged(state)
        }
    }

    override fun onUnbind() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1209].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 54479).isSupported
        ) {
            return
        }
        super.onUnbind()
        container.removeView(switchView)
    }
}
