/*
 * Draws an image view mirrored left to right about its center, and draws nothing when its bitmap
 * has been recycled. A proxy check on a SwordSwitches.switches4 bit can skip the draw entirely.
 */
package com.tencent.qqmusiccar.v2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Draws its content mirrored horizontally.
 */
public class MirroringImageView extends AppCompatImageView {

    public MirroringImageView(Context context) {
        super(context);
    }

    public MirroringImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MirroringImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[373] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(canvas, this, 36588).isSupported) {
            return;
        }
        try {
            // Drawing a recycled bitmap throws. A null or non-bitmap drawable throws here instead
            // and is caught, so it is still drawn mirrored.
            if (((BitmapDrawable) getDrawable()).getBitmap().isRecycled()) {
                MLog.e("MirroringImageView", "[draw]: bitmap has been recycled");
                return;
            }
        } catch (Throwable t) {
            // not a bitmap drawable: draw normally
        }
        canvas.save();
        // x becomes width - x, so a pixel at 10 in a 100-wide view lands at 90.
        canvas.scale(-1,1, getWidth() / 2, getHeight() / 2);
        super.draw(canvas);
        canvas.restore();
    }
}
