package com.tencent.qqmusiccar.ui.base

/**
 * 当前界面的可见状态接口
 * 若当前界面没有进行任何交互，首次进入时不会走onVisibleExceptFirst
 */
interface IFragmentVisibility {
    /**
     * 可见
     */
    fun onVisible() {

    }

    /**
     * 首次可见
     */
    fun onVisibleFirst() {
    }

    /**
     * 非首次可见
     */
    fun onVisibleExceptFirst() {
    }

    /**
     * 不可见
     */
    fun onInvisible() {

    }
}
