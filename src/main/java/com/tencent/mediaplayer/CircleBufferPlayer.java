/*
 * Plays an audio file by decoding it on one thread and writing PCM to an Android AudioTrack on a
 * second thread, with a circular buffer between them. The producer thread opens the decoder and
 * the AudioTrack, waits for play, then loops: it decodes a block, narrows 24-bit samples to
 * 16-bit, resamples rates above 48 kHz, optionally applies DTS, and puts the block in the buffer.
 * The consumer thread is started by the producer; it takes frames from the buffer and writes them
 * to the AudioTrack until decoding has finished and the buffer is empty. Both threads read an
 * integer state that the public control methods set, and they handle pause and seek in
 * checkPlayerStatusMaySeek. A paused thread, and the producer before play, park on a shared
 * WaitNotify. prepare must run first, because createAudioTrack only proceeds in the preparing
 * state.
 */
package com.tencent.mediaplayer;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.AudioTrack.OnPlaybackPositionUpdateListener;

import com.tencent.mediaplayer.AudioFormat.AudioType;
import com.tencent.mediaplayer.ape.ApeDecoder;
import com.tencent.mediaplayer.ape.ApeInformation;
import com.tencent.mediaplayer.flac.FLACDecoder;
import com.tencent.mediaplayer.m4a.M4ADecoder;
import com.tencent.mediaplayer.mp3.MP3Decoder;
import com.tencent.mediaplayer.musicband.MusicBand;
import com.tencent.mediaplayer.ogg.VorbisDecoder;
import com.tencent.mediaplayer.wav.WavDecoder;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusicplayerprocess.audio.dts.AudioDts;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The player state is a plain int that the isX methods below compare, for example 4 playing, 61
 * seeking and 9 error; the integer codes passed to the exception callback are forwarded as they
 * are.
 */
public class CircleBufferPlayer extends BPlayer implements PlayerException, PlayerState {
    public static final String TAG = "SDMediaPlayer";
    private String mFileName;
    private BaseDecoder mDecoder;
    /*audio track 缓冲倍数*/
    private static final int MAX_AUDIOTRACK_BUFFER_TIMES = 4;
    /**
     * createAudioTrack starts at the MAX multiple and steps down by MIN while the index stays at
     * least MIN, so it tries exactly two sizes: 4 times and then 2 times the minimum buffer.
     */
    private static final int MIN_AUDIOTRACK_BUFFER_TIMES = 2;
    private AudioTrack mAudioTrack;
    /**
     * Shared by the caller's thread, which sets it through play, pause, seek and stop, and by both
     * worker threads, which poll it on every loop pass.
     */
    private PlayStatus mPlayStatus = new PlayStatus();
    private AudioType mAudioType = AudioType.UNSUPPORT; //音频文件类型
    private PlayerCallback mCallback;
    /**
     * Held around decoder init, decodeData and seekTo, and around the post-processing that fills
     * mDTSBufferInfo.
     */
    private ReentrantLock mProducerThreadLock = new ReentrantLock();
    private ReentrantLock mConsumerThreadLock = new ReentrantLock();
    /**
     * The producer waits here after prepare until play or seek is requested, and again if it is
     * paused during a seek. The consumer waits here while paused. play and stop call doNotify when
     * a thread is waiting.
     */
    private WaitNotify mSignalControl = new WaitNotify(); //生产者线程等待与唤醒控制

    /**
     * Each player instance reads and writes its own buffer.
     */
    private CircleBuffer mCircleBuffer = new CircleBuffer(480000);

    /**
     * Set from outside through setAduioDts. handleDTS checks it for null on every block, so
     * setting it to null turns DTS processing off.
     */
    public volatile AudioDts mDts;
    /**
     * Set in createAudioTrack and used as a capacity in shorts. decodeData is therefore asked for
     * twice this many bytes.
     */
    private int mBuffSize; //解码与播放缓冲区大小
    private AudioInformation mInformation;

    /**
     * Counts shorts, not bytes: the consumer adds bufferSize, which is a short count, for each
     * block written.
     */
    private long mTotalPcmDataLength = 0; //pcm数据已经写给 audioTrack 的数据总长度
    /**
     * Counts periodic notifications where the write position was within 100 frames of the play
     * head.
     */
    private int mLagAmount = 0;
    /**
     * Only read by getDuration, and only for MP3 when it is non-zero.
     */
    private long mFileTotalLength = 0;//文件总长
    /**
     * getCurPosition reads it while playing or completed. The consumer restarts it, and play and a
     * successful seek reset it to a position in milliseconds.
     */
    private ReferenceTimer mTimer = new ReferenceTimer(); //播放时间计算在这里面

