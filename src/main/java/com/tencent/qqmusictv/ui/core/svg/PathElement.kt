/*
 * Stores a path element's pathData string, which starts out empty.
 */
package com.tencent.qqmusictv.ui.core.svg

class PathElement : SVGElement("path") {
    var pathData: String = ""
}
