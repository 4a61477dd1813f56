/*
 * Passes the reported video width and height straight to the fragment so it can adjust its surface
 * aspect.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

/**
 * 将收到的宽高值交给 fragment 调整画面比例
 */
internal class ProgressChangeCallback(private val fragment: HealDetailFragment) : (Int, Int) -> Unit {

    override fun invoke(videoWidth: Int, videoHeight: Int) {
        fragment.adjustSurfaceAspect(videoWidth, videoHeight)
    }
}
