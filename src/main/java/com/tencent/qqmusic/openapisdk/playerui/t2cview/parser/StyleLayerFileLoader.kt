/*
 * Overrides only loadFile, so a String src is treated as a key into the files map rather than as a
 * path. The mapped File's absolute path then goes through the inherited loadFromPath. An unknown
 * key logs an error and yields null.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.parser

import com.tencent.qqmusic.innovation.common.logging.MLog
import org.libpag.PAGFile
import java.io.File

/**
 * 通过Style加载PAG文件Layer
 */
class StyleLayerFileLoader(
    private var files: Map<String, File> = mutableMapOf()
) : LayerFileLoader() {

    override fun loadFile(path: String): PAGFile? {
        val file = files.get(path)
        return if (file == null) {
            MLog.e("StyleLayerFileLoader", "load file not found $path")
            null
        } else {
            MLog.d("StyleLayerFileLoader", "load path $path,${file.absolutePath}")
            loadFromPath(file.absolutePath)
        }
    }
}
