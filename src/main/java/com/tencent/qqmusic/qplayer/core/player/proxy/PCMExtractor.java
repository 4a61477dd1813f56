/*
 * Decodes a time span of a local, possibly encrypted, song into a raw PCM byte array, along with
 * its sample rate and channel count. The constructor opens the file through a matching data source
 * wrapped in a TracerDataSource, detects the format, and picks and initializes a decoder. It
 * rejects files shorter than 30000 ms, releasing what it opened before throwing on any failure.
 * extractPcmData then seeks and decodes until a byte budget or a time limit is reached. When the
 * decoder reports no sample depth, it estimates one from the output, and it converts depths above
 * two bytes. release frees the decoder and the data source, and SwordProxy may supply any method's
 * result when a switches5 bit is set.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy;

import android.media.AudioTrack;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.BufferInfo;
import com.tencent.qqmusic.mediaplayer.SoftDecoderManager;
import com.tencent.qqmusic.mediaplayer.codec.BaseDecoder;
import com.tencent.qqmusic.mediaplayer.codec.MediaCodecDecoder;
import com.tencent.qqmusic.mediaplayer.codec.NativeDecoder;
import com.tencent.qqmusic.mediaplayer.formatdetector.FormatDetector;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.TracerDataSource;
import com.tencent.qqmusic.mediaplayer.util.PcmConvertionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.FileConfig;
import com.tencent.qqmusicsdk.player.playermanager.ekey.EKeyEncryptStreamDataSource;
import com.tencent.qqmusicsdk.player.playermanager.ekey.EncryptStreamDataSource;
import com.tencent.qqmusicsdk.player.playermanager.ekey.FileStreamDataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class PCMExtractor {
    private final String path;
    /**
     * The unwrapped source. The decoder reads through the TracerDataSource built around it, while
     * release closes this one.
     */
    private final IDataSource dataSource;
    private BaseDecoder decoder = null;
    /**
     * Captured once after a successful init. extractPcmData reads its sample rate, channel count,
     * bit depth and float flag.
     */
    private AudioInformation audioInformation;

    public PCMExtractor(String path) throws Exception {
        this(path, "");
    }

    /**
     * Throws NullPointerException for a null or empty path. Throws RuntimeException for an
     * unsupported format, a decoder that fails init, or a track under 30000 ms. The EKey is
     * applied only to EKey-encrypted files, and only when it is non-empty.
     */
    public PCMExtractor(String path, String EKey) throws Exception {
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("the path is null!");
        }
        this.path = path;
        // The QMC test takes priority over the EKey test, matching the order in which the data
        // sources are chosen below.
        boolean isEncrypt = FileConfig.isQmcFile(path);
        boolean isEKeyEncrypt = FileConfig.isEncryptedFile(path);
        if (isEncrypt) {
            dataSource = new EncryptStreamDataSource(new File(path));
        } else if (isEKeyEncrypt) {
            dataSource = new EKeyEncryptStreamDataSource(new File(path));
            if (!TextUtils.isEmpty(EKey)) {
                ((EKeyEncryptStreamDataSource) dataSource).setEKey(EKey);
            }
        } else {
            dataSource = new FileStreamDataSource(new File(path));
        }
        TracerDataSource tracerDataSource = new TracerDataSource(dataSource);
        // The tracer is opened before FormatDetector reads from it, and the same opened tracer is
        // later handed to decoder init.
        tracerDataSource.open();
        AudioFormat.AudioType audioType = FormatDetector.getAudioType(tracerDataSource);
        MLog.i("FingerPrintManager.PCMExtractor", "[PCMExtractor] " + path + " isEncrypt = " + isEncrypt
                + " audioType = " + audioType);
        if (audioType == AudioFormat.AudioType.UNSUPPORT) {
            tracerDataSource.close();
            throw new RuntimeException("audioType = " + audioType + " path = " + path);
        }
        this.decoder = new NativeDecoder();
        // shouldUseMediaCodec returns false unless the proxy supplies a value, so M4A normally
        // also goes through SoftDecoderManager.
        if (audioType == AudioFormat.AudioType.M4A && this.shouldUseMediaCodec(tracerDataSource)) {
            this.decoder = new MediaCodecDecoder();
        } else {
            this.decoder = SoftDecoderManager.getInstance().createDecoder(tracerDataSource);
        }
        int ret = this.decoder.init(tracerDataSource);
        if (ret != 0) {
            // Only a native decoder gets a second attempt: it is released and a MediaCodecDecoder
            // is initialized on the same tracer. Any other decoder, or a second failure, is
            // released, the tracer is closed, and the constructor throws.
            if (this.decoder instanceof NativeDecoder) {
                this.decoder.release();
                this.decoder = new MediaCodecDecoder();
                ret = this.decoder.init(tracerDataSource);
                if (ret != 0) {
                    this.decoder.release();
                    tracerDataSource.close();
                    throw new RuntimeException(
                            "init decoder fail ret = " + ret + ", file = " + path);
                }
            } else {
                this.decoder.release();
                tracerDataSource.close();
                throw new RuntimeException("init decoder fail ret = " + ret + ", file = " + path);
            }
        }
        this.audioInformation = this.decoder.getAudioInformation();
        // A missing AudioInformation or a duration under 30000 ms is rejected; a 25000 ms clip,
        // for example, throws here after cleanup.
        if (audioInformation == null || audioInformation.getDuration() < 30000) {
            this.decoder.release();
            tracerDataSource.close();
            throw new RuntimeException(
                    "null audio information or less then 30s, file = " + path);
        }
    }

    /**
     * The decode chunk size is AudioTrack's minimum for 16-bit PCM at the track's rate, treating
     * any channel count other than 1 as stereo. It is 8192 when there is no information, and it is
     * raised to the decoder's own minimum when that is larger.
     */
    private int computeBufferSize(BaseDecoder decoder) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1367] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(decoder, this, 55744);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        AudioInformation ai = decoder.getAudioInformation();
        int bufferSize;
        if (ai == null) {
            bufferSize = 8192;
        } else {
            int channelConfig =
                    ai.getChannels() == 1 ? android.media.AudioFormat.CHANNEL_OUT_MONO
                            : android.media.AudioFormat.CHANNEL_OUT_STEREO;
            bufferSize = AudioTrack
                    .getMinBufferSize((int) ai.getSampleRate(), channelConfig,
                            android.media.AudioFormat.ENCODING_PCM_16BIT);
        }
        return Math.max(bufferSize, (int) decoder.getMinBufferSize());
    }

    private boolean shouldUseMediaCodec(IDataSource dataSource) throws Exception {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1343] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(dataSource, this, 55549);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Only forwards to the proxy; with the switch off nothing is logged.
     */
    private void logDebug(String format, Object... args) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1368] >> 6 & 1) > 0) {
            SwordProxy.proxyMoreArgs(new Object[]{format, args}, this, 55751);
        }
    }

    /**
     * Bytes per second of PCM, with depth in bytes per sample; 2 bytes, 2 channels and 44100 Hz
     * give 176400.
     */
    private int calcBytesPerSecond(int depth, long sampleRate, int channels) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1368] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{depth, sampleRate, channels}, this, 55752);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return (int) (depth * channels * sampleRate);
    }

    /**
     * ms is the end position, not a length: the span runs from fromMS to ms, and decoding may
     * continue up to 2000 ms past ms. Returns null when the depth estimate fails or no bytes were
     * produced.
     */
    public PCMData extractPcmData(int fromMS, int ms) throws Exception {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1344] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{fromMS, ms}, this, 55554);
            if (result.isSupported) {
                return (PCMData) result.result;
            }
        }
        // Decoding starts at the seek position, which is why the loop measures the decoder's
        // current time against fromMS.
        decoder.seekTo(fromMS);
        int bufferSize = computeBufferSize(decoder);
        int defaultDepth = audioInformation.getBitDepth();
        boolean isFloatType = audioInformation.getIsFloat();

        int depth;
        boolean depthFixed = false;
        // A bit depth of 0 means the decoder reported none; 2 bytes is assumed until the loop
        // measures the real value.
        if (defaultDepth == 0) {
            depth = 2;
        } else {
            // 从information中取到了深度
            depth = defaultDepth;
            // 已经有了正确的深度，不需要再计算
            depthFixed = true;
        }
        MLog.i("FingerPrintManager.PCMExtractor", "audioInformation= " + audioInformation);

        int targetLen = ms - fromMS;
        // Whole seconds are taken before multiplying. A 10000 ms span at 2 bytes, stereo, 44100 Hz
        // gives 10 * 176400 = 1764000 bytes, while a 1500 ms span counts as one second.
        int maxSize = targetLen / 1000
                * calcBytesPerSecond(depth, audioInformation.getSampleRate(),
                audioInformation.getChannels());

        byte[] decodeBuffer = new byte[bufferSize];

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        logDebug("bufferSize=%d, maxSize=%d, depth=%d", bufferSize, maxSize, depth);

        int totalSize = 0;
        // The loop ends when the byte budget is exceeded, when the decoder time reaches ms + 2000,
        // or when decodeData returns zero or less.
        while (totalSize <= maxSize && decoder.getCurrentTime() < ms + 2000) {
            int ret = decoder.decodeData(bufferSize, decodeBuffer);
            logDebug("decode size=%d,want size=%d", ret, bufferSize);

            if (ret <= 0) {
                break;
            }

            // The estimate is bytes so far divided by elapsed seconds times rate times channels,
            // and totalSize does not yet include the current chunk. For example, 211680 bytes
            // after 1.2 s of 44100 Hz stereo gives 211680 / 105840 = 2.0, which rounds to 2.
            if (decoder.getCurrentTime() > fromMS + 1000 && !depthFixed) {
                // 使用大于1s的数据粗略估计bitdepth
                float sampleBit =
                        totalSize / ((decoder.getCurrentTime() - fromMS) / 1000.0f
                                * audioInformation.getSampleRate() * audioInformation.getChannels());
                int realSampleBit = Math.round(sampleBit);
                // A rounded depth below 1 means less than one byte per sample was produced, so the
                // whole extraction returns null.
                if (realSampleBit < 1) {
                    MLog.e("FingerPrintManager.PCMExtractor", "sample Bit error sampleBit= " + sampleBit);
                    return null;
                }
                depth = realSampleBit;
                depthFixed = true;
                // The budget is recomputed from the exact millisecond span. It is widened to long
                // before multiplying, so bytes per second times milliseconds cannot overflow int.
                maxSize = (int) ((long) calcBytesPerSecond(realSampleBit,
                        audioInformation.getSampleRate(), audioInformation.getChannels()) * targetLen / 1000);
                logDebug("cal maxSize=%d, sampleBit=%f", maxSize, sampleBit);
            }

            totalSize += ret;

            logDebug("total size=%d, time=%d", totalSize, decoder.getCurrentTime());

            // Before the depth is known, every chunk is written whole. Afterwards, the chunk that
            // reaches maxSize is cut by the overshoot: with maxSize 1000, 900 bytes so far and a
            // 300-byte chunk, only 300 - 200 = 100 bytes are written.
            if (!depthFixed) {
                stream.write(decodeBuffer, 0, ret);
            } else {

                if (totalSize >= maxSize) {
                    stream.write(decodeBuffer, 0, ret - (totalSize - maxSize));
                    break;
                }
                stream.write(decodeBuffer, 0, ret);
            }
        }
        logDebug("finish pcm=%d, max=%d, time=%d, end=%d",
                totalSize, maxSize, decoder.getCurrentTime(), ms);

        byte[] currentByteArray;
        // bitdepth > 2时转换
        if (depth > 2) {
            currentByteArray = stream.toByteArray();
            MLog.i("FingerPrintManager.PCMExtractor", "[getPCMData] depth= " + depth + ",length= "
                    + currentByteArray.length + ", need reset ");
            BufferInfo input = new BufferInfo();
            input.setData(currentByteArray, currentByteArray.length);

            BufferInfo convertOutput = new BufferInfo();
            PcmConvertionUtil.convertBitDepth(input, convertOutput, depth, isFloatType);
            int afterLength = convertOutput.dataLength;
            byte[] resetData = new byte[afterLength];
            System.arraycopy(convertOutput.data, 0, resetData, 0, afterLength);
            currentByteArray = resetData;
            MLog.i("FingerPrintManager.PCMExtractor", "[getPCMData] after length= " + afterLength);
        } else {
            currentByteArray = stream.toByteArray();
        }

        // An empty stream, such as when the first decodeData call returns 0, yields null rather
        // than an empty PCMData.
        if (null == currentByteArray || currentByteArray.length <= 0) {
            MLog.e("FingerPrintManager.PCMExtractor", "[getPCMData] null for path=%s", path);
            return null;
        }
        // size is set to data.length, and the sample rate is narrowed to int.
        PCMData pcmData = new PCMData();
        pcmData.sampleRate = (int) audioInformation.getSampleRate();
        pcmData.channelNum = audioInformation.getChannels();
        pcmData.data = currentByteArray;
        pcmData.size = currentByteArray.length;
        return pcmData;
    }

    /**
     * Releases the decoder and closes the data source opened in the constructor.
     */
    public void release() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1343] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 55550).isSupported) {
            return;
        }
        // The decoder is released before the data source is closed, and a close failure is logged
        // rather than rethrown.
        if (decoder != null) {
            decoder.release();
        }
        try {
            dataSource.close();
        } catch (Exception e) {
            MLog.e("FingerPrintManager.PCMExtractor", "[release] close data source failed: " + e);
        }
    }

    /**
     * Plain mutable result of extractPcmData, holding the decoded bytes with the rate and channel
     * count needed to interpret them.
     */
    public static class PCMData {

        public int sampleRate;
        public int channelNum;
        public byte[] data;
        public int size;

        @Override
        public String toString() {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[1332] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 55458);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "channelNum:" + channelNum + " sampleRate:" + sampleRate + " size:" + size;
        }

    }
}
