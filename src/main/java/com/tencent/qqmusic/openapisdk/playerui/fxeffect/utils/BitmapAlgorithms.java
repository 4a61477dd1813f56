/*
 * Rescales a bitmap to an exact target width and height through a scale matrix, returning the
 * input itself when no scaling is needed and null when the input is null or any exception or error
 * is thrown while scaling.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BitmapAlgorithms {
    public static Bitmap scaleBitmap(Bitmap bmp, int width, int height) {
        byte[] bArr = SwordSwitches.switches6;
        // When this bit of SwordSwitches.switches6 is set and SwordProxy reports the call
        // supported, the proxy's result replaces the method's own work.
        if (bArr != null && ((bArr[922] >> 6) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{bmp, width, height}, null, 63383);
            if (proxyMoreArgs.isSupported) {
                return (Bitmap) proxyMoreArgs.result;
            }
        }
        if (bmp == null) {
            return null;
        }
        try {
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            // Each axis gets its own factor, so aspect ratio is not kept: 200x100 scaled to
            // 100x100 gives scaleW 0.5 and scaleH 1.0.
            float scaleW = ((float) width) / ((float) w);
            float scaleH = ((float) height) / ((float) h);
            if (scaleW == 1.0f && scaleH == 1.0f) {
                // The same instance comes back here, so callers cannot assume they received a new
                // bitmap.
                return bmp;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scaleW, scaleH);
            // Passing true asks for filtered sampling while scaling.
            return Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
        } catch (Exception e) {
            MLog.e("BitmapAlgorithms", e);
            return null;
        } catch (OutOfMemoryError e2) {
            MLog.e("BitmapAlgorithms", e2);
            return null;
        } catch (Error e3) {
            MLog.e("BitmapAlgorithms", e3);
            return null;
        }
    }
}
