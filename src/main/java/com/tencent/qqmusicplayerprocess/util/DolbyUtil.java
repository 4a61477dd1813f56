package com.tencent.qqmusicplayerprocess.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Whether this device can play Dolby audio, from the decoders MediaCodecList offers, and the
 * loudness results measured on Dolby songs.
 */
public class DolbyUtil {

    private static final String TAG = "DolbyUtil";

    private static final String MIME_EAC3 = "audio/eac3";
    private static final String MIME_EAC3_JOC = "audio/eac3-joc";
    private static final String MIME_AC4 = "audio/ac4";
    private static final String MIME_AC3 = "audio/ac3";

    /** Songs measured before the loudness test stops asking for more. */
    private static final int LOUDNESS_TEST_COUNT = 3;

    private static volatile boolean initialized = false;
    private static volatile boolean useEac3Joc = true;
    private static volatile boolean forceDisabled = false;
    private static volatile boolean hasEac3Decoder = false;
    private static volatile boolean hasNonEac3Decoder = false;

    private static final List<Float> loudnessResults = new ArrayList<>();

    /**
     * Checks the device's decoders.
     *
     * @param useEac3Joc   true to play Dolby as E-AC-3 (JOC), false to play it as AC-4 or AC-3
     * @param forceDisable true turns Dolby off whatever the device has
     */
    public static synchronized void init(boolean useEac3Joc, boolean forceDisable) {
        DolbyUtil.useEac3Joc = useEac3Joc;
        DolbyUtil.forceDisabled = forceDisable;
        boolean eac3 = false;
        boolean nonEac3 = false;
        try {
            MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
            for (MediaCodecInfo info : infos) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (MIME_EAC3.equalsIgnoreCase(type) || MIME_EAC3_JOC.equalsIgnoreCase(type)) {
                        eac3 = true;
                    } else if (MIME_AC4.equalsIgnoreCase(type) || MIME_AC3.equalsIgnoreCase(type)) {
                        nonEac3 = true;
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "init, query codecs failed", e);
        }
        hasEac3Decoder = eac3;
        hasNonEac3Decoder = nonEac3;
        initialized = true;
        Log.i(TAG, "init useEac3Joc = " + useEac3Joc + " forceDisable = " + forceDisable
                + " eac3 = " + eac3 + " nonEac3 = " + nonEac3);
    }

    private static void ensureInit() {
        if (!initialized) {
            init(useEac3Joc, forceDisabled);
        }
    }

    public static boolean isSupportDolbyEac3() {
        ensureInit();
        return !forceDisabled && hasEac3Decoder;
    }

    public static boolean isSupportedNonEac3() {
        ensureInit();
        return !forceDisabled && hasNonEac3Decoder;
    }

    /** Whether Dolby songs can be played in the format chosen at init. */
    public static boolean isDolbySupported() {
        return useEac3Joc ? isSupportDolbyEac3() : isSupportedNonEac3();
    }

    public static boolean isSupportDolby() {
        return isDolbySupported();
    }

    /** True while Dolby is playable and fewer songs than needed have been measured. */
    public static boolean isLoudnessTestNeeded() {
        synchronized (loudnessResults) {
            if (loudnessResults.size() >= LOUDNESS_TEST_COUNT) {
                return false;
            }
        }
        return isDolbySupported();
    }

    public static void addLoudnessTestResult(float loudness) {
        synchronized (loudnessResults) {
            loudnessResults.add(loudness);
        }
    }

    /** Reads a little-endian 32-bit float from bytes at offset. */
    public static float readFloatLe(byte[] bytes, int offset) {
        return ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    }
}
