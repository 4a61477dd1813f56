/*
 * Classifies the integer play state reported by the player service into the categories the UI and
 * the engine use: buffering, paused, playing, stopped, ended, error, list loading and states to
 * ignore. Every method first checks its own bit in SwordSwitches.switches7, and when that bit is
 * set and SwordProxy reports support, the proxy's result is returned in place of the local logic.
 * Most no-argument variants refresh the shared mState from the service when it is open and then
 * delegate to their int overload. ignoreStateChanged keeps lastState across calls to drop repeats,
 * and touch picks pause, resume or play from the current state.
 */
package com.tencent.qqmusicsdk.protocol;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;
import com.tencent.qqmusicsdk.player.listener.AudioFocusListener;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

public class PlayStateHelper {
    private static final String TAG = "PlayStateHelper";

    /**
     * Starts at -1, which is outside the set 1 to 4 that ignoreStateChanged compares against, so
     * the first such state is never dropped. It is written by ignoreStateChanged and setLastState.
     */
    private static int lastState = -1;
    /**
     * Holds the last state read from the service. It is updated only while the service is open, so
     * otherwise it keeps a stale value, which is 0 before the first read. With the service never
     * opened, isDoNothingState() therefore sees 0 and returns true.
     */
    private static int mState;

    public static int getCachedState() {
        byte[] switches7 = SwordSwitches.switches7;
        // Bit 5 of switches7[299] gates the proxy for this method. The same check, each with its
        // own byte, bit and id, opens every method here; when the proxy does not support the call,
        // the local code below runs.
        if (switches7 != null && ((switches7[299] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 69598);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Returns the cached value without querying the service, so it reflects only the last
        // refresh by getState or a no-argument predicate.
        return mState;
    }

    public static int getState() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[299] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 69597);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // When the service is closed, this returns -1 and leaves mState unchanged.
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            int playState = QQMusicServiceHelper.service.getPlayState();
            // Cached so that getCachedState and later closed-service fallbacks can reuse it.
            mState = playState;
            return playState;
        }
        return -1;
    }

    /**
     * 判断传入的state，是否是UI不用关注的状态
     */
    public static boolean ignoreStateChanged(int state) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[299] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(state, null, 69595);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            // States 0 and 601 are always ignored, whatever lastState is.
            boolean ignore = isDoNothingState(state);
            // Consecutive states inside the set {1,2,3,4} collapse into one. For example, previous
            // 2 then new 4 gives true, but previous 5 then new 4 gives false.
            if (!ignore && (state == 4 || state == 1 || state == 3 || state == 2)) {
                int previous = lastState;
                if (previous == 4 || previous == 1 || previous == 3 || previous == 2) {
                    ignore = true;
                }
            }
            // Updated even when the state is ignored, 0 and 601 included. So in the sequence 4, 0,
            // 4 the second 4 is reported, because lastState became 0 in between.
            lastState = state;
            return ignore;
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/protocol/PlayStateHelper", "ignoreStateChanged");
            SDKLog.logThrowable(TAG, e);
        }
        return false;
    }

    public static boolean isBufferingForUI(int state) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[298] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(state, null, 69589);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Only 101 counts as buffering.
        return state == 101;
    }

    public static boolean isBufferingForUI() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[298] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 69588);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // With the service closed, the check falls back to the previously cached mState.
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            mState = QQMusicServiceHelper.service.getPlayState();
        }
        return isBufferingForUI(mState);
    }

    /**
     * 该状态下UI不处理
     */
    public static boolean isDoNothingState(int state) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[297] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(state, null, 69580);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // 601 is also matched by isErrorOrStopState, isPlayingForEngine and isStopedForUI, so one
        // state can satisfy several predicates at once.
        return state == 0 || state == 601;
    }

    public static boolean isDoNothingState() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[297] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 69579);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            mState = QQMusicServiceHelper.service.getPlayState();
        }
        return isDoNothingState(mState);
    }

    public static boolean isErrorOrStopState(int state) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[297] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(state, null, 69578);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Overlaps isStopedForUI on 6 and 601, but unlike it excludes 7 and includes 9.
        return state == 9 || state == 601 || state == 6;
    }

    /**
     * 注意：播放服务未打开时按状态0判断
     */
    public static boolean isErrorOrStopState() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[297] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 69577);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Unlike the other no-argument variants, this neither reads nor writes mState. A closed
        // service is judged as state 0, which is not in {9, 601, 6}, so it yields false.
        return isErrorOrStopState(QQMusicServiceHelper.isPlayerServiceOpen() ? QQMusicServiceHelper.service.getPlayState() : 0);
    }

    /**
     * UI通过此方法判断当前是否是正在加载播放列表的状态
     * 用于UI上显示状态
     */
    public static boolean isLoadingListForUI(int state) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[298] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(state, null, 69591);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Only 1001 means the list is loading; isPlayingForUI also counts 1001.
        return state == 1001;
    }

    /**
     * UI通过此方法判断当前是否是正在加载播放列表的状态
     * 用于UI上显示状态
     */
    public static boolean isLoadingListForUI() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[298] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 69590);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            mState = QQMusicServiceHelper.service.getPlayState();
        }
        return isLoadingListForUI(mState);
    }

    /**
     * 用于UI上判断暂停状态
     */
    public static boolean isPausedForUI(int state) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[298] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(state, null, 69587);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // 501 also counts as playing for the engine.
        return state == 5 || state == 501;
    }

    /**
     * 用于UI上判断暂停状态
     */
    public static boolean isPausedForUI() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[298] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 69586);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            mState = QQMusicServiceHelper.service.getPlayState();
        }
        // Reuses the cached mState when the service is closed.
        return isPausedForUI(mState);
    }

    /**
     * 用于引擎中判断正在播放状态
     */
    public static boolean isPlayingForEngine(int state) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[299] & 1) > 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(state, null, 69593);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // The engine set differs from the UI set: it includes 501 and 601 and excludes 1, 2, 3, 61
        // and 1001. State 4 is in both.
        return state == 4 || state == 501 || state == 601;
    }

    /**
     * 用于引擎中判断正在播放状态
     */
    public static boolean isPlayingForEngine() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[298] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 69592);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            mState = QQMusicServiceHelper.service.getPlayState();
        }
        return isPlayingForEngine(mState);
    }

    /**
     * 用于UI上判断正在播放状态
     */
    public static boolean isPlayingForUI(int state) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[297] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(state, null, 69582);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Includes 1001, so a loading list also reads as playing in the UI.
        return (state == 4 || state == 1 || state == 2 || state == 3 || state == 61 || state == 1001);
    }

    /**
     * 用于UI上判断正在播放状态
     */
    public static boolean isPlayingForUI() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[297] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 69581);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            mState = QQMusicServiceHelper.service.getPlayState();
        }
        return isPlayingForUI(mState);
    }

    /**
     * 列表在结束的收也是处于停止状态。
     */
    public static boolean isStopedForUI(int state) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[297] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(state, null, 69584);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // State 7 is stopped only for the UI, not for isErrorOrStopState.
        return state == 6 || state == 601 || state == 7;
    }

    /**
     * 列表在结束的收也是处于停止状态。
     */
    public static boolean isStopedForUI() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[297] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 69583);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            mState = QQMusicServiceHelper.service.getPlayState();
        }
        return isStopedForUI(mState);
    }

    /**
     * 设置最后的播放状态
     */
    public static void setLastState(int state) {
        byte[] switches7 = SwordSwitches.switches7;
        // The condition is inverted: the field is assigned only when the proxy gate is off or the
        // proxy reports no support.
        if (switches7 == null || ((switches7[299] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(state, null, 69596).isSupported) {
            lastState = state;
        }
    }

    /**
     * 从各处点击UI成功时，对播放服务进行调用（获取状态、更改状态、启动播放）
     */
    public static void touch(int from) {
        byte[] switches7 = SwordSwitches.switches7;
        // Same inverted gate as setLastState; the local handling runs only when the proxy did not
        // take the call.
        if (switches7 == null || ((switches7[299] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(from, null, 69594).isSupported) {
            if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                // getState also refreshes mState as a side effect.
                int state = getState();
                SDKLog.debug(TAG, "on touch from : " + from + "\n and state is " + state);

                // Playing is tested before paused, and the sets are disjoint. Every other state,
                // for example 6, 8 or 101, falls through to play.
                if (isPlayingForUI(state)) {
                    // the service's pause (as MusicPlayer.pause calls it)
                    QQMusicServiceHelper.service.setShuffleMode(false, from);
                } else if (isPausedForUI(state)) {
                    // After a pause caused by audio-focus loss, the service seeks to its own
                    // current time before it resumes.
                    if (AudioFocusListener.getInstance(QQMusicServiceHelper.getContext()).isPausedForFocusLoss()
                            || AudioFocusListener.getInstance(QQMusicServiceHelper.getContext()).isPausedByTransientLossOfFocus()) {
                        // Runs only when the audio-focus listener reports a pause from full or
                        // transient focus loss. The flag false and value 4 are passed through
                        // unchanged.
                        IQQPlayerServiceNew service = QQMusicServiceHelper.service;
                        service.seekTo(service.getCurrTime(), false, 4);
                    }

                    // the service's resume (as MusicPlayer.resume calls it)
                    QQMusicServiceHelper.service.setCrossfade(false, from);
                } else {
                    // Reached for any state that is neither playing nor paused for the UI.
                    QQMusicServiceHelper.service.play(from);
                }
            }
        }
    }

    /**
     * 结束状态
     */
    public static boolean isEndedState(int state) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[298] & 1) > 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(state, null, 69585);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Only 8 is ended; it is not in the stopped or error sets.
        return state == 8;
    }
}
