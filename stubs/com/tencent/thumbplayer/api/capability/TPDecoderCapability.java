// Stand-in for the video player SDK (com.tencent.thumbplayer): whether the device can decode a
// video codec at a size and frame rate, asked of the platform's decoders (MediaCodecList).
// Codec ids as the callers use them: 26 = H.264, 172 = H.265; others are not known here.
package com.tencent.thumbplayer.api.capability;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

public class TPDecoderCapability {
    public static final int CODEC_ID_H264 = 26;
    public static final int CODEC_ID_HEVC = 172;

    /** 1 when some hardware or software decoder handles it, else 0. */
    public static int getVideoDecoderCapability(int codecId, int width, int height, float frameRate) {
        String mime = mime(codecId);
        if (mime == null) {
            return 0;
        }
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (!type.equalsIgnoreCase(mime)) {
                    continue;
                }
                MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(type).getVideoCapabilities();
                if (caps != null && caps.areSizeAndRateSupported(width, height, frameRate)) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Same, for a codec profile given in the player's own numbering; that numbering is not mapped
     * here, so the answer is for the codec at that size and rate.
     */
    public static int getVideoDecoderCapability(int codecId, int profile, int width, int height, float frameRate) {
        return getVideoDecoderCapability(codecId, width, height, frameRate);
    }

    static String mime(int codecId) {
        switch (codecId) {
            case CODEC_ID_H264:
                return MediaFormat.MIMETYPE_VIDEO_AVC;
            case CODEC_ID_HEVC:
                return MediaFormat.MIMETYPE_VIDEO_HEVC;
            default:
                return null;
        }
    }
}
