/*
 * Draws one equalizer band as a vertical stack of rounded segments instead of a continuous track,
 * and draws no thumb. updateLayout must run first because it trims the bounds and sets minY, maxY,
 * thumbY and scale, which the drawing helpers read. drawTrack paints segments in trackColor from
 * the top down. It then repaints in progressColor the segments at or below the thumb and the
 * lowest getValue()/10 of them, so each step of 10 in the value maps to one segment. Every method
 * except the constructor can be replaced by a SwordProxy result when its switch bit is set.
 */
package com.tencent.qqmusic.ui.customview.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.DpPxUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.v2.utils.DensityUtils;

public class DfxSeekBar extends EqualizerSeekBar {

    /**
     * Thickness in pixels of every segment, shared by all instances because it is static; it
     * places each segment's bottom edge.
     */
    public static int segmentHeight = DpPxUtil.segmentThickness;
    // 段数
    private int segmentCount = 10;
    // 单段圆角
    private int cornerRadius = DpPxUtil.cornerRadius;

    public DfxSeekBar(Context context, Rect bounds, int minValue, int maxValue) {
        super(context, bounds, minValue, maxValue);
    }

    /**
     * 绘制浅色段
     *
     * @param canvas 画布
     */
    private void drawFilledSegments(Canvas canvas) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[109] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 34478).isSupported) {
            return;
        }

        // The unit is negative after updateLayout, since minY is the top edge and maxY the bottom,
        // so segment i lies |unit|*i pixels below the top.
        float unit = getUnitLength();
        paint.setColor(trackColor);

        // 浅色段的段数
        int number = segmentCount - getValue() / 10 + 1;

        // Value 30 gives 10 - 3 + 1 = 8, so segments 0 to 7 from the top are drawn; value 0 draws
        // all 11, including the extra bottom segment 10.
        for (int i = 0; i < number; i++) {
            RectF segment = new RectF();
            computeSegmentRect(segment, unit, i);
            canvas.drawRoundRect(segment, cornerRadius, cornerRadius, paint);
        }
    }

    /**
     * 绘制深色段
     *
     * @param canvas 画布
     */
    private void drawUnfilledSegments(Canvas canvas) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[109] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 34479).isSupported) {
            return;
        }
        float unit = getUnitLength();
        int value = getValue();

        paint.setColor(progressColor);

        int number = value / 10;

        for (int i = 0; i < segmentCount; i++) {
            RectF segment = new RectF();
            computeSegmentRect(segment, unit, i);
            // A segment is filled when its top is at or below the thumb, or when it is among the
            // lowest value/10 of the ten. Value 30 fills i = 7, 8 and 9, covering segment 7 from
            // the light pass.
            if (segment.top >= thumbY || number >= (segmentCount - i)) {
                canvas.drawRoundRect(segment, cornerRadius, cornerRadius, paint);
            }
        }

        // Segment 10 starts at maxY, the bottom edge, and is filled for any positive value.
        if (value > 0) {
            RectF segment = new RectF();
            computeSegmentRect(segment, unit, segmentCount);
            canvas.drawRoundRect(segment, cornerRadius, cornerRadius, paint);
        }
    }

    /**
     * 每段的长度
     *
     * @return 单段长度
     */
    private float getUnitLength() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[110] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 34481);
            if (proxyOneArg.isSupported) {
                return (Float) proxyOneArg.result;
            }
        }
        // With top 20 and bottom 220, the result is (20 - 220) / 10 = -20, which
        // computeSegmentRect turns into downward steps.
        return (float) (minY - maxY) / segmentCount;
    }

    /**
     * 计算单段的区域
     *
     * @param segment    输出的区域
     * @param unitLength 每段的长度
     * @param i          循环中的第几个格
     */
    private void computeSegmentRect(RectF segment, float unitLength, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[109] >> 7 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{segment, Float.valueOf(unitLength), Integer.valueOf(i)}, this, 34480);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        // Segments span the full track width; only the vertical position depends on i.
        segment.left = trackRect.left;
        segment.right = trackRect.right;

        // i = 0 starts at minY, the top. With unit -20 and top 20, i = 3 starts at 80 and ends
        // segmentHeight pixels lower.
        segment.top = minY - unitLength * i;
        segment.bottom = segment.top + segmentHeight;
    }

    @Override
    public void drawTrack(Canvas canvas) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[110] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 34483).isSupported) {
            return;
        }
        // Order matters: the progress pass is drawn second so it covers the light segments where
        // both sets overlap.
        drawFilledSegments(canvas);// 灰色格子
        drawUnfilledSegments(canvas);// 白色格子
    }

    @Override
    public void drawThumb(Canvas canvas) {
        // 不绘制滑块
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[110] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 34484).isSupported) {
            return;
        }
    }

    @Override
    public void drawIndicator(Canvas canvas) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[110] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 34485).isSupported) {
            return;
        }
        super.drawIndicator(canvas);
    }

    @Override
    public boolean isIndicatorVisible() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[110] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 34482);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return true;
    }

    /**
     * 更新光效尺寸
     */
    @Override
    public void updateLayout() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[109] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 34477).isSupported) {
            return;
        }
        // The thumb is centred horizontally in the column.
        thumbX = bounds.left + (bounds.right - bounds.left) / 2;
        int indicatorSize = DensityUtils.INSTANCE.getDimenPixelSize(R.dimen.advanced_equalizer_indicator_size);
        // Trims half the indicator size from each end of the travel. Because bounds is changed in
        // place, each call trims it again.
        bounds.bottom -= indicatorSize / 2;
        bounds.top += indicatorSize / 2;
        // The thumb starts at the bottom edge, and maxY marks that same edge.
        thumbY = maxY = bounds.bottom;
        minY = bounds.top;
        // Pixels per value unit: 200 pixels over a 0 to 100 range give 2.0. This is float
        // division, so a zero range yields infinity or NaN rather than an exception.
        scale = (float) (maxY - minY) / (float) (maxValue - minValue);
        MLog.i("test", " mProgressUnitLength :" + scale);
        // Anti-aliasing smooths the rounded segment corners.
        paint.setAntiAlias(true);
    }
}
