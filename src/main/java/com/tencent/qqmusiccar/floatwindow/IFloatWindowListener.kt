/*
 * Host side of a floating window: its position, size and mode, the attached container, and moves.
 */
package com.tencent.qqmusiccar.floatwindow

import android.view.View

interface IFloatWindowListener {
    fun getPosition(): Pair<Float, Float>
    fun getSize(): Pair<Int, Int>
    fun getMode(): Int
    fun attachContainer(view: View?)
    fun isAttached(): Boolean
    fun moveTo(x: Float, y: Float)
}
