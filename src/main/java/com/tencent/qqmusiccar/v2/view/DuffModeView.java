/*
 * Composites two bitmaps in an off-screen layer. The destination is drawn plainly, an optional
 * color is laid over it with SRC_ATOP, and the source is drawn on top through a caller-chosen
 * PorterDuff mode. Bitmaps come straight from setModeAndSrc or from resource ids, which are
 * decoded only in onLayout, once the view has a size. Each non-constructor method first tests a
 * bit of SwordSwitches.switches4 and returns early when SwordProxy reports the call as supported.
 */
package com.tencent.qqmusiccar.v2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Draws a destination bitmap, an optional color overlay, and a source bitmap
 * combined through a PorterDuff mode.
 */
public class DuffModeView extends View {

    private Paint paint;

    private Bitmap srcBitmap;
    private Bitmap dstBitmap;

    /**
     * -1 means no id was given; onLayout decodes only ids other than -1.
     */
    private int srcResId = -1;
    private int dstResId = -1;

    private int overlayColor;

    private PorterDuffXfermode srcXfermode = null;
    /**
     * Stays null, and no overlay is drawn, unless a non-zero color is passed to setModeAndSrc.
     */
    private PorterDuffXfermode overlayXfermode = null;

    public DuffModeView(Context context) {
        this(context, null);
    }

    public DuffModeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DuffModeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[398] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 36789).isSupported) return;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Stores the mode and ids without decoding them; the bitmaps follow on the next layout. A
     * color of 0 leaves an overlay from an earlier call in place.
     */
    public void setModeAndSrc(PorterDuff.Mode mode, int src, int dst, int color) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[398] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{mode, Integer.valueOf(src), Integer.valueOf(dst), Integer.valueOf(color)}, this, 36790).isSupported) {
            return;
        }
        srcXfermode = new PorterDuffXfermode(mode);
        srcResId = src;
        dstResId = dst;

        if (color != 0) {
            overlayXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
            overlayColor = color;
        }
    }

    /**
     * Bitmaps passed here are drawn at their own size from the top-left corner, not scaled to the
     * view.
     */
    public void setModeAndSrc(PorterDuff.Mode mode, Bitmap src, Bitmap dst, int color) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[398] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{mode, src, dst, Integer.valueOf(color)}, this, 36791).isSupported) {
            return;
        }
        srcXfermode = new PorterDuffXfermode(mode);
        srcBitmap = src;
        dstBitmap = dst;

        if (color != 0) {
            overlayXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
            overlayColor = color;
        }
    }

    /**
     * Scales to the current view size, which is why it is called from onLayout, once that size is
     * known.
     */
    public Bitmap loadBitmap(int resId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[399] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(resId), this, 36794);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, options);

        bitmap = Bitmap.createScaledBitmap(bitmap, getWidth(), getHeight(), true);
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[399] & 1) > 0
                && SwordProxy.proxyOneArg(canvas, this, 36793).isSupported) return;
        super.onDraw(canvas);
        // The layer confines the blend: the source combines only with what was drawn into this
        // layer, not with what lies behind the view.
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(dstBitmap, 0, 0, paint);
        // SRC_ATOP paints the color only where the destination already has pixels, tinting it
        // while keeping its alpha.
        if (overlayXfermode != null) {
            paint.setXfermode(overlayXfermode);
            paint.setColor(overlayColor);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        // For example, DST_IN keeps the destination only where the source is opaque, so the source
        // acts as a mask.
        paint.setXfermode(srcXfermode);
        canvas.drawBitmap(srcBitmap, 0, 0, paint);
        // Reset before restoring so the layer blends back normally and the next frame starts
        // drawing the destination without a stale mode.
        paint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[398] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)}, this, 36792).isSupported) return;
        super.onLayout(changed, left, top, right, bottom);
        // Each bitmap is loaded only while it is missing, so ids passed after a bitmap already
        // exists are not reloaded.
        if (dstBitmap == null && dstResId != -1) {
            dstBitmap = loadBitmap(dstResId);
        }
        if (srcBitmap == null && srcResId != -1) {
            srcBitmap = loadBitmap(srcResId);
        }
    }
}
