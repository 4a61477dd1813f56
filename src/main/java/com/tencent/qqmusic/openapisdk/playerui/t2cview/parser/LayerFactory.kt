/*
 * Builds runtime layer objects from parsed models for two render paths. createViewLayer chooses a
 * view-backed class from the model's Kotlin class (ContainerLayer or ViewLayer, as LayerParser
 * produces) combined with its type string. It passes the container view and composition view into
 * that class. createGLLayer first asks the player's layerLoader for the model's PAG file, then
 * wraps it as a ComposeGLLayer or ComponentGLLayer. Both methods return null for unmatched input
 * or a failed file load, so callers must handle null.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.parser

import android.view.ViewGroup
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.t2cview.T2CCompositionLayerView
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.BaseLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.BaseViewLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.BasicGLLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.ButtonLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.ComponentGLLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.ComposeGLLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.CompositionFlexLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.ContainerLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.FrameLayoutLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.GLLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.ImageLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.Layer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.PagViewLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.TextLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.ViewLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.view.GLLayerPlayer

class LayerFactory {

    companion object {

        fun createViewLayer(
            compositionLayer: T2CCompositionLayerView,
            containerView: ViewGroup,
            childModel: Layer
        ): BaseLayer? {
            // Stays null unless a branch below matches. An unknown type string, or a model that is
            // neither ContainerLayer nor ViewLayer, gives null.
            var layer: BaseViewLayer? = null
            // The model's class is checked before its type string. For example, a ViewLayer whose
            // type is "FrameLayoutLayer" does not enter this branch and gets null.
            if (childModel is ContainerLayer) {
                when (childModel.type) {
                    "CompositionFlexLayer" -> {
                        layer = CompositionFlexLayer(
                            containerView,
                            compositionLayer,
                            childModel
                        )
                    }
                    "FrameLayoutLayer" -> {
                        layer = FrameLayoutLayer(
                            containerView,
                            compositionLayer,
                            childModel
                        )
                    }
                }
            } else if (childModel is ViewLayer) {
                // Type strings match exactly and are case-sensitive, so "textlayer" falls through
                // to null.
                when (childModel.type) {
                    "ButtonLayer" -> {
                        layer = ButtonLayer(
                            containerView, compositionLayer,
                            childModel
                        )
                    }
                    "ImageLayer" -> {
                        layer = ImageLayer(
                            containerView, compositionLayer,
                            childModel
                        )
                    }
                    "PagViewLayer" -> {
                        layer = PagViewLayer(
                            containerView, compositionLayer,
                            childModel
                        )
                    }
                    "TextLayer" -> {
                        layer = TextLayer(
                            containerView, compositionLayer,
                            childModel
                        )
                    }
                }
            }
            return layer
        }

        fun createGLLayer(
            glLayerPlayer: GLLayerPlayer,
            childModel: GLLayer,
            componentLayer: BasicGLLayer? = null
        ): BasicGLLayer? {
            // The player's loader decides how content.src becomes a PAGFile. A null result aborts
            // before any layer object is constructed.
            val file = glLayerPlayer.layerLoader.loadLayerFile(childModel)
            if (file == null) {
                // Logs both id and src, so a failed load can be traced to its model and source.
                MLog.e("T2CLayerFactory", "${childModel.id},${childModel.content.src} loadFile failed")
                return null
            }
            // componentLayer picks the class. When it is omitted (default null), the result is a
            // top-level ComposeGLLayer; otherwise ComponentGLLayer receives it along with the
            // player, model and file.
            val layer = if (componentLayer == null) {
                ComposeGLLayer(glLayerPlayer, childModel, file)
            } else {
                ComponentGLLayer(glLayerPlayer, componentLayer, childModel, file)
            }
            return layer
        }
    }
}
