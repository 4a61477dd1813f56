package com.tencent.mediaplayer;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.tencent.mediaplayer.AudioFormat.AudioType;
import com.tencent.mediaplayer.ape.ApeDecoder;
import com.tencent.mediaplayer.flac.FLACDecoder;
import com.tencent.mediaplayer.m4a.M4ADecoder;
import com.tencent.mediaplayer.mp3.MP3Decoder;
import com.tencent.mediaplayer.musicband.MusicBand;
import com.tencent.mediaplayer.ogg.VorbisDecoder;
import com.tencent.mediaplayer.wav.WavDecoder;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusicplayerprocess.audio.dts.AudioDts;

/**
 * The single-thread player of SDMediaPlayer: one thread opens the decoder, makes the AudioTrack and
 * then decodes and writes to the track in turn, taking the commands (pause, seek, stop) between two
 * writes. States, callbacks and error codes are those of CircleBufferPlayer (see PlayerState and
 * PlayerException). Samples are written as the decoder gives them (16-bit); rates above 48 kHz are
 * halved until the track can play them.
 */
public class CommonPlayer extends BPlayer {

    public static final String TAG = "CommonPlayer";

    private String mFileName;
    private final PlayerCallback mCallback;
    private BaseDecoder mDecoder;
    private AudioTrack mAudioTrack;
    private AudioInformation mInformation;
    private int mBuffSize;
    private long mPlaySampleRate;

    private volatile int mState = 0;
    private volatile int mStateBeforeSeek = 0;
    private volatile int mSeekPosition = 0;
    private volatile boolean mExitImmediately = false;
    private volatile boolean mHasDecodeData = false;
    private volatile boolean mDtsEnabled = false;
    private volatile AudioDts mDts;
    private long mCurPosition = 0;
    private MusicBand mMusicBand = null;

    private final WaitNotify mSignalControl = new WaitNotify();
    private final ReferenceTimer mTimer = new ReferenceTimer();
    private final BufferInfo mDecodeInfo = new BufferInfo();
    private final BufferInfo mReSampleInfo = new BufferInfo();
    private final BufferInfo mDTSInfo = new BufferInfo();