    /**
     * Registered in createAudioTrack with a period of 3000 frames. It only logs diagnostics and
     * does not change playback.
     */
    private OnPlaybackPositionUpdateListener mAudioPositionListener = new OnPlaybackPositionUpdateListener(){

        @Override
        public void onMarkerReached(AudioTrack track) {
        }

        @Override
        public void onPeriodicNotification(AudioTrack track) {
            try {
                int niceAudioTrackHeadPos = track.getPlaybackHeadPosition();
                // 已写入的数据与播放位置相差很小时，可能出现卡顿
                if (Math.abs(mTotalPcmDataLength / 2 - niceAudioTrackHeadPos ) < 100) {
                    // For stereo output, shorts divided by 2 equals frames. Example: 300000 shorts
                    // written is 150000 frames; a head position of 149950 gives a gap of 50, which
                    // is under 100, so the call is counted as a possible lag.
                    mLagAmount++;
                    MLog.e(TAG, "may lag , lag times = " + mLagAmount);
                    // Dumps CPU frequency and thread information to the log so the lag can be
                    // diagnosed.
                    CpuInfoUtil.outputCpuHZToLog();
                    CpuInfoUtil.outputThreadInfoToLog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Created by the producer once the AudioTrack exists. The consumer stops it in its finally
     * block.
     */
    AudioTrackMonitor monitor = null;

    /**
     * Runs the whole decode side of playback. Its finally block always marks decoding finished and
     * releases the decoder, even when preparation fails.
     */
    private Thread mProducerThread = new Thread("qqmusic_decode_thread") { // 解析音频
        @Override
        public void run() {
            // Process.setThreadPriority applies to the calling thread, so this sets the priority
            // of the producer itself.
            setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO); //解码器抢占 -16
            try {
                mCallback.playThreadStart();
                // On failure, initDecoderAndAudioTrack has already set the error state or stayed
                // silent. The consumer is never started, and the finally block below still
                // releases the decoder.
                if (!initDecoderAndAudioTrack()) {
                    return;
                }

                monitor = new AudioTrackMonitor(mAudioTrack);
                monitor.start();

                // The buffer is cleared before the consumer thread starts reading.
                mCircleBuffer.clear();
                // The consumer starts only after the AudioTrack exists and after the wait for play
                // inside initDecoderAndAudioTrack has ended.
                mConsumerThread.start();

                // Bytes decoded so far. They are only used to estimate the bit depth when the
                // decoder does not report it.
                long decodePCMLengthtotal = 0;
                mDecodeBufferInfo.setShortBufferCapacity(mBuffSize);
                while (!isExitimmediately()) { // 导致循环退出
                    // On this thread the check also performs a pending seek and parks while a
                    // pause is requested during the seek.
                    if (!checkPlayerStatusMaySeek()) {
                        exitNotCallback();
                        break;
                    }

                    // 1.解析数据到 DecodeBufferInfo 中
                    try {
                        mProducerThreadLock.lock();

                        getAndResetTime();
                        // decodeData receives a byte count and returns one, and the division turns
                        // it into shorts. Example: mBuffSize 4096 asks for 8192 bytes; a full
                        // block returns 8192 and bufferSize becomes 4096. A return of 0 or less
                        // ends the loop below.
                        mDecodeBufferInfo.bufferSize = mDecoder.decodeData(mBuffSize * 2, mDecodeBufferInfo.shortBuffer) / 2;
                        speedTime = getAndResetTime();
                        logDecodeTime(speedTime);

                    } catch (UnsatisfiedLinkError e) {
                        // A missing native method puts the player in the error state (9) and
                        // reports the failure. The finally block still releases the lock before
                        // return.
                        stateTransfer(9);
                        callExceptionCallback(92, 62);
                        return;
                    }
                    finally {
                        mProducerThreadLock.unlock();
                    }

                    decodePCMLengthtotal += mDecodeBufferInfo.bufferSize * 2;

                    // 2. 把数据写入 circleBuffer 中

                    try {
                        mProducerThreadLock.lock();
                        if (mDecodeBufferInfo.bufferSize > 0) {
                            // The bit depth is fixed once, on the first non-empty block. It is
                            // later used to convert a seek position into a byte count.
                            if (mPlayStatus.bitDepth == 0) {
                                if (mInformation.getBitDept() == 0) {
                                    // When the file reports no depth, it is estimated from the
                                    // bytes decoded, the decoder's current time, the channel count
                                    // and the sample rate.
                                    mInformation.setBitDept(calcBitDept(decodePCMLengthtotal,
                                            getCurPostionInternal(), mInformation.getChannels(), mInformation.getSampleRate()));
                                }

                                mPlayStatus.bitDepth = mInformation.getBitDept();
                                // Any value outside 1..2 is forced to 2 bytes. A 24-bit source
                                // reporting 3 becomes 2, which matches the 16-bit samples that
                                // handleHighBitdept produces.
                                if (mPlayStatus.bitDepth >= 3 || mPlayStatus.bitDepth <= 0) {
                                    mPlayStatus.bitDepth = 2;
                                }
                            }

                            // playerStarted fires only once, on the first block that has data.
                            if (!mPlayStatus.hasDecodeData) {
                                mPlayStatus.hasDecodeData = true;
                                mCallback.playerStarted();
                            }

                            // 2.1 是否是高位 DEPT
                            handleHighBitdept(mDecodeBufferInfo, m24BitBufferInfo);


                            // 2.4 高采样率
                            handleHighSample(m24BitBufferInfo, mReSampleBufferInfo);

                            getAndResetTime();

                            // 2.5 DTS Effect
                            handleDTS(mReSampleBufferInfo, mDTSBufferInfo);

                            speedTime = getAndResetTime();
                            logDTSTime(speedTime);

                            try {
                                getAndResetTime();

                                // 3. 写入 circleBuffer
                                mCircleBuffer.putFrame(mDTSBufferInfo.shortBuffer, 0, mDTSBufferInfo.bufferSize);

                                speedTime = getAndResetTime();
                                logWriteCircleBufferTime(speedTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-positive decode result ends the loop. decodeEndOrFaild sets
                            // the completed, stopping or error state that the consumer acts on
                            // after draining.
                            decodeEndOrFaild();
                            break;
                        }
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                        stateTransfer(9);
                        callExceptionCallback(92, 62);
                        return;
                    }finally{
                    	mProducerThreadLock.unlock();
                    }
                }
            } catch (Throwable e) {
                MLog.e(TAG, e);
            } finally {
                // Lets the consumer leave its loop once the buffer has been read empty.
                mPlayStatus.decodeFinished = true;
                try {
                    // The decoder is released and nulled inside the player's monitor.
                    // checkPlayerStatusMaySeek does the same under the same monitor, and
                    // getDuration also holds it while it uses the decoder.
                    synchronized (CircleBufferPlayer.this) {
                        if (mDecoder != null) {
                            showLog("release mDecoder");
                            mDecoder.release();
                            mDecoder = null;
                        }
                    }
                    // Interrupts the consumer so it returns to its loop test, which now sees
                    // decodeFinished with nothing left to read.
                    if (mCircleBuffer != null && !mCircleBuffer.canRead()) {
                        wakeConsumerThread();
                        showLog("mCircleBuffer is empty, wakeConsumerThread ");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            showLog("decode over,exit");
        }
    };

    /**
     * Drains the circular buffer into the AudioTrack. On exit it tears the track down and reports
     * either the end of playback or a stop.
     */
    private Thread mConsumerThread = new Thread("qqmusic_play_thread"){
        @Override
        public void run() {
            // Runs at urgent-audio priority, which is higher than the producer's audio priority,
            // so writes to the track are favoured over decoding.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            mPlayBufferInfo.setShortBufferCapacity(mBuffSize);
            mTimer.restart();

            try {
                // Keeps running while decoding is still active or data remains, and while the
                // state check allows it. Pause waits and the seek flush happen inside that check.
                while (!(mPlayStatus.decodeFinished && !mCircleBuffer.canRead())
                        && checkPlayerStatusMaySeek()) {

                    mPlayBufferInfo.bufferSize = mCircleBuffer.getFrame(mPlayBufferInfo.shortBuffer);

                    // 读到了数据
                    if (mPlayBufferInfo.bufferSize > 0) {
                        // This counter is kept in bytes (shorts times 2), the same unit that a
                        // seek writes into it.
                        mPlayStatus.totalPcmDataForCalcTime += mPlayBufferInfo.bufferSize * 2;
                        mTotalPcmDataLength += mPlayBufferInfo.bufferSize;

                        getAndResetTime(); //准备计算 write to audiotrack 时间

                        //写到 AudioTrack
                        mAudioTrack.write(mPlayBufferInfo.shortBuffer, 0, mPlayBufferInfo.bufferSize);

                        speedTime = getAndResetTime();
                        logWriteTime(speedTime);

                    } else {
                        showLog("get frame from buffer is empty,why?");
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            } finally {
                if (monitor != null) {
                    monitor.stop();
                }
                if (mAudioTrack != null) {
                    mAudioTrack.flush();  //余留PCM数据直接扔掉
                    mAudioTrack.stop();
                    mAudioTrack.release();
                    mAudioTrack = null;
                }

                // 如果是主动stop产生的退出，不回调callback
                if (!mPlayStatus.exitImmediately) {

                    // 播放完成（或在播放完成状态下 seek）时回调 playerEnded，否则回调 playerStopped
                    if (isCompleted() || isCompleteStarted()
                            || ((mPlayStatus.state == 61) && (mPlayStatus.stateBeforeSeek == 7))) {
                        // State 8 is the play-end state. It is chosen after a completion, after a
                        // resume from a completed pause, or after a seek made while completed.
                        stateTransfer(8);
                        mCallback.playerEnded();
                    } else {
                        mCallback.playerStopped();
                    }
                }
            }
            showLog("play over,exit ");
        };
    };

    private MusicBand mMusicBand = null;

    /**
     * Creates the decoder for the type and sets state 1, which none of the isX methods match.
     */
    public CircleBufferPlayer(String path, AudioType audioType, PlayerCallback callback) {
        mFileName = path;
        mAudioType = audioType;

        mCallback = callback;

        showLog("audioType = " + mAudioType);

        // 初始化解码器
        initDecoder(audioType);

        // 等待调用 prepare
        stateTransfer(1);
    }

    /**
     * Any other type leaves mDecoder null. The later init call then throws, and
     * initDecoderAndAudioTrack catches that as a preparation error.
     */
    private void initDecoder(AudioType audioType) {
        if (audioType == AudioType.MP3) {
            mDecoder = new MP3Decoder();
        } else if (audioType == AudioType.OGG) {
            mDecoder = new VorbisDecoder();
        } else if (audioType == AudioType.FLAC) {
            mDecoder = new FLACDecoder();
        } else if(audioType == AudioType.M4A){
            mDecoder = new M4ADecoder();
        } else if(audioType == AudioType.APE){
            mDecoder = new ApeDecoder();
        } else if(audioType == AudioType.WAV){
            mDecoder = new WavDecoder();
        }
    }

    /**
     * Appends the thread name and the file path so the log lines of the two threads can be told
     * apart.
     */
    private void showLog(String tips) {
        MLog.w(TAG, tips + ",thread name = " + Thread.currentThread().getName()
                + ",filepath = "
                + mFileName);
    }

    /**
     * Marks decoding finished as well, so nothing later waits for decoded data from this player.
     */
    private void handlePrepareException() {
        showLog("handlePrepareException");
        stateTransfer(9);
        callExceptionCallback(91, 62);
        mPlayStatus.decodeFinished = true;
    }

    private void callExceptionCallback(int main, int sub) {
        if (mCallback != null) {
            mCallback.playerException(main, sub);
        }
    }

    private void stateTransfer(int state) {
        mPlayStatus.state = state;
        showLog("stateTransfer newState = " + state);
    }

    private boolean isExitimmediately() {
        return mPlayStatus.exitImmediately;
    }

    private void setThreadPriority(int priority) {
        android.os.Process.setThreadPriority(priority);
    }

    /**
     * Runs on the producer thread with mProducerThreadLock held. It opens the decoder, reads the
     * stream information, creates the AudioTrack, reports prepared, and then blocks until play or
     * seek. It returns false, having already set the error state, on any failure.
     */
    private boolean initDecoderAndAudioTrack() {
        try {
            mProducerThreadLock.lock();
            int ret = mDecoder.init(mFileName, false);
            showLog("init decoder , return = " + ret);

            // A non-zero init result is reported only when no silent exit was requested. Otherwise
            // execution goes on to read the information.
            if ((0 != ret) && !isExitimmediately()) {
                handlePrepareException();
                return false;
            }

            // The information is read a second time if the first read returns null.
            mInformation = mDecoder.getAudioInformation();
            if (mInformation == null) {
                //尝试重新获取一次
                mInformation = mDecoder.getAudioInformation();
            }
            if (mInformation != null) {
                if (mInformation instanceof ApeInformation) {
                    showLog("compressionLevel = " + ((ApeInformation) mInformation).getCompressionLevel());
                }

                // A zero sample rate is rejected here, before any AudioTrack is built.
                if (0 == mInformation.getSampleRate()) {
                    stateTransfer(9);
                    callExceptionCallback(91, 63);
                    return false;
                }

                // createAudioTrack reports its own exception codes, so only the state is changed
                // here.
                if(!createAudioTrack()){
                    stateTransfer(9);
                    return false;
                }

                //切换播放状态
                stateTransfer(2);
                mCallback.playerPrepared();

                showLog("playerPrepared, current stat = " + mPlayStatus.state );
                
                // This wait happens while mProducerThreadLock is still held. The lock is released
                // only after play, seek or stop lets the thread go on.
                if (!isPlaying() && !isSeeking()) {
                    mSignalControl.doWait();
                }
            } else {
                // If a silent exit was requested, the missing information is not reported.
                if (!isExitimmediately()) {
                    showLog("path =" + mFileName + " exit step = 3");
                    stateTransfer(9);
                    callExceptionCallback(91, 63);
                }
                return false;
            }

        } catch (Throwable e) {
            MLog.e(TAG, e);
            stateTransfer(9);
            mCallback.playerException(91, 62);
            return false;
        }finally {
        	mProducerThreadLock.unlock();
        }

        return true;
    }

    /**
     * 创建AudioTrack对象
     * @return true : 创建AudioTrack对象成功; false: 创建AudioTrack对象失败
     */
    private boolean createAudioTrack(){
        // The track is only built in state 3, which prepare sets before starting the producer.
        if (mPlayStatus.state != 3) {
            callExceptionCallback(91, 54);
        } else if (mInformation.getChannels() != 1 && mInformation.getChannels() != 2) {
            callExceptionCallback(91, 64);
        } else if (mInformation.getSampleRate() <= 0) {
            callExceptionCallback(91, 64);
        } else {
            /*************************************************************************************************************************/
            // 初始化 AudioTrack
            showLog(mInformation.toString());
            int channelConfiguration = mInformation.getChannels() == 1 ? android.media.AudioFormat.CHANNEL_OUT_MONO : android.media.AudioFormat.CHANNEL_OUT_STEREO;

            // 查询
            int decodeBuffSize = 0;
            try {
                // FLAC supplies its own block size from the decoder; every other type derives it
                // from the AudioTrack minimum.
                if(mDecoder instanceof FLACDecoder){
                    decodeBuffSize = ((FLACDecoder)mDecoder).getminBufferSize();
                }
            } catch (Throwable e){
                e.printStackTrace();
                MLog.e(TAG, e);
            }

            mPlayStatus.channels = mInformation.getChannels();
            mPlayStatus.sampleRate = mInformation.getSampleRate();

            // Halves the rate until it is at most 48000. Example: 96000 becomes 48000, 192000
            // becomes 96000 and then 48000, and 88200 becomes 44100. handleHighSample later
            // resamples to this output rate.
            while (mPlayStatus.sampleRate > 48000) {
                mPlayStatus.sampleRate /= 2;
            }

            int bitDept = mInformation.getBitDept();
            // The 8-bit encoding is used only when the depth is 1 byte. Other depths, including
            // 24-bit, play as 16-bit after conversion.
            int playback_bufsize = AudioTrack.getMinBufferSize((int) mPlayStatus.sampleRate, channelConfiguration, (bitDept == 1) ? android.media.AudioFormat.ENCODING_PCM_8BIT : android.media.AudioFormat.ENCODING_PCM_16BIT);

            // getMinBufferSize returns a negative error code when the rate, channel mask or
            // encoding is not supported.
            if (playback_bufsize < 0) {
                callExceptionCallback(92, 66);
                return false;
            }

            if (mAudioType == AudioType.FLAC) {
                mBuffSize = decodeBuffSize;
            } else {
                // 向上对齐到 2048 的整数倍
                if(playback_bufsize % 2048 != 0){
                    // Example: 3528 is not a multiple, so 3528 / 2048 = 1, plus 1 is 2, times 2048
                    // gives 4096.
                    playback_bufsize = ((playback_bufsize / 2048) + 1) * 2048;
                }

                // This byte count becomes mBuffSize, which is used as a count of shorts, so each
                // decode request is twice this many bytes.
                mBuffSize = playback_bufsize;
            }

            if (mDecoder instanceof M4ADecoder) {
                // M4A blocks are at least 16384, whatever size FLAC or the alignment step
                // produced.
                mBuffSize = playback_bufsize >= 16 * 1024 ? playback_bufsize : 16 * 1024;
            }

            MLog.d(TAG, "playback_bufsize = " + playback_bufsize + ",mBuffSize = " + mBuffSize);

            int timesIndex = MAX_AUDIOTRACK_BUFFER_TIMES;
            for (; timesIndex >= MIN_AUDIOTRACK_BUFFER_TIMES; timesIndex -= MIN_AUDIOTRACK_BUFFER_TIMES) {
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        (int) mPlayStatus.sampleRate,
                        channelConfiguration,
                        (bitDept == 1) ? android.media.AudioFormat.ENCODING_PCM_8BIT : android.media.AudioFormat.ENCODING_PCM_16BIT,
                        playback_bufsize * timesIndex,
                        AudioTrack.MODE_STREAM);

                // The constructor does not throw on failure. The state must be checked, and a
                // failed attempt moves on to the smaller multiple.
                if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    showLog("init audioTrack success,buffer size = " + (playback_bufsize * timesIndex));
                    break;
                }
            }

            if(mAudioTrack == null || mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED){
                showLog("create audioTrack fail");
                mAudioTrack.release();
                mAudioTrack = null;
                // Reported as a track failure; the caller then sets the error state.
                callExceptionCallback(92, 66);
                return false;
            }else{
                showLog("create audioTrack success times = " + timesIndex);
            }

            mAudioTrack.setPlaybackPositionUpdateListener(mAudioPositionListener);
            // 每 3000 帧回调一次 onPeriodicNotification
            mAudioTrack.setPositionNotificationPeriod(3000);
            return true;
        }
        // Reached after any of the rejecting checks above, each of which has already sent its
        // exception callback.
        return false;
    }

    /**
     * Called by both threads on every loop pass. The shared part returns false for stop (moving
     * stopping to stopped), idle or release. The rest depends on which thread is calling: the
     * consumer pauses and flushes the track, and the producer performs the seek.
     */
    private boolean checkPlayerStatusMaySeek() {
        boolean ret = true;
        try {
            if (isStopping() || isStopped()) { // stop 命令
                showLog("checkPlayerStatusMaySeek is stop ");
                stateTransfer(6);
                ret = false;
            } else if (isIdle() || isRelease()) {
                showLog("checkPlayerStatusMaySeek is idle or release ");
                ret = false;
            }

            // 进入 consumer 线程锁定
            if (Thread.currentThread().getId() == mConsumerThread.getId()) {
                if (isPausing() || isPaused()) {
                    showLog("checkPlayerStatusMaySeek is pause ");
                    mCallback.playerPaused();
                    // The consumer turns a pause request (50) into paused (5), pauses the track
                    // and blocks until play or stop notifies.
                    stateTransfer(5);
                    mAudioTrack.pause();
                    mSignalControl.doWait();
                } else if (isCompletePausing()) {
                    showLog("checkPlayerStatusMaySeek is complete pause");
                    mCallback.playerPaused();
                    mAudioTrack.pause();
                    // A pause requested after completion becomes 502, which play recognises and
                    // resumes as the complete-started state.
                    stateTransfer(502);
                    mSignalControl.doWait();
                } else if (isSeeking()) {
                    showLog("checkPlayerStatusMaySeek is seeking ");
                    try {
                        if (mAudioTrack != null) {
                            mAudioTrack.flush();//余留PCM数据直接扔掉
                            mPlayStatus.flushBeforePlay = false;
                        }
                    } catch (Throwable e) {
                        callExceptionCallback(95, 74);
                    }
                }
            }

            // 进入 decode 线程锁定
            if (Thread.currentThread().getId() == mProducerThread.getId()) {

                // The decoder is released here under the player's monitor, and decodeFinished is
                // set so the consumer can leave once the buffer is empty.
                if (isIdle() || isRelease()) {
                    synchronized (CircleBufferPlayer.this) {
                        if (mDecoder != null) {
                            showLog("release mDecoder mDecoder");
                            mDecoder.release();
                            mDecoder = null;
                            mPlayStatus.decodeFinished = true;
                        }
                    }
                    showLog("checkPlayerStatusMaySeek is idle or release  ");
                    return false;
                } else if (isSeeking()) {
                    mCircleBuffer.seekClearAndSaveFewFrame(0);
                    int st = 0;
                    try {
                        mProducerThreadLock.lock();
                        // A negative result is treated as a failed seek below. An exception leaves
                        // st at 0 and is treated as success.
                        st = mDecoder.seekTo(mPlayStatus.seekPosition);
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                    } finally {
                    	mProducerThreadLock.unlock();
                    }

                    long seekPosition = mPlayStatus.seekPosition;
                    // For APE the position is taken from the decoder after the seek, not from the
                    // requested value.
                    if (mDecoder instanceof ApeDecoder) {
                        seekPosition = mDecoder.getCurrentTime();
                    }
                    // 直接同步要seek的时间
                    mPlayStatus.totalPcmDataForCalcTime = (long) (((float) seekPosition / 1000) * mPlayStatus.bitDepth * mPlayStatus.sampleRate * mPlayStatus.channels);
                    showLog("checkPlayerStatusMaySeek is seek mTotalPcmDataForCalcTime = " + mPlayStatus.totalPcmDataForCalcTime);

                    showLog("seekRet result = " + st + ",seekPosition = " + seekPosition);
                    if (st < 0) {
                        // 跳转失败，当前播放状态切换到失败状态
                        stateTransfer(9);
                        callExceptionCallback(95, 74);
                    } else {
                        mTimer.refreshTimeInMs(seekPosition);
                        mPlayStatus.curPosition = seekPosition;
                        mCallback.playerSeeked();
                    }

                    stateTransfer(mPlayStatus.stateBeforeSeek);

                    // When pause was called during the seek, stateBeforeSeek holds 50, so the
                    // producer parks here as paused.
                    if (isPausing() || isPaused()) {
                        stateTransfer(5);
                        mSignalControl.doWait();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Turns 24-bit samples into 16-bit. The short buffer is read as a little-endian byte stream of
     * 3-byte samples, and every byte at an index divisible by 3 (the lowest byte of each sample)
     * is dropped. Example: 3 shorts hold bytes 0 to 5, and bytes 0 and 3 are dropped; the 4 bytes
     * kept become 2 shorts. Other depths are copied as they are.
     */
    private void handleHighBitdept(BufferInfo srcInfo, BufferInfo dstInfo) {

        if (srcInfo != null && srcInfo.shortBuffer != null && srcInfo.bufferSize > 0 && dstInfo != null) {
            /**
             * 如果当前音频文件位深是24位，那么在此转换为 16 位
             */
            if (mInformation.getBitDept() == 3) {
                try {
                    int origLength = srcInfo.bufferSize;
                    // Sized to the decode block's byte count, which no 24-bit block can exceed.
                    dstInfo.setTempByteBufferCapacity(mBuffSize * 2);
                    // 模拟原始数据的 byte， 预先填充一个足够大的 byte buffer
                    int index = 0;
                    for (int i=0;i<origLength;i++) {
                        if ((i*2)%3 != 0) {
                            dstInfo.tempByteBuffer[index ++] = (byte)srcInfo.shortBuffer[i];
                        }

                        if ((i*2+1)%3!=0) {
                            dstInfo.tempByteBuffer[index ++] = (byte)(srcInfo.shortBuffer[i] >> 8);
                        }
                    }
                    // 写入到 dstInfo.shortBuffer 中
                    dstInfo.fillShort(dstInfo.tempByteBuffer,index);
                    // The output length in shorts is half the bytes kept, which is about two
                    // thirds of the input count.
                    dstInfo.bufferSize = index / 2;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else { // 非高位数据
                srcInfo.copy(dstInfo);
            }
        }
    }

    /**
     * Resamples only when the file rate differs from the output rate chosen in createAudioTrack,
     * for example 96000 to 48000. Otherwise the block is copied.
     */
    private void handleHighSample(BufferInfo srcInfo, BufferInfo dstInfo) {
        if (srcInfo != null && srcInfo.shortBuffer != null && srcInfo.bufferSize > 0 && dstInfo != null) {
            if (mInformation.getSampleRate() == mPlayStatus.sampleRate) {
                srcInfo.copy(dstInfo);
            } else {
                try {
                    ReSample.reSample(srcInfo, dstInfo, mInformation.getSampleRate(), mPlayStatus.sampleRate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 按需处理 DTS
     */
    private void handleDTS(BufferInfo srcInfo, BufferInfo dstInfo) {

        if (srcInfo != null && srcInfo.shortBuffer != null && srcInfo.bufferSize > 0 && dstInfo != null) {
            if (mPlayStatus.dtsEnabled && mDts != null) {
                dstInfo.setShortBufferCapacity(mBuffSize);
                // On success the output has the same number of shorts as the input. On failure the
                // unprocessed block is passed on, so playback continues without the effect.
                if (handleDTSProcess(srcInfo.shortBuffer, 0, srcInfo.bufferSize, dstInfo.shortBuffer)) {
                    dstInfo.bufferSize = srcInfo.bufferSize;
                } else {
                    srcInfo.copy(dstInfo);
                }
            } else { //不处理 DTS
                srcInfo.copy(dstInfo);
            }
        }
    }

    /**
     * Passes the whole block both as input and as output length, with half the short count as the
     * third size. Any non-negative result counts as success, and exceptions count as failure.
     */
    private boolean handleDTSProcess(short[] sourceArray, int startIndex, int length, short[] dstArray) {
        boolean ret = false;
        try {
            int n = length / 2;
            int i = mDts.process(sourceArray, length, dstArray, length, n);
            if (i >=0) {
                ret = true;
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

        return ret;
    }

    /**
     * Decides how a decode that returned no data ends. A stop before any data counts as a silent
     * preparation exit. A gap of more than 5000 ms between the decoder position and the duration
     * counts as failure; anything else counts as completion. Example: with a duration of 240000, a
     * position of 238500 completes, and 120000 fails.
     */
    private boolean decodeEndOrFaild() {
        if (mDecoder != null) {
            showLog("decodeEndOrFaild curr time = " + mDecoder.getCurrentTime() + "，total time  = " + mInformation.getDuration());
            showLog("mPlayStatus.mExitImmediately = " + mPlayStatus.exitImmediately + ",mPlayStatus.mHasDecodeData = " + mPlayStatus.hasDecodeData);
        }

        boolean decodeFailed = false;
        try {
            // 当前位置与总时长相差超过 5 秒视为解码失败
            long curPosition = getCurPostionInternal();
            long duration = getDuration();

            decodeFailed = Math.abs(curPosition - duration) > 5000;
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        // This test comes before the failure test, so a stop before any data is never reported as
        // a decode failure.
        if (mPlayStatus.exitImmediately && !mPlayStatus.hasDecodeData) { // 准备阶段的停止
            showLog("path =" + mFileName + "exit slient 1");
            exitNotCallback();
            stateTransfer(9);
            callExceptionCallback(92, 65);
            return true;
        }

        if (decodeFailed) { // 解码失败
            MLog.e(TAG, Thread.currentThread().getName() + " Decode failed! Exiting.");
            callExceptionCallback(92, 67);
            // The stopping state makes the consumer's next check move to stopped, so it reports
            // playerStopped rather than playerEnded.
            stateTransfer(60);
            return false;
        }

        // 解码结束
        MLog.e(TAG, Thread.currentThread().getName() + "Decode ended! Exiting.");
        // The completed state makes the consumer call playerEnded once the buffer has drained.
        stateTransfer(7);
        return true;
    }

    /**
     * MP3 with a known file length asks the decoder to compute the duration; other cases use the
     * stream information. The result is 0 before preparation. Synchronized so the decoder cannot
     * be released during the call.
     */
    @Override
    public synchronized long getDuration() {
        long duration = 0;
        if (mAudioType == AudioType.MP3 && mFileTotalLength != 0 && mDecoder != null) {
            MLog.e(TAG, "mFileTotalLength = " + mFileTotalLength);
            duration = ((MP3Decoder) mDecoder).getDuration(mFileName, mFileTotalLength);
            MLog.e(TAG,"duration = " + duration);
        } else if (mInformation != null) {

            try {
                duration = mInformation.getDuration();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                MLog.e(TAG, e);
            }
        }
        return duration;
    }

    /**
     * Returns 0 once the decoder has been released.
     */
    private long getCurPostionInternal() {
        return mDecoder != null ? mDecoder.getCurrentTime() : 0;
    }

    /**
     * During a seek this returns the target. While playing or completed it reads the timer. In
     * other states, such as paused, it returns the last stored value.
     */
    @Override
    public long getCurPosition() {
        if (isSeeking()) {
            return mPlayStatus.seekPosition;
        } else if (isPlaying() || isCompleted()) {
            mPlayStatus.curPosition = mTimer.getTimeInMs();
        }

        return mPlayStatus.curPosition;
    }

    /**
     * State 3 is set before the thread starts so that createAudioTrack passes its state check. A
     * Thread can only be started once, so a second call throws IllegalThreadStateException.
     */
    @Override
    public void prepare(String filePath) {
        stateTransfer(3);
        mFileName = filePath;

        showLog("mFileName = " + mFileName);
        mProducerThread.start();
    }

    /**
     * Starts the producer only when idle or stopped. The exception thrown when the thread was
     * already started is caught here.
     */
    @Override
    public void start(String filePath) {
        mFileName = filePath;

        if (isIdle() || isStopped()) {
            try {
                mProducerThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void play() {
        try {
            if (mAudioTrack != null) {
                // The track is flushed when a seek has happened since the last flush or when the
                // track is stopped, so stale PCM is not played.
                if (mPlayStatus.flushBeforePlay || mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                    mAudioTrack.flush();
                }
                mPlayStatus.flushBeforePlay = false;
                mAudioTrack.play();
            }
        } catch (Throwable t) {
            MLog.e(TAG, t);
            callExceptionCallback(92, 68);
            stateTransfer(60);
            return;
        }

        // A resume after a completed pause moves to 40. During a seek only stateBeforeSeek
        // changes, so the seek finishes first and then restores the playing state.
        if (isCompletePaused() || isCompletePausing()) {
            stateTransfer(40);
        } else if (isSeeking()) {
            mPlayStatus.stateBeforeSeek = 4;
        } else {
            stateTransfer(4);
        }

        // The timer is reset to the stored position, so time counts on from the pause or seek
        // point.
        mTimer.refreshTimeInMs(mPlayStatus.curPosition);

        if (mSignalControl.isWaiting()) {
            showLog("lock is Waiting, event: play, doNotify");
            mSignalControl.doNotify();
        }
    }

    /**
     * Only records a request. The consumer's next check pauses the AudioTrack and blocks. After
     * completion the request becomes 501.
     */
    @Override
    public void pause() {

        showLog("pause");
        if (isPlaying()) {
            stateTransfer(50);
        }

        if (isSeeking()) {
            mPlayStatus.stateBeforeSeek = 50;
        }

        if (isCompleted() || isCompleteStarted()) {
            stateTransfer(501);
        }
    }

    /**
     * Sets stopping, wakes any parked thread so it sees the new state, and interrupts the
     * producer.
     */
    @Override
    public void stop() {
        stateTransfer(60);

        if (mSignalControl.isWaiting()) {
            showLog("lock is Waiting, event: stop, doNotify");
            mSignalControl.doNotify();
        }

        try {
            mProducerThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stateBeforeSeek is captured only on the first of several seeks in a row, so the state to
     * return to is kept. Later seeks only update the target.
     */
    @Override
    public void seek(int seekTime) {
        showLog("seek position = " + seekTime);
        mPlayStatus.flushBeforePlay = true;

        mPlayStatus.seekPosition = seekTime;
        if (!isSeeking()) {
            mPlayStatus.stateBeforeSeek = mPlayStatus.state;
            stateTransfer(61);
        }
    }

    /**
     * Both threads are interrupted so their next state check sees idle and exits. The producer's
     * check also releases the decoder.
     */
    @Override
    public void reset() {
        stateTransfer(0);// 0 代表 idle 状态

        wakeProducerThread();
        wakeConsumerThread();
    }

    private void wakeProducerThread() {
        try {
            mProducerThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void wakeConsumerThread() {

        try {
            mConsumerThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        showLog("release");
        // Release state 62 makes both threads' checks return false, like idle.
        stateTransfer(62);

        wakeProducerThread();
        wakeConsumerThread();

    }

    /**
     * Ends the producer loop and stops the consumer from sending end or stop callbacks.
     */
    @Override
    public void exitNotCallback() {
        mPlayStatus.exitImmediately = true;
        showLog("exitNotCallback slient");
    }

    @Override
    public int getPlayerState() {
        return mPlayStatus.state;
    }

    @Override
    public synchronized boolean hasDecodeData() {
        return mPlayStatus.hasDecodeData;
    }

    /**
     * These readers synchronize on the player. The state field is volatile, so writes from
     * stateTransfer on other threads are visible to them.
     */
    public synchronized boolean isRelease() {
        return mPlayStatus.state == 62;
    }

    public synchronized boolean isError() {
        return mPlayStatus.state == 9;
    }

    public synchronized boolean isIdle() {
        return mPlayStatus.state == 0;
    }

    public synchronized boolean isPreparing() {
        return mPlayStatus.state == 3;
    }

    public synchronized boolean isPlaying() {
        return mPlayStatus.state == 4;
    }

    @Override
    public synchronized boolean isPausing() {
        return mPlayStatus.state == 50;
    }

    @Override
    public synchronized boolean isPaused() {
        return mPlayStatus.state == 5;
    }

    public synchronized boolean isStopping() {
        return mPlayStatus.state == 60;
    }

    public synchronized boolean isStopped() {
        return mPlayStatus.state == 6;
    }

    public synchronized boolean isCompleted() {
        return mPlayStatus.state == 7;
    }

    public synchronized boolean isPlayEnd() {
        return mPlayStatus.state == 8;
    }

    public synchronized boolean isSeeking() {
        return mPlayStatus.state == 61;
    }

    public synchronized boolean isCompletePausing() {
        return mPlayStatus.state == 501;
    }

    public synchronized boolean isCompletePaused() {
        return mPlayStatus.state == 502;
    }

    public synchronized boolean isCompleteStarted() {
        return mPlayStatus.state == 40;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Does nothing before the track is created or after the consumer has released it.
        if (mAudioTrack != null) {
            mAudioTrack.setStereoVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void setAduioDts(AudioDts dts) {
        mDts = dts;
    }

    @Override
    public void setDts(boolean enable) {
        showLog("setDts enable dts = " + enable);
        // Read by handleDTS for each block, so the change applies from the next decoded block.
        mPlayStatus.dtsEnabled = enable;
    }

    public boolean enableDts() {
        return mPlayStatus.dtsEnabled;
    }

    public AudioDts getAudioDts() {
        return mDts;
    }

    public void setFileTotalLength(long fileLength) {
        // Used only by getDuration for MP3 files.
        mFileTotalLength = fileLength;
        showLog("setFileTotalLength " + mFileTotalLength);
    }

    @Override
    public void copyPlayerStatus(BPlayer player) {
        // Passes the DTS object and its enabled flag to another player so the effect carries over.
        if (player != null) {
            // 同步 dts 参数
            player.setAduioDts(mDts);
            player.setDts(mPlayStatus.dtsEnabled);
        }
    }

    @Override
    public AudioInformation getCurrentAudioInformation() {
        return mInformation;
    }

    /* 播放状态值 */
    private static class PlayStatus {
        private volatile int state = 0; //当前所处状态
        private volatile int stateBeforeSeek = 0; //进入 seek 状态前所处状态

        private volatile boolean exitImmediately = false; //是否立即退出 (不回调任何状态)
        private volatile boolean hasDecodeData = false; //是否解码出过数据
        private volatile boolean decodeFinished = false;//解码线程结束
        private volatile boolean flushBeforePlay = false;//seek 后恢复播放前丢弃 AudioTrack 中的旧数据

        /**
         * Target in milliseconds. The producer reads it when it performs the seek.
         */
        private int seekPosition = 0; //seek 目标位置 (毫秒)
        private boolean dtsEnabled = false; //dts 当前使用状态

        private long curPosition = 0; // 当前播放位置（毫秒）

        /**
         * Kept in bytes. The consumer adds to it per block and a seek recomputes it from the
         * target time.
         */
        private long totalPcmDataForCalcTime = 0;// = 已经播放的数据(解码出来的)长度，用于校准时间
        /**
         * The output rate after halving to 48000 or below, not necessarily the file's rate.
         */
        private long sampleRate; //采样率
        private int channels; //通道
        /**
         * 1 or 2 bytes after the clamp in the producer loop.
         */
        private int bitDepth; //当前采样位深（字节数）
    }

    @Override
    public int getSessionId() {

        // Returns 0 before the track exists and after it has been released.
        return mAudioTrack!= null ? mAudioTrack.getAudioSessionId() : 0;
    }

    @Override
    public void setMusicBand(MusicBand band) {
        // Only stored for getMusicBand; playback does not use it.
        mMusicBand = band;
    }

    @Override
    public MusicBand getMusicBand() {
        return mMusicBand;
    }
}
