package com.tencent.qqmusic.mediaplayer.util;

import com.tencent.qqmusic.mediaplayer.BufferInfo;

/**
 * PCM sample-format conversion.
 */
public final class PcmConvertionUtil {
    private PcmConvertionUtil() {
    }

    /**
     * Converts little-endian PCM of bytesPerSample bytes per sample (3: 24-bit, 4: 32-bit integer
     * or, with isFloat, 32-bit float) in input to 16-bit little-endian PCM in output. Samples of 2
     * bytes or less are copied as they are.
     */
    public static void convertBitDepth(BufferInfo input, BufferInfo output, int bytesPerSample, boolean isFloat) {
        int length = input.dataLength;
        if (bytesPerSample <= 2) {
            output.setData(java.util.Arrays.copyOf(input.data, length), length);
            return;
        }
        int samples = length / bytesPerSample;
        byte[] out = new byte[samples * 2];
        byte[] in = input.data;
        for (int i = 0; i < samples; i++) {
            int p = i * bytesPerSample;
            int value;
            if (isFloat && bytesPerSample == 4) {
                int bits = (in[p] & 0xff) | (in[p + 1] & 0xff) << 8 | (in[p + 2] & 0xff) << 16 | (in[p + 3] & 0xff) << 24;
                float f = Float.intBitsToFloat(bits);
                value = Math.round(Math.max(-1f, Math.min(1f, f)) * 32767f);
            } else {
                // the two most significant bytes of the sample
                value = (in[p + bytesPerSample - 2] & 0xff) | (in[p + bytesPerSample - 1] << 8);
            }
            out[i * 2] = (byte) value;
            out[i * 2 + 1] = (byte) (value >> 8);
        }
        output.setData(out, out.length);
    }
}
