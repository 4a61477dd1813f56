/*
 * Renders blurred, half-transparent black shadows into bitmaps and caches them, so views do not
 * have to blur on every frame. Circle shadows are cached by radius. A single rounded-rectangle
 * shadow is kept as a stretchable nine-patch. SVG path shadows are kept in a list that is searched
 * under a lock. All three kinds share one paint, and its 50-pixel blur is why every bitmap gets a
 * 50-pixel margin around the shape.
 */
package com.tencent.qqmusictv.ui.core.svg

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.NinePatch
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log

import androidx.collection.LruCache

import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusictv.ui.core.ninepatch.Div
import com.tencent.qqmusictv.ui.core.ninepatch.NinePatchChunk

object ShadowManager {

    /**
     * Alpha 127 of 255 gives roughly half-opaque black, and the blur radius of 50 matches the
     * padding used below so the blurred edge is not clipped.
     */
    private val shadowPaint: Paint = Paint().apply {
        color = Color.argb(127, 0, 0, 0)
        maskFilter = BlurMaskFilter(50f, BlurMaskFilter.Blur.NORMAL)
    }

    /**
     * Holds at most four circle bitmaps keyed by radius; LruCache calls create on a miss, so get
     * needs no separate put.
     */
    private val circleShadowCache: LruCache<Int, Bitmap> =
        object : LruCache<Int, Bitmap>(4) {
            override fun create(key: Int): Bitmap? {
                val start = System.currentTimeMillis()
                val r = key.toFloat()
                val padding = 50f
                // For r = 20 the bitmap is (20 + 50) * 2 = 140 pixels square, with the circle
                // centered at 70,70.
                val size = ((r + padding) * 2).toInt()
                Log.i("ShadowManager", "create circle shadow: $r")
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawCircle(r + padding, r + padding, r, shadowPaint)
                Log.i(
                    "ShadowManager",
                    "craete circle shadow cost ${System.currentTimeMillis() - start}ms"
                )
                return bitmap
            }
        }

    /**
     * Only one entry fits, and getRectShadow always asks for the same key, so the nine-patch is
     * built once and reused for every size.
     */
    private val rectShadowCache: LruCache<Long, NinePatch> =
        object : LruCache<Long, NinePatch>(1) {
            override fun create(key: Long): NinePatch? {
                val rectPadding = 50f
                val rectSize = 15f
                val rectWidth = 31
                // 50 * 2 + 31 gives a 131-pixel tile: a 31-pixel rounded square with corner radius
                // 15 inside a 50-pixel blur margin.
                val size = (rectPadding * 2 + rectWidth).toInt()
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawRoundRect(
                    RectF(
                        rectPadding,
                        rectPadding,
                        rectPadding + rectWidth,
                        rectPadding + rectWidth
                    ),
                    rectSize,
                    rectSize,
                    shadowPaint
                )
                val npc = NinePatchChunk().apply {
                    padding = Rect(0, 0, 0, 0)
                    hDivs = mutableListOf<Div>().apply {
                        // The stretchable row and column start at 50 + 15 = 65, past both the blur
                        // margin and the rounded corner, so stretching that one pixel leaves
                        // corners and blur undistorted.
                        val p = (rectPadding + rectSize).toInt()
                        add(Div(p, p + 1))
                    }
                    vDivs = mutableListOf<Div>().apply {
                        val p = (rectPadding + rectSize).toInt()
                        add(Div(p, p + 1))
                    }
                    segmentMap = intArrayOf(
                        1, 1, 1,
                        1, 1, 1,
                        1, 1, 1
                    )
                }
                val chunk = npc.toBytes()

                // The chunk bytes let NinePatch draw the tile into any bounds, so the caller sizes
                // the shadow at draw time.
                return NinePatch(bitmap, chunk, null)
            }
        }

    fun getCircleShadow(r: Int) = circleShadowCache.get(r)

    fun getRectShadow(x: Float = 0f, y: Float = 0f, w: Float = 0f, h: Float = 0f) =
        rectShadowCache.get(1000)

    private val pathShadows = mutableListOf<PathShadow>()

    /**
     * Returns the stored bitmap when an entry matches the size, path data and transform. Otherwise
     * it parses d through SVGManager, draws and stores the result, or returns null when no path is
     * obtained.
     */
    fun getPathShadow(
        width: Int,
        height: Int,
        d: String,
        transform: Matrix,
    ): Bitmap? {
        // The lock covers both the lookup and the insert, so two threads asking for the same shape
        // cannot both miss and add duplicate entries.
        synchronized(pathShadows) {
            pathShadows.forEach {
                if (it.key.matches(width, height, d, transform)) {
                    return it.bitmap
                }
            }
            val path = SVGManager.getInstance(UtilContext.getApp()).getPath(d)
                ?: return null
            // The transform is applied before drawing. The bitmap is width + 100 by height + 100,
            // and the translate below puts the path's origin 50 pixels in from each edge so the
            // blur fits.
            path.transform(transform)
            val padding = 50f
            val bitmap =
                Bitmap.createBitmap(
                    (width + padding * 2).toInt(),
                    (height + padding * 2).toInt(),
                    Bitmap.Config.ARGB_8888
                )
            val canvas = Canvas(bitmap)
            canvas.translate(padding, padding)
            canvas.drawPath(path, shadowPaint)
            val key = PathKey(
                d, width, height, Matrix(transform)
            )
            pathShadows.add(
                PathShadow(
                    key, bitmap
                )
            )
            return bitmap
        }
    }

}
