/*
 * Decides once per process whether the device has a suitable hardware HEVC decoder and caches the
 * answer in static fields. checkSupport runs probeHevcDecoders only on its first call. The probe
 * scans every non-encoder codec that lists video/hevc and treats names starting with omx. but not
 * with a listed software prefix as hardware. It records the highest profile and level found across
 * those decoders' profile-level entries. Support is true only when that highest level passes both
 * thresholds. An exception thrown before the result is set leaves it false, and the probe is not
 * retried.
 */
package com.tencent.qqmusictv.player.video.player;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.ArrayList;
import java.util.Locale;

public class H265Checker {

    /**
     * Both start at -1 so that any reported value replaces them. They are maxima taken over all
     * hardware HEVC decoders together, not over one decoder.
     */
    private static int maxProfile = -1;
    private static int maxLevel = -1;
    private static boolean hasHevcCodec = false;
    private static boolean hasProfileLevels = false;
    private static boolean hasHardwareHevcCodec = false;
    /**
     * Holds the lowercased name of the last hardware decoder found. It is used only in the log.
     */
    private static String hardDecoderName = null;

    /**
     * Names are lowercased before they are compared, so these prefixes must stay lowercase.
     */
    private static String[] softwareCodecPrefixes = {
            "omx.pv",
            "omx.google.",
            "omx.ffmpeg.",
            "omx.k3.ffmpeg.",
            "omx.avcodec."
    };

    private static boolean supportH265 = false;

    /**
     * Set before probing, so a probe that fails is not repeated.
     */
    private static boolean supportChecked = false;

    public static boolean checkSupport() {
        MLog.i("H265Checker", "checkSupport");
        if (supportChecked) {
            MLog.d("H265Checker", "check support h265 return on cache result: " + supportH265);
            MLog.d("H265Checker", "isHardDecoder: " + true);
            return supportH265;
        }
        supportChecked = true;
        probeHevcDecoders();
        MLog.d("H265Checker", "check support h265 return: " + supportH265);
        return supportH265;
    }

    /**
     * Synchronized on the class, so concurrent probes run one at a time. The static maxima only
     * grow, so a second probe could never lower them.
     */
    private synchronized static boolean probeHevcDecoders() {
        try {
            ArrayList<MediaCodecInfo> codecInfos = new ArrayList<>();
            // ALL_CODECS lists every codec on the device, not only the regular ones.
            MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
            MediaCodecInfo[] infos = codecList.getCodecInfos();
            if (infos != null) {
                for (MediaCodecInfo codecInfo : infos) {
                    codecInfos.add(codecInfo);
                }
            }
            for (int i = 0; i < codecInfos.size(); ++i) {
                MediaCodecInfo info = codecInfos.get(i);
                if (info.isEncoder()) {
                    continue;
                }
                String[] types = info.getSupportedTypes();
                for (String type : types) {
                    if (type.equals("video/hevc")) {
                        MLog.i("H265Checker",
                                "testMediaCodec name =  " + info.getName() + ",type = " + type);
                        String nameString = info.getName();

                        // Codecs with an empty name are skipped and do not count toward
                        // hasHevcCodec.
                        if (!TextUtils.isEmpty(nameString)) {
                            nameString = nameString.toLowerCase(Locale.US);
                            hasHevcCodec = true;
                            // Names that do not start with omx. never count as hardware, whatever
                            // decoder they belong to.
                            if (nameString.startsWith("omx.")) {
                                boolean isSoftCodec = false;
                                for (String prefix : softwareCodecPrefixes) {
                                    if (nameString.startsWith(prefix)) {
                                        isSoftCodec = true;
                                        break;
                                    }
                                }
                                if (!isSoftCodec) {
                                    hasHardwareHevcCodec = true;
                                    hardDecoderName = nameString;
                                    MediaCodecInfo.CodecCapabilities codecCapabilities = info
                                            .getCapabilitiesForType(type);
                                    if (codecCapabilities != null) {
                                        MediaCodecInfo.CodecProfileLevel[] codecProfileLevels = codecCapabilities.profileLevels;
                                        if (codecProfileLevels != null) {
                                            // Set even when the array is empty, as long as it is
                                            // non-null.
                                            hasProfileLevels = true;
                                            for (MediaCodecInfo.CodecProfileLevel codecProfileLevel : codecProfileLevels) {
                                                // Profile is tracked but not used in the support
                                                // decision.
                                                if (maxProfile < codecProfileLevel.profile) {
                                                    maxProfile = codecProfileLevel.profile;
                                                }
                                                if (maxLevel < codecProfileLevel.level) {
                                                    maxLevel = codecProfileLevel.level;
                                                }
                                                MLog.i("H265Checker",
                                                        "testMediaCodec name =  " + info.getName()
                                                                + ",type = " + type
                                                                + ",profile = "
                                                                + codecProfileLevel.profile
                                                                + "," + "level = "
                                                                + codecProfileLevel.level);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Is 1080p supported
            boolean support1080P = maxLevel >= 1024;
            // is 720p supported
            boolean support720P = maxLevel >= MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel31;

            supportH265 = support1080P && support720P;
            MLog.i("H265Checker",
                    "mSupportH265 = " + supportH265 + ",support1080P = " + support1080P
                            + ",support720P = "
                            + support720P + ",hardDecoderName = " + hardDecoderName);
        } catch (Throwable throwable) {
            // Throwable is caught, so codec-list failures, including errors, never reach
            // checkSupport's caller.
            MLog.e("H265Checker", "check error", throwable);
        }

        return supportH265;
    }
}
