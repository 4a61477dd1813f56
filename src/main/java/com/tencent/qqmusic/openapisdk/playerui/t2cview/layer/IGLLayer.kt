/*
 * Callback receiving a BasicGLLayer together with a frame rate on update.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

/**
 * GL渲染图层回调
 */
interface IGLLayer {

    fun onGLLayerUpdate(layer: BasicGLLayer, frameRate: Int)

}
