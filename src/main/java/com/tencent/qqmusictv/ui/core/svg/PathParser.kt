/*
 * Turns SVG path data text into an android.graphics.Path. parseSegments first splits the text into
 * Segments, each a command letter with its numbers. toPath then replays the Segments in order,
 * keeping the current point, the last cubic control point and the current contour's start in local
 * variables. Uppercase commands take absolute coordinates and lowercase ones take offsets from the
 * current point. Arcs are converted from endpoint form to a center, a start angle and a sweep for
 * Path.arcTo.
 */
package com.tencent.qqmusictv.ui.core.svg

import android.graphics.Path
import android.graphics.RectF
import java.util.regex.Pattern
import kotlin.math.sqrt

/**
 * Holds one path data string, and each toPath call parses it again and returns a new Path.
 */
class PathParser(private val pathData: String) {
    fun toPath(maxSegment: Int = Int.MAX_VALUE): Path {
        val segments: MutableList<Segment> = parseSegments(pathData)
        val path = Path()

        // Current point, last control point and last move point
        var cx = 0f
        var cy = 0f
        // cpx, cpy hold the second control point of the last cubic in absolute coordinates, and S
        // and s reflect it.
        var cpx = 0f
        var cpy = 0f
        // mx, my hold the first point of the latest M or m, and Z and z draw back to it.
        // Everything starts at 0, so a leading relative command is offset from the origin.
        var mx = 0f
        var my = 0f

        var len = 0
        for (segment in segments) {
            val type = segment.type
            val v = segment.values
            // lastIndex is the value count. Each loop below steps j through groups of a fixed
            // size, and a final group shorter than that size reads past the end and throws
            // IndexOutOfBoundsException.
            val lastIndex = v.size

            // len counts the segments drawn so far, and a segment is drawn only while len is at
            // most maxSegment. For example, maxSegment = 2 draws three segments (len 0, 1, 2) and
            // skips the rest, while the default Int.MAX_VALUE draws them all.
            if (len > maxSegment) {
                continue
            }

            len++

            when (type) {
                "A" -> {
                    var j = 0
                    while (j < lastIndex) {
                        // rx ry x-axis-rotation large-arc-flag sweep-flag x y
                        val rx = 1.0 * v[j]
                        val ry = 1.0 * v[j + 1]
                        val angle = 1.0 * v[j + 2]
                        val val3 = v[j + 3].toInt()
                        val val4 = v[j + 4].toInt()
                        val x1 = 1.0 * v[j + 5]
                        val y1 = 1.0 * v[j + 6]

                        // val4Tmp is the sign that picks one of the two possible centers: -1 when
                        // the large-arc and sweep flags are equal, 1 when they differ.
                        var val4Tmp = val4
                        if (val3 == val4) {
                            val4Tmp = -1
                        } else {
                            val4Tmp = 1
                        }

                        val x2 = cx.toDouble()
                        val y2 = cy.toDouble()

                        // x1_, y1_ are half the vector from the end point to the start, which is
                        // the start point's offset from the chord midpoint.
                        val x1_ = (x2 - x1) / 2
                        val y1_ = (y2 - y1) / 2

                        // The radicand is the squared scale of the center's offset from the
                        // midpoint. It goes negative when the radii are too small to span the
                        // chord, and clamping it to 0 then puts the center on the midpoint.
                        var radicand = (rx * rx * (ry * ry) - rx * rx * (y1_ * y1_) - ry * ry * (x1_ * x1_)) /
                                (rx * rx * (y1_ * y1_) + ry * ry * (x1_ * x1_))
                        if (radicand < 0) {
                            radicand = 0.0
                        }
                        val c = val4Tmp * sqrt(radicand)
                        var cx_ = c * (rx * y1_ / ry)
                        var cy_ = c * (-(ry * x1_ / rx))
                        // Worked example: from (0, 0), A 10 10 0 0 1 20 0 gives x1_ = -10 and y1_
                        // = 0. The radicand is (10000 - 0 - 10000) / 10000 = 0, so c is 0 and the
                        // center is the midpoint (10, 0).
                        val centerX = (x2 + x1) / 2 + cx_
                        val centerY = (y2 + y1) / 2 + cy_

                        // The start angle is the direction of the start point from the center, in
                        // radius-scaled units u. It is the acos of u's normalized x part, with the
                        // sign taken from u's y part so it covers -180 to 180. In the example u =
                        // (-1, 0) gives 180 degrees.
                        var startAngle =
                            Math.acos(((x1_ - cx_) / rx) / Math.sqrt(((x1_ - cx_) / rx * ((x1_ - cx_) / rx) + ((y1_ - cy_) / ry * ((y1_ - cy_) / ry)))))
                        startAngle *= (if ((y1_ - cy_) / ry < 0) -1 else 1).toDouble()

                        // upTiming is the dot product of u and the end vector v, and downTiming is
                        // the product of their lengths, so acos of their ratio is the unsigned
                        // angle between them.
                        val upTiming = ((x1_ - cx_) / rx * ((-x1_ - cx_) / rx) + ((y1_ - cy_) / ry * ((-y1_ - cy_) / ry)))
                        val downTiming = Math.sqrt(
                            ((x1_ - cx_) / rx * ((x1_ - cx_) / rx) + (y1_ - cy_) / ry * ((y1_ - cy_) / ry))
                                    * ((-x1_ - cx_) / rx * ((-x1_ - cx_) / rx) + (-y1_ - cy_) / ry * ((-y1_ - cy_) / ry))
                        )
                        var sweepAngle = Math.acos(upTiming / downTiming)
                        // The sign of the cross product u.x * v.y - u.y * v.x sets the turning
                        // direction. In the example v = (1, 0), the dot product is -1 and the
                        // cross product 0, so the sweep is +180.
                        sweepAngle *=
                            (if (((x1_ - cx_) / rx * ((-y1_ - cy_) / ry) - (y1_ - cy_) / ry * ((-x1_ - cx_) / rx)) < 0)
                                -1
                            else
                                1
                                    ).toDouble()
                        sweepAngle = Math.toDegrees(sweepAngle)
                        startAngle = Math.toDegrees(startAngle)

                        // Makes the sweep's sign match the sweep flag by going the other way round
                        // by 360. Flag 1 needs a positive sweep, and any other value needs a
                        // negative one.
                        if (val4 != 1 && sweepAngle > 0) {
                            sweepAngle -= 360
                        } else if (val4 == 1 && sweepAngle < 0) {
                            sweepAngle += 360
                        }

                        // Kotlin % keeps the sign of the left side, so both angles stay between
                        // -360 and 360 with their signs unchanged.
                        sweepAngle %= 360
                        startAngle %= 360

                        // This is the bounding box of the whole ellipse around the center; the
                        // example gives (0, -10, 20, 10).
                        val oval = RectF(
                            (centerX - rx).toFloat(),
                            (centerY - ry).toFloat(),
                            (centerX + rx).toFloat(),
                            (centerY + ry).toFloat()
                        )

                        // arcTo adds a line from the current point to the arc's start if they
                        // differ, then adds the arc. In the example the arc runs from (0, 0)
                        // through (10, -10) to (20, 0).
                        path.arcTo(oval, startAngle.toFloat(), sweepAngle.toFloat())

                        cx = x1.toFloat()
                        cy = y1.toFloat()
                        j += 7
                    }
                }

                "C" -> {
                    // Each six values make one absolute cubic, and control point 2 stays in cpx,
                    // cpy so a following S or s can reflect it.
                    var j = 0
                    while (j < lastIndex) {
                        // Control point 1
                        val x0 = v[j]
                        val y0 = v[j + 1]
                        // Control point 2
                        cpx = v[j + 2]
                        cpy = v[j + 3]
                        // End point
                        cx = v[j + 4]
                        cy = v[j + 5]

                        path.cubicTo(x0, y0, cpx, cpy, cx, cy)
                        j += 6
                    }
                }

                "H" -> {
                    // Each value is an absolute x for a horizontal line at the current y, and
                    // several values draw several lines.
                    var j = 0
                    while (j < lastIndex) {
                        cx = v[j]
                        path.lineTo(cx, cy)
                        j += 1
                    }
                }

                "L" -> {
                    // Each pair is an absolute point, and each draws a line from the point before
                    // it.
                    var j = 0
                    while (j < lastIndex) {
                        cx = v[j]
                        cy = v[j + 1]

                        path.lineTo(cx, cy)
                        j += 2
                    }
                }

                "M" -> {
                    var j = 0
                    while (j < lastIndex) {
                        // Values go in pairs; the first pair starts a new contour and later pairs
                        // draw lines, while mx, my stay at the first pair.
                        cx = v[j++]
                        cy = v[j++]

                        // j is 2 only just after the first pair is read, because each pair
                        // advances j twice.
                        if (j == 2) {
                            path.moveTo(cx, cy)

                            // Save Start Move point so Z can go back to it
                            mx = cx
                            my = cy
                        } else {
                            path.lineTo(cx, cy)
                        }
                    }
                }

                "Q" -> {
                    // Each four values make one quadratic: the control point, then the end point.
                    // j advances inside the body, so the loop has no step at its end.
                    var j = 0
                    while (j < lastIndex) {
                        // Control point
                        val x0 = v[j++]
                        val y0 = v[j++]
                        // End point
                        cx = v[j++]
                        cy = v[j++]

                        path.quadTo(x0, y0, cx, cy)
                    }
                }

                "S" -> {
                    var j = 0
                    while (j < lastIndex) {
                        val num2 = 2f
                        // The control point is assumed to be the reflection of
                        // the control point on the previous command relative
                        // to the current point.
                        val c1x: Float = num2 * cx - cpx
                        val c1y: Float = num2 * cy - cpy

                        // Control point 2
                        cpx = v[j]
                        cpy = v[j + 1]
                        // End point
                        cx = v[j + 2]
                        cy = v[j + 3]

                        path.cubicTo(c1x, c1y, cpx, cpy, cx, cy)
                        j += 4
                    }
                }

                "V" -> {
                    // Each value is an absolute y for a vertical line at the current x.
                    var j = 0
                    while (j < lastIndex) {
                        cy = v[j]
                        path.lineTo(cx, cy)
                        j += 1
                    }
                }

                "Z" -> {
                    // Draws a straight line back to mx, my; any numbers matched after the letter
                    // are ignored.
                    path.lineTo(mx, my)
                    // Back to start location
                    cx = mx
                    cy = my
                }

                "a" -> {
                    // Uses the same arc conversion as A, except the end point is given as an
                    // offset from the current point.
                    var j = 0
                    while (j < lastIndex) {
                        // rx ry x-axis-rotation large-arc-flag sweep-flag dx dy
                        val rx = 1.0 * v[j]
                        val ry = 1.0 * v[j + 1]
                        val angle = 1.0 * v[j + 2]
                        val val3 = v[j + 3].toInt()
                        val val4 = v[j + 4].toInt()
                        val x1 = 1.0 * v[j + 5]
                        val y1 = 1.0 * v[j + 6]

                        val val4Tmp: Int

                        if (val3 == val4) {
                            val4Tmp = -1
                        } else {
                            val4Tmp = 1
                        }

                        // The end point is start plus (x1, y1), so half of start minus end is just
                        // -x1/2, -y1/2 and needs no absolute points.
                        val x2 = -x1 / 2
                        val y2 = -y1 / 2

                        var radicand = (rx * rx * (ry * ry) - rx * rx * (y2 * y2) - ry * ry * (x2 * x2)) /
                                (rx * rx * (y2 * y2) + ry * ry * (x2 * x2))
                        if (radicand < 0) {
                            radicand = 0.0
                        }
                        val c = val4Tmp * sqrt(radicand)
                        var cx_ = c * (rx * y2 / ry)
                        var cy_ = c * (-(ry * x2 / rx))
                        // Takes the center back to absolute coordinates from the chord midpoint,
                        // cx + x1/2, because arcTo needs an absolute oval.
                        val centerX = (cx + cx + x1) / 2 + cx_
                        val centerY = (cy + cy + y1) / 2 + cy_

                        var startAngle =
                            Math.acos(((x2 - cx_) / rx) / Math.sqrt(((x2 - cx_) / rx * ((x2 - cx_) / rx) + ((y2 - cy_) / ry * ((y2 - cy_) / ry)))))
                        startAngle *= (if ((y2 - cy_) / ry < 0) -1 else 1).toDouble()

                        val upTiming = ((x2 - cx_) / rx * ((-x2 - cx_) / rx) + ((y2 - cy_) / ry * ((-y2 - cy_) / ry)))
                        val downTiming =
                            Math.sqrt(
                                ((x2 - cx_) / rx * ((x2 - cx_) / rx) + (y2 - cy_) / ry * ((y2 - cy_) / ry)) *
                                        ((-x2 - cx_) / rx * ((-x2 - cx_) / rx) + (-y2 - cy_) / ry * ((-y2 - cy_) / ry))
                            )

                        var sweepAngle = Math.acos(upTiming / downTiming)

                        sweepAngle *=
                            (if (((x2 - cx_) / rx * ((-y2 - cy_) / ry) - (y2 - cy_) / ry * ((-x2 - cx_) / rx)) < 0)
                                -1
                            else
                                1
                                    ).toDouble()
                        sweepAngle = Math.toDegrees(sweepAngle)
                        startAngle = Math.toDegrees(startAngle)

                        if (val4 != 1 && sweepAngle > 0) {
                            sweepAngle -= 360
                        } else if (val4 == 1 && sweepAngle < 0) {
                            sweepAngle += 360
                        }
                        sweepAngle %= 360
                        startAngle %= 360

                        val oval = RectF(
                            (centerX - rx).toFloat(),
                            (centerY - ry).toFloat(),
                            (centerX + rx).toFloat(),
                            (centerY + ry).toFloat()
                        )
                        path.arcTo(oval, startAngle.toFloat(), sweepAngle.toFloat())
                        // Moves the current point by the offset, to the arc's end.
                        cx += x1.toFloat()
                        cy += y1.toFloat()
                        j += 7
                    }
                }

                "c" -> {
                    // rCubicTo takes all three points as offsets from the current point.
                    var j = 0
                    while (j < lastIndex) {
                        // Control point 1
                        val x0 = v[j]
                        val y0 = v[j + 1]
                        // Control point 2
                        cpx = v[j + 2]
                        cpy = v[j + 3]
                        // End point
                        val x1 = v[j + 4]
                        val y1 = v[j + 5]

                        path.rCubicTo(x0, y0, cpx, cpy, x1, y1)

                        // Start point becomes the end point
                        cpx += cx
                        cpy += cy
                        cx += x1
                        cy += y1
                        j += 6
                    }
                }

                "h" -> {
                    // Each value shifts x by that amount and draws a horizontal line relative to
                    // the path's last point.
                    var j = 0
                    while (j < lastIndex) {
                        val xVal = v[j]
                        path.rLineTo( xVal, 0.0f)
                        cx += xVal
                        j += 1
                    }
                }

                "l" -> {
                    var j = 0
                    while (j < lastIndex) {
                        val xVal = v[j++]
                        val yVal = v[j++]
                        path.rLineTo( xVal, yVal)

                        // Start point becomes the end point
                        cx += xVal
                        cy += yVal
                    }
                }

                "m" -> {
                    // From (5, 5), m 1 2 3 4 moves to (6, 7) and saves it as mx, my, then draws a
                    // line to (9, 11).
                    var j = 0
                    while (j < lastIndex) {
                        val xVal = v[j++]
                        val yVal = v[j++]

                        cx += xVal
                        cy += yVal

                        // As after M, the first pair starts a new contour and later pairs draw
                        // lines.
                        if (j == 2) {
                            path.rMoveTo(xVal, yVal)

                            // Save Move point so Z can go back to it
                            mx = cx
                            my = cy
                        } else {
                            path.rLineTo(xVal, yVal)
                        }
                    }
                }

                "q" -> {
                    // Works like Q with offsets, and cx, cy move by the end offset only.
                    var j = 0
                    while (j < lastIndex) {
                        // Control point 1
                        val x0 = v[j++]
                        val y0 = v[j++]
                        // End point
                        val x1 = v[j++]
                        val y1 = v[j++]

                        path.rQuadTo(
                            x0, y0,
                            x1, y1
                        )

                        // Start point becomes the end point
                        cx += x1
                        cy += y1
                    }
                }

                "s" -> {
                    var j = 0
                    while (j < lastIndex) {
                        val num2 = 2f
                        // The control point is assumed to be the reflection of
                        // the control point on the previous command relative
                        // to the current point.
                        val c1x = num2 * cx - cpx - cx
                        val c1y = num2 * cy - cpy - cy

                        // Control point 2
                        val x0 = v[j++]
                        val y0 = v[j++]

                        // End point
                        val x1 = v[j++]
                        val y1 = v[j++]

                        path.rCubicTo(
                            c1x, c1y,
                            x0, y0,
                            x1, y1
                        )

                        // Remember control point 2 in absolute coordinates
                        cpx = x0 + cx
                        cpy = y0 + cy
                        cx += x1
                        cy += y1
                    }
                }

                "v" -> {
                    // Each value shifts y by that amount and draws a vertical line.
                    var j = 0
                    while (j < lastIndex) {
                        val yVal = v[j]
                        path.rLineTo( 0.0f, yVal)
                        cy += yVal
                        j += 1
                    }
                }

                "z" -> {
                    // Same as Z: a line back to the saved move point, which then becomes current.
                    path.lineTo(mx, my)
                    // Back to start location
                    cx = mx
                    cy = my
                }
            }
        }

        return path
    }

