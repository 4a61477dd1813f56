/*
 * Callback contract for a changed time value, passed as an Int.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

interface OnTimeChangeListener {
    // 时间改变回调
    fun onTimeChange(time: Int)
}
