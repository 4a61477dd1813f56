/*
 * Plays WAVE files in Java by wrapping a WaveReader, with no native library. init opens the file,
 * parses its header and fills a WavInformation. decodeData, getCurrentTime, seekTo and release all
 * use that same reader, so init must succeed before any of them. I/O failures in init, decodeData
 * and release are logged and returned as -1 rather than thrown.
 */
package com.tencent.mediaplayer.wav;

import com.tencent.mediaplayer.AudioInformation;
import com.tencent.mediaplayer.BaseDecoder;
import com.tencent.qqmusiccommon.util.MLog;

import java.io.FileNotFoundException;
import java.io.IOException;

public class WavDecoder extends BaseDecoder
{
    public static final String TAG = "WavDecoder";

    private WavInformation mWavInformation;
    private WaveReader mWaveReader;

    @Override
    protected String getSoName() {
        // No library name is given, because WaveReader does all the decoding in Java.
        return null;
    }

    @Override
    public boolean checkFormat(String netUrl, byte[] headBuffer)
    {
        boolean result;
        // headBuffer is ignored: the file at netUrl is opened and its whole header is parsed, then
        // closed, so only a file WaveReader accepts (PCM with at most 16 bits) passes.
        WaveReader waveReader = new WaveReader(netUrl);
        try
        {
            waveReader.openWave();
            waveReader.closeWaveFile();
            result = true;
        } catch (FileNotFoundException e)
        {
            result = false;
            MLog.e(TAG, e);
        } catch (InvalidWaveException e)
        {
            result = false;
            MLog.e(TAG, e);
        } catch (IOException e)
        {
            result = false;
            MLog.e(TAG, e);
        }
        return result;
    }

    @Override
    public String getFormatType() {
        return "wav";
    }

    @Override
    public int init(String soFilePath, boolean isNetFile)
    {
        int result = -1;
        mWaveReader = new WaveReader(soFilePath);
        try
        {
            mWaveReader.openWave();
        } catch (FileNotFoundException e)
        {
            MLog.e(TAG, e);
            return result;
        } catch (InvalidWaveException e)
        {
            MLog.e(TAG, e);
            return result;
        } catch (IOException e)
        {
            MLog.e(TAG, e);
            return result;
        }

        mWavInformation = new WavInformation();
        mWavInformation.setChannels(mWaveReader.getChannels());
        mWavInformation.setSampleRate(mWaveReader.getSampleRate());
        // Bytes per sample, rounded up from bits: 16 gives 2, 8 gives 1, and 12 gives (12+7)/8 =
        // 2.
        mWavInformation.setBitDept((mWaveReader.getPcmFormat() + 7)/8);
        mWavInformation.setDuration(mWaveReader.getLength());
        return 0;
    }

    @Override
    public AudioInformation getAudioInformation() {
        return mWavInformation;
    }

    @Override
    protected int decodeData(int opt, short[] outPcmBuffer)
    {
        int result;
        try
        {
            // opt/2 is the number of shorts asked for; for 16-bit PCM the reader fetches twice
            // that many bytes, so opt = 4096 reads up to 4096 bytes, and the returned count is in
            // bytes.
            result = mWaveReader.read(outPcmBuffer, opt/2);
        } catch (IOException e)
        {
            result = -1;
            MLog.e(TAG, e);
        }
        return result;
    }

    @Override
    protected long getCurrentTime()
    {
        return mWaveReader.getCurTime();
    }

    @Override
    protected int seekTo(int pos)
    {
        // pos is in milliseconds and the reader seeks by whole seconds, so 2500 becomes 2, and
        // that 2 is returned.
        return mWaveReader.seek(pos/1000);
    }

    @Override
    public int release()
    {
        int result;
        try
        {
            mWaveReader.closeWaveFile();
            result = 0;
        } catch (IOException e)
        {
            result = -1;
            MLog.e(TAG, e);
        }
        return result;
    }
}
