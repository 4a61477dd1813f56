package com.tencent.qqmusictv.player.ui.magicColor

import android.graphics.Color

class MagicColorUtil {
    companion object {
        private const val shiftBits = 16

        private const val defaultFlags = 12544

        private val translucentWhite = Color.parseColor("#18FFFFFF")
        fun getTranslucentWhite() = translucentWhite

        private val white = Color.WHITE
        fun getWhite() = white

        private val accentColor = Color.parseColor("#22D59C")
        fun getAccentColor() = accentColor

        private val black = Color.BLACK

        /**
         * Combine an alpha value with a color.
         *
         * @param alpha a value between 0.0 and 1.0 inclusive
         * @param color the color to set the alpha value
         * @return a color with the given alpha value
         */
        @JvmStatic
        fun withAlpha(alpha: Float, color: Int): Int {
            // Clamps alpha*255 to 0..255 and puts it in the top byte, keeping the RGB bits.
            // Example: 0.5 gives 127 (0x7F), so white becomes 0x7FFFFFFF. Values above 1.0 give
            // 255 and negative values give 0.
            return Math.min(
                255,
                Math.max(0, (alpha * 255).toInt())
            ) shl 24 or (0x00ffffff and color)
        }

        @JvmStatic
        fun hsvToMagicColor(hsvColor: FloatArray, alpha: Int = 0xFF): Int {
            // Input with saturation or value below 0.05 has a hue that means little, so the fixed
            // accent color is used. hsvColor must hold at least three elements.
            if(hsvColor[1]<0.05f || hsvColor[2]<0.05f){
                return accentColor
            }
            var newColors = FloatArray(3)
            for (i in newColors.indices) {
                // Only the hue is kept. Saturation 0.6 and value 0.8 are fixed, so every input hue
                // comes out with the same strength.
                newColors[i] = when(i){
                    0 -> {hsvColor[0]}
                    1 -> {0.6f}
                    else -> {0.8f}
                }
            }
            return Color.HSVToColor(alpha,newColors)
        }

        @JvmStatic
        fun hsvToBackgroundColor(hsvColor: FloatArray, alpha: Int = 0xFF): Int {
            // By default the result is a pale tint of the input hue: low saturation at full
            // brightness.
            var s = 0.1f
            var v = 1f
            // Near-gray or near-black input gets a neutral light gray (s 0, v 0.9) in place of a
            // tint of its hue.
            if(hsvColor[1]<0.05f || hsvColor[2]<0.05f){
                s = 0f
                v = 0.9f
            }
            var newColors = FloatArray(3)
            for (i in newColors.indices) {
                newColors[i] = when(i){
                    0 -> {hsvColor[0]}
                    1 -> {s}
                    else -> {v}
                }
            }
            return Color.HSVToColor(alpha,newColors)
        }

        /**
         * The magic colour of [hsvColor] (see [hsvToMagicColor]) made translucent with [alpha]
         * (0..255), for backgrounds behind unfocused items.
         */
        @JvmStatic
        fun hsvToTranslucentColor(hsvColor: FloatArray, alpha: Int): Int {
            return withAlpha(alpha / 255f, hsvToMagicColor(hsvColor))
        }
    }
}