    /**
     * Holds one parsed command: its letter, the numbers after it in order, and the matched source
     * text, and equals, hashCode and toString all include that text.
     */
    class Segment(val type: String, val values: MutableList<Float> = ArrayList(), private val source: String = "") {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Segment) return false
            return (type == other.type
                    && values == other.values
                    && source == other.source)
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = result * 31 + values.hashCode()
            result = result * 31 + source.hashCode()
            return result
        }

        override fun toString(): String {
            return "Segment(type=" + type + ", values=" + values + ", str=" + source + ")"
        }
    }

    /**
     * Splits the text with COMMAND_PATTERN, then reads each run's numbers with NUMBER_PATTERN. For
     * example, M10 10L20 20 splits at L into two segments with values [10, 10] and [20, 20].
     */
    private fun parseSegments(s: String): MutableList<Segment> {
        val segments: MutableList<Segment> = ArrayList()
        // Each find yields one command letter plus the run of digits, signs, exponents, '.', ','
        // and whitespace after it; text between matches is skipped.
        val m = COMMAND_PATTERN.matcher(s)
        var pos = 0

        while (m.find(pos)) {
            val key = s.substring(m.start(), m.end())
            pos = m.end()
            // Both groups always take part in a match, group 2 possibly as empty text, so the !!
            // checks cannot fail.
            val type = m.group(1)
            val nums = m.group(2)
            val segment = Segment(type!!, ArrayList<Float>(), key)

            // Numbers may run together without separators. For example, 10-5.5.5 yields 10, -5.5
            // and 0.5, because each sign or second dot starts a new match.
            var pos2 = 0
            val m2 = NUMBER_PATTERN.matcher(nums!!)
            while (m2.find(pos2)) {
                val key2 = nums.substring(m2.start(), m2.end())
                pos2 = m2.end()

                // Every match has a sign, digit, dot and exponent form that String.toFloat
                // accepts; for example, 1e-3 gives 0.001.
                segment.values.add(key2.toFloat())
            }
            // A segment with no numbers is still added. Except for Z and z it then draws nothing,
            // yet it still counts toward maxSegment in toPath.
            segments.add(segment)
        }
        return segments
    }

    companion object {
        /**
         * An optionally signed fraction without leading digits (".5", "-.5") or integer with an
         * optional fraction, either followed by an optional exponent.
         */
        private val NUMBER_PATTERN: Pattern = Pattern.compile("[+-]?(\\.\\d+|\\d+(\\.\\d+)?)([eE][+-]?\\d+)?")
        /**
         * Group 1 is one command letter, and group 2 is the following run of number and separator
         * characters. Any other letter ends the run, and the next search starts from there.
         */
        private val COMMAND_PATTERN: Pattern = Pattern.compile("([mMlLhHvVcCzZsSqQaA])([-+\\deE., \\t\\n\\r]*)")
    }
}
