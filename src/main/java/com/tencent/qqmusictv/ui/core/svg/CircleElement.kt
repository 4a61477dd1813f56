/*
 * Holds a circle's centre cx, cy and radius r, each starting at -1.
 */
package com.tencent.qqmusictv.ui.core.svg

class CircleElement : SVGElement("circle") {
    var cx: Float = -1f
    var cy: Float = -1f
    var r: Float = -1f
}
