// Stand-in for the video player SDK (com.tencent.thumbplayer): whether the device's decoders can
// play an HDR type, asked of the platform's decoders (MediaCodecList).
package com.tencent.thumbplayer.api.capability;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

public class TPHdrCapability {
    public static final int HDR_TYPE_HDR10 = 0;
    public static final int HDR_TYPE_HDR10_PLUS = 1;
    public static final int HDR_TYPE_DOLBY_VISION = 2;

    /** 1 when an HEVC decoder has the profile for that HDR type (Dolby Vision: any decoder), else 0. */
    public static int getHdrCapability(int hdrType) {
        String mime;
        int profile;
        switch (hdrType) {
            case HDR_TYPE_HDR10:
                mime = MediaFormat.MIMETYPE_VIDEO_HEVC;
                profile = MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10;
                break;
            case HDR_TYPE_HDR10_PLUS:
                mime = MediaFormat.MIMETYPE_VIDEO_HEVC;
                profile = MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10Plus;
                break;
            case HDR_TYPE_DOLBY_VISION:
                mime = MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION;
                profile = -1;
                break;
            default:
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
                if (profile < 0) {
                    return 1;
                }
                for (MediaCodecInfo.CodecProfileLevel pl : info.getCapabilitiesForType(type).profileLevels) {
                    if (pl.profile == profile) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }
}
