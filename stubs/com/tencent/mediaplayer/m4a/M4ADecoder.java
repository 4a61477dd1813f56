// Stand-in for the player's native M4A (AAC) decoder (a JNI library that is not part of this
// build). No codec is there: init always fails with NO_NATIVE_CODEC and nothing is decoded, so the
// player reports the file as undecodable (PlayerException 91/62).
package com.tencent.mediaplayer.m4a;

import com.tencent.mediaplayer.AudioInformation;
import com.tencent.mediaplayer.BaseDecoder;

public class M4ADecoder extends BaseDecoder {

    /** init result when no native codec is available. */
    public static final int NO_NATIVE_CODEC = -1;

    @Override
    protected String getSoName() {
        // No native library is loaded for this stand-in.
        return null;
    }

    @Override
    public boolean checkFormat(String path, byte[] headBuffer) {
        return false;
    }

    @Override
    public String getFormatType() {
        return "m4a";
    }

    @Override
    public int init(String filePath, boolean isNetFile) {
        return NO_NATIVE_CODEC;
    }

    @Override
    public AudioInformation getAudioInformation() {
        return null;
    }

    @Override
    protected int decodeData(int maxSize, short[] outPcmBuffer) {
        return NO_NATIVE_CODEC;
    }

    @Override
    protected long getCurrentTime() {
        return 0;
    }

    @Override
    protected int seekTo(int timeMs) {
        return NO_NATIVE_CODEC;
    }

    @Override
    public int release() {
        return 0;
    }
}
