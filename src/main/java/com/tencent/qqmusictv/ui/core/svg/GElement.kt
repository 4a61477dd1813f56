/*
 * Keeps a g element's children in an ordered, growable list.
 */
package com.tencent.qqmusictv.ui.core.svg

class GElement : SVGElement("g") {
    val children: MutableList<SVGElement> = ArrayList()
}
