/*
 * Base for player widgets. It passes scale changes and enabled state down the widget tree to child
 * PlayerViewWidgets, exposes a lifecycle backed by its own registry, and sets shared-element
 * transition names when the widget becomes visible.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import androidx.annotation.MainThread
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import com.tencent.qqmusic.openapisdk.playerui.view.BaseViewWidget
import com.tencent.qqmusiccar.utils.FeatureUtils

abstract class PlayerViewWidget : BaseViewWidget() {

    /**
     * Last value given to setScale. It starts at 0f, so a first setScale(0f) dispatches nothing.
     */
    private var scale = 0f

    private val widgetLifecycle = getLifecycleRegistry()

    /**
     * The base only recurses into children. Overrides resize their own views and call super to
     * keep the recursion going.
     */
    open fun applyScale(scale: Float) {
        getChildren().forEach {
            if (it is PlayerViewWidget) {
                it.applyScale(scale)
            }
        }
    }

    /**
     * Enables or disables the widget's content, e.g. while the player is only previewed. The base
     * version forwards to child PlayerViewWidgets; overrides must call super.
     */
    open fun setContentEnabled(enabled: Boolean) {
        getChildren().forEach {
            if (it is PlayerViewWidget) {
                it.setContentEnabled(enabled)
            }
        }
    }

    /**
     * Subclasses pass this widget as the owner when observing LiveData, so this registry controls
     * delivery.
     */
    override val lifecycle: Lifecycle
        get() = widgetLifecycle

    /**
     * Returns null by default, which makes applyTransitionNames do nothing.
     */
    open fun getTransitionNames(): List<Pair<View, String>>? {
        return null
    }

    @MainThread
    open fun onScaleChanged(scale: Float) {
        getChildren().forEach {
            if (it is PlayerViewWidget) {
                it.onScaleChanged(scale)
            }
        }
    }

    @MainThread
    fun setScale(scale: Float) {
        // Uses exact float equality, so only a repeated identical value is skipped: setScale(1.2f)
        // called twice runs onScaleChanged once.
        if (this.scale == scale) {
            return
        }
        this.scale = scale
        onScaleChanged(scale)
    }

    private fun applyTransitionNames() {
        getTransitionNames()?.forEach {
            ViewCompat.setTransitionName(it.first, it.second)
        }
    }

    override fun onVisible() {
        super.onVisible()
        // Transition names are applied only when FeatureUtils.shouldDisableSharedElementAnimation
        // returns true.
        if (FeatureUtils.shouldDisableSharedElementAnimation()) {
            applyTransitionNames()
        }
    }

    companion object

}
