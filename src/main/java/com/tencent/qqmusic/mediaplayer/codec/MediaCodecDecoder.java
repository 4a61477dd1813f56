/*
 * init wraps the data source for a MediaExtractor, picks an audio track and starts a MediaCodec
 * for it. init must return 0 before decodeData or seekTo do anything; until then both return -1.
 * decodeData alternates feedInput and drainOutput until a decoded output buffer sits in pending,
 * then copies bytes out of it over as many calls as needed. seekTo clears pending and the end
 * flags so decoding starts again from the new position. release frees the codec and the extractor.
 */
package com.tencent.qqmusic.mediaplayer.codec;

import android.media.MediaCodec;
import android.media.MediaDataSource;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.NativeLibs;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * Decodes to 16-bit PCM with the platform's MediaExtractor and MediaCodec, reading the encoded
 * bytes from an IDataSource (Android 6.0 and later). decodeData fills the caller's buffer with
 * PCM and returns the byte count, 0 or less at the end or on error.
 */
public class MediaCodecDecoder extends BaseDecoder {
    private static final String TAG = "MediaCodecDecoder";
    /**
     * Each dequeue call waits at most 10 ms, so one pass of the decode loop never blocks long.
     */
    private static final long TIMEOUT_US = 10_000L;

    private MediaExtractor extractor;
    private MediaCodec codec;
    private AudioInformation information;
    private final MediaCodec.BufferInfo outInfo = new MediaCodec.BufferInfo();
    /**
     * Set once the end-of-stream buffer has been queued; after that feedInput queues nothing more.
     */
    private boolean inputDone = false;
    /**
     * Set when the codec flags end of stream; decodeData then stops looping and returns 0 once
     * pending is drained.
     */
    private boolean outputDone = false;
    /** Decoded PCM not yet handed out. */
    private byte[] pending = new byte[0];
    /**
     * Index of the next unread byte in pending; pending is used up when this reaches
     * pending.length.
     */
    private int pendingOffset = 0;
    /**
     * Presentation time of the latest output buffer, or the position seekTo reached.
     */
    private long currentTimeMs = 0;

