/*
 * Decodes Ogg Vorbis audio by passing every decoder operation to a native library named by
 * getSoName. The native methods are static and take no handle, so the decoding state lives on the
 * native side and the Java object keeps only its release flag. Each forwarding method first runs
 * the inherited throwIfSoNotLoadSuccess guard. init opens the source and must come before
 * decoding, seeking and time queries; release ends the session.
 */
package com.tencent.mediaplayer.ogg;

import com.tencent.mediaplayer.AudioInformation;
import com.tencent.mediaplayer.BaseDecoder;
import com.tencent.qqmusiccommon.util.MLog;

public class VorbisDecoder extends BaseDecoder
{
    /**
     * Set by the first release so that later calls skip nCleanup.
     */
    private volatile boolean mHasRelease = false;

    public static native int nOpen(String pcmFilePath, boolean isNetFile);

    public static native VorbisInformation nGetAudioInformation();

    public static native int nGetminBufferSize();

    public static native int nDecodeData(int length, short[] outPcmBuffer);

    public static native int nGetCurrentTime();

    public static native int nSeekTo(int pos);

    public static native int nCleanup();

    @Override
    public int init(String pcmFilePath, boolean isNetFile)
    {
        throwIfSoNotLoadSuccess();
        return nOpen(pcmFilePath, isNetFile);
    }

    @Override
    public AudioInformation getAudioInformation()
    {
        throwIfSoNotLoadSuccess();
        return nGetAudioInformation();
    }

    @Override
    protected int decodeData(int maxFrameSize, short[] outPcmBuffer)
    {
        throwIfSoNotLoadSuccess();
        return nDecodeData(maxFrameSize, outPcmBuffer);
    }

    @Override
    protected long getCurrentTime()
    {
        throwIfSoNotLoadSuccess();
        return nGetCurrentTime();
    }

    @Override
    protected int seekTo(int pos)
    {
        throwIfSoNotLoadSuccess();
        return nSeekTo(pos);
    }

    @Override
    public int release()
    {
        throwIfSoNotLoadSuccess();
        // A second release on the same object finds the flag already set and returns 0 without
        // calling nCleanup again.
        if (!mHasRelease)
        {
            mHasRelease = true;
            MLog.w("VorbisDecoder", this + "release");
            nCleanup();
        }
        return 0;
    }

    @Override
    public String getFormatType() {
        return "ogg";
    }

    @Override
    public boolean checkFormat(String soFilePath, byte[] headBuffer)
    {
        if (null == headBuffer || headBuffer.length <= 0)
        {
            return false;
        }
        // Ogg pages begin with the capture pattern "OggS", so only a header starting with those
        // four characters is accepted; a null or empty buffer is rejected above.
        return new String(headBuffer).startsWith("OggS");
    }

    @Override
    protected String getSoName()
    {
        return "qmvorbis";
    }
}
