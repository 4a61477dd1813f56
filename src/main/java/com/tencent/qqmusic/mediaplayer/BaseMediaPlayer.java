package com.tencent.qqmusic.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusic.mediaplayer.seektable.SeekTable;
import com.tencent.qqmusic.mediaplayer.upstream.DataSourceException;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSourceFactory;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.List;

/**
 * 所有音频播放器的基类，含需要实现的接口
 */
public abstract class BaseMediaPlayer {
    /**
     * Stream type is kept for subclasses; setStreamType documents that it must be set before the
     * data source path.
     */
    protected int streamType;
    /**
     * 开始时间
     */
    private long startTime = 0;
    /**
     * 已播放时间
     */
    private long playedTime = 0;
    /**
     * 是否暂停
     */
    private boolean paused = false;
    /**
     * 数据源
     */
    protected String source = null;

    /**
     * seek位置
     */
    private long seekPosition = 0;
    /**
     * 时长
     */
    private long duration = 0;
    /**
     * 缓冲开始时间
     */
    private long bufferStartTime = 0;
    /**
     * 缓冲结束时间
     */
    private long bufferEndTime = 0;
    /**
     * 卡顿开始时间
     */
    private long stallStartTime = 0;

    /**
     * 是否循环播放
     */
    protected boolean looping = false;


    /**
     * 对Player的准备，调用后Player就进入准备状态。
     *
     * @throws IllegalStateException 在未完成{@link #setDataSourcePath(String)}或已释放Player时调用该方法
     */
    public abstract void prepare() throws IllegalStateException;

    /**
     * 异步准备特定数据流来源的播放
     *
     * @throws IOException           文件不存在等异常
     * @throws IllegalStateException 已经释放了Player
     */
    /**
     * 异步准备，用于网络播放，内部会默认处理异步/超时问题
     *
     * @throws IllegalStateException 状态异常
     */
    public abstract void prepareAsync() throws IllegalStateException, IOException;

    /**
     * 异步在线播放准备，会主动通过网络请求，获取真实播放源后，播放
     *
     * @throws IllegalStateException         播放器已释放
     * @throws IOException                   网络不可用
     * @throws UnSupportMethodException      当前版本不支持
     */
    public abstract void prepareOnline()
            throws IllegalStateException, IOException, UnSupportMethodException;

    /**
     * 开始播放Player
     *
     * @throws IllegalStateException 在未完成{@link #prepare()}时调用
     */
    public abstract void start() throws IllegalStateException;

    /**
     * 停止播放Player
     *
     * @throws IllegalStateException 该方法未运行在播放状态下
     */
    public abstract void stop() throws IllegalStateException;

    /**
     * 释放Player和其所有资源
     *
     * <p>建议在使用完{@link MediaPlayer}时进行释放。
     */
    public abstract void release();

    /**
     * 重置Player
     *
     * @throws IllegalStateException 状态异常
     */
    public abstract void reset() throws IllegalStateException;

    /**
     * Blocking until playback is completed or until the specified length of
     * time has elapsed.
     */
    public abstract void flush();

    /**
     * 获取音频文件当前播放进度，毫秒
     *
     * @return 音频文件当前播放进度
     */
    public abstract int getCurrentPosition();

    /**
     * 获取音频文件总时长，毫秒
     */
    public abstract long getDuration() throws IllegalStateException;

    /**
     * 获取音频文件的 seek表 （码点表）
     */
    public abstract SeekTable getSeekTable() throws IllegalStateException;

    /**
     * 获取音频文件的采样率
     */
    public abstract int getSampleRate();

    public abstract int getChannelCount();

    public abstract AudioInformation getAudioInformation();

    /**
     * 判断播放器状态是否为播放状态
     *
     * @return 是否处于播放状态
     */
    public abstract boolean isPlaying() throws IllegalStateException;

    /** Life-cycle state of the player (see AndroidMediaPlayer.getPlayerState). */
    public abstract int getPlayerState();

    /** Moves playback to the given time in ms. */
    public abstract void seekTo(int msec);

    /**
     * 暂停音频播放
     *
     * <p>使用{@link #start()}重新开始播放
     */
    public abstract void pause() throws IllegalStateException;

    public abstract void setSpeed(final int rate) throws IllegalStateException;

    /**
     * 获取缓冲百分比
     *
     * @return 缓冲百分比
     */
    public abstract int getBufferPercent() throws IllegalStateException;

