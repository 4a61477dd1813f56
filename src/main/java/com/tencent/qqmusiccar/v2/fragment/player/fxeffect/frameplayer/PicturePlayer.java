/*
 * Plays a directory of numbered image frames through a Renderer callback. start() creates a
 * Scheduler and posts a reset plus a ReadThread on the render handler thread. The reader decodes
 * frames in order into frameCache, starts the scheduler after frame 0, and blocks once
 * cachedFrameCount reaches cacheLimit. Each scheduler tick calls updateFrame, which hands the
 * cached bitmap to the renderer, lowers the count to wake the reader, and blocks while
 * glEventCount is at 10 or more. A data source must be set before start(), and playback ends with
 * Renderer.onStop once reading has ended and the scheduler is done.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.frameplayer.scheduler.OnFrameUpdateListener;
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.frameplayer.scheduler.OnSimpleFrameListener;
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.frameplayer.scheduler.Scheduler;
import com.tencent.qqmusiccommon.util.CarUtil4Phone;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于播放图片的播放器
 */
public class PicturePlayer {
    private static String logTag = "LightEffect.PicturePlayer";
    /**
     * Set by stop() and cleared by reset(). While it is set, the reader leaves its loop,
     * updateFrame skips GL throttling and isPlayable reports false.
     */
    private volatile boolean stopped;
    /**
     * Set when the reader finishes, fails or exits. checkStopCondition needs it before ending
     * playback, and updateFrame stops adjusting the cached count once it is set.
     */
    private volatile boolean readCancelled;
    /**
     * Set by the scheduler's onStop callback; the reader exits when it sees it.
     */
    private volatile boolean playCancelled;

    /**
     * Most decoded frames the reader may hold ahead of playback before it waits.
     */
    private int cacheLimit;
    /**
     * Counter of pending renderer work, shared with the caller. updateFrame increments it and
     * waits on it as a monitor, and stop() zeroes it.
     */
    private AtomicInteger glEventCount;
    private ReadThread readThread;
    /**
     * Number of entries in framesDir; its digit count also sets the width of the zero-padded frame
     * numbers.
     */
    private int frameCount;
    private String framesDir;
    /**
     * frameCount times the per-frame time. For example, 100 frames at 40 fps give 100 * 25 = 2500
     * ms. It is passed to the Scheduler as its first argument.
     */
    private long frameIntervalMs;
    private int frameRate;
    /**
     * 1 reads .jpg, 2 reads .png, and any other value reads encrypted .lef through
     * DecryptFileInputStream.
     */
    private int frameFormat;
    private BitmapFactory.Options decodeOptions;
    private Scheduler scheduler;
    /**
     * Replaced as a whole by reset(), stop() and setDataSourceWithFormat. Code that locks it first
     * copies the reference, so the lock and the access use the same instance.
     */
    private volatile SparseArray<Bitmap> frameCache;
    /**
     * Frames decoded but not yet shown. It is also the monitor the reader waits on and that
     * notifyAllLock wakes.
     */
    private final AtomicInteger cachedFrameCount;
    private Renderer renderer;
    /**
     * Stays null when the thread or its looper is missing; start() then posts nothing.
     */
    private Handler handler;
    private String threadName;

    public PicturePlayer(@NonNull Renderer renderer, HandlerThread renderHandlerThread, AtomicInteger glPendingTaskCount) {
        this(renderer, renderHandlerThread, "PicturePlayer", glPendingTaskCount);
    }

    /**
     * Format 3 falls into decodeFrame's .lef branch. cacheLimit ends as 9 on low-end devices and
     * 18 otherwise.
     */
    public PicturePlayer(@NonNull Renderer renderer, HandlerThread renderHandlerThread, String threadName, AtomicInteger glPendingTaskCount) {
        this.cachedFrameCount = new AtomicInteger();
        this.frameCache = new SparseArray<>();
        this.cacheLimit = 18;
        this.frameRate = 40;
        this.frameFormat = 3;
        this.threadName = threadName;
        if (CarUtil4Phone.isLowEndDevice()) {
            this.cacheLimit = 9;
        } else {
            this.cacheLimit = 18;
        }

        this.renderer = renderer;
        if (renderHandlerThread != null && renderHandlerThread.getLooper() != null) {
            this.handler = new Handler(renderHandlerThread.getLooper());
        }

        this.glEventCount = glPendingTaskCount;
    }

