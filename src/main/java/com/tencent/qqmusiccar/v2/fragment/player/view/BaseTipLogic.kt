package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner

/**
 * Contract for a tip that is shown into a container; hide and bindLifecycle default to no-ops.
 */
interface BaseTipLogic {
    fun attachView(view: View?)
    fun show(view: View, container: FrameLayout, params: Any?, lifecycleOwner: LifecycleOwner)
    fun hide() {
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
    }

    /** Drops what the tip observes for [lifecycleOwner] (the owner is leaving); default none. */
    fun observeLifecycle(lifecycleOwner: LifecycleOwner) {
    }

    /** Called when the tip leaves its view; default none. */
    fun onDetach() {
    }
}
