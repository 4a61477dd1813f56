/*
 * Reads an SVG document stored as a compiled XML resource and turns it into an SVG model: a tree
 * of group, circle, path, rect, text and tspan elements with their styling. parse walks the
 * pull-parser events and keeps a current element as the nesting cursor. Each start tag goes
 * through parseTag to a per-element parser, which copies attributes and attaches the new element
 * to the document or to its parent. Shape parsers hand their remaining attributes to
 * applyAttribute, which handles shared styling and transforms. With cachePaths on, each path's
 * data is turned into a graphics path and stored in SVGManager while parsing.
 */
package com.tencent.qqmusictv.ui.core.svg

import android.content.Context
import android.content.res.XmlResourceParser
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.util.Log
import com.tencent.qqmusic.innovation.common.logging.MLog
import org.xmlpull.v1.XmlPullParser

class SVGParser(private val context: Context, private val rawResId: Int, private val cachePaths: Boolean = false) {
    /**
     * Returns null instead of throwing when anything in the loop fails; the error is logged and
     * the resource parser is closed on both the success and failure paths.
     */
    fun parse(): SVG? {
        var parser: XmlResourceParser? = null
        try {
            val svg = SVG()
            svg.name = context.resources.getResourceEntryName(rawResId)

            val xpp: XmlResourceParser = context.resources.getXml(rawResId)
            parser = xpp
            var eventType: Int = xpp.eventType

            // Nesting cursor: the most recently opened supported element that has not yet been
            // closed, or null at top level. It is passed to parseTag as the parent of the next
            // element.
            var currentElement: SVGElement? = null
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_DOCUMENT -> log("start document")
                    XmlPullParser.START_TAG -> {
                        log("start tag: " + xpp.name)
                        // Only elements that parseTag builds move the cursor down; "svg" and
                        // unknown tags return null, which leaves it unchanged.
                        parseTag(xpp, svg, currentElement)?.let { currentElement = it }
                    }
                    XmlPullParser.END_TAG -> {
                        log("end tag: " + xpp.name)
                        // Moves back up one level on the end tag of an element that parseTag
                        // creates. End tags of "svg" and unknown names leave it as it was.
                        if (xpp.name in setOf("g", "circle", "path", "rect", "text", "tspan")) {
                            currentElement = currentElement?.parent
                        }
                    }
                    // Text is trimmed and assigned to the element open at that moment, replacing
                    // anything set before. Text that follows a closing tspan therefore goes to the
                    // enclosing TextElement.
                    XmlPullParser.TEXT -> {
                        log("text: " + xpp.text)
                        if (currentElement is TextElement) {
                            (currentElement as TextElement).text = xpp.text.trim()
                        }
                        if (currentElement is TSpanElement) {
                            (currentElement as TSpanElement).text = xpp.text.trim()
                        }
                    }
                }
                eventType = xpp.next()
            }
            xpp.close()
            return svg
        } catch (e: Exception) {
            // Any Exception ends up here, including number-format errors from attribute values and
            // index errors from short viewBox or matrix lists.
            MLog.e(TAG, "error when parse: $e")
            parser?.close()
            return null
        }
    }

    private fun parseTag(xpp: XmlPullParser, svg: SVG, parent: SVGElement?): SVGElement? {
        return when (xpp.name) {
            "svg" -> {
                parseSvgRoot(xpp, svg)
                null
            }
            "g" -> {
                parseGroup(xpp, svg, parent)
            }
            "circle" -> {
                parseCircle(xpp, svg, parent)
            }
            "path" -> {
                parsePath(xpp, svg, parent)
            }
            "rect" -> {
                parseRect(xpp, svg, parent)
            }
            "text" -> {
                parseText(xpp, svg, parent)
            }
            "tspan" -> {
                parseTSpan(xpp, svg, parent)
            }
            else -> {
                null
            }

        }
    }

    /**
     * Only width, height and viewBox are read. All other root attributes are ignored.
     */
    private fun parseSvgRoot(xpp: XmlPullParser, svg: SVG) {
        for (i in 0 until xpp.attributeCount) {
            val attrName = xpp.getAttributeName(i)
            val attrValue = xpp.getAttributeValue(i)
            when (attrName) {
                "width" -> svg.width = attrValue.toFloat()
                "height" -> svg.height = attrValue.toFloat()
                "viewBox" -> {
                    // Values are split on single spaces, so "0 0 24 24" gives RectF(0, 0, 24, 24).
                    // A comma-separated list fails toFloat and makes parse return null.
                    val viewBox = attrValue.split(" ").map { it.trim().toFloat() }
                    svg.viewBox = RectF(viewBox[0], viewBox[1], viewBox[2], viewBox[3])
                }
            }
        }
    }

    private fun parseGroup(xpp: XmlPullParser, svg: SVG, parent: SVGElement?): GElement {
        val group = GElement()
        for (i in 0 until xpp.attributeCount) {
            val attrName = xpp.getAttributeName(i)
            val attrValue = xpp.getAttributeValue(i)
            applyAttribute(group, attrName, attrValue)
        }
        // A parent that is neither null nor a GElement leaves the group unattached. It is still
        // returned and becomes the cursor for its own children.
        if (parent == null) {
            svg.elements.add(group)
        } else if (parent is GElement) {
            parent.children.add(group)
            group.parent = parent
        }
        return group
    }

    private fun parseCircle(xpp: XmlPullParser, svg: SVG, parent: SVGElement?): CircleElement {
        val circle = CircleElement()
        for (i in 0 until xpp.attributeCount) {
            val attrName = xpp.getAttributeName(i)
            val attrValue = xpp.getAttributeValue(i)
            when (attrName) {
                "cx" -> circle.cx = attrValue.toFloat()
                "cy" -> circle.cy = attrValue.toFloat()
                "r" -> circle.r = attrValue.toFloat()
                else -> {
                    applyAttribute(circle, attrName, attrValue)
                }
            }
        }
        if (parent == null) {
            svg.elements.add(circle)
        } else if (parent is GElement) {
            parent.children.add(circle)
            circle.parent = parent
        }
        return circle
    }


    private fun parsePath(xpp: XmlPullParser, svg: SVG, parent: SVGElement?): PathElement {
        val path = PathElement()
        for (i in 0 until xpp.attributeCount) {
            val attrName = xpp.getAttributeName(i)
            val attrValue = xpp.getAttributeValue(i)
            when (attrName) {
                "d" -> path.pathData = attrValue
                else -> {
                    applyAttribute(path, attrName, attrValue)
                }
            }
        }

        // Prepare the path
        if (cachePaths) {
            val pathParser = PathParser(path.pathData)
            val graphicsPath = pathParser.toPath()
            SVGManager.getInstance(context).cachePath(path.pathData, graphicsPath)
        }

        if (parent == null) {
            svg.elements.add(path)
        } else if (parent is GElement) {
            parent.children.add(path)
            path.parent = parent
        }
        return path
    }

    private fun parseRect(xpp: XmlPullParser, svg: SVG, parent: SVGElement?): RectElement {
        val rect = RectElement()
        for (i in 0 until xpp.attributeCount) {
            val attrName = xpp.getAttributeName(i)
            val attrValue = xpp.getAttributeValue(i)
            when (attrName) {
                "x" -> rect.x = attrValue.toFloat()
                "y" -> rect.y = attrValue.toFloat()
                "width" -> rect.width = attrValue.toFloat()
                "height" -> rect.height = attrValue.toFloat()
                "rx" -> rect.rx = attrValue.toFloat()
                "ry" -> rect.ry = attrValue.toFloat()
                else -> applyAttribute(rect, attrName, attrValue)
            }
        }
        if (parent == null) {
            svg.elements.add(rect)
        } else if (parent is GElement) {
            parent.children.add(rect)
            rect.parent = parent
        }
        return rect
    }

    private fun parseText(xpp: XmlPullParser, svg: SVG, parent: SVGElement?): TextElement {
        val textElement = TextElement()
        // Uses an empty string when the parser gives no text at the start tag. The TEXT event
        // handled in parse fills in the real content later.
        textElement.text = xpp.text ?: ""
        for (i in 0 until xpp.attributeCount) {
            val attrName = xpp.getAttributeName(i)
            val attrValue = xpp.getAttributeValue(i)
            when (attrName) {
                "x" -> textElement.x = attrValue.toFloat()
                "y" -> textElement.y = attrValue.toFloat()
                "font-size" -> textElement.width = attrValue.toFloat()
                "font-weight" -> textElement.height = attrValue.toFloat()
                else -> applyAttribute(textElement, attrName, attrValue)
            }
        }
        if (parent == null) {
            svg.elements.add(textElement)
        } else  if (parent is GElement) {
            parent.children.add(textElement)
            textElement.parent = parent
        }
        return textElement
    }

    private fun parseTSpan(xpp: XmlPullParser, svg: SVG, parent: SVGElement?): TSpanElement {
        val tspan = TSpanElement()
        tspan.text = xpp.text ?: ""
        for (i in 0 until xpp.attributeCount) {
            val attrName = xpp.getAttributeName(i)
            val attrValue = xpp.getAttributeValue(i)
            when (attrName) {
                "x" -> tspan.x = attrValue.toFloat()
                "y" -> tspan.y = attrValue.toFloat()
                else -> applyAttribute(tspan, attrName, attrValue)
            }
        }
        if (parent == null) {
            svg.elements.add(tspan)
        } else if (parent is TextElement) {
            parent.tspans.add(tspan)
            tspan.parent = parent
            tspan.width = parent.width
            tspan.height = parent.height
        }
        return tspan
    }

    private fun log(str: String) {
        if (loggingEnabled) {
            Log.i(TAG, str)
        }
    }

    /**
     * Returns true if the name was handled and false for unknown attributes. The callers here do
     * not use the result.
     */
    private fun applyAttribute(svgElement: SVGElement, name: String, attrValue: String): Boolean {
        when (name) {
            "class" -> svgElement.className = parseClassName(svgElement, attrValue)
            "transform" -> {
                // "translate(10 20)" becomes a matrix translating by (10, 20). A single value such
                // as "translate(10)" keeps y at 0. Values must be separated by single spaces.
                if (attrValue.startsWith("translate")) {
                    val start = attrValue.indexOf('(')
                    val end = attrValue.indexOf(')')
                    val substring = attrValue.substring(start + 1, end)
                    val coordinates = substring.split(" ")
                    var x: Float
                    var y = 0F
                    if (coordinates.size == 1) {
                        x = coordinates[0].toFloat()
                    } else {
                        x = coordinates[0].toFloat()
                        y = coordinates[1].toFloat()
                    }
                    val matrix = Matrix()
                    matrix.setTranslate(x, y)
                    svgElement.transform = matrix
                } else if (attrValue.startsWith("matrix")) {
                    val start = attrValue.indexOf('(')
                    val end = attrValue.indexOf(')')
                    val substring = attrValue.substring(start + 1, end)
                    val coordinates = substring.split(" ").map { it.toFloat() }
                    val matrix = Matrix()
                    matrix.setValues(floatArrayOf(coordinates[0], coordinates[2], coordinates[4], coordinates[1], coordinates[3], coordinates[5], 0F, 0F, 1F))
                    svgElement.transform = matrix
                }
            }
            "fill" -> {
                // "none" sets an explicit no-fill type. Every other value is parsed as a colour,
                // and unreadable colours become white.
                if (attrValue == "none") {
                    svgElement.fill = Fill(FillType.None)
                } else {
                    val color = parseColor(attrValue)
                    svgElement.fill = Fill(color = color)
                }
            }
            "fill-opacity", "opacity" -> svgElement.opacity = attrValue.toFloat()
            "stroke" -> {
                // A stroke of "none" leaves the stroke unset; any other value is read as a colour.
                if (attrValue != "none") {
                    svgElement.stroke = Stroke(parseColor(attrValue))
                }
            }
            "stroke-width" -> svgElement.strokeWidth = attrValue.toFloat()
            "stroke-linecap" -> svgElement.strokeCap = StrokeCap.parse(attrValue)
            "fill-rule" -> svgElement.fillRule = FillRule.fromString(attrValue)
            "stroke-linejoin" -> svgElement.strokeJoin = StrokeJoin.parse(attrValue)
            "id" -> svgElement.id = attrValue
            else -> {
                return false
            }
        }
        return true
    }

    /**
     * Splits on '|'. "icon|stretch" gives class name "icon" and sets visible to true. "icon|fixed"
     * gives "icon" and sets visible to false. A value without '|' is returned as is, and
     * visibility is left untouched.
     */
    private fun parseClassName(svgElement: SVGElement, value: String): String {
        val values = value.split('|')
        return when (values.size) {
            0 -> ""
            1 -> values[0]
            else -> {
                svgElement.visible = values[1] == "stretch"
                values[0]
            }
        }
    }

    private fun parseColor(attrValue: String): Int {
        return try {
            // Expands shorthand "#rgb" by multiplying each hex digit by 17. For example, "#f80"
            // gives red 255, green 136 and blue 0 at full alpha. An empty value throws an index
            // error here; it is not caught, so parse returns null.
            if (attrValue[0] == '#' && attrValue.length == 4) {
                val r = attrValue[1].toString().toInt(16) * 17
                val g = attrValue[2].toString().toInt(16) * 17
                val b = attrValue[3].toString().toInt(16) * 17
                Color.argb(255, r, g, b)
            } else {
                // Longer hex forms and named colours go to the platform parser. Any
                // IllegalArgumentException from either branch falls back to white.
                Color.parseColor(attrValue)
            }
        } catch (e: IllegalArgumentException) {
            Color.WHITE
        }
    }

    companion object {

        private const val TAG = "SVG"

        /**
         * Private and never set in this class, so the event trace in log stays off unless it is
         * changed here.
         */
        private var loggingEnabled = false
    }
}
