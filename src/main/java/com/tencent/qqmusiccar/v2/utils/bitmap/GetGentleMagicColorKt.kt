package com.tencent.qqmusiccar.v2.utils.bitmap

import android.graphics.Color

/**
 * A softened (gentle) tone of [color] for masks drawn over a cover: the hue is kept, the
 * saturation is capped at 0.5 and the brightness kept between 0.3 and 0.6, so bright or neon
 * covers still give a calm tint. A colourless input (e.g. 0 when the palette found no dominant
 * swatch) gives a dark grey; the result is always opaque.
 */
fun getGentleMagicColor(color: Int): Int {
    val hsv = FloatArray(3)
    Color.colorToHSV(color, hsv)
    hsv[1] = hsv[1].coerceAtMost(0.5f)
    hsv[2] = hsv[2].coerceIn(0.3f, 0.6f)
    return Color.HSVToColor(0xFF, hsv)
}
