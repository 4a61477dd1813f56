/*
 * Renders a string as a square QR-code Bitmap using ZXing. The two shorter entry points fill in
 * defaults and pass control down the chain createQRCode, then createQRCodeOfSize, then
 * createQRCodeInverted, which does the actual encoding. Each step first checks its own switch bit
 * and may return a proxied result instead of continuing down the chain.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Hashtable;

public class QRCodeUtil {

    /**
     * Side length in pixels used by createQRCode; it is not final, so reassigning it changes every
     * later call that relies on the default.
     */
    private static int defaultSize = 500;

    public static Bitmap createQRCode(String str) {
        byte[] switches7 = SwordSwitches.switches7;
        // When the switches array exists and bit 2 of entry 1304 is set, the proxy is consulted;
        // only a supported result short-circuits, otherwise control falls through to the normal
        // path.
        if (switches7 != null && (switches7[1304] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(str, null, 77635);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        // Example: createQRCode("abc") becomes createQRCodeOfSize("abc", 500).
        return createQRCodeOfSize(str, defaultSize);
    }

    public static Bitmap createQRCodeOfSize(String str, int qrSize) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1304] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, qrSize}, null, 77636);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        // Non-inverted output draws dark modules in black on a white background.
        return createQRCodeInverted(str, qrSize, false);
    }

    public static Bitmap createQRCodeInverted(String str, int qrSize, boolean inverted) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1304] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, qrSize, inverted}, null, 77637);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        try {
            Hashtable hints = new Hashtable();
            // The UTF-8 hint lets non-ASCII text be encoded as bytes in that charset.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Width and height are both qrSize, so the matrix is read below as a qrSize by qrSize
            // grid.
            BitMatrix bitMatrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, qrSize, qrSize, hints);
            // Row-major buffer: pixel (x, y) is stored at index y * qrSize + x; with qrSize 500,
            // (3, 2) is index 1003.
            int[] pixels = new int[(qrSize * qrSize)];
            // -16777216 is opaque black, -1 is opaque white
            int setColor = inverted ? -1 : -16777216;
            // Inverted swaps the two colours, giving white modules on black.
            int unsetColor = inverted ? -16777216 : -1;
            for (int y = 0; y < qrSize; y++) {
                for (int x = 0; x < qrSize; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[(y * qrSize) + x] = setColor;
                    } else {
                        pixels[(y * qrSize) + x] = unsetColor;
                    }
                }
            }
            final Bitmap bitmap = Bitmap.createBitmap(qrSize, qrSize, Bitmap.Config.ARGB_8888);
            // The stride equals qrSize because each row in the buffer is exactly qrSize ints with
            // no padding.
            bitmap.setPixels(pixels, 0, qrSize, 0, 0, qrSize, qrSize);
            return bitmap;
        } catch (WriterException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/QRCodeUtil", "createQRCodeByUrl");
            MLog.e("QRCodeUtil", e);

            // Encoding failures are logged and returned as null, so callers must null-check the
            // Bitmap.
            return null;
        }
    }


}
