/*
 * Displays an SVG, looked up by resource id through SVGManager, by rasterizing it to fill the
 * view's bounds with its own SVGRasterizer. On each onDraw, the colours come from one of two
 * sources. If magicColor is non-null, colorMode is 0 and magic is set, they come from the focused,
 * normal and dim palette. Otherwise they come from svg_foreground and svg_background. Focus
 * changes either toggle the selected state, which turns on shadows, or run a zoom highlight when
 * autoZoom is set. Because onDraw reconfigures the rasterizer every time, the property setters
 * mostly just request a redraw.
 */
package com.tencent.qqmusictv.ui.core.svg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.View

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusictv.player.ui.magicColor.MagicColorUtil
import com.tencent.qqmusictv.ui.core.R

open class SVGView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * The setter pushes the value to the rasterizer at once, but onDraw sets the foreground again
     * anyway, and a redraw is only requested while the view is VISIBLE.
     */
    var svgForeground: Int = -1
        set(value) {
            field = value
            rasterizer.setForegroundColor(value)
            if (visibility == View.VISIBLE) {
                invalidate()
            }
        }
    private var svgBackground: Int = 0
        set(value) {
            field = value
            rasterizer.setBackgroundColor(value)
            if (visibility == View.VISIBLE) {
                invalidate()
            }
        }
    /**
     * Only a changed resource id triggers a redraw.
     */
    var svgSrc: Int = -1
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }
    private var rasterizer = SVGRasterizer(context)
    private var focusedColor: Int = 0
    private var normalColor: Int = 0
    private var dimColor: Int = 0
    var debug = false
    var forceHighlight = false
    var colorMode: Int = 0
    var fixFocusedColor: Boolean = true
        set(fixFocusedColor) {
            field = fixFocusedColor
            invalidate()
        }
    var fixNotFocusedColor: Boolean = true
        set(fixNotFocusedColor) {
            field = fixNotFocusedColor
            invalidate()
        }
    var magic: Boolean = true
    /**
     * Assigning null is ignored, keeping the previous array and colours. The initial FloatArray
     * does not run the setter, so the starting colours come from init.
     */
    var magicColor: FloatArray? = FloatArray(3)
        set(value) {
            if (value != null) {
                field = value
                focusedColor = MagicColorUtil.hsvToMagicColor(value)
                normalColor = MagicColorUtil.hsvToBackgroundColor(value)
                dimColor = MagicColorUtil.hsvToTranslucentColor(value, 25)
                invalidate()
            }
        }
    var transBG: Boolean = false
    var transFG: Boolean = false
    var icon: Boolean = false
    var autoZoom: Boolean = false
    /**
     * For icons: focused gives focusedColor, otherwise transFG gives transparent, otherwise
     * normalColor. For non-icons: transFG gives transparent, otherwise magic picks normalColor
     * over svgForeground.
     */
    private val foregroundColor: Int
        private get() = if (icon) {
            if (isFocused) focusedColor else if (transFG) Color.TRANSPARENT else normalColor
        } else if (transFG) {
            Color.TRANSPARENT
        } else {
            if (magic) normalColor else svgForeground
        }

    fun resetColors() {
        focusedColor = MagicColorUtil.getAccentColor()
        normalColor = MagicColorUtil.getWhite()
        dimColor = MagicColorUtil.getTranslucentWhite()
    }

    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
            val focused = isFocused
            // An unfocused icon with a transparent foreground draws nothing at all, skipping even
            // the background.
            if (icon && transFG && !isFocused) {
                return
            }
            val svg = SVGManager.getInstance(context).getSvg(svgSrc)
            if (svg != null) {
                if (magicColor != null && colorMode == 0 && magic) {
                    rasterizer.setFixColor(if (focused) fixFocusedColor else fixNotFocusedColor)
                    rasterizer.setForegroundColor(this.foregroundColor)
                    // Background priority is: focused or forceHighlight give focusedColor,
                    // otherwise transBG gives transparent, otherwise dimColor.
                    rasterizer.setBackgroundColor(if (focused) this.focusedColor else if (forceHighlight) this.focusedColor else if (transBG) Color.TRANSPARENT else dimColor)
                    // Shadows follow the selected state, which onFocusChanged sets to match focus
                    // when autoZoom is off.
                    rasterizer.setShadowEnabled(isSelected)
                    rasterizer.draw(svg, canvas, 0, 0, width, height)
                } else {
                    rasterizer.setFixColor(if (focused) fixFocusedColor else fixNotFocusedColor)
                    rasterizer.setForegroundColor(svgForeground)
                    rasterizer.setBackgroundColor(svgBackground)
                    rasterizer.setShadowEnabled(isSelected)
                    rasterizer.draw(svg, canvas, 0, 0, width, height)
                }
            }
        } catch (e: Exception) {
            // Any drawing exception, such as a failed cast or null assertion in the rasterizer, is
            // logged instead of propagating out of onDraw.
            MLog.e(TAG, "drawing error\n" + Log.getStackTraceString(e))
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (autoZoom) {
            MLog.i(TAG, "onItemFocused")
            // A new highlight helper is created on every focus change, and the selected state is
            // left untouched.
            FocusHighlightHelper.BrowseItemFocusHighlight(5, false).onItemFocused(this, gainFocus)
        } else {
            isSelected = gainFocus
        }
    }

    fun setMagicColorLHL(normalColor: Int, focusedColor: Int) {
        this.normalColor = normalColor
        this.focusedColor = focusedColor
        // The dim colour is the normal colour at 0.1 alpha.
        dimColor = MagicColorUtil.withAlpha(0.1f, normalColor)
        invalidate()
    }

    fun setSvg_src(src: Int) {
        svgSrc = src
    }

    companion object {
        private const val TAG = "SVGView"
    }

    init {
        rasterizer.setFixColor(true)
        focusedColor = MagicColorUtil.getAccentColor()
        normalColor = MagicColorUtil.getWhite()
        // Starts as plain white, unlike resetColors, which uses the translucent white.
        dimColor = MagicColorUtil.getWhite()
        val array = context.obtainStyledAttributes(attrs, R.styleable.SVGView)
        svgSrc = array.getResourceId(R.styleable.SVGView_svg_src, -1)
        svgBackground = array.getColor(R.styleable.SVGView_svg_background, Color.TRANSPARENT)
        svgForeground = array.getColor(R.styleable.SVGView_svg_foreground, Color.TRANSPARENT)
        transBG = array.getBoolean(R.styleable.SVGView_svg_transBG, false)
        transFG = array.getBoolean(R.styleable.SVGView_svg_transFG, false)
        icon = array.getBoolean(R.styleable.SVGView_svg_isIcon, false)
        magic = array.getBoolean(R.styleable.SVGView_svg_isMagic, true)
        // Uses the property's current value, false, as the default.
        autoZoom = array.getBoolean(R.styleable.SVGView_auto_zoom, autoZoom)
        if (autoZoom) {
            FocusHighlightHelper.BrowseItemFocusHighlight(5, false).onInitializeView(this)
        }
        // The colour fields were set through their own setters above, and are pushed to the
        // rasterizer again here.
        rasterizer.setForegroundColor(svgForeground)
        rasterizer.setBackgroundColor(svgBackground)
        array.recycle()
        // Made focusable in both key and touch mode, so that focus can drive the highlight and
        // shadow behaviour.
        isFocusable = true
        isFocusableInTouchMode = true
    }
}
