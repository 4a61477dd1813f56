package com.tencent.qqmusictv.ui.core.svg

import android.graphics.RectF

/**
 * A parsed SVG document: its size, view box and top-level elements (groups hold their own
 * children), as read by [SVGParser] and drawn by [SVGRasterizer].
 */
class SVG {
    /** Resource entry name of the document, for logging. */
    var name: String = ""

    var width: Float = 0f

    var height: Float = 0f

    var viewBox: RectF? = null

    val elements: MutableList<SVGElement> = mutableListOf()
}
