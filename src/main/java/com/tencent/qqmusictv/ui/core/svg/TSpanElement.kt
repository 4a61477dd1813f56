/*
 * Holds one tspan's text, parent-relative position and size, initially -1.
 */
package com.tencent.qqmusictv.ui.core.svg

class TSpanElement : SVGElement("tspan") {
    // 相对于父结点的位置
    var x = 0f
    var y = 0f
    var text2 = ""
    var width = -1f
    var height = -1f
}
