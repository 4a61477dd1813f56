/*
 * Hosts a PAG composition as the root GL layer. The constructor passes optional frame-rate and
 * cache-scale limits from the model's extra map to the player. It then nests the source
 * composition inside a fresh player-sized composition, scaled to fill it. Child layers are
 * inserted into that root through onGLLayerUpdate, and swapLayer rebuilds the root around a new
 * file.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import android.graphics.Matrix
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.t2cview.view.GLLayerPlayer
import com.tencent.qqmusic.openapisdk.playerui.utils.Utils
import kotlin.math.max
import org.libpag.PAGComposition
import org.libpag.PAGFile

internal class ComposeGLLayer(
    glLayerPlayer: GLLayerPlayer,
    layerModel: GLLayer,
    private var layerFile: PAGComposition,
) : BasicGLLayer(glLayerPlayer, layerModel) {
    /**
     * Starts as the source file, but addScaledComposition replaces it during init with the
     * player-sized root.
     */
    private var composition: PAGComposition = layerFile

    init {
        // -1F is passed as the fallback, so only a positive configured value reaches the player.
        val maxFrameRate = Utils.convertValue<Float>(layerModel.properties.extra["maxFrameRate"], -1F)

        if (maxFrameRate > 0F) {
            MLog.i(TAG_PAG_LAYER, "setMaxFrameRate: $maxFrameRate")
            glLayerPlayer.setMaxFrameRate2(maxFrameRate)
        }
        val cacheScale = Utils.convertValue<Float>(layerModel.properties.extra["cacheScale"], -1F)
        if (cacheScale > 0F) {
            MLog.i(TAG_PAG_LAYER, "setCacheScale: $cacheScale")
            glLayerPlayer.setCacheScale2(cacheScale)
        }

        addScaledComposition(layerFile)
    }

    /**
     * The parameter shadows the field, so the matrix is applied to the incoming source, which is
     * then added to the newly made root. Each call discards the previous root. Example: a width
     * ratio of 2 and a height ratio of 1.5 give a scale of 2, so the source covers both axes and
     * extends past the shorter one.
     */
    private fun addScaledComposition(composition: PAGComposition) {
        val scaledComposition =
            PAGComposition.Make(
                player.width,
                player.height,
            )
        setComposition(scaledComposition)

        val containerScale = getWidth() / layerModel.properties.width
        val containerScaleY = getHeight() / layerModel.properties.height
        // 图层尽可能填满容器，按最大缩放值统一缩放
        val scale = max(containerScale, containerScaleY)
        composition.setMatrix(Matrix().apply { postScale(scale, scale) })

        getComposition().addLayer(composition)
    }

    override fun setComposition(composition: PAGComposition) {
        this.composition = composition
    }

    override fun updateProgress() {
        super.updateProgress()
        player.flush2()
    }

    fun swapLayer(
        layer: PAGFile,
        layerModel: GLLayer,
    ) {
        setSourcePath(layerModel.content.getPath())
        MLog.i(TAG_PAG_LAYER, "swapLayer: ${getSourcePath()}")
        addScaledComposition(layer)
        // The source path is set before the rebuild so the log shows the new path, and layerFile
        // is only updated once the new root exists.
        layerFile = layer
    }

    override fun onGLLayerUpdate(
        layer: BasicGLLayer,
        index: Int,
    ) {
        // A negative index appends the child; any other index inserts it at that position in the
        // root composition.
        if (index >= 0) {
            getComposition().addLayerAt(layer.getComposition(), index)
        } else {
            getComposition().addLayer(layer.getComposition())
        }
        layer.onAttachLayer(this)
    }

    override fun getRootLayer(): BasicGLLayer {
        return this
    }

    override fun getComposition(): PAGComposition {
        return this@ComposeGLLayer.composition
    }

    companion object {
        private const val TAG_PAG_LAYER = "ComposePagLayer"
    }
}
