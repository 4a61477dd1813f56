/*
 * Fits an SVG into a target box while keeping its aspect ratio, then draws each of its elements
 * onto a canvas. `draw` sizes the box, copies the colour, fix-colour and shadow settings into a
 * fresh SVGContext, and walks the top-level elements through the recursive `drawElement`. Each
 * shape maps its coordinates through its own and its ancestors' transforms, followed by the
 * context's baseMatrix. Elements whose text is "shadow" become shadow drawings from ShadowManager;
 * elements whose text is "background" use highlightPaint, and the rest use fillPaint. The setters
 * only take effect on the next `draw`, because their values are read when the context is built.
 */
package com.tencent.qqmusictv.ui.core.svg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import android.text.TextUtils

/**
 * Scalable vector graphics rasterizer.
 *
 * Draws the elements of an SVG into a canvas, fitted to the target box while keeping the aspect ratio.
 */
class SVGRasterizer(context: Context) {
    /**
     * Holds the application context, taken in init, which is used for every SVGManager lookup.
     */
    private val context: Context

    /**
     * Gates the rect and path shadows only, while circle shadows follow the context's antiAlias
     * flag instead.
     */
    private var shadowEnabled = false
    /**
     * Copied onto the context's scale at the start of every draw.
     */
    private var scale = 0f
    /**
     * When true, only shadow-tagged rect, circle and path elements can still draw, and text and
     * tspan draw nothing.
     */
    private var hideElements = false
    private var foregroundColor = Color.WHITE
    private var fixColor = false
    private var backgroundColor = Color.TRANSPARENT
    /**
     * The element's style is applied on the context first and undone by context.restore at the
     * end, so each call, including nested group and text calls, leaves the context as it found it.
     * The indent argument only feeds the log messages.
     */
    private fun drawElement(element: SVGElement, context: SVGContext, indent: String) {
        log(indent + "drawElement: " + element.name + " start")
        context.applyElementStyle(element)
        when (element.name) {
            "rect" -> if (element.text == "shadow") {
                if (shadowEnabled) {
                    val rect = element as RectElement
                    // buildMatrix returns a new Matrix, so appending baseMatrix here only affects
                    // this element's mapping: element transforms apply first, then the base
                    // mapping into canvas space.
                    var matrix = buildMatrix(rect)
                    var rectF = context.toRectF(rect)
                    if (matrix != null) {
                        matrix.postConcat(context.baseMatrix)
                        matrix.mapRect(rectF)
                    } else {
                        context.baseMatrix.mapRect(rectF)
                    }
                    // Only rounded rects get a ShadowManager shadow; a square shadow rect is
                    // filled with fillPaint instead.
                    if (rect.rx > 0 || rect.ry > 0) {
                        val rx = rect.rx * context.scaleX
                        val ry = rect.ry * context.scaleY
                        val shadow = ShadowManager.getRectShadow()
                        if (shadow != null) {
                            val width = rectF.right - rectF.left
                            val height = rectF.bottom - rectF.top
                            // The shadow box is built from the transformed rect, padded by 50 on
                            // every side (100 in total per axis).
                            val left = rectF.left - 50f
                            val top = rectF.top - 50f
                            // Example: a mapped rect spanning left 10 to right 110 gives left -40
                            // and right -40 + 100 + 100 = 160, which is 50 past each original
                            // edge.
                            val right = left + width + 100
                            val bottom = top + height + 100
                            rectF = RectF(left, top, right, bottom)
                            shadow.draw(context.canvas, rectF)
                        }
                    } else {
                        context.canvas.drawRect(rectF, context.fillPaint)
                    }
                }
            } else if (!hideElements) {
                val rect = element as RectElement
                var matrix = buildMatrix(rect)
                var rectF = context.toRectF(rect)
                if (matrix != null) {
                    matrix.postConcat(context.baseMatrix)
                    matrix.mapRect(rectF)
                } else {
                    context.baseMatrix.mapRect(rectF)
                }
                // If one scaled radius is zero, it takes the other. For example, rx 4, ry 0 and
                // scaleX 2 give rx 8, and then ry 8.
                if (rect.rx > 0 || rect.ry > 0) {
                    var rx = rect.rx * context.scaleX
                    var ry = rect.ry * context.scaleY
                    if (rx <= 0) {
                        rx = ry
                    }
                    if (ry <= 0) {
                        ry = rx
                    }
                    context.canvas.drawRoundRect(
                        rectF,
                        rx,
                        ry,
                        if (rect.text == "background") context.highlightPaint else context.fillPaint
                    )
                } else {
                    context.canvas.drawRect(rectF, context.fillPaint)
                }
            }
            "circle" -> if (element.text == "shadow") {
                // The circle shadow is gated by context.antiAlias, not by shadowEnabled.
                if (context.antiAlias) {
                    val circle = element as CircleElement
                    val props = floatArrayOf(circle.cx, circle.cy)
                    val matrix = buildMatrix(circle)
                    if (matrix != null) {
                        matrix.postConcat(context.baseMatrix)
                        matrix.mapPoints(props)
                    } else {
                        context.baseMatrix.mapPoints(props)
                    }
                    // The radius is scaled by scaleX only, so a vertical-only stretch leaves it
                    // unchanged.
                    val radius = circle.r * context.scaleX
                    val shadow = ShadowManager.getCircleShadow(radius.toInt())
                    if (shadow != null) {
                        // Centres the shadow bitmap on the mapped centre. For example, centre
                        // (100, 100) and a 60x60 bitmap give a top-left of (70, 70); the halves
                        // use integer division, so a width of 61 gives 30.
                        val left = props[0] - shadow.width / 2
                        val top = props[1] - shadow.height / 2
                        log(indent + "drawCircleShadow: " + left + ", " + top + ", " + shadow.width + "x" + shadow.height)
                        context.canvas.drawBitmap(shadow, left, top, null)
                    }
                }
            } else if (!hideElements) {
                val circle = element as CircleElement
                val props = floatArrayOf(circle.cx, circle.cy)
                val matrix = buildMatrix(circle)
                if (matrix != null) {
                    matrix.postConcat(context.baseMatrix)
                    matrix.mapPoints(props)
                } else {
                    context.baseMatrix.mapPoints(props)
                }
                val radius = circle.r * context.scaleX
                log(indent + "drawCircle: " + props[0] + ", " + props[1] + ", " + radius)
                context.canvas.drawCircle(
                    props[0],
                    props[1],
                    radius,
                    if (circle.text == "background") context.highlightPaint else context.fillPaint
                )
            }
            "g" -> {
                // The group's style stays applied while all of its children draw, and is restored
                // only after the last one.
                for (child in (element as GElement).children) {
                    drawElement(child, context, "$indent  ")
                }
            }
            "path" -> if (element.text == "shadow") {
                if (shadowEnabled) {
                    val path = element as PathElement
                    // A null path from SVGManager skips the element entirely.
                    var svgPath = SVGManager.getInstance(this.context).getPath(path.pathData)
                    svgPath?.fillType = Path.FillType.EVEN_ODD
                    if (svgPath != null) {
                        var matrix = buildMatrix(path)
                        // With no element transforms, baseMatrix itself is passed to
                        // getPathShadow.
                        matrix = matrix?.apply {
                            postConcat(context.baseMatrix)
                        } ?:run { context.baseMatrix }
                        val bitmap: Bitmap? =
                            ShadowManager.getPathShadow(context.width, context.height, path.pathData, matrix)
                        if (bitmap != null) {
                            val bitmapWidth: Int = bitmap.width
                            val bitmapHeight: Int = bitmap.height
                            // Centres the shadow bitmap in the context box. For example, a 200x100
                            // box and a 220x120 bitmap give (-10, -10).
                            val left = (context.width - bitmapWidth) / 2.0f
                            val top = (context.height - bitmapHeight) / 2.0f
                            log(indent + "  shadow " + matrix + " " + left + ", " + top)
                            context.canvas.drawBitmap(bitmap, left, top, null)
                        }
                    }
                }
            } else if (!hideElements) {
                val path = element as PathElement
                var svgPath = SVGManager.getInstance(this.context).getPath(path.pathData)
                svgPath?.fillType = Path.FillType.EVEN_ODD
                if (svgPath != null) {
                    var matrix = buildMatrix(path)
                    if (matrix != null) {
                        matrix.postConcat(context.baseMatrix)
                        // Transforms the Path returned by getPath in place into canvas space
                        // before drawing it.
                        svgPath.transform(matrix)
                    } else {
                        svgPath.transform(context.baseMatrix)
                    }
                    context.canvas.drawPath(
                        svgPath,
                        if (path.text == "background") context.highlightPaint else context.fillPaint
                    )
                }
            }
            "text" -> if (!hideElements) {
                val text = element as TextElement
                // Text without tspans draws text3 at its own mapped position. Otherwise each tspan
                // is drawn as its own element, mapping its own x and y.
                if (text.tspans.isEmpty()) {
                    val props = floatArrayOf(text.x, text.y)
                    val matrix = buildMatrix(text)
                    if (matrix != null) {
                        matrix.postConcat(context.baseMatrix)
                        matrix.mapPoints(props)
                    } else {
                        context.baseMatrix.mapPoints(props)
                    }
                    // A width of -1 keeps the paint's current text size. Any other width becomes
                    // the font size times scaleX; for example, 12 at scaleX 2 gives 24.
                    if (text.width != -1f) {
                        context.fillPaint.textSize = text.width * context.scaleX
                    }
                    if (!TextUtils.isEmpty(text.text3)) {
                        context.canvas.drawText(text.text3!!, props[0], props[1], context.fillPaint)
                    }
                } else {
                    for (e in text.tspans) {
                        drawElement(e, context, "")
                    }
                }
            }
            "tspan" -> if (!hideElements) {
                val tSpan = element as TSpanElement
                // The non-null assertion throws if text2 is null, before any drawing happens.
                if (tSpan.text2!!.isNotEmpty()) {
                    val props = floatArrayOf(tSpan.x, tSpan.y)
                    val matrix = buildMatrix(tSpan)
                    if (matrix != null) {
                        matrix.postConcat(context.baseMatrix)
                        matrix.mapPoints(props)
                    } else {
                        context.baseMatrix.mapPoints(props)
                    }
                    if (tSpan.width != -1f) {
                        context.fillPaint.textSize = tSpan.width * context.scaleX
                    }
                    if (!TextUtils.isEmpty(tSpan.text2)) {
                        context.canvas.drawText(tSpan.text2!!, props[0], props[1], context.fillPaint)
                    }
                }
            }
        }
        log(indent + "drawElement: " + element.name + " end")
        // Pairs with applyElementStyle at the start of this call.
        context.restore()
    }

