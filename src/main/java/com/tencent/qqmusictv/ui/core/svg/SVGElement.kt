/*
 * Base node of the parsed SVG tree, holding the parent link, an optional transform and the style
 * values that SVGContext reads.
 */
package com.tencent.qqmusictv.ui.core.svg

import android.graphics.Matrix

open class SVGElement(val name: String) {
    var parent: SVGElement? = null

    var transform: Matrix? = null

    var fill: Fill? = null

    var fillRule: FillRule = FillRule.Unspecified

    /**
     * -1, like a null fill or a strokeWidth of -1, leaves the current value unchanged in
     * SVGContext.applyElementStyle.
     */
    var opacity = -1f

    var stroke: Stroke = Stroke.getDefault()

    var strokeWidth = -1f

    var strokeJoin: StrokeJoin = StrokeJoin.Unspecified

    var strokeCap: StrokeCap = StrokeCap.Unspecified

    var style = ""
    var text = "";
    var visible = false

    /** Name part of the "class" attribute ("name|stretch"). */
    var className = ""

    /** The "id" attribute. */
    var id = ""
}