    private final Thread mPlayThread = new Thread("qqmusic_common_play_thread") {
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
            mCallback.playThreadStart();
            try {
                if (prepareDecoderAndTrack()) {
                    playLoop();
                }
            } catch (UnsatisfiedLinkError e) {
                MLog.e(TAG, "decoder library missing: " + e);
                mState = 9;
                callException(92, 62);
            } catch (Throwable e) {
                MLog.e(TAG, "play thread failed: " + e);
                mState = 9;
                callException(92, 67);
            } finally {
                if (mAudioTrack != null) {
                    try {
                        mAudioTrack.flush();
                        mAudioTrack.stop();
                    } catch (IllegalStateException e) {
                        // never started
                    }
                    mAudioTrack.release();
                    mAudioTrack = null;
                }
                if (mDecoder != null) {
                    mDecoder.release();
                    mDecoder = null;
                }
            }
        }
    };

    public CommonPlayer(String path, AudioType audioType, PlayerCallback callback) {
        mFileName = path;
        mCallback = callback;
        if (audioType == AudioType.MP3) {
            mDecoder = new MP3Decoder();
        } else if (audioType == AudioType.OGG) {
            mDecoder = new VorbisDecoder();
        } else if (audioType == AudioType.FLAC) {
            mDecoder = new FLACDecoder();
        } else if (audioType == AudioType.M4A) {
            mDecoder = new M4ADecoder();
        } else if (audioType == AudioType.APE) {
            mDecoder = new ApeDecoder();
        } else if (audioType == AudioType.WAV) {
            mDecoder = new WavDecoder();
        }
        // 等待调用 prepare
        mState = 1;
    }

    private void callException(int what, int extra) {
        if (!mExitImmediately) {
            mCallback.playerException(what, extra);
        }
    }

    private boolean prepareDecoderAndTrack() {
        if (mDecoder == null || mDecoder.init(mFileName, false) != 0) {
            mState = 9;
            callException(91, 62);
            return false;
        }
        mInformation = mDecoder.getAudioInformation();
        if (mInformation == null || mInformation.getSampleRate() <= 0) {
            mState = 9;
            callException(91, 63);
            return false;
        }
        int channels = mInformation.getChannels();
        if (channels != 1 && channels != 2) {
            mState = 9;
            callException(91, 64);
            return false;
        }
        mPlaySampleRate = mInformation.getSampleRate();
        while (mPlaySampleRate > 48000) {
            mPlaySampleRate /= 2;
        }
        int channelConfig = channels == 1 ? android.media.AudioFormat.CHANNEL_OUT_MONO
                : android.media.AudioFormat.CHANNEL_OUT_STEREO;
        int minSize = AudioTrack.getMinBufferSize((int) mPlaySampleRate, channelConfig,
                android.media.AudioFormat.ENCODING_PCM_16BIT);
        if (minSize <= 0) {
            mState = 9;
            callException(92, 66);
            return false;
        }
        mBuffSize = minSize;
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, (int) mPlaySampleRate, channelConfig,
                android.media.AudioFormat.ENCODING_PCM_16BIT, minSize * 2, AudioTrack.MODE_STREAM);
        if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            mState = 9;
            callException(92, 66);
            return false;
        }
        mDecodeInfo.setShortBufferCapacity(mBuffSize);
        mState = 2;
        mCallback.playerPrepared();
        return true;
    }

    private void playLoop() {
        while (true) {
            int state = mState;
            if (state == 60 || state == 6) {
                mState = 6;
                if (!mExitImmediately) {
                    mCallback.playerStopped();
                }
                return;
            } else if (state == 0 || state == 62 || state == 9) {
                return;
            } else if (state == 50 || state == 5 || state == 501 || state == 502) {
                mAudioTrack.pause();
                mState = (state == 501 || state == 502) ? 502 : 5;
                mCallback.playerPaused();
                mSignalControl.doWait();
                continue;
            } else if (state == 61) {
                doSeek();
                continue;
            } else if (state == 2) {
                // prepare does not start the sound by itself: play() or a seek wakes the thread
                mSignalControl.doWait();
                continue;
            }

            mDecodeInfo.bufferSize = mDecoder.decodeData(mBuffSize * 2, mDecodeInfo.shortBuffer) / 2;
            if (mDecodeInfo.bufferSize <= 0) {
                // 解码结束: what was written still plays out before the track is stopped
                mState = 7;
                mAudioTrack.stop();
                mState = 8;
                if (!mExitImmediately) {
                    mCallback.playerEnded();
                }
                return;
            }
            if (!mHasDecodeData) {
                mHasDecodeData = true;
                mCallback.playerStarted();
            }
            BufferInfo out = mDecodeInfo;
            if (mInformation.getSampleRate() != mPlaySampleRate) {
                ReSample.reSample(out, mReSampleInfo, mInformation.getSampleRate(), mPlaySampleRate);
                out = mReSampleInfo;
            }
            if (mDtsEnabled && mDts != null) {
                mDTSInfo.setShortBufferCapacity(out.bufferSize);
                if (mDts.process(out.shortBuffer, 0, mDTSInfo.shortBuffer, 0, out.bufferSize) >= 0) {
                    mDTSInfo.bufferSize = out.bufferSize;
                    out = mDTSInfo;
                }
            }
            mAudioTrack.write(out.shortBuffer, 0, out.bufferSize);
        }
    }

    private void doSeek() {
        int position = mSeekPosition;
        mAudioTrack.flush();
        if (mDecoder.seekTo(position) < 0) {
            callException(95, 74);
        } else {
            mCurPosition = position;
            mTimer.refreshTimeInMs(position);
            mCallback.playerSeeked();
        }
        mState = mStateBeforeSeek;
    }

    @Override
    public void setVolume(float left, float right) {
        if (mAudioTrack != null) {
            mAudioTrack.setStereoVolume(left, right);
        }
    }

    @Override
    public void start(String path) {
        mFileName = path;
        if (mState == 0 || mState == 6) {
            try {
                mPlayThread.start();
            } catch (IllegalThreadStateException e) {
                MLog.e(TAG, "play thread already started");
            }
        }
    }

    @Override
    public void prepare(String filePath) {
        mState = 3;
        mFileName = filePath;
        mPlayThread.start();
    }

    @Override
    public void play() {
        try {
            if (mAudioTrack != null) {
                mAudioTrack.play();
            }
        } catch (IllegalStateException e) {
            MLog.e(TAG, "play failed: " + e);
            callException(92, 68);
            mState = 60;
            return;
        }
        if (mState == 61) {
            mStateBeforeSeek = 4;
        } else if (mState == 501 || mState == 502) {
            mState = 40;
        } else {
            mState = 4;
        }
        mTimer.refreshTimeInMs(mCurPosition);
        mSignalControl.doNotify();
    }

    @Override
    public void pause() {
        if (mState == 4) {
            mCurPosition = mTimer.getTimeInMs();
            mState = 50;
        } else if (mState == 40) {
            mCurPosition = mTimer.getTimeInMs();
            mState = 501;
        } else if (mState == 61) {
            mStateBeforeSeek = 50;
        }
    }

    @Override
    public void stop() {
        mState = 60;
        mSignalControl.doNotify();
        mPlayThread.interrupt();
    }

    @Override
    public void exitNotCallback() {
        mExitImmediately = true;
    }

    @Override
    public void release() {
        mState = 62;
        mSignalControl.doNotify();
        mPlayThread.interrupt();
    }

    @Override
    public void reset() {
        mState = 0;
        mSignalControl.doNotify();
        mPlayThread.interrupt();
    }

    @Override
    public void seek(int position) {
        mSeekPosition = position;
        if (mState != 61) {
            mStateBeforeSeek = mState;
            mState = 61;
        }
        mSignalControl.doNotify();
    }

    @Override
    public long getCurPosition() {
        if (mState == 61) {
            return mSeekPosition;
        } else if (mState == 4 || mState == 40) {
            mCurPosition = mTimer.getTimeInMs();
        }
        return mCurPosition;
    }

    @Override
    public long getDuration() {
        return mInformation != null ? mInformation.getDuration() : 0;
    }

    @Override
    public int getPlayerState() {
        return mState;
    }

    @Override
    public AudioInformation getCurrentAudioInformation() {
        return mInformation;
    }

    @Override
    public void setAduioDts(AudioDts dts) {
        mDts = dts;
    }

    @Override
    public void setDts(boolean useDTS) {
        mDtsEnabled = useDTS;
    }

    @Override
    public void setMusicBand(MusicBand musicBand) {
        mMusicBand = musicBand;
    }

    @Override
    public MusicBand getMusicBand() {
        return mMusicBand;
    }

    @Override
    public boolean hasDecodeData() {
        return mHasDecodeData;
    }

    @Override
    public boolean isPaused() {
        return mState == 5;
    }

    @Override
    public boolean isPausing() {
        return mState == 50;
    }

    @Override
    public void copyPlayerStatus(BPlayer player) {
        if (player != null) {
            player.setAduioDts(mDts);
            player.setDts(mDtsEnabled);
        }
    }

    @Override
    public int getSessionId() {
        return mAudioTrack != null ? mAudioTrack.getAudioSessionId() : 0;
    }
}
