/*
 * Defines the common contract for audio players: playback control, seeking, DTS and band settings,
 * and state queries are left to subclasses, while the base class supplies timing and conversion
 * helpers. Subclasses can time stages with getAndResetTime or getAndResetTime2. Each returns
 * milliseconds since its own previous call, and the result can be passed to the log helpers, which
 * add a stage prefix and print only while enable is set. The static BufferInfo holders are shared
 * by every instance of every subclass. calcTime converts a byte count to playing time, and
 * calcBitDept forwards to AudioRecognition.
 */
package com.tencent.mediaplayer;

import com.tencent.mediaplayer.musicband.MusicBand;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusicplayerprocess.audio.dts.AudioDts;

public abstract class BPlayer implements PlayerException, PlayerState{
    
    public static final String TAG = "BPlayer";
    
    protected static final String TIME_DECODE = "play-decode-";
    protected static final String TIME_DTS = "play-dts-";
    protected static final String TIME_WRITE = "play-write-";
    protected static final String TIME_WRITE_CIRCLE_BUFFER = "play-write-circlebuffer-";
    private static final int MAX_BUFFER_SIZE = 1;
    
    /**
     * These descriptors are static, so one set is shared by every BPlayer instance rather than
     * held per player.
     */
    protected static BufferInfo mDecodeBufferInfo = new BufferInfo();
    protected static BufferInfo m24BitBufferInfo = new BufferInfo();
    protected static BufferInfo mDTSBufferInfo = new BufferInfo();
    protected static BufferInfo mReSampleBufferInfo = new BufferInfo();
    protected static BufferInfo mPlayBufferInfo = new BufferInfo();
    
    private StringBuffer mBuffer = new StringBuffer(MAX_BUFFER_SIZE);
    /**
     * Starts false, and while it is false log() discards every message.
     */
    private boolean enable = false;
    
    /**
     * Start mark for getAndResetTime; it is set at construction, so the first call measures time
     * since the object was created.
     */
    private long mLastTime = System.currentTimeMillis();
    protected long speedTime = 0;
    /**
     * A separate mark for getAndResetTime2, so a second interval can be timed without disturbing
     * the first.
     */
    private long mLastTime2 = System.currentTimeMillis();
    
    /**
     * Writes through MLog.e under TAG.
     */
    protected void log(String msg) {
        if (enable) {
            MLog.e(TAG, msg);
        }
    }

    protected void logDecodeTime(long time) {
        log(TIME_DECODE + time);
    }
    
    protected void logDTSTime(long time) {
        log(TIME_DTS + time);
    }
    
    protected void logWriteTime(long time) {
        log(TIME_WRITE + time);
    }
    
    protected void logWriteCircleBufferTime(long time) {
        log(TIME_WRITE_CIRCLE_BUFFER + time);
    }
    
    /**
     * Returns the milliseconds since the previous call and restarts the interval. The value is
     * also kept in speedTime, where subclasses can read it.
     */
    protected long getAndResetTime() {
        speedTime = System.currentTimeMillis() - mLastTime;
        mLastTime = System.currentTimeMillis();
        return speedTime;
        
    }
    
    /**
     * Same as getAndResetTime but on its own mark, and without touching speedTime.
     */
    protected long getAndResetTime2() {
        long time = System.currentTimeMillis() - mLastTime2;
        mLastTime2 = System.currentTimeMillis();
        return time;
        
    }
    
    // 设置播放的音量
    public abstract void setVolume(float left, float right);

    // 设置资源路径
    public abstract void start(String path);

    // 继续播放
    public abstract void play();

    // 播放停止
    public abstract void stop();
    public abstract void exitNotCallback() ;
    
    public abstract void pause();

    public abstract void prepare(String filePath);
    
    public abstract void setAduioDts(AudioDts dts);

    public abstract void setMusicBand(MusicBand musicBand);
    
    public abstract MusicBand getMusicBand();
    
    public abstract void release();

    public abstract void reset();

    /***
     * @param position
     *            : unit MS
     */
    public abstract void seek(int position);

    public abstract long getCurPosition();

    public abstract long getDuration();

    public abstract int getPlayerState();

    public abstract AudioInformation getCurrentAudioInformation();
    
    public abstract void setDts(boolean useDTS);
    
    
    public abstract boolean hasDecodeData();

    public abstract boolean isPaused();

    public abstract boolean isPausing();

    public abstract void copyPlayerStatus(BPlayer player);
    
    public abstract int getSessionId();

    /**
     * @param dataSize 实际读取的数据大小
     * @param duration 数据的时长
     * @param num_channels 声道数
     * @param sample_rate 采样率
     * @return 返回精确度采样位数
     */
    public int calcBitDept(long dataSize, long duration, int num_channels, long sample_rate) {
        // Forwards the arguments unchanged; the result is whatever AudioRecognition.calcBitDept
        // computes from them.
        return AudioRecognition.calcBitDept(dataSize, duration, num_channels, sample_rate);
    }
    
    /**
     * 获取抽样数据所需要消耗的实际时间，单位为ms
     * 
     * @param bytes 抽样的数据大小
     * @param numChannel 声道数
     * @param bitDept 精确度采样位数
     * @param sampleRate 采样率
     * @return 消耗的时间，单位ms
     */
    public long calcTime(long bytes, int numChannel, int bitDept, long sampleRate) {
        // Any zero factor would make the divisor zero, so 0 ms is returned instead of letting the
        // division throw ArithmeticException.
        if (0 == sampleRate || bitDept == 0 || numChannel == 0) {
            return 0;
        }
        
        // Multiplying by 1000 before dividing keeps millisecond precision under integer division,
        // and any remainder is truncated. For example, 17640 bytes with 2 channels, bitDept 2 and
        // 44100 Hz give 17640000 / 176400 = 100 ms.
        return 1000 * bytes  / (numChannel * bitDept * sampleRate);
    }
    
    
    protected static final int DTS_OPTIMAL_FRAME_BYTE = 2048;
    // 最大的播放buffer数目
    protected static final int MAX_AUDIOTRACK_BUFFER_TIMES = 40;
    // 最小的播放buffer数目
    protected static final int MIN_AUDIOTRACK_BUFFER_TIMES = 1;
    // audiotrack buffer一次容纳音频的时间长度ms
    protected static final int MAX_AUDIOTRACK_BUFFER_TIME = 1;
}
