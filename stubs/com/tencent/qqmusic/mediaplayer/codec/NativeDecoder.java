// Stand-in for the player SDK's native (JNI) software decoder. The native codec library is not
// part of this build, so init always fails with NO_NATIVE_CODEC and nothing is decoded; callers
// fall back to another decoder or report the file as undecodable.
package com.tencent.qqmusic.mediaplayer.codec;

import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.NativeLibs;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.INativeDataSource;

import java.util.Collections;
import java.util.List;

public class NativeDecoder extends BaseDecoder {

    /** init result when no native codec is available. */
    public static final int NO_NATIVE_CODEC = -1;

    @Override
    public int init(IDataSource dataSource) {
        return NO_NATIVE_CODEC;
    }

    @Override
    public int init(INativeDataSource dataSource) {
        return NO_NATIVE_CODEC;
    }

    @Override
    public int decodeData(int length, byte[] buffer) {
        return NO_NATIVE_CODEC;
    }

    @Override
    public int release() {
        return 0;
    }

    @Override
    public AudioInformation getAudioInformation() {
        return null;
    }

    @Override
    public long getCurrentTime() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getMinBufferSize() {
        return 0;
    }

    @Override
    public List<NativeLibs> getNativeLibs() {
        return Collections.emptyList();
    }

    @Override
    public long getBytePositionOfTime(long timeMs) {
        return 0;
    }

    @Override
    public int seekTo(int timeMs) {
        return NO_NATIVE_CODEC;
    }
}
