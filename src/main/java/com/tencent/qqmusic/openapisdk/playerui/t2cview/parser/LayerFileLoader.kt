/*
 * Resolves a GLLayer's content.src into a PAGFile. A PAGFile src is returned unchanged, and a
 * String src goes through the overridable loadFile, which calls loadFromPath by default. Any other
 * src value gives null. loadFromPath reads from app assets or a plain path and turns load
 * exceptions into null.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.parser

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.GLLayer
import org.libpag.PAGFile

open class LayerFileLoader {

    open fun loadLayerFile(childModel: GLLayer): PAGFile? {
        val src = childModel.content.src
        return if (src is String) {
            loadFile(src.toString())
        } else if (src is PAGFile) {
            src
        } else {
            null
        }
    }

    open fun loadFile(path: String): PAGFile? {
        return loadFromPath(path)
    }

    fun loadFromPath(path: String): PAGFile? {
        if (path.isEmpty()) {
            return null
        }
        var file: PAGFile? = null
        try {
            file = if (path.startsWith("assets://")) {
                PAGFile.Load(UtilContext.getContext().assets, path.substring("assets://".length))
            } else {
                PAGFile.Load(path)
            }
        } catch (e: Exception) {
            MLog.e("LayerFileLoader", "loadFile failed", e)
        }
        return file
    }

    companion object
}
