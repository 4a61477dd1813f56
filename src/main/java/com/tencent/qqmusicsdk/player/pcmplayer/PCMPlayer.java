/*
 * Wraps one streaming AudioTrack for PCM output. The constructor works out the sample width and a
 * starting buffer of at least a second of audio, then builds the track, shrinking the buffer until
 * creation succeeds or throws. Callers then use play, pause and the write methods; each write
 * pushes data into the track and adds the accepted frames to a running count, and destroy stops
 * and releases the track. Each public method first tests a bit in SwordSwitches.switches6, and if
 * the SwordProxy call reports support, it returns that result instead of running its own body.
 * When no track could be built, the methods that need one do nothing, return false or return -1.
 */
package com.tencent.qqmusicsdk.player.pcmplayer;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

/**
 * AudioTrack封装类
 * <p>
 * 专门用来播放Pcm数据，因此主要的方法就是create, play和write，因此实现比较简洁，暂未考虑状态切换带来的线程安全问题
 */

public class PCMPlayer {
    private static final String TAG = "PcmPlayer";

    private final int sampleRate;
    private final int channelCount;
    private final int encoding;
    /**
     * Minimum buffer size reported by AudioTrack.getMinBufferSize for this format; the track is
     * allocated with a multiple of it, and getBufferSize returns this minimum rather than the
     * allocated size.
     */
    private final int bufferSize;
    private final int bytesPerSample;

    /**
     * Frames accepted by the write methods since construction; it counts what was queued to the
     * track, not what has been heard, and nothing resets it.
     */
    private long playedFrames;

    /**
     * Stays null when every creation attempt fails, and the other methods test for that before
     * touching it.
     */
    private AudioTrack audioTrack = null;


    @RequiresApi(21)
    public PCMPlayer(final int sampleRate, final int channelCount, final int encoding) {
        // Any channel count other than 1 maps to stereo, while channelCount keeps the caller's
        // value for the frame arithmetic.
        final int channelConfig = channelCount == 1
                ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;

        this.bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);

        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.encoding = encoding;

        // Sample width in bytes, used to turn written sizes into frames: 4 for 32-bit integer and
        // float PCM, 1 for 8-bit, and 2 for every other encoding, including 16-bit.
        if (encoding == AudioFormat.ENCODING_PCM_32BIT || encoding == AudioFormat.ENCODING_PCM_FLOAT) {
            bytesPerSample = 4;
        } else if (encoding == AudioFormat.ENCODING_PCM_8BIT) {
            bytesPerSample = 1;
        } else {
            bytesPerSample = 2;
        }

        // The starting multiple is bytes per second divided by the minimum buffer, plus one, so
        // the first attempt holds at least a second of audio. For example, 44100 Hz stereo 16-bit
        // is 176400 bytes per second; with a minimum of 14144 bytes this gives 12 + 1 = 13, or
        // 183872 bytes. The long casts keep the product from overflowing int, and Math.max keeps
        // at least one attempt.
        final int bufferMultiple = Math.max(
                (int) ((long) sampleRate * (long) channelCount * bytesPerSample / bufferSize + 1), 1);

