/*
 * Renders a text payload into a square QR code bitmap: generateQRCode fixes the ZXing encoding
 * hints and hands them to createQrBitmap, which encodes a size-by-size bit matrix and paints set
 * modules in the caller's color over a white background. An encoding failure yields null instead
 * of a bitmap.
 */
package com.tencent.qqmusiccar.v2.utils.qrcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.tencent.qqmusic.innovation.common.logging.MLog
import java.util.EnumMap

object QQMusicCarQRCodeUtils {

    fun generateQRCode(content: String?, size: Int, color: Int = Color.BLACK): Bitmap? {
        val hints: MutableMap<EncodeHintType, Any> = EnumMap(
            EncodeHintType::class.java
        )
        // Uses the UTF-8 charset, the highest error-correction level H and a one-module quiet
        // zone.
        hints[EncodeHintType.CHARACTER_SET] = "utf-8"
        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
        hints[EncodeHintType.MARGIN] = 1
        return createQrBitmap(content, size, hints, color)
    }

    private fun createQrBitmap(content: String?, size: Int, hints: Map<EncodeHintType, *>, color: Int): Bitmap? {
        try {
            val qrCodeWriter = QRCodeWriter()
            val bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, size, size, hints)
            // The ARGB buffer is row-major, so module (x, y) lands at y * size + x; with size 200,
            // the point (3, 2) is index 403.
            val pixels = IntArray(size * size)
            for (y in 0..<size) {
                for (x in 0..<size) {
                    if (bitMatrix.get(x, y)) { // use the given color for the bit matrix
                        pixels[y * size + x] = color
                    } else {
                        pixels[y * size + x] = Color.WHITE
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size)
            return bitmap
        } catch (e: WriterException) {
            MLog.w("QQMusicCarQRCodeUtils", "createQRCode error e = " + e.message)
            return null
        }
    }
}