    /**
     * Installs a fresh cache and a zero count, then wakes any thread waiting on either monitor so
     * it rechecks its condition. Finally it clears all three flags so a new run can proceed.
     */
    private void reset() {
        // When the switch bit is set and SwordProxy reports the call supported, the method
        // returns, or returns the proxy's result, without running the code below. Each method in
        // this class opens with this guard.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[350] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 36404).isSupported) {
            return;
        }
        frameCache = new SparseArray<>();
        cachedFrameCount.getAndSet(0);
        notifyAllLock(cachedFrameCount);
        notifyAllLock(glEventCount);
        stopped = false;
        readCancelled = false;
        playCancelled = false;
    }

    /**
     * Marks reading as finished, stops playback and reports a fixed message to the renderer.
     * ReadThread calls it when a failure goes past its bad-frame limit or an unexpected throwable
     * occurs.
     */
    private void handleReadError(Throwable e) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[350] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(e, this, 36405).isSupported) {
            return;
        }
        MLog.e(logTag, e);
        readCancelled = true;
        stop();
        renderer.onError("读取图片失败");
    }

    /**
     * 解析图片文件
     *
     * @param index 图片索引
     * @param count 图片总数
     * @param options 解码参数
     * @return 解析出的图片
     * @throws Throwable Throwable
     */
    private Bitmap decodeFrame(int index, int count, BitmapFactory.Options options) throws Throwable {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[350] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{index, count, options}, this, 36408);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
        }
        // Pads the index to the digit count of count. For example, count 120 gives "%03d", so
        // index 7 maps to frame_007.
        String format = "%0" + String.valueOf(count).length() + "d";
        String indexName = String.format(format, index);
        InputStream inputStream;
        String framePath;
        switch (frameFormat) {
            // 读取jpeg
            case 1:
                framePath = framesDir + String.format("/frame_%s.jpg", indexName);
                inputStream = new BufferedInputStream(new FileInputStream(framePath), 64 * 1024);
                break;
            // 读取png
            case 2:
                framePath = framesDir + String.format("/frame_%s.png", indexName);
                inputStream = new BufferedInputStream(new FileInputStream(framePath), 64 * 1024);
                break;
            // 读取lef
            default:
                framePath = framesDir + String.format("/frame_%s.lef", indexName);
                // The .lef frames are decrypted while BitmapFactory reads them.
                inputStream = new BufferedInputStream(new DecryptFileInputStream(framePath), 64 * 1024);
                break;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            inputStream.close();
        }
        return bitmap;
    }

    private Bitmap getCachedFrame(int frameIndex) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[351] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(frameIndex, this, 36413);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
        }
        // Looks the frame up by its key, so skipped frames leave gaps that do not affect later
        // frames.
        SparseArray<Bitmap> cache = frameCache;
        synchronized (cache) {
            // indexOfKey tells a missing frame from a stored one, so a frame the reader has not
            // stored yet yields null.
            if (cache.indexOfKey(frameIndex) >= 0) {
                return cache.get(frameIndex);
            } else {
                return null;
            }
        }
    }

    /**
     * Runs on the handler thread. start() posts it before the ReadThread, so flags and counters
     * are cleared before reading begins.
     */
    private void resetAsync() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[351] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 36415).isSupported) {
            return;
        }
        reset();
    }

    private void checkStopCondition() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[351] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 36414).isSupported) {
            return;
        }
        // Playback ends only when reading is over and the scheduler is done, either through its
        // onStop or by no longer running. The reader's end and the scheduler's onStop both call
        // this, so whichever comes later reaches the renderer. reset() clears readCancelled, so a
        // further call does nothing until reading ends again.
        if (readCancelled && (playCancelled || !scheduler.isRunning())) {
            MLog.i(logTag, "threadStop");
            reset();
            renderer.onStop();
        }

    }

    /**
     * Shows keyFrame's cached bitmap under the index updateFrame; FrameUpdateListener passes the
     * same index for both. A frame not yet cached is logged and skipped, so the renderer gets no
     * call for it.
     */
    private void updateFrame(int keyFrame, int updateFrame) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[351] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{keyFrame, updateFrame}, this, 36411).isSupported) {
            return;
        }
        Bitmap bitmap = getCachedFrame(keyFrame);
        if (bitmap == null) {
            MLog.e(logTag, "[update] textureInfo == null readFrameIndex = " + keyFrame + "mIsReadCancel =" + readCancelled);
        } else {
            // The reader is woken only when fewer than 4 frames remain ahead. With a limit of 18
            // it blocks at 18, and playback consumes 15 frames, down to 3, before it refills. Once
            // reading has ended the count is left alone.
            if (!readCancelled && cachedFrameCount.decrementAndGet() < 4) {
                notifyAllLock(cachedFrameCount);
            }

            // callback
            renderer.onFrameReady(updateFrame, bitmap);

            // Back-pressure from the renderer: the calling thread blocks while 10 or more tasks
            // are pending. It waits until stop(), reset(), the scheduler's onStop or other code
            // notifies glEventCount. An interrupt or other exception is logged and the wait is
            // dropped.
            if (glEventCount != null && !stopped) {
                int pendingTaskCount = glEventCount.incrementAndGet();
                try {
                    synchronized (glEventCount) {
                        while (pendingTaskCount >= 10) {
                            MLog.e(logTag, "[update] too much pending GL Event, wait");
                            glEventCount.wait();
                            pendingTaskCount = glEventCount.get();
                        }
                    }
                } catch (Exception e) {
                    MLog.e(logTag, "lockWait error lock =" + glEventCount);
                }

            }
        }
    }

    /**
     * Object.notifyAll requires the monitor to be held, hence the synchronized block. A failure
     * such as a null lock is logged rather than thrown.
     */
    public static void notifyAllLock(Object lock) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[351] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(lock, null, 36412).isSupported) {
            return;
        }
        try {
            synchronized (lock) {
                lock.notifyAll();
            }
        } catch (Exception e) {
            MLog.e(logTag, "lockNotifyAll error lock =" + lock);
        }
    }

    /**
     * Needs start() first, since scheduler is created there.
     */
    public boolean isSchedulerReady() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[349] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36398);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return scheduler.isReady();
    }

    public void setDataSource(String filePath) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[348] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(filePath, this, 36391).isSupported) {
            return;
        }
        // Format 3 selects the encrypted .lef frames.
        setDataSourceWithFormat(filePath, 3);
    }

    /**
     * 设置图片路径和图片格式
     * @param dir 图片文件夹
     * @param format 图片格式
     */
    public void setDataSourceWithFormat(String dir, int format) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[348] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dir, format}, this, 36392).isSupported) {
            return;
        }
        try {
            File file = new File(dir);
            // A directory with 2 entries or fewer leaves framesDir, frameCount and frameIntervalMs
            // at their earlier values, though format and decode options are still set. A missing
            // directory changes nothing.
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 2) {
                    framesDir = file.getAbsolutePath();
                    // Counts every entry returned by listFiles, so any other file in the directory
                    // adds to frameCount and to the padding width.
                    frameCount = files.length;
                    frameCache = new SparseArray<>();
                    frameIntervalMs = (long)(frameCount * (1000.0F / frameRate));
                }
                frameFormat = format;
                decodeOptions = new BitmapFactory.Options();
                decodeOptions.inJustDecodeBounds = false;
                // Decodes at a quarter of the width and height, and ARGB_4444 uses 2 bytes per
                // pixel. For example, a 1920x1080 frame becomes 480x270, which is 259,200 bytes.
                decodeOptions.inSampleSize = 4;
                decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
            } else {
                MLog.e(logTag, "[setFileDataSource] file not exist, dir: " + dir);
            }
        } catch (Exception e) {
            MLog.e(logTag, e);
        }
    }

    public void setFrameRate(int frameRate) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[349] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(frameRate, this, 36394).isSupported) {
            return;
        }
        this.frameRate = frameRate;
        // Before any data source is set, only the rate is kept; setDataSourceWithFormat uses it
        // later.
        if (frameCount != 0) {
            frameIntervalMs = (long)(frameCount * (1000.0F / (float)frameRate));
        }
    }

    public void start() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[349] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 36396).isSupported) {
            return;
        }
        MLog.i(logTag, "start()" + this.hashCode());
        // Each call makes a new reader starting at frame 0 and a new Scheduler, so resume() plays
        // from the start. The scheduler is not started here; the reader starts it once frame 0 is
        // cached.
        readThread = new ReadThread(frameCount);
        scheduler = new Scheduler(frameIntervalMs, frameCount, new FrameUpdateListener(), new FrameListener());
        // Both tasks run in posting order on the render handler thread.
        if (handler != null) {
            handler.post(() -> {
                resetAsync();
            });
            handler.post(readThread);
        }
    }

    public void stop() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[349] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 36399).isSupported) {
            return;
        }
        MLog.i(logTag, "stop()" + this.hashCode());
        // The flag makes a running ReadThread exit at its next loop check. removeCallbacks only
        // drops a reader post that has not started yet.
        stopped = true;
        if (scheduler != null && scheduler.isRunning() && !scheduler.isStopping()) {
            scheduler.stop();
        }
        frameCache = new SparseArray<>();
        if (handler != null) {
            handler.removeCallbacks(readThread);
        }
        cachedFrameCount.getAndSet(0);
        glEventCount.getAndSet(0);
        // Waking both monitors frees a reader blocked on a full cache and an updater blocked on
        // pending GL tasks, so they recheck against the zeroed counts.
        notifyAllLock(cachedFrameCount);
        notifyAllLock(glEventCount);
    }

    /** True once playback was started and its frame scheduler has begun. */
    public boolean isStarted() {
        return scheduler != null && scheduler.isStarted();
    }

    /**
     * Pauses a running playback. The frame scheduler runs only once, so pausing stops it; the
     * data source is kept and {@link #resume()} plays it again from the start.
     *
     * @return true when a running playback was paused
     */
    public boolean pause() {
        if (scheduler == null || !scheduler.isRunning()) {
            return false;
        }
        stop();
        return true;
    }

    /** Plays the current data source again after {@link #pause()}. */
    public void resume() {
        start();
    }

    /**
     * Decodes with the options set by the data source; any failure yields null.
     */
    public Bitmap getFrame(int frameIndex) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[350] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(frameIndex, this, 36406);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
        }
        Bitmap bitmap = null;
        try {
            bitmap = getFrameBitmap(frameIndex, decodeOptions);
        } catch (Throwable e) {
            // do nothing
        }
        return bitmap;
    }

    public Bitmap getFrameBitmap(int frameIndex, BitmapFactory.Options options) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[350] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{frameIndex, options}, this, 36407);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
        }
        Bitmap bitmap = null;

        try {
            // Valid indexes run from 0 to frameCount - 1. The cache is tried first; otherwise the
            // frame is decoded from disk with the given options, and any throwable leaves null.
            if (frameIndex < frameCount && frameIndex >= 0) {
                if (frameIndex < frameCache.size()) {
                    bitmap = frameCache.get(frameIndex);
                }

                if (bitmap == null) {
                    bitmap = decodeFrame(frameIndex, frameCount, options);
                }
            } else {
                MLog.e(logTag, "[getFrameBitmap] frameIndex is invalid, frameIndex: " + frameIndex + ", mFrameCount: " + frameCount);
            }
        } catch (Throwable e) {
            // do nothing
        }

        return bitmap;
    }

    public boolean isPlayable() {
        boolean playable = true;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[349] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36395);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Playable needs a directory, more than 2 frames, a total time of at least 1 ms and no
        // stop since the last reset.
        if (framesDir != null && !framesDir.isEmpty() && frameCount > 2 && frameIntervalMs >= 1L && !stopped) {
            playable = true;
        } else {
            playable = false;
        }
        return playable;
    }

    public boolean isSchedulerRunning() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[349] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36400);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return scheduler == null ? false : scheduler.isRunning();
    }

    public boolean isSchedulerStopped() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[349] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36397);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Needs start() first, since scheduler is created there.
        return scheduler.isStopped();
    }

    /**
     * 从文件中逐帧读取、解析图片然后缓存到cache中
     */
    private class ReadThread implements Runnable {
        // 最大错误帧数量
        private final int maxBadFrames;
        // 当前错误帧数量
        private int badFrameCount;
        // 当前解析的帧索引
        private int decodeFrameIndex;
        // 一共需要解析的帧数量
        private int frameCount;

        /**
         * frameCount is copied at start(), so a later data source change does not alter a running
         * reader.
         */
        ReadThread(int frameCount) {
            this.maxBadFrames = 3;
            this.badFrameCount = 0;
            this.decodeFrameIndex = 0;
            this.frameCount = frameCount;
        }

        @Override
        public void run() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[345] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 36368).isSupported) {
                return;
            }
            // The inner loop waits for cache room and decodes until a frame decodes without
            // throwing; a throw counts as a bad frame and moves on to the next index. Throws and
            // null bitmaps share badFrameCount, so the fourth bad frame ends reading through
            // handleReadError. For example, if frames 2, 5 and 9 fail they are skipped, but a
            // fourth failure stops playback with an error.
            readLoop:
            while (true) {
                try {
                    Bitmap bitmap;
                    while (true) {
                        // 当前线程停止或播放停止
                        if (stopped || playCancelled) {
                            break readLoop;
                        }
                        int cachedCount = cachedFrameCount.get();
                        try {
                            synchronized (cachedFrameCount) {
                                // Waits while the cache is full, rereading the count after each
                                // wake-up. updateFrame, stop(), reset() and onStop all notify this
                                // monitor.
                                while (cachedCount >= cacheLimit) {
                                    cachedFrameCount.wait();
                                    cachedCount = cachedFrameCount.get();
                                }
                            }
                        } catch (Exception e) {
                            MLog.e(logTag, "lockWait error lock =" + cachedFrameCount);
                        }

                        try {
                            bitmap = decodeFrame(decodeFrameIndex, frameCount, decodeOptions);
                            break;
                        } catch (Throwable throwable) {
                            MLog.e(logTag, "[ReadThread.run] ex, mBadFrameCount = " + badFrameCount + " decodeFrameIndex=" + decodeFrameIndex, throwable);
                            if (badFrameCount >= maxBadFrames) {
                                handleReadError(throwable);
                                return;
                            }

                            ++badFrameCount;
                            ++decodeFrameIndex;
                            if (decodeFrameIndex >= frameCount) {
                                break readLoop;
                            }
                        }
                    }

                    if (bitmap != null) {
                        SparseArray<Bitmap> cache = frameCache;
                        synchronized (cache) {
                            cache.put(decodeFrameIndex, bitmap);
                        }
                        ++decodeFrameIndex;
                        cachedFrameCount.incrementAndGet();
                        // The scheduler is started only right after frame 0 is stored, and only if
                        // playback is not stopped and the scheduler allows it.
                        if (decodeFrameIndex == 1) {
                            if (!stopped && !scheduler.isRunning() && scheduler.canStart()) {
                                scheduler.start();
                            }
                        }

                        // After the last frame, reading is marked done and the run ends through
                        // checkStopCondition, while the scheduler may still be playing cached
                        // frames.
                        if (decodeFrameIndex == frameCount) {
                            MLog.i(logTag, "decodeFrameIndex == mFrameCount  end readthread \nmCacheBitmapArray.size = " + frameCache.size() + "\nmFrameCount = " + frameCount + "\nmBadFrameCount = " + badFrameCount);
                            decodeFrameIndex = 0;
                            readCancelled = true;
                            MLog.i(logTag, "mIsReadCancel = true");
                            checkStopCondition();
                            return;
                        }
                    } else {
                        MLog.i(logTag, "[ReadThread.run] bitmap is null decodeFrameIndex=" + decodeFrameIndex);
                        // A null decode result is a bad frame too. Stepping past the last index
                        // ends the outer loop, and reading is then marked done.
                        if (badFrameCount >= maxBadFrames) {
                            handleReadError(new RuntimeException("[ReadThread.run] ex, mBadFrameCount = " + badFrameCount));
                            return;
                        }
                        ++badFrameCount;
                        ++decodeFrameIndex;
                        if (decodeFrameIndex >= frameCount) {
                            break;
                        }
                    }
                } catch (Throwable throwable) {
                    // Any other throwable ends reading as an error. Unlike the bad-frame returns
                    // above, this path then goes on to checkStopCondition.
                    handleReadError(throwable);
                    break;
                }
            }
            // Reached after a stop, the scheduler's end, skipping past the last frame, or an
            // error.
            MLog.i(logTag, "mIsReadCancel = true");
            readCancelled = true;
            checkStopCondition();
        }
    }

    private class FrameUpdateListener implements OnFrameUpdateListener {
        private FrameUpdateListener() {
        }

        @Override
        public void onFrameUpdate(long frameIndex) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[346] & 1) > 0 && SwordProxy.proxyOneArg(frameIndex, this, 36369).isSupported) {
                return;
            }
            // The long index is narrowed to int and used both to look up and to label the frame.
            PicturePlayer.this.updateFrame((int) frameIndex, (int) frameIndex);
        }
    }

    private class FrameListener extends OnSimpleFrameListener {
        private FrameListener() {
        }

        @Override
        public void onStop() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[345] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 36367).isSupported) {
                return;
            }
            // Zeroing the count and waking both monitors lets a reader blocked on a full cache
            // reach its exit check, and frees an updater waiting on GL tasks.
            playCancelled = true;
            MLog.i(PicturePlayer.logTag, "mIsPlayCancel = true");
            cachedFrameCount.getAndSet(0);
            PicturePlayer.notifyAllLock(cachedFrameCount);
            PicturePlayer.notifyAllLock(glEventCount);
            checkStopCondition();
        }
    }

    /**
     * onFrameReady comes from updateFrame with a cached bitmap, and onError from a read failure
     * after stop(). onStop comes once reading and the scheduler have both ended.
     */
    public interface Renderer {
        void onFrameReady(int updateFrameIndex, Bitmap bitmap);

        void onError(String errorMsg);

        void onStop();
    }
}
