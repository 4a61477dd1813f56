/*
 * Provides an anti-aliased text Paint that caches its FontMetrics and recomputes them on every
 * text size or typeface change, so getBaseLine and getLineHeight match the current font. A
 * companion outline paint (black, 1 px stroke) is built on the first getStrokePaint call, from
 * this paint's size, typeface, flags and alpha at that moment. After that only text size and
 * non-FILL styles are mirrored onto it. The enableStroke flag is only stored and copied; nothing
 * here draws with it.
 */
package com.bribetro.ui.base;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RenderPaint20 extends Paint {
    public static final String TAG = "RenderPaint20";

    public Paint strokePaint = null;
    private boolean enableStroke = false;

    private FontMetrics fontMetrics;

    public RenderPaint20(int color, float textSize) {
        super();
        setAntiAlias(true);
        setColor(color);
        setTextSize(textSize);
        setStyle(Paint.Style.FILL);
        // getBaseLine and getLineHeight read this cache.
        fontMetrics = getFontMetrics();
    }

    public RenderPaint20 copy() {
    	byte[] switches7 = SwordSwitches.switches7;
    	if (switches7 != null && (switches7[912] >> 5 & 1) > 0) {
    		SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 74502);
    		if (swordProxyResult.isSupported) {
    			return (RenderPaint20)swordProxyResult.result;
			}
    	}

        // The copy takes no stroke paint; it builds its own from its own state on first request.
        RenderPaint20 paint = new RenderPaint20(this.getColor(), this.getTextSize());
        paint.setEnableStroke(this.isEnableStroke());
        paint.setStyle(this.getStyle());
        paint.setFakeBoldText(this.isFakeBoldText());
        paint.setTypeface(this.getTypeface());
        paint.setAlpha(this.getAlpha());
        return paint;
    }

    /**
     * @return dx 在原始基线上需要偏移的值
     */
    public int getBaseLine() {
    	byte[] switches7 = SwordSwitches.switches7;
    	if (switches7 != null && (switches7[911] >> 6 & 1) > 0) {
    		SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 74495);
    		if (swordProxyResult.isSupported) {
    			return (int)swordProxyResult.result;
			}
    	}

        // fontMetrics.top is negative (above the baseline), so negating it gives the offset from
        // the top of the line to the baseline. For example, top -30.5 gives 30.
        return (int) (0 - fontMetrics.top);
    }

    public int getLineHeight() {
    	byte[] switches7 = SwordSwitches.switches7;
    	if (switches7 != null && (switches7[911] >> 5 & 1) > 0) {
    		SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 74494);
    		if (swordProxyResult.isSupported) {
    			return (int)swordProxyResult.result;
			}
    	}

        // Full line height, truncated: bottom 8.2 and top -30.5 give 38.7, which becomes 38.
        return (int) (fontMetrics.bottom - fontMetrics.top);
    }

    public Paint getStrokePaint() {
    	byte[] switches7 = SwordSwitches.switches7;
    	if (switches7 != null && (switches7[912] >> 2 & 1) > 0) {
    		SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 74499);
    		if (swordProxyResult.isSupported) {
    			return (Paint)swordProxyResult.result;
			}
    	}

        if (strokePaint == null) {
            // Created once and reused. Later typeface or alpha changes on this paint are not
            // carried over to it.
            strokePaint = new Paint();
            strokePaint.setTextSize(this.getTextSize());
            strokePaint.setTypeface(this.getTypeface());
            strokePaint.setFlags(this.getFlags());
            strokePaint.setAlpha(this.getAlpha());
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.BLACK);
            strokePaint.setStrokeWidth(1.0f);
        }
        return strokePaint;
    }

    /**
     * @see #setEnableStroke(boolean)
     */
    public boolean isEnableStroke() {
    	byte[] switches7 = SwordSwitches.switches7;
    	if (switches7 != null && (switches7[912] >> 4 & 1) > 0) {
    		SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 74501);
    		if (swordProxyResult.isSupported) {
    			return (boolean)swordProxyResult.result;
			}
    	}

        // A stored flag only; in this class, only copy reads it.
        return enableStroke;
    }

    /**
     * 设置是否启用描边
     * @see #setStyle(android.graphics.Paint.Style)
     */
    public void setEnableStroke(boolean enableStroke) {
    	byte[] switches7 = SwordSwitches.switches7;
    	if (switches7 != null && (switches7[912] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(enableStroke, this, 74500).isSupported) return;
        this.enableStroke = enableStroke;
    }

    @Override
    public void setStyle(Style style) {
    	byte[] switches7 = SwordSwitches.switches7;
    	if (switches7 != null && (switches7[912] & 1) > 0 && SwordProxy.proxyOneArg(style, this, 74497).isSupported) return;

    	super.setStyle(style);
        // Style is mirrored onto an existing stroke paint, except FILL, which would stop it from
        // drawing an outline.
        if (strokePaint != null && style != Paint.Style.FILL) {
            strokePaint.setStyle(style);
        }
    }

    @Override
    public void setTextSize(float textSize) {
    	byte[] switches7 = SwordSwitches.switches7;
    	if (switches7 != null && (switches7[911] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(textSize, this, 74496).isSupported) return;

    	super.setTextSize(textSize);
        if (strokePaint != null) {
            strokePaint.setTextSize(textSize);
        }
        // Metrics depend on text size, so the cache is rebuilt after every change, including the
        // one in the constructor.
        fontMetrics = getFontMetrics();
    }

    @Override
    public Typeface setTypeface(Typeface typeface) {
    	byte[] switches7 = SwordSwitches.switches7;
    	if (switches7 != null && (switches7[912] >> 1 & 1) > 0) {
    		SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(typeface, this, 74498);
    		if (swordProxyResult.isSupported) {
    			return (Typeface)swordProxyResult.result;
			}
    	}

    	Typeface result = super.setTypeface(typeface);
        // A new typeface changes ascent and descent, so the cached metrics are refreshed here too.
        fontMetrics = getFontMetrics();
        return result;
    }

}
