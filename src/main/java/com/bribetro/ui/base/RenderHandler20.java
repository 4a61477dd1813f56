/*
 * Drives periodic redraws of a view from a background java.util.Timer, with all view work done on
 * the main looper. On each tick the timer thread works out the playback position from wall-clock
 * time, which seek and speed adjust, and passes it to the runnable's asyncPreOnDraw. On RESULT_OK
 * it posts MSG_REFRESH so the main thread invalidates the view, and on RESULT_FINISH it posts
 * MSG_PAUSE_TIMER. The timer has three states (stopped, paused, started), changed only inside
 * handleMessage under timerLock, so callers drive it by sending MSG_START_TIMER, MSG_RESUME_TIMER
 * or MSG_STOP_TIMER.
 */
package com.bribetro.ui.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.bribetro.common.LyricLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class RenderHandler20 extends Handler {
    public static final int MSG_REFRESH = 0;
    public static final int MSG_REFRESH_SEEK = 1;

    private static final int MSG_VISIBLE_LYRIC = 49;
    private static final int MSG_INVISIBLE_LYRIC = 50;
    private static final int MSG_GONE_LYRIC = 51;
    private static final int MSG_ON_MEASURE = 52;
    public static final int MSG_START_TIMER = 33;
    public static final int MSG_STOP_TIMER = 34;
    private static final int MSG_PAUSE_TIMER = 35;
    public static final int MSG_RESUME_TIMER = 36;

    /**
     * Codes returned by asyncPreOnDraw: RESULT_CANCEL is ignored, RESULT_FINISH pauses the timer,
     * RESULT_OK triggers a redraw.
     */
    public static final int RESULT_CANCEL = -1;
    public static final int RESULT_FINISH = -2;
    public static final int RESULT_OK = 0;

    public String TAG = "RenderHandler20";

    /**
     * Ordered so that MSG_START_TIMER can test "less than STARTED" and accept both the stopped and
     * the paused state.
     */
    private static final int STATE_TIME_STOP = 0;
    private static final int STATE_TIME_PAUSED = 1;
    private static final int STATE_TIME_STARTED = 2;

    private final View view;
    protected RenderRunnable20 runnable;
    private final Object timerLock = new Object();
    private int timerState = STATE_TIME_STOP;

    private int mTimeRefreshInterval;
    /**
     * Wall-clock time taken as playback position 0; seek moves it so that now minus this value
     * equals the new position.
     */
    private long baseSystemTime = System.currentTimeMillis();
    private float speed = 1.0f;// 播放速度
    private long speedStartTimeMs = 0;// 从什么时间点开始加速
    private boolean mRefreshOn = true;
    private boolean mRequestLayoutOnRefresh = true;

    private Timer timer;
    private TimerTask timerTask;

    public RenderHandler20(View view, String identity, RenderRunnable20 renderRunnable, int refreshIntervalValue) {
        // Bound to the main looper, so handleMessage touches the view on the UI thread whichever
        // thread builds the handler.
        super(Looper.getMainLooper());

        TAG += "[" + identity + "]";

        this.view = view;
        this.runnable = renderRunnable;
        // Period floored at 16 ms: 5 becomes 16, 100 stays 100.
        mTimeRefreshInterval = Math.max(refreshIntervalValue, 16);

        checkValid();
    }

    private void checkValid() {
    	byte[] switches7 = SwordSwitches.switches7;
    	// When the switch bit is set and the proxy reports the call as supported, the method
    	// returns before its own body; each method below starts with the same check. The null
    	// check matters because handleMessage and the timer task use view and runnable without
    	// testing them.
    	if (switches7 != null && (switches7[910] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74485).isSupported) return;

    	if (view == null || runnable == null) {
            throw new RuntimeException("checkValid");
        }
    }

    /**
     * internal method to start timer, should run in message loop.
     */
    private void startTimerImpl() {
    	byte[] switches7 = SwordSwitches.switches7;
    	if (switches7 != null && (switches7[910] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74488).isSupported) return;

    	// Building a Timer starts a thread; on OutOfMemoryError it is tried once more.
    	try {
            timer = new Timer(TAG);
        } catch (OutOfMemoryError e) {
            LyricLog.errorWithCause(TAG, e);

            try {
                timer = new Timer(TAG);
            } catch (Throwable e1) {
                // If the retry fails, the caller still marks the state as started. The queued
                // MSG_STOP_TIMER later puts it back to stopped, so a later start can try again.
                sendEmptyMessage(MSG_STOP_TIMER);
                LyricLog.errorWithCause(TAG, e1);
                return;
            }
        }
        // The first tick comes one interval after scheduling, and later ticks follow every
        // interval after that.
        timerTask = new SafeTimerTask(new WeakReference<>(this));
        timer.schedule(timerTask, mTimeRefreshInterval, mTimeRefreshInterval);
    }

    private void stopTimerImpl() {
    	byte[] switches7 = SwordSwitches.switches7;
    	if (switches7 != null && (switches7[910] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74487).isSupported) return;

    	// Whatever fails, both references end up null, so the timer == null guards in
    	// handleMessage allow a fresh start.
    	try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        } catch (Exception e) {
            LyricLog.errorWithCause(TAG, e);
            timerTask = null;
            timer = null;
        }
    }

    /**
     * Runs on the Timer's own thread, not the main thread. Everything it does on the handler goes
     * through posted messages, except the asyncPreOnDraw call.
     */
    private static class SafeTimerTask extends TimerTask {
        // 当RenderHandler20销毁以后，app强引用了TimerTask，RenderHandler20也不会被回收，防止内存泄露，使用弱引用
        private final WeakReference<RenderHandler20> weakHandler;

        public SafeTimerTask(WeakReference<RenderHandler20> handler) {
            weakHandler = handler;
        }

        @Override
        public void run() {
        	byte[] switches7 = SwordSwitches.switches7;
        	if (switches7 != null && (switches7[910] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74483).isSupported) return;

            RenderHandler20 handler = weakHandler.get();
            if (handler == null) {
                LyricLog.debug("SafeTimerTask", "RenderHandler20 is null, cancel timer task");
                cancel();
                return;
            }

            int result = handler.runnable.asyncPreOnDraw(handler.getMusicPlayTime());
            switch (result) {
                case RESULT_CANCEL:
                    break;
                case RESULT_FINISH:
                    handler.sendEmptyMessage(MSG_PAUSE_TIMER);
                    break;
                case RESULT_OK:
                    // Removing first leaves at most one MSG_REFRESH queued, even when ticks arrive
                    // faster than the main thread handles them.
                    handler.removeMessages(MSG_REFRESH);
                    handler.sendEmptyMessage(MSG_REFRESH);
                    break;
                default:
                    break;
            }
        }
    }

    public long getMusicPlayTime() {
    	byte[] switches7 = SwordSwitches.switches7;
    	if (switches7 != null && (switches7[911] >> 1 & 1) > 0) {
    		SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 74490);
    		if (swordProxyResult.isSupported) {
    			return (long)swordProxyResult.result;
			}
    	}

        // Example: seek(10000) at wall time T, read at T+4000, gives 14000. With speed 2 and
        // speedStartTimeMs 12000 the result is (14000 - 12000) * 2 + 12000 = 16000.
        if (speed == 1.0f) {
            return System.currentTimeMillis() - baseSystemTime;
        }
        return (long) ((System.currentTimeMillis() - baseSystemTime - speedStartTimeMs) * speed + speedStartTimeMs);
    }

    @Override
    public final void handleMessage(Message msg) {
    	byte[] switches7 = SwordSwitches.switches7;
    	if (switches7 != null && (switches7[910] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(msg, this, 74486).isSupported) return;

    	// Shares timerLock with setRefreshInterval, which stops and starts the timer on the
    	// caller's thread.
    	synchronized (timerLock) {
            switch (msg.what) {
                case MSG_REFRESH:
                    if (mRefreshOn) {
                        if (mRequestLayoutOnRefresh) {
                            view.requestLayout();
                        }
                        view.invalidate();
                    }
                    break;
                case MSG_REFRESH_SEEK:
                    switch (timerState) {
                        case STATE_TIME_STOP:
                            // 当前定时器处于停止状态，异步刷新界面
                            LyricLog.info(TAG, "handleMessage MSG_REFRESH_SEEK(timer stopped, async draw.)");
                            // Here asyncPreOnDraw runs on the main thread and its result is
                            // ignored; a redraw is posted in any case.
                            runnable.asyncPreOnDraw(getMusicPlayTime());
                            removeMessages(MSG_REFRESH);
                            sendEmptyMessage(MSG_REFRESH);
                            break;
                        case STATE_TIME_PAUSED:
                            // 当前定时器处于暂停状态（重要）
                            LyricLog.info(TAG, "handleMessage MSG_REFRESH_SEEK(timer paused, start.)");
                            // Resuming restarts the timer, and its first tick draws at the new
                            // position.
                            sendEmptyMessage(MSG_RESUME_TIMER);
                            break;
                        case STATE_TIME_STARTED:
                            //当前定时器已经启动，等待定时器异步刷新，这里无需处理
                            LyricLog.info(TAG, "handleMessage MSG_REFRESH_SEEK(doing nothing.)");
                            break;
                    }
                    break;
                case MSG_START_TIMER:
                    LyricLog.info(TAG, "handleMessage MSG_START_TIMER");
                    // The timer == null test keeps a second Timer thread from being created while
                    // one still exists.
                    if (timerState < STATE_TIME_STARTED && timer == null) {
                        startTimerImpl();
                        timerState = STATE_TIME_STARTED;
                    }
                    break;
                case MSG_PAUSE_TIMER:
                    LyricLog.info(TAG, "handleMessage MSG_PAUSE_TIMER");
                    if (timerState == STATE_TIME_STARTED) {
                        stopTimerImpl();
                        timerState = STATE_TIME_PAUSED;
                    }
                    break;
                case MSG_RESUME_TIMER:
                    LyricLog.info(TAG, "handleMessage MSG_RESUME_TIMER");
                    if (timerState == STATE_TIME_PAUSED && timer == null) {
                        startTimerImpl();
                        timerState = STATE_TIME_STARTED;
                    }
                    break;
                case MSG_STOP_TIMER:
                    LyricLog.info(TAG, "handleMessage MSG_STOP_TIMER");
                    if (timerState != STATE_TIME_STOP) {
                        stopTimerImpl();
                        timerState = STATE_TIME_STOP;
                    }
                    break;
                case MSG_VISIBLE_LYRIC:
                    LyricLog.info(TAG, "handleMessage MSG_VISIBLE_LYRIC");
                    view.setVisibility(View.VISIBLE);
                    // Resume acts only on a paused timer, so showing the view does not start a
                    // stopped one. Hiding the view pauses only a running timer.
                    sendEmptyMessage(MSG_RESUME_TIMER);
                    break;
                case MSG_INVISIBLE_LYRIC:
                    LyricLog.info(TAG, "handleMessage MSG_INVISIBLE_LYRIC");
                    view.setVisibility(View.INVISIBLE);
                    sendEmptyMessage(MSG_PAUSE_TIMER);
                    break;
                case MSG_GONE_LYRIC:
                    LyricLog.info(TAG, "handleMessage MSG_GONE_LYRIC");
                    view.setVisibility(View.GONE);
                    sendEmptyMessage(MSG_PAUSE_TIMER);
                    break;
                case MSG_ON_MEASURE:
                    LyricLog.info(TAG, "handleMessage MSG_ON_MEASURE");
                    view.requestLayout();
                    break;
            }
        }
    }

    public void seek(long ms) {
    	byte[] switches7 = SwordSwitches.switches7;
    	if (switches7 != null && (switches7[911] & 1) > 0 && SwordProxy.proxyOneArg(ms, this, 74489).isSupported) return;

    	LyricLog.info(TAG, "seek " + ms);
        // Example: seek(30000) at wall time 1000000 sets the base to 970000, so getMusicPlayTime
        // returns 30000 at once.
        baseSystemTime = System.currentTimeMillis() - ms;
        sendEmptyMessage(MSG_REFRESH_SEEK);
    }

    public void setRefreshInterval(int refreshIntervalValue) {
    	byte[] switches7 = SwordSwitches.switches7;
    	if (switches7 != null && (switches7[910] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(refreshIntervalValue, this, 74484).isSupported) return;

    	synchronized (timerLock) {
            // Same 16 ms floor as in the constructor. timerState is left as it is.
            mTimeRefreshInterval = Math.max(refreshIntervalValue, 16);
            // A running timer is restarted so the new period applies at once; this runs on the
            // caller's thread and under timerLock.
            if (timer != null) {
                stopTimerImpl();
                startTimerImpl();
            }
        }
    }

    public void setRefreshOn(boolean refreshOn) {
    	byte[] switches7 = SwordSwitches.switches7;
    	if (switches7 != null && (switches7[911] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(refreshOn, this, 74491).isSupported) return;

    	// With refresh off, MSG_REFRESH does nothing, but the timer keeps ticking and
    	// asyncPreOnDraw still runs.
    	mRefreshOn = refreshOn;
    }

    public void setRequestLayoutOnRefresh(boolean requestLayoutOnRefresh) {
    	byte[] switches7 = SwordSwitches.switches7;
    	if (switches7 != null && (switches7[911] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(requestLayoutOnRefresh, this, 74492).isSupported) return;

    	// When false, each refresh only invalidates, which skips a layout pass on every tick.
    	mRequestLayoutOnRefresh = requestLayoutOnRefresh;
    }

    public void setSpeed(long speedStartTime, float speed) {
    	byte[] switches7 = SwordSwitches.switches7;
    	if (switches7 != null && (switches7[911] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{speedStartTime, speed}, this, 74493).isSupported)
			return;

    	// Zero or negative speeds are dropped and both old values are kept. A speed of exactly 1.0
    	// makes getMusicPlayTime ignore speedStartTimeMs.
    	if (speed <= 0) {
            return;
        }
        this.speed = speed;
        this.speedStartTimeMs = speedStartTime;
    }
}
