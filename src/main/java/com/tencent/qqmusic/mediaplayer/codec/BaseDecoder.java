package com.tencent.qqmusic.mediaplayer.codec;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.NativeLibs;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.INativeDataSource;

import java.util.List;

/**
 * A decoder turning an encoded data source into PCM. Methods returning int give 0 on success and a
 * negative code on failure, unless said otherwise.
 */
public abstract class BaseDecoder {

    public abstract int init(IDataSource dataSource);

    /** Decoders that cannot read a native source refuse it with -1. */
    public int init(INativeDataSource dataSource) {
        return -1;
    }

    /** Decoders that cannot open a file path by themselves refuse it with -1. */
    public int init(String filePath, boolean autoChangeEnable) {
        return -1;
    }

    /** Decodes up to length bytes of PCM into buffer; returns the count, 0 at the end, or <0. */
    public abstract int decodeData(int length, byte[] buffer);

    public abstract int release();

    public abstract AudioInformation getAudioInformation();

    /** Play time in ms of the next PCM decodeData gives. */
    public abstract long getCurrentTime();

    public abstract long getDuration();

    public abstract long getMinBufferSize();

    public abstract List<NativeLibs> getNativeLibs();

    public abstract long getBytePositionOfTime(long timeMs);

    /** Moves to the time in ms; returns the time reached or a negative code. */
    public abstract int seekTo(int timeMs);

    /** Bits of a decodeData result that mark an error code. */
    public int getErrorCodeMask() {
        return 0;
    }

    /** The format this decoder read, from its information when it has one. */
    public AudioFormat.AudioType getAudioType() {
        AudioInformation information = getAudioInformation();
        return information == null ? AudioFormat.AudioType.UNSUPPORT : information.getAudioType();
    }
}
