package com.tencent.qqmusiccar.v2.view

import android.view.View
import androidx.lifecycle.LifecycleOwner

interface BaseBottomView {
    fun getView(): View
    fun initView()
    fun bindLifecycle(lifecycleOwner: LifecycleOwner)
    fun setOnCloseListener(listener: View.OnClickListener)
    fun reset()

    /**
     * Does nothing unless an implementation overrides it.
     */
    fun performDefault() {

    }
}
