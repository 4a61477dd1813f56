/*
 * Image view that draws its content clipped to a circle centred in the view, rebuilding the clip
 * path on every draw from the current size.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.vinyl.film

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private val paint = Paint()
    private val path = Path()

    init {
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1213].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(canvas, this, 54511).isSupported
        ) {
            return
        }
        val w = width
        val h = height
        // The radius is half the shorter side, so a 200 by 150 view gets radius 75 at (100, 75)
        // and its 25 px left and right strips stay undrawn.
        val radius = Math.min(w, h) / 2f
        // The path is reused, so reset drops the previous circle before the one for the current
        // size is added.
        path.reset()
        path.addCircle(w / 2f, h / 2f, radius, Path.Direction.CCW)
        // Clipping must happen before super.onDraw so the drawable appears only inside the circle.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