    /**
     * 设置数据源路径
     *
     * @param path 文件或网络链接路径
     * @throws IOException              文件不存在等异常
     * @throws IllegalArgumentException 传入非法参数，可能是设置空的或错误的数据源
     * @throws SecurityException        对该数据源无权限
     * @throws IllegalStateException    在未完成{@link #reset()}时调用该方法
     */
    public abstract void setDataSourcePath(final String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * 设置数据源位置
     *
     * @param context 上下文
     * @param uri     数据源位置
     * @throws IOException              文件不存在等异常
     * @throws IllegalArgumentException 内容提供者无效或Uri无效
     * @throws SecurityException        对该数据源无权限
     * @throws IllegalStateException    在未完成{@link #reset()}时调用该方法
     */
    public abstract void setDataSourceUri(final Context context, final Uri uri)
            throws IOException, IllegalArgumentException, IllegalStateException, SecurityException;

    /**
     * @param factory 数据源工厂，用于创建DataSource
     * @throws IllegalArgumentException 传入非法参数，可能是文件不存在、设置空的或错误的数据源等
     * @throws IllegalStateException    在未完成{@link #reset()}时调用该方法
     * @throws DataSourceException      factory创建DataSource时发生错误
     */
    public abstract void setDataSourceFactory(final IDataSourceFactory factory)
            throws IllegalArgumentException, IllegalStateException, DataSourceException;

      /**
         * 设置重叠播放范围，同setDataSourceFactory联合使用
         *
         * @param start              起始位置
         * @param end                结束位置
         */
        public abstract void setLoopRange(int start, int end);

    /**
     * 设置播放器数据流类型，仅"直接"播放器可使用
     *
     * @param streamType 数据流类型
     * @throws IllegalStateException 在调用{@link #setDataSourcePath}方法后调用该方法
     */
    public abstract void setStreamType(final int streamType) throws IllegalStateException;

    /**
     * 设置播放器是否循环播放音频文件
     *
     * @param looping true: 循环播放，false: 不循环
     */
    public void setLooping(final boolean looping) {
        // When the switch bit is set and the proxy reports the call as supported, the proxy
        // handles it and the field below is left unchanged.
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[51] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(looping, this, 78813).isSupported) {
            return;
        }
        // The base class only stores this flag; subclasses decide how looping is applied during
        // playback.
        this.looping = looping;
    }

    /**
     * 为音频播放器设置左右声道的音量大小
     *
     * @param left  左声道音量
     * @param right 右声道音量
     * @throws IllegalStateException 在播放器不适用时调用会导致该异常抛出
     */
    public abstract void setVolume(final float left, final float right) throws IllegalStateException;

    /**
     * 设置在线音频播放时的回调监听器
     *
     * @param playerListenerCallback 播放回调监听器
     */
    public abstract void setPlayerListener(final PlayerListenerCallback playerListenerCallback);

    /**
     * 设置用于seek的预估位置
     */
    public void setSeekPosition(long position) {
        // As in setLooping, a supported proxy call skips the local assignment.
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[52] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(position, this, 78822).isSupported) {
            return;
        }
        // The value is only stored here and is not checked, so negative or out-of-range positions
        // are kept as given.
        this.seekPosition = position;
    }

    /**
     * 设置由外部传入的时长
     */
    public void setDuration(long duration) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[52] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(duration, this, 78824).isSupported) {
            return;
        }
        // A duration supplied from outside is stored without validation; zero stays as the initial
        // "unknown" value.
        this.duration = duration;
    }

    /**
     * 记录缓冲开始时间
     */
    public void markBufferStart() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[53] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 78826).isSupported) {
            return;
        }
        // elapsedRealtime is monotonic and keeps counting during deep sleep, so buffer durations
        // are not affected by wall-clock changes.
        bufferStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * 记录缓冲结束时间
     */
    public void markBufferEnd() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[53] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 78828).isSupported) {
            return;
        }
        // The end mark is independent of the start mark; callers pair them, and nothing here
        // checks that start came first.
        bufferEndTime = SystemClock.elapsedRealtime();
    }

    /**
     * 记录卡顿开始时间
     */
    public void markStallStart() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[53] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 78829).isSupported) {
            return;
        }
        // Each call overwrites the previous stall start, so only the latest stall is remembered.
        stallStartTime = SystemClock.elapsedRealtime();
    }


    /**
     * 添加某个AudioListener
     */
    public abstract void addAudioListener(@NonNull IAudioListener listener);

    /**
     * 释放某个AudioListener
     */
    public abstract void removeAudioListener(@NonNull IAudioListener listener);

    /**
     * 获取audioListeners，默认返回null
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public List<IAudioListener> getAudioListeners(String playerMediaId, boolean hasReverbEffect) {
        // With no proxy result the default is null, so callers must handle a null list.
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[54] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{playerMediaId, hasReverbEffect}, this, 78834);
            if (result.isSupported) {
                return (List<IAudioListener>) result.result;
            }
        }
        return null;
    }

    /**
     * The base implementation does nothing locally; the size only reaches the proxy when its
     * switch bit is set.
     */
    public void setBufferSize(int bufferSize) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[54] >> 5 & 1) > 0) {
            SwordProxy.proxyOneArg(bufferSize, this, 78838);
        }
    }

    /**
     * 获取播放时间（刨去暂停的时间）
     */
    public long getPlayTime() {
        // Played time is the sum of finished segments (playedTime) plus the running segment since
        // startTime.
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[51] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78816);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // startTime is 0 until resumeTiming has run once, so timing that never started reports 0.
        if (startTime <= 0) {
            return 0L;
        }
        // While paused, the running segment was already folded into playedTime by pauseTiming.
        if (paused) {
            return playedTime;
        }
        // Example: playedTime 3000 ms and resumed 2000 ms ago gives 5000 ms.
        return playedTime + SystemClock.elapsedRealtime() - startTime;
    }

    /**
     * 暂停计时
     */
    public void pauseTiming() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[52] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 78820).isSupported) {
            return;
        }
        // Calling this again without a resume adds nothing, because the segment is only folded in
        // while not yet paused.
        if (startTime > 0 && !paused) {
            // Folds the elapsed segment into playedTime so getPlayTime can return it while paused.
            playedTime += SystemClock.elapsedRealtime() - startTime;
        }
        paused = true;
    }

    /**
     * 恢复计时
     */
    public void resumeTiming() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[52] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 78818).isSupported) {
            return;
        }
        paused = false;
        // Starts a new segment; an earlier pause has already banked the previous one, so resuming
        // without pausing drops that unbanked time.
        startTime = SystemClock.elapsedRealtime();
    }
}
