package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.report.exposure.IPvTrackViewHolder
import com.tencent.qqmusiccar.v2.report.exposure.VisibilityEvent

/**
 * Base for recommend items that create their own views and take part in visibility tracking.
 */
abstract class BaseRecommendItem: IPvTrackViewHolder {
    abstract val layoutId: Int

    abstract fun bindView(view: View)

    /** Releases what the item bound to [view]; items that hold nothing keep the default. */
    open fun onViewRecycled(view: View) {
    }

    /** Columns of the recommend grid this item spans; a single column unless overridden. */
    open fun getSpanSize(): Int = 1

    /** Called when the item's view is attached to the window; nothing to do by default. */
    open fun onViewAttached(itemView: View) {
    }

    /** Called when the play state changes, so the card can redraw its play/pause icons. */
    open fun onPlayStateChanged(itemView: View) {
    }

    /**
     * No work by default; subclasses override this to set up the item view.
     */
    open fun initItemView(itemView: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[735].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(itemView, this, 5885)
            if (proxyOneArg.isSupported) {
                return
            }
        }
    }

    lateinit var rootView: View

    // Whether rootView has been assigned yet
    fun isRootViewInitialized(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[735].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 5886)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return ::rootView.isInitialized
    }

    /** Keeps [view] as the item's [rootView], on which the item's view lookups run. */
    fun bindRootView(view: View) {
        rootView = view
    }

    /** Whether the bound [rootView] is attached to a window; false before any bind. */
    fun isAttached(): Boolean {
        return isRootViewInitialized() && rootView.isAttachedToWindow
    }

    /**
     * Must be assigned before first use, or reading it throws.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Visibility events are ignored here unless a subclass overrides this.
     */
    override fun bindVisibility(
        view: View,
        position: Int,
        event: VisibilityEvent,
        adapterData: Any?,
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[735].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(
                arrayOf(
                    view,
                    position,
                    event,
                    adapterData
                ), this, 5887
            )
            if (proxyOneArg.isSupported) {
                return
            }
        }
    }
}
