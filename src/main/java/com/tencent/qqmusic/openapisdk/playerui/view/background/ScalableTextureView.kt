/*
 * Applies a transform matrix to a TextureView so that video content of a given size is scaled,
 * rotated and flipped inside the view according to scalableType. Callers pass the video size and
 * fallback view sizes to scaleVideoSize, which checks them and calls updateTextureTransform. That
 * method keeps one ScaleManager alive and updates its sizes, degree and flip before asking it for
 * a matrix. Once a video size is stored, each onMeasure repeats the update with the new measured
 * size.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.background

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.TextureView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global

class ScalableTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr) {

    /**
     * Read only when a matrix is built, so a change shows up on the next scaleVideoSize call or
     * measure.
     */
    var scalableType: ScalableType = ScalableType.NONE
        set(value) {
            field = value
        }

    /**
     * Zero until scaleVideoSize accepts a size; onMeasure skips the transform while either value
     * is zero.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    /**
     * Created on the first transform and reused afterwards, so later calls change its stored sizes
     * in place.
     */
    private var scaleManager: ScaleManager? = null
    private var rotation = 0
    private var flip = 0

    private val isDebugLogEnabled: Boolean
        get() = Global.isDebugMode()

    private fun updateTextureTransform(screenW: Int, screenH: Int, videoW: Int, videoH: Int) {
        val matrix: Matrix
        if (scaleManager == null) {
            val viewSize = PointF(screenW.toFloat(), screenH.toFloat())
            val videoSize = PointF(videoW.toFloat(), videoH.toFloat())
            scaleManager = ScaleManager(viewSize, videoSize, rotation, flip)
            matrix = scaleManager!!.getMatrix(scalableType)
        } else {
            // A reused manager gets its video size, degree, flip and view size refreshed before
            // the matrix is requested.
            scaleManager!!.videoSize.set(videoW.toFloat(), videoH.toFloat())
            scaleManager?.setDegree(rotation)
            scaleManager?.setFlip(flip)
            val viewSize = scaleManager!!.viewSize
            viewSize.set(screenW.toFloat(), screenH.toFloat())
            matrix = scaleManager!!.getMatrix(scalableType)
        }
        MLog.i(
            TAG,
            "[setTextureTransform]" + "video(" + videoW + "," + videoH + ")," + "TextureView(" + screenW + "," + screenH + ")" + "," + isAttachedToWindow
        )
        // setTransform replaces any earlier matrix on the texture.
        setTransform(matrix)
    }

    fun scaleVideoSize(
        videoWidth: Int,
        videoHeight: Int,
        viewWidthReal: Int,
        viewHeightReal: Int,
        degree: Int? = 0,
        flip: Int? = 0
    ) {
        // Non-positive video sizes are rejected before anything is stored.
        if (videoWidth <= 0 || videoHeight <= 0) {
            MLog.w(TAG, "videoWh is 0," + videoWidth + "," + videoHeight + ")," + isAttachedToWindow)
            return
        }
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight

        // Null keeps the previous rotation or flip, while the default of 0 resets it.
        degree?.let { this.rotation = degree }
        flip?.let { this.flip = flip }

        val viewWidthFromSP = width
        val viewHeightFromSP = height

        // 控件尚无宽高时使用传入的宽高，防止为0
        val viewWidth = if (viewWidthFromSP > 0) {
            viewWidthFromSP
        } else {
            viewWidthReal
        }
        val viewHeight = if (viewHeightFromSP > 0) {
            viewHeightFromSP
        } else {
            viewHeightReal
        }
        // If both sources are zero, the transform is left for onMeasure to apply later, because
        // the video size is already stored.
        if (viewWidth <= 0 || viewHeight <= 0) {
            MLog.w(
                TAG,
                "textureWH is 0," + viewWidth + "," + viewHeight + ")," + isAttachedToWindow
            )
            return
        }

        if (isDebugLogEnabled) MLog.i(
            TAG,
            "[scaleVideoSize] video=($videoWidth,$videoHeight) ($width,$height),$isAttachedToWindow"
        )

        updateTextureTransform(viewWidth, viewHeight, videoWidth, videoHeight)
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (isDebugLogEnabled) MLog.i(
            TAG,
            "[onLayout] video=($videoWidth,$videoHeight) ($width,$height),$isAttachedToWindow"
        )
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (isDebugLogEnabled) MLog.i(
            TAG,
            "[onMeasure] video=($videoWidth,$videoHeight) ($width,$height)," + measuredWidth + "," + measuredHeight + "," + isAttachedToWindow
        )
        // A measure pass before any video size has been accepted has nothing to fit.
        if (videoWidth == 0 || videoHeight == 0) {
            return
        }
        updateTextureTransform(measuredWidth, measuredHeight, videoWidth, videoHeight)
    }

    /**
     * Super is not called, so any background is dropped and only logged.
     */
    override fun setBackgroundDrawable(background: Drawable?) {
        MLog.i(TAG, "[setBackgroundDrawable]")
    }

    companion object {
        const val TAG = "ScalableTextureView"
    }
}
