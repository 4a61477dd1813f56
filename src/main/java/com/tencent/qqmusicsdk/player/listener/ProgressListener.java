/*
 * Polls the player service for position, duration and buffer sizes and pushes them to registered
 * ProgressInterface callbacks and to the media button listener. A singleton owns the callback list
 * and a main-looper TimerHandler; play-state events call startProgressEventHandler, which posts a
 * tick that runs reflushProgress and reposts itself every progressFrequencyTime milliseconds while
 * the engine plays. Each restart bumps progressMessageId so ticks from an earlier chain are
 * ignored. List access and refreshes hold progressLock, which is re-entered when adding a callback
 * triggers an immediate refresh.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew;
import com.tencent.qqmusicplayerprocess.service.ProgressInterface;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicplayerprocess.util.MMKVSP;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

import java.util.ArrayList;
import java.util.Iterator;

public class ProgressListener {
    /**
     * Cleared by setContext, so the next getInstance builds a fresh listener; a listener built
     * earlier keeps its own callbacks and handler.
     */
    private static ProgressListener instance = null;
    private static Context context = null;
    private ArrayList<ProgressInterface> progressInterfaces = new ArrayList<>();
    /**
     * Tick interval in milliseconds; the constructor and setProgressFrequencyTime keep it at 500
     * or more.
     */
    private long progressFrequencyTime = 1000; //设置进度刷新频率
    final private Object progressLock = new Object();
    /**
     * Generation number of the current timer chain; TimerHandler drops any tick whose what differs
     * from it.
     */
    private int progressMessageId = 0;

    private TimerHandler timerHandler;

    public ProgressListener() {
        // setContext also clears the static instance; getInstance assigns the new object only
        // after this constructor returns, so that clear does not lose it.
        setContext(QQMusicServiceHelper.getContext());
        timerHandler = new TimerHandler(Looper.getMainLooper());

        // A stored value under 500 is replaced by 1000, not raised to 500: for example 300 becomes
        // 1000, while 500 is kept.
        progressFrequencyTime = MMKVSP.INSTANCE.getLong("PROGRESS_FREQUENCY_TIME", 1000L);
        if (progressFrequencyTime < 500) {
            progressFrequencyTime = 1000;
        }
    }

    public static synchronized ProgressListener getInstance() {
        byte[] switches6 = SwordSwitches.switches6;
        // When this switch bit is set and the proxy reports support, its result is returned
        // instead of running the body; every method here is guarded the same way.
        if (switches6 != null && (switches6[1110] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 64886);
            if (proxyResult.isSupported) {
                return (ProgressListener) proxyResult.result;
            }
        }
        if (instance == null) {
            instance = new ProgressListener();
        }
        return instance;
    }

    public static void setContext(Context newContext) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1109] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(newContext, null, 64877).isSupported) {
            return;
        }
        context = newContext;
        instance = null;
    }

    private void reflushProgress() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1113] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 64907).isSupported) {
            return;
        }
        long currTime;
        long duration;
        long bufferLength;
        long totalLength;
        try {
            // The binder interface can be null while the service is not up; then nothing is
            // notified and only an error is logged.
            IQQPlayerServiceNew service = QQPlayerServiceNew.getBinderInterface();
            if (progressInterfaces != null && service != null) {
                if (progressInterfaces.isEmpty()) {
                    SDKLog.error("ProgressHelper", "reflushProgress(), mProgressInterface is empty");
                } else {

                    ProgressInterface busy = null;
                    Iterator<ProgressInterface> it = progressInterfaces.iterator();
                    while (it.hasNext()) {
                        ProgressInterface progressInterface = it.next();
                        if (progressInterface != null) {

                            try {
                                // All four values are read again for each callback, so callbacks
                                // in one pass may see slightly different positions.
                                currTime = service.getCurrTime();
                                duration = service.getDuration();
                                bufferLength = service.getBufferLength();
                                totalLength = service.getTotalLength();
                                progressInterface.progressChanged(currTime, duration, bufferLength, totalLength);

                            } catch (Exception e) {
                                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/ProgressListener", "reflushProgress");
                                SDKLog.error("ProgressHelper", "[reflushProgress] " + e.toString());
                                // A DeadObjectException means the callback's process is gone; it
                                // is removed after the loop, because removing from the ArrayList
                                // during iteration would make the iterator throw
                                // ConcurrentModificationException.
                                if (e instanceof DeadObjectException) {
                                    busy = progressInterface;
                                }
                            }

                        } else {
                            SDKLog.error("ProgressHelper", "reflushProgress(), binder is dead: " + progressInterface);
                        }
                    }
                    // With no dead callback this passes null, which is a no-op; the caller already
                    // holds progressLock and it is re-entered here.
                    removeProgressInterface(busy);
                }
                // Runs even when the callback list is empty, so the media button listener still
                // gets the position; its own catch keeps a failure here apart from the callbacks
                // above.
                try {
                    BaseMediaListener baseMediaListener = AudioFocusListener.getInstance(context).mediaButtonListener;
                    if (baseMediaListener != null) {
                        baseMediaListener.onPositionChanged(service.getCurrTime());
                    }

                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/ProgressListener", "reflushProgress");
                    MLog.e("ProgressHelper", "onProgressChange err", e);
                }
            } else {
                SDKLog.error("ProgressHelper", "reflushProgress(), mProgressInterfaces or service is null!");
            }

        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/ProgressListener", "reflushProgress");
            SDKLog.error("ProgressHelper", "reflushProgress() error: " + e);

        }
    }

    public void onPlayEvent(int oldState, int newState) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1117] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{oldState, newState}, this, 64942).isSupported) {
            return;
        }
        // Starts the timer only on a change into state 1 from another state: (2,1) starts it,
        // while (1,1) and (1,2) do nothing.
        if ((oldState == 1) || (newState != 1)) return;
        startProgressEventHandler();
    }

    public void onPlayStateChanged(int oldState, int newState) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1117] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{oldState, newState}, this, 64939).isSupported) {
            return;
        }
        SDKLog.info("ProgressHelper", "playStateChangedForProgress oldState = " + oldState + ", newState = " + newState);
        boolean isOldPlaying = PlayStateHelper.isPlayingForEngine(oldState);
        boolean isNewPlaying = PlayStateHelper.isPlayingForEngine(newState);
        // A change from not playing to playing starts a new timer chain.
        if (!isOldPlaying && isNewPlaying) {
            startProgressEventHandler();
        }

        // The timer stops reposting once the engine is not playing, so this one refresh delivers
        // the final position on stop or pause.
        if (PlayStateHelper.isStopedForUI(newState) || PlayStateHelper.isPausedForUI(newState)) {
            refreshProgress();
        }
    }

    public void refreshProgress() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1112] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 64904).isSupported) {
            return;
        }
        // May be called from any thread; the lock keeps this refresh from interleaving with a
        // timer tick or a list change.
        synchronized (progressLock) {
            reflushProgress();
        }
    }

    public void removeProgressInterface(ProgressInterface progressInterface) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1112] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(progressInterface, this, 64898).isSupported) {
            return;
        }
        synchronized (progressLock) {
            // Null or unregistered callbacks are ignored.
            if (progressInterface != null && progressInterfaces != null && progressInterfaces.contains(progressInterface)) {
                progressInterfaces.remove(progressInterface);
            }
        }
    }

    public void setProgressFrequencyTime(long frequencyTime) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1113] & 1) > 0
                && SwordProxy.proxyOneArg(frequencyTime, this, 64905).isSupported) {
            return;
        }
        // Values below 500 are rejected and logged, keeping the old interval; accepted values are
        // persisted so a later constructed listener starts with them, and take effect at the next
        // repost.
        if (frequencyTime >= 500) {
            this.progressFrequencyTime = frequencyTime;
            MMKVSP.INSTANCE.putLong("PROGRESS_FREQUENCY_TIME", frequencyTime);
        } else {
            MLog.w("ProgressHelper", "[setProgressFrequencyTime] min_frequency_time = 500");
        }
    }

    /**
     * Bound to the main looper, so timer-driven refreshes and their callbacks run on the main
     * thread.
     */
    class TimerHandler extends Handler {
        public TimerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1107] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(msg, this, 64863).isSupported) {
                return;
            }
            synchronized (progressLock) {
                // A message from a superseded chain fails this check and is dropped without
                // reposting, which ends that chain.
                if (progressMessageId == msg.what) {

                    reflushProgress();
                    // Reposting the same what keeps this chain alive only while the service is
                    // open and the engine is playing; otherwise it ends until
                    // startProgressEventHandler runs again.
                    if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                        try {
                            if (PlayStateHelper.isPlayingForEngine()) {
                                sendEmptyMessageDelayed(msg.what, progressFrequencyTime);
                            } else {
                                SDKLog.debug("ProgressHelper", "[handleMessage], not playing, do not send msg.");
                            }
                        } catch (Exception e) {
                            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/ProgressListener$TimerHandler", "handleMessage");
                            SDKLog.error("ProgressHelper", "[handleMessage] " + e.toString());
                        }
                    }
                }
            }
        }
    }

    public void addProgressInterface(ProgressInterface progressInterface) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1110] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(progressInterface, this, 64887).isSupported) {
            return;
        }
        synchronized (progressLock) {
            if (progressInterface != null && progressInterfaces != null) {
                // Duplicates are ignored; a new callback gets an immediate refresh instead of
                // waiting up to one interval, and refreshProgress re-enters progressLock.
                if (!progressInterfaces.contains(progressInterface)) {
                    progressInterfaces.add(progressInterface);

                    refreshProgress();
                }
            } else {
                SDKLog.error("ProgressHelper", "[setProgressInterface] progressInterface==null?" + (progressInterface == null));
            }
        }
    }

    public void startProgressEventHandler() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1115] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 64927).isSupported) {
            return;
        }
        synchronized (progressLock) {
            SDKLog.debug("ProgressHelper", "startProgressEventHandler()");
            // Removing queued ticks of the old id and then bumping the id, both under the lock,
            // leaves one live chain: with id 3 running, a call removes queued 3s, including one
            // just reposted by a tick that held the lock, and posts 4.
            timerHandler.removeMessages(progressMessageId);
            int nextMessageId = progressMessageId + 1;
            progressMessageId = nextMessageId;

            // The first tick comes after 500 ms; later ones follow progressFrequencyTime.
            timerHandler.sendEmptyMessageDelayed(nextMessageId, 500L);
        }
    }

}