        // Shrink the buffer step by step until the track is created; stop on the first error
        for (int bufMultiple = bufferMultiple; bufMultiple > 0; bufMultiple--) {
            try {
                SDKLog.info(TAG, "AudioTrackPlayThread init AudioTrack bufferSize = "
                        + bufferSize + " bufMultiple = " + bufMultiple);

                // The legacy STREAM_MUSIC type goes through AudioAttributes because this
                // AudioTrack constructor takes attributes and a format rather than a stream type
                // and channel config.
                final AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                final AudioAttributes attr = attrBuilder.build();

                final AudioFormat.Builder formatBuilder = new AudioFormat.Builder();
                formatBuilder.setSampleRate(sampleRate);
                formatBuilder.setChannelMask(channelConfig);
                formatBuilder.setEncoding(encoding);

                final AudioFormat fmt = formatBuilder.build();

                // MODE_STREAM lets the write methods feed data piece by piece, and
                // AUDIO_SESSION_ID_GENERATE has the platform assign a new session.
                audioTrack = new AudioTrack(attr, fmt, bufferSize * bufMultiple,
                        AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);

                // A track that did not reach the initialised state is not usable, so it is
                // released and the next smaller multiple is tried. Reaching the break means
                // success or an exception. If every multiple fails, audioTrack stays null.
                if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                    audioTrack.release();
                    audioTrack = null;
                    continue;
                }

                SDKLog.info(TAG, "create audio track success buffer size = " + bufferSize * bufMultiple);
            } catch (Throwable e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/pcmplayer/PCMPlayer", "<init>");
                SDKLog.errorWithThrowable(TAG, "AudioTrackPlayThread create audiotrack error", e);
            }
            break;
        }
    }

    /**
     * True once the constructor managed to build a track; callers can check this before writing,
     * since the write methods return -1 without one.
     */
    public boolean isAudioTrackCreated() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1180] & 1) > 0) {
            final SwordProxyResult _proxyResult = SwordProxy.proxyOneArg(null, this, 65441);
            if (_proxyResult.isSupported) {
                return ((Boolean) _proxyResult.result).booleanValue();
            }
        }
        return audioTrack != null;
    }

    public boolean isPlaying() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[1182] >> 1) & 1) > 0) {
            final SwordProxyResult _proxyResult = SwordProxy.proxyOneArg(null, this, 65458);
            if (_proxyResult.isSupported) {
                return ((Boolean) _proxyResult.result).booleanValue();
            }
        }
        // Reads the track's live play state, so the result reflects any play, pause or destroy
        // call made through this class.
        return audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public int getEncoding() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[1180] >> 4) & 1) > 0) {
            final SwordProxyResult _proxyResult = SwordProxy.proxyOneArg(null, this, 65445);
            if (_proxyResult.isSupported) {
                return ((Integer) _proxyResult.result).intValue();
            }
        }
        return encoding;
    }

    public int getChannelCount() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[1180] >> 3) & 1) > 0) {
            final SwordProxyResult _proxyResult = SwordProxy.proxyOneArg(null, this, 65444);
            if (_proxyResult.isSupported) {
                return ((Integer) _proxyResult.result).intValue();
            }
        }
        return channelCount;
    }

    public int getSampleRate() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[1180] >> 2) & 1) > 0) {
            final SwordProxyResult _proxyResult = SwordProxy.proxyOneArg(null, this, 65443);
            if (_proxyResult.isSupported) {
                return ((Integer) _proxyResult.result).intValue();
            }
        }
        return sampleRate;
    }

    public int getBufferSize() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[1180] >> 1) & 1) > 0) {
            final SwordProxyResult _proxyResult = SwordProxy.proxyOneArg(null, this, 65442);
            if (_proxyResult.isSupported) {
                return ((Integer) _proxyResult.result).intValue();
            }
        }
        return bufferSize;
    }

    public long getPlayedFrames() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[1182] >> 4) & 1) > 0) {
            final SwordProxyResult _proxyResult = SwordProxy.proxyOneArg(null, this, 65461);
            if (_proxyResult.isSupported) {
                return ((Long) _proxyResult.result).longValue();
            }
        }
        return playedFrames;
    }

    public void play() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[1180] >> 5) & 1) > 0) {
            final SwordProxyResult _proxyResult = SwordProxy.proxyOneArg(null, this, 65446);
            if (_proxyResult.isSupported) {
                return;
            }
        }
        // The play-state check makes repeated play calls harmless; a paused or stopped track is
        // started.
        if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.play();
        }
    }

    public void pause() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[1181] >> 4) & 1) > 0) {
            final SwordProxyResult _proxyResult = SwordProxy.proxyOneArg(null, this, 65453);
            if (_proxyResult.isSupported) {
                return;
            }
        }
        // Only a playing track is paused, so calling pause on a stopped or already paused track
        // does nothing.
        if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.pause();
        }
    }

    public void destroy() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[1185] >> 2) & 1) > 0) {
            final SwordProxyResult _proxyResult = SwordProxy.proxyOneArg(null, this, 65483);
            if (_proxyResult.isSupported) {
                return;
            }
        }
        // stop ends playback, flush discards data still queued, and release frees the native
        // resources; a track that was never created is left alone.
        if (audioTrack != null) {
            SDKLog.info(TAG, "destroy");
            audioTrack.stop();
            audioTrack.flush();
            audioTrack.release();
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public int setVolume(float volume) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[1183] >> 6) & 1) > 0) {
            final SwordProxyResult _proxyResult =
                    SwordProxy.proxyOneArg(Float.valueOf(volume), this, 65471);
            if (_proxyResult.isSupported) {
                return ((Integer) _proxyResult.result).intValue();
            }
        }
        SDKLog.info(TAG, "setVolume volume = " + volume);
        // Returns the AudioTrack status code, or -1 when no track exists.
        if (audioTrack != null) {
            return audioTrack.setVolume(volume);
        }
        return -1;
    }

    @WorkerThread
    public int writeBytes(final byte[] data, int offsetInBytes, int sizeInBytes) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[1182] >> 5) & 1) > 0) {
            final SwordProxyResult _proxyResult =
                    SwordProxy.proxyMoreArgs(new Object[]{data, Integer.valueOf(offsetInBytes), Integer.valueOf(sizeInBytes)}, this, 65462);
            if (_proxyResult.isSupported) {
                return ((Integer) _proxyResult.result).intValue();
            }
        }
        if (audioTrack != null) {
            // This overload blocks and returns the number of bytes written or a negative error
            // code, and errors are passed back without being counted. Frames are bytes /
            // bytesPerSample / channelCount, so 4096 bytes of 16-bit stereo add 4096 / 2 / 2 =
            // 1024 frames.
            final int writeSize = audioTrack.write(data, offsetInBytes, sizeInBytes);
            if (writeSize >= 0) {
                playedFrames += writeSize / bytesPerSample / channelCount;
            }
            return writeSize;
        }
        return -1;
    }

    @WorkerThread
    public int writeShorts(final short[] data, int offsetInShorts, int sizeInShorts) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[1183] >> 1) & 1) > 0) {
            final SwordProxyResult _proxyResult =
                    SwordProxy.proxyMoreArgs(new Object[]{data, Integer.valueOf(offsetInShorts), Integer.valueOf(sizeInShorts)}, this, 65466);
            if (_proxyResult.isSupported) {
                return ((Integer) _proxyResult.result).intValue();
            }
        }
        if (audioTrack != null) {
            // The result is a count of shorts, converted to bytes at two per short before the same
            // division. For example, 2048 shorts in a 16-bit stereo format add 2048 * 2 / 2 / 2 =
            // 1024 frames, and 2L keeps the product in long.
            final int writeSize = audioTrack.write(data, offsetInShorts, sizeInShorts);
            if (writeSize >= 0) {
                playedFrames += writeSize * 2L / bytesPerSample / channelCount;
            }
            return writeSize;
        }
        return -1;
    }

    @RequiresApi(21) // AudioTrack#write(float[] audioData, int offsetInFloats, int sizeInFloats, int writeMode)
    public int writeFloats(final float[] data, int offsetInFloats, int sizeInFloats) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[1183] >> 4) & 1) > 0) {
            final SwordProxyResult _proxyResult =
                    SwordProxy.proxyMoreArgs(new Object[]{data, Integer.valueOf(offsetInFloats), Integer.valueOf(sizeInFloats)}, this, 65469);
            if (_proxyResult.isSupported) {
                return ((Integer) _proxyResult.result).intValue();
            }
        }
        if (audioTrack != null) {
            // WRITE_BLOCKING waits until the whole range is queued or an error occurs. Each float
            // counts as four bytes, so 1024 floats in float stereo add 1024 * 4 / 4 / 2 = 512
            // frames.
            final int writeSize = audioTrack.write(data, offsetInFloats, sizeInFloats, AudioTrack.WRITE_BLOCKING);
            if (writeSize >= 0) {
                playedFrames += writeSize * 4L / bytesPerSample / channelCount;
            }
            return writeSize;
        }
        return -1;
    }
}
