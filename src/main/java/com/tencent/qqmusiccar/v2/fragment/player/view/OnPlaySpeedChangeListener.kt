/*
 * Receives each new playback speed that PlaySpeedView settles on while drawing.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

interface OnPlaySpeedChangeListener {
    // 速度改变回调
    fun onPlaySpeedChange(speed: Float)
}
