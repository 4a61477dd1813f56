/*
 * Identifies a path by its data string, integer width and height, and transform Matrix, and two
 * keys are equal exactly when all four agree. matches tests the same condition against separate
 * values without building a key. hashCode folds the same four fields together with multiplier 31,
 * so equal keys hash alike.
 */
package com.tencent.qqmusictv.ui.core.svg

import android.graphics.Matrix

internal class PathKey(
    private val pathData: String,
    private val width: Int,
    private val height: Int,
    private val transform: Matrix
) {
    fun matches(width: Int, height: Int, pathData: String, transform: Matrix): Boolean {
        return (this.pathData == pathData && this.width == width && this.height == height && this.transform == transform)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is PathKey) return false
        return (pathData == other.pathData
                && width == other.width
                && height == other.height
                && transform == other.transform)
    }

    override fun hashCode(): Int {
        var result = pathData.hashCode()
        result = result * 31 + width
        result = result * 31 + height
        result = result * 31 + transform.hashCode()
        return result
    }

    override fun toString(): String {
        return "PathKey(d=" + pathData + ", width=" + width + ", height=" + height + ", transform=" + transform + ")"
    }
}
