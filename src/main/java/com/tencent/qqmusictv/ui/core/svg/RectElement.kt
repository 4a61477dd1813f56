/*
 * Rectangle element with position, corner radii and a size that starts at -1.
 */
package com.tencent.qqmusictv.ui.core.svg

/**
 * SVG的矩形标签
 */
class RectElement : SVGElement("rect") {
    var x: Float = 0.toFloat()
    var y: Float = 0.toFloat()
    var rx: Float = 0.toFloat()
    var ry: Float = 0.toFloat()
    var width = -1f
    var height = -1f
}
