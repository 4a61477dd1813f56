/*
 * Applies a Layer model's visual properties to the view that a subclass supplies: size and padding
 * converted from dp to pixels, then a background chosen from a gradient, a color string or
 * nothing. Sizes and padding pass through dipToPx, which rounds against the container's display
 * density. Colors pass through parseColorString, which accepts Android color strings or "@color/"
 * resource names and falls back to transparent.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import android.graphics.Color
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.tencent.qqmusic.openapisdk.playerui.t2cview.T2CCompositionLayerView

abstract class BaseViewLayer(
    compositionLayer: T2CCompositionLayerView,
    layerModel: Layer
) : BaseLayer(compositionLayer, layerModel) {

    override fun updateView() {
        val properties = getLayerModel().properties
        val width = properties.width
        var height = properties.height

        // Only positive sizes are scaled, so -1 and -2 reach LayoutParams unchanged as
        // MATCH_PARENT and WRAP_CONTENT.
        if (height > 0) {
            height = dipToPx(height)
        }
        val finalWidth = if (width > 0) {
            dipToPx(width)
        } else {
            width
        }
        val finalHeight = height

        // Layout params are created once; later width or height changes in the model update them.
        val currentParams = getView()?.layoutParams
        // Existing params are changed in place, so any subclass fields such as margins are kept,
        // and they are reassigned only when the size really differs.
        if (currentParams == null) {
            getView()?.layoutParams = ViewGroup.LayoutParams(finalWidth, finalHeight)
        } else if (currentParams.width != finalWidth || currentParams.height != finalHeight) {
            currentParams.width = finalWidth
            currentParams.height = finalHeight
            getView()?.layoutParams = currentParams
        }
        getView()?.setPadding(
            dipToPx(properties.padding.left), dipToPx(properties.padding.top),
            dipToPx(properties.padding.right), dipToPx(properties.padding.bottom)
        )

        // A gradient takes priority over backgroundColor; a gradient with no colors or an unknown
        // type leaves the background null.
        if (properties.gradient != null) {
            val drawable = createGradientDrawable(properties.gradient)
            getView()?.background = drawable
        } else if (properties.backgroundColor.isNotEmpty()) {
            getView()?.setBackgroundColor(parseColorString(properties.backgroundColor))
        } else {
            getView()?.background = null
        }
    }

    fun dipToPxFloat(dp: Float): Float {
        // Adds the same 0.5 offset as dipToPx but keeps the fraction instead of truncating it.
        return dp * getContainer().resources.displayMetrics.density + 0.5f
    }

    fun dipToPx(dp: Int): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.0, 10 dp gives
        // 20.5 and then 20 px.
        return (dp * getContainer().resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun createGradientDrawable(gradient: Gradient): android.graphics.drawable.GradientDrawable? {
        if (gradient.colors.isEmpty()) return null

        val colorArray = gradient.colors.map { parseColorString(it) }.toIntArray()

        return when (gradient.type) {
            "LINEAR" -> {
                android.graphics.drawable.GradientDrawable(
                    parseOrientation(gradient.orientation),
                    colorArray
                )
            }

            "RADIAL" -> {
                android.graphics.drawable.GradientDrawable().apply {
                    shape = android.graphics.drawable.GradientDrawable.RECTANGLE
                    gradientType = android.graphics.drawable.GradientDrawable.RADIAL_GRADIENT
                    setColors(colorArray)
                    // The radius is read in dp and converted to pixels.
                    gradientRadius = dipToPxFloat(gradient.radius)
                }
            }

            else -> null
        }
    }

    private fun parseOrientation(orientation: String): android.graphics.drawable.GradientDrawable.Orientation {
        return when (orientation) {
            "TOP_RIGHT_BOTTOM_LEFT" -> android.graphics.drawable.GradientDrawable.Orientation.TR_BL
            "LEFT_RIGHT" -> android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT
            "TOP_LEFT_BOTTOM_RIGHT" -> android.graphics.drawable.GradientDrawable.Orientation.TL_BR
            else -> android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM
        }
    }

    fun parseColorString(colorStr: String): Int {
        return try {
            // parseColorString throws on strings it cannot parse, which sends "@color/" names into
            // the resource lookup below.
            Color.parseColor(colorStr)
        } catch (e: Exception) {
            if (colorStr.startsWith("@color/")) {
                val colorName = colorStr.substring(7) // 移除 "@color/" 前缀
                val resources = getContainer().resources
                // For "@color/accent" this looks up a color named accent in the app package;
                // getIdentifier returns 0 when no such resource exists.
                val colorId = resources.getIdentifier(
                    colorName,
                    "color",
                    getContainer().context.packageName
                )
                if (colorId != 0) {
                    return ContextCompat.getColor(getContainer().context, colorId)
                }
            }
            // Any other unparseable string, or an unknown resource name, yields transparent.
            Color.TRANSPARENT
        }
    }
}
