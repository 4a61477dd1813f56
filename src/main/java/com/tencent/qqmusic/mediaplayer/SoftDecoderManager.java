package com.tencent.qqmusic.mediaplayer;

import com.tencent.qqmusic.mediaplayer.codec.BaseDecoder;
import com.tencent.qqmusic.mediaplayer.codec.NativeDecoder;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;

/**
 * Hands out the software decoder for a data source. The software decoders all live in the
 * native codec library, which NativeDecoder fronts; callers fall back to MediaCodecDecoder
 * when its init fails.
 */
public final class SoftDecoderManager {
    private static final SoftDecoderManager INSTANCE = new SoftDecoderManager();

    private SoftDecoderManager() {
    }

    public static SoftDecoderManager getInstance() {
        return INSTANCE;
    }

    /** A new, not yet initialised software decoder for dataSource. */
    public BaseDecoder createDecoder(IDataSource dataSource) {
        return new NativeDecoder();
    }
}
