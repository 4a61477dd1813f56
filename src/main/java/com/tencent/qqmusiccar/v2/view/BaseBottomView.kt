/*
 * Sets out the contract for views shown at the bottom. Only getView and refreshView must be
 * implemented. The other methods have defaults, and bindLifecycle and setOnCloseListener forward
 * to hooks that do nothing unless overridden.
 */
package com.tencent.qqmusiccar.v2.view

import android.view.View
import androidx.lifecycle.LifecycleOwner

interface BaseBottomView {
    fun getView(): View

    /** Rebuilds the tip's content from the current state; implementers override this. */
    fun refreshView()

    fun initView() {
        refreshView()
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        setLifecycleOwner(lifecycleOwner)
    }

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
    }

    fun setOnCloseListener(listener: View.OnClickListener) {
        setClickCallback(listener)
    }

    fun setClickCallback(clickCallback: View.OnClickListener) {
    }

    fun reset() {
    }

    fun performDefault() {

    }
}
