/*
 * Makes a same-size copy of a Glide bitmap with transparent corners by painting the source through
 * a BitmapShader into a rounded shape. transform prepares the target bitmap and paint.
 * drawRoundRect then draws a single round rect for ALL, or for any other type a path whose
 * per-corner radii come from roundedCorners. Glide's caching goes through updateDiskCacheKey,
 * equals and hashCode, which all depend on radius, margin and type together, so instances with the
 * same three values share cached results.
 */
package com.tencent.qqmusiccar.v2.transformations

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Rounds the corners named by [type] with [radius] px, drawing the image inset by [margin] px on
 * every side. Corners not named stay square.
 */
class RoundedCornersTransformation @JvmOverloads constructor(
    private val radius: Int,
    private val margin: Int = 0,
    private val type: CornerType = CornerType.ALL
) : BitmapTransformation() {

    /**
     * Single corners, then sides (two adjacent corners), then OTHER_ types that round every corner
     * except the named one, then DIAGONAL_ types that round two opposite corners.
     */
    enum class CornerType {
        ALL,
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP, BOTTOM, LEFT, RIGHT,
        OTHER_TOP_LEFT, OTHER_TOP_RIGHT, OTHER_BOTTOM_LEFT, OTHER_BOTTOM_RIGHT,
        DIAGONAL_FROM_TOP_LEFT, DIAGONAL_FROM_TOP_RIGHT
    }

    /**
     * outWidth and outHeight are not used, so the result has the source's size. ARGB_8888 with
     * alpha lets the cut corners be transparent even for an opaque source.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(true)
        bitmap.density = toTransform.density

        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The shader is not translated, so each pixel keeps its source position. The margin only
        // trims the shape and leaves a transparent band of that width along each edge.
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        drawRoundRect(canvas, paint, width.toFloat(), height.toFloat())
        canvas.setBitmap(null)
        return bitmap
    }

    private fun drawRoundRect(canvas: Canvas, paint: Paint, width: Float, height: Float) {
        val left = margin.toFloat()
        val top = margin.toFloat()
        val right = width - margin
        val bottom = height - margin
        val r = radius.toFloat()
        val d = r * 2
        val all = RectF(left, top, right, bottom)
        // ALL needs no path because one drawRoundRect rounds all four corners alike.
        if (type == CornerType.ALL) {
            canvas.drawRoundRect(all, r, r, paint)
            return
        }
        // The whole area is drawn square, then each rounded corner is cut back to its arc.
        val rounded = roundedCorners()
        val path = android.graphics.Path()
        // Path.addRoundRect takes x/y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left. For TOP with radius 8 this gives [8,8,8,8,0,0,0,0], and unset corners stay
        // at 0, which is square.
        val radii = FloatArray(8)
        if (CornerType.TOP_LEFT in rounded) { radii[0] = r; radii[1] = r }
        if (CornerType.TOP_RIGHT in rounded) { radii[2] = r; radii[3] = r }
        if (CornerType.BOTTOM_RIGHT in rounded) { radii[4] = r; radii[5] = r }
        if (CornerType.BOTTOM_LEFT in rounded) { radii[6] = r; radii[7] = r }
        // d > 0 holds exactly when radius > 0; a zero or negative radius draws a plain rectangle.
        if (d > 0) {
            path.addRoundRect(all, radii, android.graphics.Path.Direction.CW)
        } else {
            path.addRect(all, android.graphics.Path.Direction.CW)
        }
        canvas.drawPath(path, paint)
    }

    /** The single corners that [type] rounds. */
    private fun roundedCorners(): Set<CornerType> {
        val tl = CornerType.TOP_LEFT
        val tr = CornerType.TOP_RIGHT
        val bl = CornerType.BOTTOM_LEFT
        val br = CornerType.BOTTOM_RIGHT
        return when (type) {
            CornerType.ALL -> setOf(tl, tr, bl, br)
            CornerType.TOP_LEFT -> setOf(tl)
            CornerType.TOP_RIGHT -> setOf(tr)
            CornerType.BOTTOM_LEFT -> setOf(bl)
            CornerType.BOTTOM_RIGHT -> setOf(br)
            CornerType.TOP -> setOf(tl, tr)
            CornerType.BOTTOM -> setOf(bl, br)
            CornerType.LEFT -> setOf(tl, bl)
            CornerType.RIGHT -> setOf(tr, br)
            CornerType.OTHER_TOP_LEFT -> setOf(tr, bl, br)
            CornerType.OTHER_TOP_RIGHT -> setOf(tl, bl, br)
            CornerType.OTHER_BOTTOM_LEFT -> setOf(tl, tr, br)
            CornerType.OTHER_BOTTOM_RIGHT -> setOf(tl, tr, bl)
            CornerType.DIAGONAL_FROM_TOP_LEFT -> setOf(tl, br)
            CornerType.DIAGONAL_FROM_TOP_RIGHT -> setOf(tr, bl)
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is the ID followed by the three values as text; for radius 8, margin 0 and TOP
        // it ends in "80TOP".
        messageDigest.update((ID + radius + margin + type).toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundedCornersTransformation && other.radius == radius &&
                other.margin == margin && other.type == type
    }

    override fun hashCode(): Int {
        // Each field is scaled before adding; radius 8, margin 2 and TOP (ordinal 5) add 80000 +
        // 2000 + 50 to the ID's hash.
        return ID.hashCode() + radius * 10000 + margin * 1000 + type.ordinal * 10
    }

    override fun toString(): String {
        return "RoundedTransformation(radius=$radius, margin=$margin, cornerType=${type.name})"
    }

    private companion object {
        const val ID = "com.tencent.qqmusiccar.v2.transformations.RoundedCornersTransformation.1"
    }
}