    /**
     * Walks from the element up through its parents, post-concatenating each transform, so the
     * outermost ancestor ends up applied last. Returns null when no element in the chain has a
     * transform, letting callers use baseMatrix alone.
     */
    private fun buildMatrix(element: SVGElement?): Matrix? {
        var matrix: Matrix? = null
        var current = element
        while (current != null) {
            val elementMatrix = current.transform
            if (elementMatrix != null) {
                if (matrix == null) {
                    matrix = Matrix()
                }
                // Post-concatenating walks outward, so with a child transform C and a parent
                // transform P the result maps points by C and then P.
                matrix.postConcat(elementMatrix)
            }
            current = current.parent
        }
        return matrix
    }

    /**
     * Draws the SVG into a box at (x, y) of up to width by height, shrinking one side to keep the
     * SVG's aspect ratio.
     */
    fun draw(svg: SVG, canvas: Canvas, x: Int, y: Int, width: Int, height: Int) {
        log("[" + svg.name + "] draw start >> ")
        // Both ratios are compared as floats, so a 300x100 box against a 200x100 svg compares
        // 3 > 2 and takes the first branch; equal ratios fall through to the second.
        val context: SVGContext = if (width.toFloat() / height > svg.width.toFloat() / svg.height) {
            // Example: a 300x100 box and a 200x100 SVG give a fixedWidth of 200 * 100 / 100 = 200,
            // so the drawn box is 200x100.
            val fixedWidth = (svg.width * height / svg.height).toInt()
            SVGContext(svg, canvas, x, y, fixedWidth, height, fixColor, foregroundColor, backgroundColor, shadowEnabled)
        } else {
            // Example: a 100x300 box and a 100x100 SVG give a fixedHeight of 100 * 100 / 100 =
            // 100.
            val fixedHeight = (svg.height * width / svg.width).toInt()
            SVGContext(svg, canvas, x, y, width, fixedHeight, fixColor, foregroundColor, backgroundColor, shadowEnabled)
        }
        context.scale = scale
        // The save and translate are undone by the restore after the loop, so the caller's canvas
        // state is unchanged once draw returns.
        canvas.save()
        canvas.translate(x.toFloat(), y.toFloat())
        for (element in svg.elements) {
            drawElement(element, context, "  ")
        }
        canvas.restore()
        log("[" + svg.name + "] draw end <<")
    }

    fun setBackgroundColor(color: Int) {
        backgroundColor = color
    }

    fun setShadowEnabled(enabled: Boolean) {
        shadowEnabled = enabled
    }

    fun setFixColor(fix: Boolean) {
        fixColor = fix
    }

    fun setForegroundColor(color: Int) {
        foregroundColor = color
    }

    companion object {
        // Logging is disabled; messages are discarded.
        fun log(msg: String) {
        }
    }

    /**
     * foregroundColor is set again here even though its initializer already gives the same value.
     */
    init {
        foregroundColor = Color.WHITE
        this.context = context.applicationContext
    }
}
