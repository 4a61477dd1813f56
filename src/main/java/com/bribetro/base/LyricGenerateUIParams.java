/*
 * Carries the paints, width and layout options used to turn a lyric into display lines, plus the
 * derived sizes and filler suffixes that Lyric.measureParams fills in. The constructors and
 * setPaints record the paints' text sizes at that moment, so isSizeChanged can later tell whether
 * paints, width or gravity have moved since the lines were built. Each setter passes through the
 * same SwordProxy switch check as the other methods before writing its field.
 */
package com.bribetro.base;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LyricGenerateUIParams {
    /**
     * Set only by the four-argument constructor; measureParams does nothing while it is null.
     */
    protected Context context;
    /**
     * 高亮画笔
     */
    protected Paint highLightPaint;
    /**
     * 普通画笔
     */
    protected Paint normalPaint;
    /**
     * 折行画笔
     */
    protected Paint wrapPaint;

    /**
     * 高亮画笔文字尺寸
     */
    protected float hPaintTextSize;
    /**
     * 普通画笔文字尺寸
     */
    protected float nPaintTextSize;
    /**
     * 歌词UI宽度
     */
    protected int width;

    /**
     * Derived by Lyric.measureParams from the paints' text sizes; zero until it runs.
     */
    public int normalTextSize;
    public int highlightTextSize;
    public int normalPadding;
    public int highlightPadding;
    public int normalWidth;
    public int highlightWidth;
    /**
     * Filler strings built by Lyric.measureParams; empty until then.
     */
    public String normalSuffix = "";
    public String highlightSuffix = "";
    /**
     * 排版尺寸控制<br>
     * 默认居中对齐
     */
    protected int gravity = Gravity.CENTER;
    /**
     * 字符串两端的填充宽度
     */
    protected int horizontalPadding = 0;
    /**
     * 是否启动折行处理
     */
    protected boolean wrapEnabled = false;

    /**
     * Delegates first, so paints, width and recorded text sizes are set before the context.
     */
    public LyricGenerateUIParams(Context context, Paint highLightPaint, Paint normalPaint, int width) {
        this(highLightPaint, normalPaint, width);
        this.context = context;
    }

    /**
     * Uses the highlight paint as the wrap paint until setWrapPaint replaces it; both paints must
     * be non-null because their text sizes are read here. Gravity starts at CENTER, wrapping off
     * and horizontal padding 0.
     */
    public LyricGenerateUIParams(Paint highLightPaint, Paint normalPaint, int width) {
        this.wrapPaint = highLightPaint;
        this.highLightPaint = highLightPaint;
        this.normalPaint = normalPaint;
        this.width = width;
        this.hPaintTextSize = highLightPaint.getTextSize();
        this.nPaintTextSize = normalPaint.getTextSize();
    }

    /**
     * Returns the normal paint's text size truncated to int, e.g. 36.7 gives 36, or defaultVal
     * when there is no normal paint.
     */
    public int textSizeOrDefault(int defaultVal) {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[574] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(defaultVal), this, 71794);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.normalPaint != null ? (int) this.normalPaint.getTextSize() : defaultVal;
    }

    /**
     * False only when both paints still report the text sizes recorded at construction or the last
     * setPaints and width and gravity equal the stored ones; sizes are compared as exact floats,
     * so any change counts.
     */
    public boolean isSizeChanged(int width, int gravity) {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[574] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(width), Integer.valueOf(gravity)}, this, 71799);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return (this.highLightPaint.getTextSize() == this.hPaintTextSize
                && this.normalPaint.getTextSize() == this.nPaintTextSize
                && width == this.width
                && gravity == this.gravity) ? false : true;
    }

    /**
     * Replaces paints and width, records both text sizes again, and resets gravity to CENTER,
     * wrapping to off and the wrap paint to the new highlight paint; horizontalPadding and the
     * measured fields are kept, so setGravity and setWrapEnabled must be called again after this.
     */
    public void setPaints(Paint highLightPaint, Paint normalPaint, int width) {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[574] >> 3 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{highLightPaint, normalPaint, Integer.valueOf(width)}, this, 71796).isSupported) {
            return;
        }
        this.highLightPaint = highLightPaint;
        this.normalPaint = normalPaint;
        this.width = width;
        this.hPaintTextSize = highLightPaint.getTextSize();
        this.nPaintTextSize = this.normalPaint.getTextSize();
        this.gravity = Gravity.CENTER;
        this.wrapEnabled = false;
        this.wrapPaint = highLightPaint;
    }

    public void setWrapEnabled(boolean wrapEnabled) {
        if (SwordSwitches.switches7 == null || (SwordSwitches.switches7[573] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(wrapEnabled, this, 71792).isSupported) {
            this.wrapEnabled = wrapEnabled;
        }
    }

    public void setGravity(int gravity) {
        if (SwordSwitches.switches7 == null || (SwordSwitches.switches7[573] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(gravity, this, 71790).isSupported) {
            this.gravity = gravity;
        }
    }

    public void setHorizontalPadding(int horizontalPadding) {
        if (SwordSwitches.switches7 == null || (SwordSwitches.switches7[573] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(horizontalPadding, this, 71791).isSupported) {
            this.horizontalPadding = horizontalPadding;
        }
    }

    public void setWrapPaint(Paint wrapPaint) {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[574] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(wrapPaint, this, 71793);
            if (result.isSupported) {
                return;
            }
        }
        this.wrapPaint = wrapPaint;
    }

    @NonNull
    @Override
    public String toString() {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[575] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 71802);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Leaves out the context and the fields filled by measureParams.
        return "LyricGenerateUIParams{" +
                "highLightPaint=" + highLightPaint +
                ", normalPaint=" + normalPaint +
                ", wrapPaint=" + wrapPaint +
                ", hPaintTextSize=" + hPaintTextSize +
                ", nPaintTextSize=" + nPaintTextSize +
                ", width=" + width +
                ", gravity=" + gravity +
                ", horizontalPadding=" + horizontalPadding +
                '}';
    }
}
