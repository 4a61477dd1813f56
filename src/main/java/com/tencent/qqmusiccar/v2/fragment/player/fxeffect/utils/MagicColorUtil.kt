/*
 * Turns a bitmap into a pair of ARGB colors and recolors bitmaps with such a pair.
 * getBitmapPalette shrinks the image to 10 by 10 and asks MagicColorAlgorithm for two colors,
 * either of which may be null. extractMagicPalette then takes the pastel path through toPastelPair
 * when isSkinCompatEnabled() is true, and fillMissingColors otherwise; each of these swaps absent
 * colors for a fixed fallback pair. Pairs computed from HSV in the methods become color ints
 * through colorPairGenerator. Every method first offers its call to SwordProxy when its bit in
 * SwordSwitches.switches1 is set, and the fallback pairs and generator are built once in init.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.business.player.isSkinCompatEnabled
import com.tencent.qqmusiccar.v2.utils.BitmapAlgorithms
import com.tencent.qqmusiccar.v2.utils.MagicColorAlgorithm

public object MagicColorUtil {
  private val darkPair: Pair<Int, Int>

  /**
   * Fallback for toPastelPair: hue 153 with the same pastel saturation and value that toPastelPair
   * gives its own colors.
   */
  private val lightPair: Pair<Int, Int>

  /**
   * Fallback for fillMissingColors: two neutral grays at value 0.4 and 0.56.
   */
  private val grayPair: Pair<Int, Int>

  /**
   * Converts two HSV triples into a pair of color ints; fillMissingColors, harmonizePair and
   * toPastelPair all build their computed pairs through it.
   */
  private val colorPairGenerator: (FloatArray, FloatArray) -> Pair<Int, Int>

  private val defaultPair: Pair<Int, Int>

  // Derives a second color from the first by moving saturation and value towards 0.6.
  private fun fillMissingColors(pair: Pair<Int?, Int?>): Pair<Int, Int> {
    val swordSwitches1: ByteArray? = SwordSwitches.switches1
    if (swordSwitches1 != null && (swordSwitches1[1157].toInt() shr 6 and 1) > 0) {
      val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(pair, this, 9263)
      if (proxyResult.isSupported) {
        return proxyResult.result as Pair<Int, Int>
      }
    }
    val first: Int? = pair.first
    val second: Int? = pair.second
    // When both colors are present they are returned as they are, with no adjustment.
    if (first != null && second != null) {
      return Pair(first, second)
    } else if (first != null) {
      val hsv: FloatArray = FloatArray(3)
      Color.colorToHSV(first, hsv)
      val hue: Float = hsv[0]
      val s: Float = hsv[1]
      // Example: saturation 0.9 becomes 0.7 and 0.5 becomes 0.7; value 0.3 becomes 0.5; exactly
      // 0.6 is kept.
      val saturation: Float = if (s > 0.6F) s - 0.2F else if (s < 0.6F) s + 0.2F else s
      val v: Float = hsv[2]
      val value: Float = if (v > 0.6F) v - 0.2F else if (v < 0.6F) v + 0.2F else v
      val shifted: FloatArray = floatArrayOf(hue, saturation, value)
      // The first color of the result comes from the unshifted HSV, and the shifted copy becomes
      // the second.
      return this.colorPairGenerator.invoke(hsv, shifted)
    } else {
      // Also reached when only the second color is present, because the missing first color
      // decides the branch.
      return this.grayPair
    }
  }

  public fun harmonizePair(pair: Pair<Int, Int>): Pair<Int, Int> {
    val swordSwitches1: ByteArray? = SwordSwitches.switches1
    if (swordSwitches1 != null && (swordSwitches1[1157].toInt() shr 7 and 1) > 0) {
      val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(pair, this, 9264)
      if (proxyResult.isSupported) {
        return proxyResult.result as Pair<Int, Int>
      }
    }
    val firstColor: Int = pair.first
    val secondColor: Int = pair.second
    val hsv1: FloatArray = FloatArray(3)
    Color.colorToHSV(firstColor, hsv1)
    val hsv2: FloatArray = FloatArray(3)
    Color.colorToHSV(secondColor, hsv2)
    val firstHue: Float = hsv1[0]
    val rawSecondHue: Float = hsv2[0]
    // Unwraps the second hue so it is never below the first; for example, a first hue of 350 and a
    // second of 20 become 350 and 380.
    val secondHue: Float = if (rawSecondHue < firstHue) rawSecondHue + 360.0F else rawSecondHue
    // Keeps the second hue within 36 degrees of the first one.
    val hue: Float
    // A forward gap under 180 is clamped to at most first + 36, and a larger one to at least first
    // + 324. Examples: first 10 and second 100 give 46; first 10 and second 300 give max(300, 334)
    // = 334; first 350 and second 380 give 380.
    if (secondHue < 180.0F + firstHue) {
      hue = Math.min(firstHue + 36.0F, secondHue)
    } else {
      hue = Math.max(secondHue, firstHue + 360 - 36.0F)
    }

    var wrappedHue: Float = hue
    // One subtraction is enough, since the hue stays below first + 360, which is under 720; for
    // example, 380 becomes 20.
    if (hue >= 360.0F) {
      wrappedHue = hue - 360
    }

    hsv2[0] = wrappedHue
    // The first hue is left as it is. Both colors gain 0.2 saturation and lose 0.04 value, with no
    // clamping here, so the values may leave the range 0 to 1 before conversion.
    hsv1[1] = hsv1[1] + 0.2F
    hsv1[2] = hsv1[2] - 0.04F
    hsv2[1] = hsv2[1] + 0.2F
    hsv2[2] = hsv2[2] - 0.04F
    return this.colorPairGenerator.invoke(hsv1, hsv2)
  }

  // Maps each pixel's channels onto the gradient between the pair's colors; with a
  // background color given, the result is blended over it by the pixel's alpha.
  public fun tintBitmap(
    bitmap: Bitmap?,
    pair: Pair<Int, Int>?,
    adjustLevel: Int?
  ): Bitmap? {
    val swordSwitches1: ByteArray? = SwordSwitches.switches1
    if (swordSwitches1 != null && (swordSwitches1[1158].toInt() shr 1 and 1) > 0) {
      val proxyResult: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(bitmap, pair, adjustLevel), this, 9266)
      if (proxyResult.isSupported) {
        return proxyResult.result as Bitmap?
      }
    }
    // Stays null for a null or recycled bitmap, a zero-sized one, or when the pixel array cannot
    // be allocated. A null pair instead returns the input bitmap object itself.
    var tinted: Bitmap? = null
    if (bitmap != null && !bitmap.isRecycled()) {
      if (pair == null) {
        return bitmap
      }
      val width: Int = bitmap.getWidth()
      val height: Int = bitmap.getHeight()
      if (width != 0 && height != 0) {
        val size: Int = width * height
        val pixels: IntArray
        try {
          pixels = IntArray(size)
        } catch (error: OutOfMemoryError) {
          return tinted
        }
        // Copies every pixel row by row with a stride equal to the width; the input bitmap is only
        // read, never written.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val rgb: IntArray = IntArray(3)
        val darkColor: Int = pair.first
        val lightColor: Int = pair.second

        for (index in 0 until size) {
          val alpha: Int = Color.alpha(pixels[index])
          // Example: dark red 0, light red 200 and pixel red 128 give 0 + 200 * 128 / 255 = 100.4,
          // which truncates to 100. A channel of 0 maps to the dark color and 255 to the light
          // one.
          rgb[0] = (Color.red(darkColor)
              + (Color.red(lightColor) - Color.red(darkColor)) * Color.red(pixels[index]) / 255.0F).toInt()
          rgb[1] = (Color.green(darkColor)
              + (Color.green(lightColor) - Color.green(darkColor)) * Color.green(pixels[index]) / 255.0F).toInt()
          rgb[2] = (Color.blue(darkColor)
              + (Color.blue(lightColor) - Color.blue(darkColor)) * Color.blue(pixels[index]) / 255.0F).toInt()
          if (adjustLevel == null) {
            pixels[index] = Color.argb(alpha, rgb[0], rgb[1], rgb[2])
          } else {
            // Blend example: pixel alpha 64 gives a fraction of 0.251, so a background red of 255
            // and a tinted red of 100 give 255 * 0.749 + 100 * 0.251 = 216.
            val fraction: Float = alpha / 255.0F
            val inverse: Float = 1 - fraction
            rgb[0] = (Color.red(adjustLevel) * inverse + rgb[0] * fraction).toInt()
            rgb[1] = (Color.green(adjustLevel) * inverse + rgb[1] * fraction).toInt()
            rgb[2] = (Color.blue(adjustLevel) * inverse + rgb[2] * fraction).toInt()
            // The output alpha comes from the background color, not from the pixel, so every pixel
            // gets the same alpha.
            pixels[index] = Color.argb(
                    Color.alpha(adjustLevel),
                    rgb[0],
                    rgb[1],
                    rgb[2]
              )
          }
        }

        // The result is always a new ARGB_8888 bitmap built from the modified array.
        tinted = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
      }
    }
    return tinted
  }

  public fun extractPalette(bitmap: Bitmap?): Pair<Int, Int> {
    val swordSwitches1: ByteArray? = SwordSwitches.switches1
    if (swordSwitches1 != null && (swordSwitches1[1157].toInt() shr 1 and 1) > 0) {
      val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(bitmap, this, 9258)
      if (proxyResult.isSupported) {
        return proxyResult.result as Pair<Int, Int>
      }
    }
    // Keeps the extracted colors when both exist; otherwise derives the second color from the
    // first, or falls back to the gray pair.
    return this.fillMissingColors(this.getBitmapPalette(bitmap))
  }

  public fun extractPastelPalette(bitmap: Bitmap?): Pair<Int, Int> {
    val swordSwitches1: ByteArray? = SwordSwitches.switches1
    if (swordSwitches1 != null && (swordSwitches1[1157].toInt() and 1) > 0) {
      val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(bitmap, this, 9257)
      if (proxyResult.isSupported) {
        return proxyResult.result as Pair<Int, Int>
      }
    }
    // Same extraction as extractPalette, but the colors are forced to pastel saturation and value.
    return this.toPastelPair(this.getBitmapPalette(bitmap))
  }

  public fun toPastelPair(pair: Pair<Int?, Int?>): Pair<Int, Int> {
    val swordSwitches1: ByteArray? = SwordSwitches.switches1
    if (swordSwitches1 != null && (swordSwitches1[1157].toInt() shr 5 and 1) > 0) {
      val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(pair, this, 9262)
      if (proxyResult.isSupported) {
        return proxyResult.result as Pair<Int, Int>
      }
    }
    val first: Int? = pair.first
    val second: Int? = pair.second
    if (first != null && second != null) {
      // Both colors keep their hues, while saturation and value are forced to 0.4 and 0.94.
      val hsv1: FloatArray = FloatArray(3)
      Color.colorToHSV(first, hsv1)
      val hsv2: FloatArray = FloatArray(3)
      Color.colorToHSV(second, hsv2)
      hsv1[1] = 0.4F
      hsv1[2] = 0.94F
      hsv2[1] = 0.4F
      hsv2[2] = 0.94F
      return this.colorPairGenerator.invoke(hsv1, hsv2)
    } else if (first != null) {
      val hsv1: FloatArray = FloatArray(3)
      Color.colorToHSV(first, hsv1)
      hsv1[1] = 0.4F
      hsv1[2] = 0.94F
      // With only the first color, the second shares its hue but is paler, at saturation 0.16 and
      // value 1.0.
      return this.colorPairGenerator.invoke(hsv1, floatArrayOf(hsv1[0], 0.16F, 1.0F))
    } else {
      // Also taken when only the second color exists, because the branch tests the first color.
      return this.lightPair
    }
  }

  public fun extractMagicPalette(bitmap: Bitmap?): Pair<Int, Int> {
    val swordSwitches1: ByteArray? = SwordSwitches.switches1
    if (swordSwitches1 != null && (swordSwitches1[1157].toInt() shr 2 and 1) > 0) {
      val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(bitmap, this, 9259)
      if (proxyResult.isSupported) {
        return proxyResult.result as Pair<Int, Int>
      }
    }
    // The skin-compat flag is read on each call, so the same bitmap can give different pairs if
    // the flag changes between calls.
    return if (isSkinCompatEnabled()) this.extractPastelPalette(bitmap) else this.extractPalette(bitmap)
  }

  public fun getBitmapPalette(bitmap: Bitmap?): Pair<Int?, Int?> {
    val swordSwitches1: ByteArray? = SwordSwitches.switches1
    if (swordSwitches1 != null && (swordSwitches1[1156].toInt() shr 7 and 1) > 0) {
      val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(bitmap, this, 9256)
      if (proxyResult.isSupported) {
        return proxyResult.result as Pair<Int?, Int?>
      }
    }
    val thumbnail = BitmapAlgorithms.scaleBitmap(bitmap, 10, 10)
    // The result may hold null in either position; callers in this object resolve the nulls
    // through fillMissingColors or toPastelPair.
    return MagicColorAlgorithm.generateMultiMagicColor(thumbnail)
  }

  init {
    this.darkPair = Pair(Color.HSVToColor(floatArrayOf(0.0F, 0.0F, 0.25F)), Color.HSVToColor(floatArrayOf(0.0F, 0.0F, 0.45F)))
    this.lightPair = Pair(Color.HSVToColor(floatArrayOf(153.0F, 0.4F, 0.94F)), Color.HSVToColor(floatArrayOf(153.0F, 0.16F, 1.0F)))
    this.grayPair = Pair(Color.HSVToColor(floatArrayOf(0.0F, 0.0F, 0.4F)), Color.HSVToColor(floatArrayOf(0.0F, 0.0F, 0.56F)))
    this.colorPairGenerator = object : (FloatArray, FloatArray) -> Pair<Int, Int> {
      override fun invoke(first: FloatArray, second: FloatArray): Pair<Int, Int> {
        val swordSwitches1: ByteArray? = SwordSwitches.switches1
        if (swordSwitches1 != null && (swordSwitches1[1156].toInt() shr 1 and 1) > 0) {
          val proxyResult: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(first, second), this, 9250)
          if (proxyResult.isSupported) {
            return proxyResult.result as Pair<Int, Int>
          }
        }
        // Color.HSVToColor with a three-element array gives fully opaque colors.
        return Pair(Color.HSVToColor(first), Color.HSVToColor(second))
      }
    }
    this.defaultPair = Pair(MagicColorAlgorithm.getDefaultColor(), MagicColorAlgorithm.getDefaultColor())
  }
}
