package com.tencent.qqmusic.openapisdk.playerui.view.background

import android.graphics.Matrix
import android.graphics.PointF

/**
 * Builds the TextureView transform for a video of [videoSize] shown in a view of [viewSize],
 * rotated by [degree] (clockwise, multiples of 90) and mirrored horizontally when [flip] is not 0.
 * A TextureView first stretches the video to the whole view; the matrix undoes that as the
 * [ScalableType] asks.
 */
class ScaleManager(
    val viewSize: PointF,
    val videoSize: PointF,
    private var degree: Int,
    private var flip: Int,
) {

    fun setDegree(degree: Int) {
        this.degree = degree
    }

    fun setFlip(flip: Int) {
        this.flip = flip
    }

    fun getMatrix(scalableType: ScalableType): Matrix {
        val matrix = Matrix()
        val viewW = viewSize.x
        val viewH = viewSize.y
        if (viewW <= 0f || viewH <= 0f || videoSize.x <= 0f || videoSize.y <= 0f) {
            return matrix
        }
        val pivotX = viewW / 2f
        val pivotY = viewH / 2f
        // A quarter turn swaps the video's width and height on screen.
        val quarterTurn = ((degree % 180) + 180) % 180 == 90
        val shownW = if (quarterTurn) videoSize.y else videoSize.x
        val shownH = if (quarterTurn) videoSize.x else videoSize.y
        when (scalableType) {
            ScalableType.NONE -> {
                // Undo the stretch to the view, leaving the video at its own size.
                val sx = if (quarterTurn) shownH / viewW else shownW / viewW
                val sy = if (quarterTurn) shownW / viewH else shownH / viewH
                matrix.setScale(sx, sy, pivotX, pivotY)
            }
        }
        if (degree % 360 != 0) {
            matrix.postRotate(degree.toFloat(), pivotX, pivotY)
        }
        if (flip != 0) {
            matrix.postScale(-1f, 1f, pivotX, pivotY)
        }
        return matrix
    }
}