    @Override
    public int init(final IDataSource dataSource) {
        // MediaDataSource, used below, exists only from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return -1;
        }
        try {
            extractor = new MediaExtractor();
            // The extractor reads the encoded bytes through the caller's IDataSource instead of
            // opening a file itself.
            extractor.setDataSource(new MediaDataSource() {
                @Override
                public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                    return dataSource.readAt(position, buffer, offset, size);
                }

                @Override
                public long getSize() throws IOException {
                    return dataSource.getSize();
                }

                @Override
                public void close() {
                    // the data source belongs to the caller
                }
            });
            int track = -1;
            MediaFormat format = null;
            // Only the first track whose MIME type starts with "audio/" is decoded.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    format = f;
                    break;
                }
            }
            if (track < 0) {
                MLog.e(TAG, "init: no audio track");
                // Error codes: -2 when there is no audio track, -3 for any exception, after
                // release has undone the partial setup.
                return -2;
            }
            extractor.selectTrack(track);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();

            information = new AudioInformation();
            information.setSampleRate(format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
            information.setChannels(format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
            // 2 bytes per sample, for the 16-bit PCM this decoder returns.
            information.setBitDept(2);
            if (format.containsKey(MediaFormat.KEY_DURATION)) {
                // KEY_DURATION is in microseconds, so 215,000,000 becomes 215,000 ms.
                information.setDuration(format.getLong(MediaFormat.KEY_DURATION) / 1000);
            }
            if (format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                // The bit rate is in bits per second, so 320,000 is stored as 320 kbps.
                information.setBitrate(format.getInteger(MediaFormat.KEY_BIT_RATE) / 1000);
            }
            information.setAudioType(dataSource.getAudioType());
            return 0;
        } catch (Exception e) {
            MLog.e(TAG, "init failed", e);
            release();
            return -3;
        }
    }

    @Override
    public int decodeData(int length, byte[] buffer) {
        if (codec == null) {
            return -1;
        }
        try {
            // drainOutput overwrites pending, so the loop calls it only after pending is fully
            // read. Each pass queues at most one input buffer and takes at most one output buffer.
            while (pendingOffset >= pending.length && !outputDone) {
                feedInput();
                drainOutput();
            }
        } catch (Exception e) {
            MLog.e(TAG, "decodeData failed", e);
            return -1;
        }
        int available = pending.length - pendingOffset;
        // Nothing is left only when output has ended, so 0 marks the end of the stream.
        if (available <= 0) {
            return 0;
        }
        // The copy always starts at buffer index 0. With length 4096 and 8192 bytes left, 4096 are
        // copied and the other 4096 are returned by the next call.
        int count = Math.min(Math.min(length, buffer.length), available);
        System.arraycopy(pending, pendingOffset, buffer, 0, count);
        pendingOffset += count;
        return count;
    }

    private void feedInput() {
        if (inputDone) {
            return;
        }
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return;
        }
        ByteBuffer in = codec.getInputBuffer(index);
        // readSampleData returns -1 when the track has no more samples; a missing input buffer is
        // treated the same way.
        int size = in == null ? -1 : extractor.readSampleData(in, 0);
        if (size < 0) {
            // An empty buffer flagged end-of-stream tells the codec to flush out its last output.
            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            inputDone = true;
        } else {
            // The sample time, in microseconds, becomes the buffer's presentation time; advance
            // moves the extractor to the next sample.
            codec.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
            extractor.advance();
        }
    }

    private void drainOutput() {
        int index = codec.dequeueOutputBuffer(outInfo, TIMEOUT_US);
        // The codec's actual output format can differ from the container's, so the sample rate and
        // channel count are taken again from it.
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat f = codec.getOutputFormat();
            information.setSampleRate(f.getInteger(MediaFormat.KEY_SAMPLE_RATE));
            information.setChannels(f.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
            return;
        }
        if (index < 0) {
            return;
        }
        ByteBuffer out = codec.getOutputBuffer(index);
        if (out != null && outInfo.size > 0) {
            // The output is copied into a new array so the codec buffer can be returned right
            // away.
            byte[] pcm = new byte[outInfo.size];
            out.position(outInfo.offset);
            out.get(pcm, 0, outInfo.size);
            pending = pcm;
            pendingOffset = 0;
            currentTimeMs = outInfo.presentationTimeUs / 1000;
        }
        // Every dequeued output buffer must be given back to the codec; false means it is not
        // rendered to a surface.
        codec.releaseOutputBuffer(index, false);
        // The end-of-stream flag can arrive with or without PCM in the same buffer.
        if ((outInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            outputDone = true;
        }
    }

    @Override
    public int release() {
        try {
            if (codec != null) {
                // A codec failure is only logged, so the extractor is still released. Nulling both
                // fields makes a second call do nothing.
                codec.stop();
                codec.release();
            }
        } catch (Exception e) {
            MLog.e(TAG, "release codec", e);
        }
        codec = null;
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        return 0;
    }

    @Override
    public AudioInformation getAudioInformation() {
        return information;
    }

    @Override
    public long getCurrentTime() {
        return currentTimeMs;
    }

    @Override
    public long getDuration() {
        return information == null ? 0 : information.getDuration();
    }

    @Override
    public long getMinBufferSize() {
        return 0;
    }

    @Override
    public List<NativeLibs> getNativeLibs() {
        // Decoding is done by platform codecs, so no native library is needed.
        return Collections.emptyList();
    }

    @Override
    public long getBytePositionOfTime(long timeMs) {
        // Estimated linearly from PCM bytes per millisecond.
        return information == null ? 0 : information.getBytesPerMs() * timeMs;
    }

    @Override
    public int seekTo(int timeMs) {
        if (codec == null) {
            return -1;
        }
        // Seeking to the previous sync sample can land before timeMs. flush discards the codec's
        // queued buffers, so output from the old position is not mixed in.
        extractor.seekTo(timeMs * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        codec.flush();
        inputDone = false;
        outputDone = false;
        pending = new byte[0];
        pendingOffset = 0;
        currentTimeMs = Math.max(0, extractor.getSampleTime() / 1000);
        // Returns the time actually reached, for example 29,980 when 30,000 is asked for and the
        // nearest earlier sync sample is at 29,980 ms.
        return (int) currentTimeMs;
    }
}
