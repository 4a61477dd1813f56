/*
 * Wraps a PAGComposition as a GL layer nested under a container layer, which getRootLayer reports.
 * When a child layer updates, its composition is inserted into this one at the given index, or
 * appended when the index is negative, and the child is then told of its parent through
 * onAttachLayer. setComposition swaps the composition that later insertions use.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import com.tencent.qqmusic.openapisdk.playerui.t2cview.view.GLLayerPlayer
import org.libpag.PAGComposition

internal class ComponentGLLayer(
    glLayerPlayer: GLLayerPlayer,
    private val containerLayer: BasicGLLayer,
    layerModel: GLLayer,
    pagFile: PAGComposition
) : BasicGLLayer(glLayerPlayer, layerModel) {

    private var composition: PAGComposition = pagFile

    override fun getRootLayer(): BasicGLLayer {
        return containerLayer
    }

    override fun getComposition(): PAGComposition {
        return composition
    }

    override fun setComposition(composition: PAGComposition) {
        this.composition = composition
    }

    override fun onGLLayerUpdate(layer: BasicGLLayer, index: Int) {
        if (index >= 0) {
            getComposition().addLayerAt(layer.getComposition(), index)
        } else {
            getComposition().addLayer(layer.getComposition())
        }
        layer.onAttachLayer(this)
    }

}
