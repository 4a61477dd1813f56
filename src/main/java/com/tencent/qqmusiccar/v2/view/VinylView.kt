/*
 * Draws a spinning record: a circular disc image with a smaller circular cover image centered on
 * top, both turned by one shared angle. Bitmaps come from XML attributes or from the setVinyl and
 * setAlbum overloads, and each is wrapped in a clamped BitmapShader that is painted through a
 * circle. onMeasure forces a square size, sets both radii and rebuilds each shader matrix so its
 * bitmap fills its circle, while onDraw adds the change in angle since the previous draw to both
 * matrices. A looping ValueAnimator feeds that angle; callers start and pause it, and detaching
 * from the window discards it. Most methods first check a bit in SwordSwitches.switches2 and
 * return early, or return the proxy's result, when SwordProxy reports the call as supported.
 */
package com.tencent.qqmusiccar.v2.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.utils.bitmap.BitmapCacheKey
import com.tencent.qqmusiccar.v2.utils.bitmap.QQMusicCarBitmapPool
import kotlin.math.min

class VinylView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Half the square side set in onMeasure; it is the vinyl circle's radius and also the center
     * coordinate of both circles, and it stays 0 until the first measure.
     */
    private var radius: Int = 0
    /**
     * Angle already applied to both matrices at the last draw; drawDisc rotates only by
     * rotateDegree minus this value, so the matrices accumulate rotation instead of being rebuilt
     * every frame.
     */
    private var lastRotateDegree: Float = 0f
    /**
     * Angle in degrees to show, written by the animator (0 to 360) or by setRotateDegree.
     */
    private var rotateDegree: Float = 0f
    private var rotateAnimator: ValueAnimator? = null
    /**
     * Cover size as a fraction of radius, read from XML with a default of 0; only values in (0, 1]
     * override albumRadius in onMeasure.
     */
    private var scale: Float = 1f
    private val vinylPaint = Paint().apply { isAntiAlias = true }
    private val albumPaint = Paint().apply { isAntiAlias = true }
    private val vinylMatrix = Matrix()
    private val albumMatrix = Matrix()
    /**
     * Rotation pivot origin shared by both disc draws; onDraw sets it just before each call.
     */
    private var drawOffset = PointF()
    private var vinylBitmap: Bitmap? = null
    private var albumBitmap: Bitmap? = null
    /**
     * Cover circle radius; it starts from the albumRadius attribute and is capped at radius during
     * measure.
     */
    private var albumRadius: Int = 0
    private var vinylShader: BitmapShader? = null
    private var albumShader: BitmapShader? = null

    /**
     * Copies each animated value into rotateDegree and schedules a redraw; with a linear 0 to 360
     * range over 7000 ms this is about 51.4 degrees per second.
     */
    private val updateListener = object : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[336].toInt() shr 6) and 1) > 0) {
                if (SwordProxy.proxyOneArg(animation, this, 13895).isSupported) {
                    return
                }
            }

            val animatedValue = animation.animatedValue
            if (animatedValue is Float) {
                // Access outer class member directly
                this@VinylView.rotateDegree = animatedValue
                // Access outer class member directly
                this@VinylView.postInvalidate()
            }
        }
    }

    init {
        // The attributes are read once and the TypedArray is recycled before the shaders are built
        // from the resulting bitmaps.
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.VinylView, defStyleAttr, 0)
        // Drawables that are not BitmapDrawable are rasterized into a pooled bitmap; a null result
        // leaves that disc undrawn.
        vinylBitmap = typedArray.getDrawable(R.styleable.VinylView_vinylDrawable)?.let {
            drawableToBitmap(
                it
            )
        }
        albumBitmap = typedArray.getDrawable(R.styleable.VinylView_albumDrawable)?.let {
            drawableToBitmap(
                it
            )
        }
        // getLayoutDimension accepts a dimension value and yields 0 when the attribute is absent.
        albumRadius = typedArray.getLayoutDimension(R.styleable.VinylView_albumRadius, 0)
        scale = typedArray.getFloat(R.styleable.VinylView_albumDrawableScale, 0f)

        typedArray.recycle()

        // Without a bitmap the shader stays null and onDraw skips that disc entirely.
        vinylShader = vinylBitmap?.let {
            BitmapShader(
                it,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
            )
        }
        albumShader = albumBitmap?.let {
            BitmapShader(
                it,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
            )
        }

        // Creates the animator without starting it; rotation begins only when startAnimator is
        // called.
        ensureAnimator()
    }

    override fun onAttachedToWindow() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[472].toInt() shr 2) and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 14979).isSupported) {
                return
            }
        }

        super.onAttachedToWindow()
        // Detaching nulls the animator, so reattaching builds a fresh one here, but it stays idle
        // until startAnimator runs.
        ensureAnimator()
    }

    override fun onDetachedFromWindow() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[472].toInt() shr 3) and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 14980).isSupported) {
                return
            }
        }

        super.onDetachedFromWindow()

        // After this the old animator no longer updates rotateDegree; the angle itself is kept,
        // and a newly created animator begins again from 0 degrees.
        stopAnimator()

        rotateAnimator?.removeAllUpdateListeners()

        rotateAnimator = null
    }

    fun stopAnimator() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[471].toInt() shr 6) and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 14975).isSupported) {
                return
            }
        }

        try {
            // pause only halts the animation; rotateDegree keeps its last value, so the disc
            // stays where it was and a later resume continues from there.
            rotateAnimator?.pause()
        } catch (e: Exception) {
            MLog.v("VinylView", "stop exception.", e)
        }
    }

    /** Starts (or resumes) turning the disc; a running animator is left as it is. */
    fun startAnimator() {
        // ensureAnimator runs first because detaching may have nulled the animator; a paused one
        // resumes from its position, an unstarted one starts, and a running one is left alone.
        ensureAnimator()
        val animator = rotateAnimator ?: return
        if (animator.isPaused) {
            animator.resume()
        } else if (!animator.isStarted) {
            animator.start()
        }
    }

    private fun ensureAnimator() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[472].toInt() shr 1) and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 14978).isSupported) {
                return
            }
        }

        // The Elvis keeps an existing animator, so repeated calls never create a second animator
        // or add the listener twice.
        rotateAnimator = rotateAnimator ?: createAnimator()
    }

    private fun createAnimator(): ValueAnimator {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[472].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 14977)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as ValueAnimator
            }
        }

        // One full turn every 7000 ms, repeated forever; each wrap from 360 back to 0 is a -360
        // step, which leaves the drawn angle unchanged.
        val animator = ValueAnimator.ofFloat(0f, 360f)
        animator.addUpdateListener(updateListener)
        animator.duration = 7000

        animator.repeatCount = ValueAnimator.INFINITE

        animator.interpolator = LinearInterpolator()
        return animator
    }

    private fun drawableToBitmap(drawable: Drawable): Bitmap? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[473].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(drawable, this, 14990)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Bitmap?
            }
        }

        // A BitmapDrawable's own bitmap is returned as is and stays shared with the drawable.
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }

        // Other drawables are drawn at their intrinsic size into an ARGB_8888 bitmap from
        // QQMusicCarBitmapPool; any exception while creating or drawing returns null.
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        return try {
            with(
                QQMusicCarBitmapPool.createBitmap(
                    BitmapCacheKey(
                        width,
                        height,
                        Bitmap.Config.ARGB_8888
                    )
                )
            ) {
                // If the pool yields null, the drawing is skipped and null is returned.
                if (this != null) {
                    Canvas(this).apply {
                        drawable.setBounds(0, 0, width, height)
                        drawable.draw(this)
                    }
                }

                this
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun drawDisc(
        canvas: Canvas?,
        paint: Paint,
        offset: PointF,
        matrix: Matrix,
        shader: BitmapShader,
        radius: Float
    ) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[473].toInt() shr 4) and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(
                    arrayOf(canvas, paint, offset, matrix, shader, radius),
                    this,
                    14989
                ).isSupported
            ) {
                return
            }
        }

        // Rotates by the delta around offset plus radius, the circle's center in view coordinates;
        // for the cover, offset is radius minus albumRadius, so both discs share the pivot
        // (radius, radius). Example: last draw at 10 degrees, now 15, so 5 degrees are added.
        matrix.postRotate(rotateDegree - lastRotateDegree, offset.x + radius, offset.y + radius)
        // The matrix changed, so it is set on the shader again before the paint uses it.
        shader.setLocalMatrix(matrix)
        paint.shader = shader
        // Access radius property directly (it's an Int, needs to be cast to Float for drawCircle)
        // this.radius is the class member Int radius
        canvas?.drawCircle(this.radius.toFloat(), this.radius.toFloat(), radius, paint)
    }

    /**
     * Center-crops the bitmap: scales so its shorter side equals the diameter, then shifts so the
     * scaled center lands on (radius, radius). Example: 200x100 bitmap, radius 100 gives scale 2,
     * a 400x200 image, dx -100 and dy 0.
     */
    private fun fitBitmapMatrix(bitmap: Bitmap, radius: Int, outMatrix: Matrix) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[473].toInt() shr 2) and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(
                    arrayOf(bitmap, radius, outMatrix),
                    this,
                    14987
                ).isSupported
            ) {
                return
            }
        }

        val bWidth = bitmap.width
        val bHeight = bitmap.height

        // An exact 2r square leaves outMatrix as the caller set it.
        if (bWidth == radius * 2 && bHeight == radius * 2) return

        val min = min(bWidth, bHeight)
        val scale = radius.toFloat() * 2 / min

        val dx = -(bWidth * scale / 2 - radius)
        val dy = -(bHeight * scale / 2 - radius)
        // setTranslate followed by preScale means points are scaled first and then translated.
        outMatrix.setTranslate(dx, dy)
        outMatrix.preScale(scale, scale)

    }

    override fun onDraw(canvas: Canvas) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[473].toInt() shr 3) and 1) > 0) {
            if (SwordProxy.proxyOneArg(canvas, this, 14988).isSupported) {
                return
            }
        }

        // The vinyl is drawn first so the cover paints over its center.
        vinylShader?.also {
            drawOffset.set(0f, 0f)
            drawDisc(canvas, vinylPaint, drawOffset, vinylMatrix, it, radius.toFloat())
        }

        albumShader?.also {
            val offsetXY = (radius - albumRadius).toFloat()
            drawOffset.set(offsetXY, offsetXY)
            drawDisc(
                canvas,
                albumPaint,
                drawOffset,
                albumMatrix,
                it,
                albumRadius.toFloat()
            )
        }

        // Recorded only after both discs are drawn, so both matrices receive the same delta.
        lastRotateDegree = rotateDegree
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[473].toInt() shr 1) and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(
                    arrayOf(widthMeasureSpec, heightMeasureSpec),
                    this,
                    14986
                ).isSupported
            ) {
                return
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val measuredWidth = measuredWidth
        val measuredHeight = measuredHeight

        // Example: 600x400 measured gives size 400 and radius 200; with scale 0.5, albumRadius
        // becomes 100.
        val size = min(measuredWidth, measuredHeight)
        val sizeHalf = size / 2

        radius = sizeHalf // Update member property

        // Derive albumRadius from scale when scale is in (0, 1]
        if (scale > 0f && scale <= 1f) {
            albumRadius = (radius * scale).toInt()
        }
        // Ensure albumRadius does not exceed radius
        albumRadius = min(albumRadius, radius) // Use min from kotlin.math

        // The view always reports a square of the smaller measured side.
        setMeasuredDimension(size, size)

        // The matrices reset below lose their accumulated rotation; zeroing this makes the next
        // onDraw rotate by the full rotateDegree, so at 120 degrees the fresh matrix gets 120
        // added and the angle is restored.
        lastRotateDegree = 0f

        vinylMatrix.apply {
            reset()
            // After reset the matrix is identity, and fitBitmapMatrix maps the bitmap onto the 2r
            // by 2r box.
            setTranslate(0f, 0f)

            vinylBitmap?.also { bitmap ->
                // fitBitmapMatrix is modifying vinylMatrix (the member property 'this')
                fitBitmapMatrix(bitmap, radius, this)

            }
        }

        albumMatrix.apply {
            reset()
            setTranslate(0f, 0f)
            albumBitmap?.also { bitmap ->
                if (bitmap.width != albumRadius * 2 || bitmap.height != albumRadius * 2) {
                    fitBitmapMatrix(bitmap, albumRadius, this)
                }
                // Moves the cover's fitted matrix from its own box into view coordinates; with
                // radius 200 and albumRadius 100 the shift is 100 on each axis.
                val offsetXY = (radius - albumRadius).toFloat()
                postTranslate(offsetXY, offsetXY)
            }
        }
    }

    fun setVinyl(drawable: Drawable?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[472].toInt() shr 7) and 1) > 0) {
            if (SwordProxy.proxyOneArg(drawable, this, 14984).isSupported) {
                return
            }
        }

        // When conversion succeeds, the bitmap overload handles it and this returns; a null
        // drawable or a failed conversion clears the vinyl.
        drawable?.also { d ->
            drawableToBitmap(d)?.also { bitmap ->
                // Call the member function setVinyl(Bitmap)
                setVinyl(bitmap)
                return
            }
        }

        // Member function setVinyl(Bitmap) handles null Bitmap input
        setVinyl(null as Bitmap?)
    }

    /**
     * A null bitmap clears the shader, so the vinyl disc is no longer drawn.
     */
    fun setVinyl(vinylBitmap: Bitmap?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[473].toInt() and 1) > 0) {
            if (SwordProxy.proxyOneArg(vinylBitmap, this, 14985).isSupported) {
                return
            }
        }

        // Accessing outer class member property
        this.vinylBitmap = vinylBitmap

        // Access outer class member property
        vinylShader = vinylBitmap?.run {
            BitmapShader(this, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }

        // postInvalidate and post may be called off the UI thread; the posted requestLayout reruns
        // onMeasure, which refits the matrices to the new bitmap.
        postInvalidate()

        // Access outer class member property
        this@VinylView.post(Runnable {
            val lambdaSwitches = SwordSwitches.switches2
            if (lambdaSwitches != null && ((lambdaSwitches[474].toInt() shr 1) and 1) > 0) {
                if (SwordProxy.proxyOneArg(this, null, 14994).isSupported) {
                    return@Runnable
                }
            }

            requestLayout()
        })
    }

    fun setAlbum(drawable: Drawable) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[472].toInt() shr 4) and 1) > 0) {
            if (SwordProxy.proxyOneArg(drawable, this, 14981).isSupported) {
                return
            }
        }

        // A failed conversion leaves the current cover unchanged, unlike setVinyl(Drawable), which
        // clears the vinyl.
        drawableToBitmap(drawable)?.also { bitmap ->
            setAlbum(bitmap)
        }
    }

    fun setAlbum(albumBitmap: Bitmap) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[472].toInt() shr 5) and 1) > 0) {
            if (SwordProxy.proxyOneArg(albumBitmap, this, 14982).isSupported) {
                return
            }
        }

        // Accessing outer class member property
        this.albumBitmap = albumBitmap

        // Access outer class member property
        albumShader = albumBitmap.run {
            // The parameter is non-null, so the cover shader is always rebuilt here.
            BitmapShader(this, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }

        // Same redraw and posted relayout as setVinyl, so onMeasure refits albumMatrix to the new
        // bitmap.
        postInvalidate()

        // Access outer class member property
        this@VinylView.post(Runnable {
            val lambdaSwitches = SwordSwitches.switches2
            if (lambdaSwitches != null && (lambdaSwitches[474].toInt() and 1) > 0) {
                if (SwordProxy.proxyOneArg(this, null, 14993).isSupported) {
                    return@Runnable
                }
            }

            requestLayout()
        })
    }

    fun setAlbum(@DrawableRes res: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[472].toInt() shr 6) and 1) > 0) {
            if (SwordProxy.proxyOneArg(res, this, 14983).isSupported) {
                return
            }
        }

        // submit loads without a view target, so the result reaches this view only through the
        // listener below.
        GlideApp.with(this)
            .load(res)
            .listener(object :
                RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    val listenerSwitches = SwordSwitches.switches2
                    if (listenerSwitches != null && ((listenerSwitches[428].toInt() shr 4) and 1) > 0) {
                        val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                            arrayOf(e, model, target, isFirstResource), this, 14629
                        )
                        if (proxyMoreArgs.isSupported) {
                            return proxyMoreArgs.result as Boolean
                        }
                    }
                    // Returning false lets Glide continue its normal failure handling; the current
                    // cover stays as it was.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    val listenerSwitches = SwordSwitches.switches2
                    if (listenerSwitches != null && ((listenerSwitches[428].toInt() shr 5) and 1) > 0) {
                        val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                            arrayOf(
                                resource,
                                model,
                                target,
                                dataSource,
                                isFirstResource
                            ), this, 14630
                        )
                        if (proxyMoreArgs.isSupported) {
                            return proxyMoreArgs.result as Boolean
                        }
                    }

                    resource?.also {
                        // Hands the drawable to setAlbum(Drawable); returning true tells Glide the
                        // listener has handled the resource.
                        setAlbum(it)
                    }
                    return true
                }
            })
            .submit()
    }

    fun setRotateDegree(angle: Float) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[473].toInt() shr 7) and 1) > 0) {
            if (SwordProxy.proxyOneArg(angle, this, 14992).isSupported) {
                return
            }
        }

        // Only stores the angle with no invalidate, so it appears on the next draw, and a running
        // animator overwrites it on its next frame.
        rotateDegree = angle
    }
}
