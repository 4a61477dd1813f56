/*
 * Turns media-button, headset and noisy-audio broadcasts into player commands. onReceive passes
 * each broadcast through a special-need hook, an enable gate and the registered ignore listeners,
 * then routes key events through handleMediaButton to processKeyCode, or holds them in a
 * DoWhenAppStartedReceiver until the player service is open. processKeyCode sends dedicated keys
 * as handler messages on key down, and counts other keys' key-up events into single, double or
 * triple clicks using delayed tasks. Key commands end in ClickHander.handleMessage on the main
 * looper, which lets interceptors claim them first and then calls the player service. Click state,
 * key-repeat count and source flags are static, so every receiver instance shares them.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;
import com.tencent.qqmusicsdk.sdklog.SDKLog;
import com.tencent.qqmusicsdk.utils.BroadcastUtils;
import com.tencent.qqmusicsdk.utils.UtilConfig;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaButtonReceiver extends BroadcastReceiver {
    /**
     * Time of the previous counted key-up, from System.currentTimeMillis. It starts at 0, so the
     * first press is measured against the epoch and counts as a fresh click.
     */
    private static long lastClickTime;
    /**
     * Repeat count of the last KeyEvent read in handleMediaButton; handleMessage uses it to size
     * fast-forward and rewind seeks. Keys from the onkey broadcast go straight to processKeyCode
     * and leave the previous value in place.
     */
    private static int repeatCount;
    /**
     * Quick follow-up presses in the current click sequence: 0 after one press, 1 after two, 2
     * after three. handleMessage resets it to 0 when a click result arrives.
     */
    private static AtomicInteger continuousClickCount = new AtomicInteger(0);
    /**
     * Delay before the first onkey broadcast's key is processed; further onkey broadcasts arriving
     * within it are dropped.
     */
    private static int keyDownDelay = 500;
    private static int pendingCount = 0;
    /**
     * Set once a system MEDIA_BUTTON broadcast arrives and never cleared in this class, so from
     * then on music-media and onkey broadcasts are ignored.
     */
    private static boolean isMediaButtonProcessed = false;
    /**
     * True until the first onkey broadcast schedules its delayed processing.
     */
    private static boolean isFirstKeyPending = true;
    /**
     * Becomes true when that delayed task runs; after that, onkey broadcasts are processed at
     * once.
     */
    private static boolean isKeyDownReady = false;
    /**
     * Set once a music-media broadcast arrives; after that, onkey broadcasts are ignored.
     */
    private static boolean isQQMusicProcessed = false;
    private static ArrayList<Intent> intentQueue = new ArrayList<>();
    /**
     * Bound to the main looper, so handleMessage and the posted click tasks run one at a time on
     * the main thread.
     */
    public static final Handler clickHandler = new ClickHander(Looper.getMainLooper());
    /**
     * The copy-on-write set lets register add listeners while onReceive iterates without
     * ConcurrentModificationException, and it drops duplicates.
     */
    private static Set<IIgnoreMediaButton> ignoreListeners = new CopyOnWriteArraySet<>();
    /**
     * Posted after a single press; if no second press removes it within the click window, it sends
     * message 0.
     */
    static final Runnable onceClickTask = new Runnable() {
        @Override
        public void run() {
            // Most methods here open with this guard: when the switch bit is set and SwordProxy
            // reports the call supported, the body is skipped.
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1083] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 64666).isSupported) {
                return;
            }
            try {
                // Sending a message instead of acting here routes the click through handleMessage,
                // which resets the counter and lets interceptors claim it.
                MediaButtonReceiver.clickHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonReceiver$2", "run");
                SDKLog.logThrowable("MediaButtonReceiver", e);
            }
        }
    };
    /**
     * Replaces onceClickTask after a second quick press and is removed in turn by a third; message
     * 1 becomes next in handleMessage.
     */
    private static final Runnable doubleClickTask = new Runnable() {
        @Override
        public void run() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1083] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 64672).isSupported) {
                return;
            }
            try {
                MediaButtonReceiver.clickHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonReceiver$3", "run");
                SDKLog.logThrowable("MediaButtonReceiver", e);
            }
        }
    };
    /**
     * Posted with no delay on a third quick press, after doubleClickTask is removed; message 9
     * becomes prev in handleMessage.
     */
    private static final Runnable tripleClickTask = new Runnable() {
        @Override
        public void run() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1084] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 64674).isSupported) {
                return;
            }
            try {
                MediaButtonReceiver.clickHandler.sendEmptyMessage(9);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonReceiver$4", "run");
                SDKLog.logThrowable("MediaButtonReceiver", e);
            }
        }
    };
    private boolean isMiUi = false;
    /**
     * Holds a key that arrived before the player service was open. It is created on first need and
     * then reused, so only the latest key is kept.
     */
    private DoWhenAppStartedReceiver appStartedReceiver = null;

    /**
     * Reads the KeyEvent from the intent's standard extra. With the player service open the key is
     * processed now; otherwise its code and action are stored until the loadLastPlayListEnd
     * broadcast arrives.
     */
    private void handleMediaButton(Context context, Intent intent, Boolean isOutEvent) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1095] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, intent, isOutEvent}, this, 64765).isSupported) {
            return;
        }
        if (context == null || intent == null) {
            SDKLog.error("MediaButtonReceiver", "context = " + context + ", intent = " + intent);
            return;
        }
        KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
        if (keyEvent == null) {
            SDKLog.error("MediaButtonReceiver", "event = " + keyEvent);
            return;
        }
        int keyCode = keyEvent.getKeyCode();
        int action = keyEvent.getAction();
        keyEvent.getEventTime();
        // Stored for the seek messages: a held fast-forward or rewind key raises it, and
        // handleMessage scales the seek step with it.
        repeatCount = keyEvent.getRepeatCount();
        SDKLog.info("MediaButtonReceiver", "keyAction = " + action + " keycode = " + keyCode + " repeatCount : " + repeatCount);
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            processKeyCode(keyCode, action);
            return;
        }
        // Reusing an existing receiver overwrites its stored key, so when several keys arrive
        // before the service opens, only the last one is replayed.
        DoWhenAppStartedReceiver doWhenAppStartedReceiver = this.appStartedReceiver;
        if (doWhenAppStartedReceiver != null) {
            doWhenAppStartedReceiver.updateKeyEvent(keyCode, action);
        } else {
            this.appStartedReceiver = new DoWhenAppStartedReceiver(keyCode, action);
        }
        // Registering for loadLastPlayListEnd hands the replay to
        // DoWhenAppStartedReceiver.onReceive, which calls processKeyCode and then unregisters.
        BroadcastUtils.INSTANCE.registerSystemReceiver(UtilContext.getApp(), this.appStartedReceiver, new IntentFilter(BroadcastAction.loadLastPlayListEnd), 2);
    }

    /**
     * Maps a key code and action to a handler message. Key-down events of the dedicated media keys
     * send their message at once; key-up events of any other key code feed the click counter.
     */
    private void processKeyCode(int keyCode, int keyAction) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1098] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(keyCode), Integer.valueOf(keyAction)}, this, 64789).isSupported) {
            return;
        }
        SDKLog.info("MediaButtonReceiver", "processKeyCode keycode = " + keyCode + ", action = " + keyAction);
        // Width of the click window, with 500 passed as the fallback to the config lookup. The
        // same value is the delay before a single or double click is committed.
        int onceClickMinDuration = UtilConfig.getOnceClickMinDuration(500);
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // Play/pause on key down sends message 6 only when MediaButtonMessageManager has
                // interceptors. Without them, the key acts only through click counting on key up;
                // with them, both happen.
                if (keyAction == KeyEvent.ACTION_DOWN && MediaButtonMessageManager.INSTANCE.hasInterceptors()) {
                    clickHandler.sendEmptyMessage(6);
                    break;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    clickHandler.sendEmptyMessage(4);
                    break;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    clickHandler.sendEmptyMessage(2);
                    break;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    clickHandler.sendEmptyMessage(3);
                    break;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    clickHandler.sendEmptyMessage(8);
                    break;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    clickHandler.sendEmptyMessage(7);
                    break;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    clickHandler.sendEmptyMessage(6);
                    break;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    clickHandler.sendEmptyMessage(5);
                    break;
                }
                break;
        }
        // Everything past here runs only on key up; the switch above already acted on
        // key down for the dedicated keys.
        if (keyAction != KeyEvent.ACTION_UP) {
            return;
        }
        // On MIUI the play/pause key skips click counting and posts the single-click task at
        // once, so double and triple click never occur there.
        if (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || !this.isMiUi) {
            // Dedicated media keys are fully handled on key down; only other keys count clicks.
            if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                    || keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                    || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
                return;
            }
            // A key-up within the window of the previous one raises the counter. With a 500
            // window, presses at 0, 300 and 600 after a long gap give counts 0, 1 and 2. These
            // post the single task delayed by 500, then swap it for the double task, then swap
            // that for the immediate triple task.
            long currentTimeMillis = System.currentTimeMillis();
            long clickDuration = currentTimeMillis - lastClickTime;
            SDKLog.info("MediaButtonReceiver", "onReceive() Clicked... clickDuration:" + clickDuration + " continuousClick:" + continuousClickCount.intValue());
            // A press at 550 after one at 0 is too slow to raise the count; the single task fired
            // at 500 and reset the count to 0, so this press starts a new single click.
            if (clickDuration < onceClickMinDuration) {
                continuousClickCount.addAndGet(1);
            }
            if (1 > continuousClickCount.intValue()) {
                SDKLog.info("MediaButtonReceiver", "onReceive() Clicked... ONCE_CLICKED");
                // The delay equals the window, so a second press within it can still remove this
                // task before it runs.
                clickHandler.postDelayed(onceClickTask, onceClickMinDuration);
            } else if (1 == continuousClickCount.intValue()) {
                SDKLog.info("MediaButtonReceiver", "onReceive() Clicked... DOUBLE_CLICKED");
                clickHandler.removeCallbacks(onceClickTask);
                clickHandler.postDelayed(doubleClickTask, onceClickMinDuration);
            } else if (1 < continuousClickCount.intValue()) {
                SDKLog.info("MediaButtonReceiver", "onReceive() Clicked... TRIPLE_CLICKED ignore");
                clickHandler.removeCallbacks(doubleClickTask);
                // Posted at once instead of delayed, so nothing waits for a further press.
                clickHandler.post(tripleClickTask);
            } else {
                SDKLog.info("MediaButtonReceiver", "onReceive() Clicked... CLICKED too much continuousClick:" + continuousClickCount.intValue());
                continuousClickCount.set(0);
            }
            // Updated on each counted key-up, so the window runs from the previous press, not from
            // the start of the sequence.
            lastClickTime = currentTimeMillis;
            return;
        }
        SDKLog.info("MediaButtonReceiver", "onReceive() Clicked isMiUi");
        clickHandler.post(onceClickTask);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1092] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 64744).isSupported) {
            return;
        }
        SDKLog.info("MediaButtonReceiver", "onReceive: " + intent);
        if (intent == null) {
            return;
        }
        MediaSessionCompat mediaSession = QQPlayerServiceNew.getMediaSession();
        AudioFocusListener audioFocusListener = AudioFocusListener.getInstance(context);
        // Focus, session and registration state are passed to the hook; a missing
        // AudioFocusListener counts as not paused.
        boolean isFocusPaused = audioFocusListener != null ? audioFocusListener.isPausedForFocusLoss() : false;
        boolean isSessionActive = mediaSession != null && mediaSession.isActive();
        boolean isMediaButtonEnabled = MediaButtonListenerForTv.isMediaButtonEnabled();
        boolean isRegisteredFromOut = !isMediaButtonEnabled;
        // An exception from the hook is logged, and handling continues as if the hook had not
        // consumed the event.
        try {
            if (QQPlayerServiceNew.getSpecialNeedImpl().handleMediaButtonEvent(intent, isFocusPaused, isSessionActive, isRegisteredFromOut)) {
                SDKLog.info("MediaButtonReceiver", "[onReceive] specialNeedIntf handled mediaButton event.");
                return;
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonReceiver", "onReceive");
            SDKLog.info("MediaButtonReceiver", "onReceive: " + e);
        }
        // With media buttons disabled, every broadcast stops here after the hook, headset and
        // noisy-audio ones included.
        if (!isMediaButtonEnabled) {
            MLog.d("MediaButtonReceiver", "onReceive: isRegisteredFromOut = true");
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // The first listener that returns true drops the broadcast; later listeners are not asked.
        for (IIgnoreMediaButton ignoreListener : ignoreListeners) {
            if (ignoreListener.shouldIgnore(context, intent)) {
                SDKLog.error("MediaButtonReceiver", "IIgnoreMediaButton!!!!!!!!!!!!");
                return;
            }
        }
        boolean isPlugOut = true;
        switch (action) {
            case "android.intent.action.MEDIA_BUTTON":
                SDKLog.info("MediaButtonReceiver", "android.intent.action.MEDIA_BUTTON");
                // Set before handling and never cleared, giving system MEDIA_BUTTON broadcasts
                // priority over both inner broadcasts from then on.
                isMediaButtonProcessed = true;
                handleMediaButton(context, intent, true);
                break;
            case "android.media.AUDIO_BECOMING_NOISY":
                SDKLog.info("MediaButtonReceiver", "android.media.AUDIO_BECOMING_NOISY");
                try {
                    // Only when the config option is on and the service is open does this call
                    // setShuffleMode(false, 5); otherwise the broadcast is just logged.
                    if (QQMusicConfigNew.isPauseOnAudioBecomingNoisy() && QQMusicServiceHelper.isPlayerServiceOpen()) {
                        QQMusicServiceHelper.service.setShuffleMode(false, 5);
                        break;
                    }
                } catch (Exception e2) {
                    MethodCallLogger.logException(e2, "com/tencent/qqmusicsdk/player/listener/MediaButtonReceiver", "onReceive");
                    SDKLog.error("MediaButtonReceiver", e2.getMessage());
                    break;
                }
                break;
            case "android.intent.action.HEADSET_PLUG":
                SDKLog.info("MediaButtonReceiver", "ACTION_HEADSET_PLUG");
                try {
                    // A state of 0 means unplugged. Any nonzero state clears isPlugOut, so only an
                    // unplug calls setShuffleMode(false, 6), and an intent without the extra does
                    // nothing.
                    if (intent.hasExtra("state")) {
                        if (intent.getIntExtra("state", 2) != 0) {
                            isPlugOut = false;
                        }
                        if (isPlugOut) {
                            SDKLog.debug("MediaButtonReceiver", "HeadSet plugin out......!");
                            QQPlayerServiceNew.getBinderInterface().setShuffleMode(false, 6);
                            break;
                        }
                    }
                } catch (Exception e3) {
                    MethodCallLogger.logException(e3, "com/tencent/qqmusicsdk/player/listener/MediaButtonReceiver", "onReceive");
                    SDKLog.errorWithThrowable("MediaButtonReceiver", "onReceive: error!!!", e3);
                    break;
                }
                break;
            default:
                if (action.equals(BroadcastAction.mediaButtonMusicMedia)) {
                    // Music-media broadcasts are ignored once a system MEDIA_BUTTON broadcast has
                    // been seen.
                    if (isMediaButtonProcessed) {
                        return;
                    }
                    SDKLog.info("MediaButtonReceiver", "com.tencent.qqmusiccar.action.MEDIA_BUTTON_INNER_MUSICMEDIA");
                    isQQMusicProcessed = true;
                    handleMediaButton(context, intent, true);
                    break;
                } else if (action.equals(BroadcastAction.mediaButtonOnkey)) {
                    // Onkey broadcasts are the lowest-priority source: they are dropped once
                    // either other source has been seen.
                    if (isMediaButtonProcessed || isQQMusicProcessed) {
                        return;
                    }
                    // Key code and action come from plain int extras; a missing extra gives 0.
                    final int keyCode = intent.getIntExtra("KEY_CODE", 0);
                    final int keyAction = intent.getIntExtra("KEY_ACTION", 0);
                    SDKLog.info("MediaButtonReceiver", "com.tencent.qqmusiccar.action.MEDIA_BUTTON_INNER_ONKEY action = " + keyAction + " keycode = " + keyCode);
                    // The first onkey key is held for keyDownDelay. If a MEDIA_BUTTON or
                    // music-media broadcast arrives during that time, the held key is dropped.
                    if (isFirstKeyPending) {
                        clickHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                byte[] switches61 = SwordSwitches.switches6;
                                if (switches61 != null && (switches61[1082] >> 1 & 1) > 0
                                        && SwordProxy.proxyOneArg(null, this, 64658).isSupported) {
                                    return;
                                }
                                SDKLog.info("MediaButtonReceiver", "ChangeToOnKeyDown run isMediaButtonHasProcess: " + MediaButtonReceiver.isMediaButtonProcessed + " isQQMusicMediaHasProcess:" + MediaButtonReceiver.isQQMusicProcessed);
                                // The flags are checked when the task runs, not when it is posted,
                                // so a higher-priority broadcast that came during the delay
                                // suppresses this key.
                                if (!MediaButtonReceiver.isMediaButtonProcessed && !MediaButtonReceiver.isQQMusicProcessed) {
                                    MediaButtonReceiver.this.processKeyCode(keyCode, keyAction);
                                }
                                // Set even when the key was dropped, so later onkey broadcasts
                                // skip the delay; they are still rejected up front once a
                                // higher-priority source has appeared.
                                MediaButtonReceiver.isKeyDownReady = true;
                            }
                        }, keyDownDelay);
                        isFirstKeyPending = false;
                    } else if (isKeyDownReady) {
                        processKeyCode(keyCode, keyAction);
                        break;
                    } else {
                        // Between the first onkey broadcast and its delayed task, further onkey
                        // broadcasts are discarded.
                        SDKLog.error("MediaButtonReceiver", "in the waiting interval and ignore!");
                        break;
                    }
                }
                break;
        }
        // Only branches that break out of the switch reach this point. The early returns above
        // leave an ordered broadcast to continue to lower-priority receivers, while this abort
        // stops it here.
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }

    /**
     * Runs key commands on the main looper; the what values come from processKeyCode and the three
     * click tasks.
     */
    static class ClickHander extends Handler {
        ClickHander(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1084] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(msg, this, 64675).isSupported) {
                return;
            }
            super.handleMessage(msg);
            try {
                SDKLog.info("MediaButtonReceiver", "ClickHander handleMessage");
                // A click result ends the click sequence even when its command is dropped below,
                // so the next click starts a new sequence.
                if (msg.what == 0 || msg.what == 1 || msg.what == 9) {
                    MediaButtonReceiver.continuousClickCount.set(0);
                }
                // With the player service closed, the message is dropped and nothing is queued for
                // later.
                if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                    SDKLog.info("MediaButtonReceiver", "msg " + msg.what);
                    // An interceptor that claims the message stops the default command; the click
                    // counter has already been reset above.
                    if (MediaButtonMessageManager.INSTANCE.dispatchMediaButtonMessage(msg)) {
                        SDKLog.info("MediaButtonReceiver", "handleMessage intercept");
                        return;
                    } else if (QQMusicServiceHelper.service.isPrepared()) {
                        SDKLog.info("MediaButtonReceiver", "onReceive() handleMessage ignore list not init");
                        return;
                    } else {
                        int what = msg.what;
                        // Play (6) resumes when the UI state is paused, starts playback when not
                        // playing, and does nothing when already playing.
                        if (what == 6) {
                            if (PlayStateHelper.isPausedForUI()) {
                                QQMusicServiceHelper.resume(false, 5);
                            } else if (!PlayStateHelper.isPlayingForUI()) {
                                QQMusicServiceHelper.service.play(5);
                            } else {
                                SDKLog.info("MediaButtonReceiver", "onReceive() MSG_MEDIA_BUTTON_PLAY_CLICKED isPlaying ");
                            }
                        } else if (what == 5) {
                            QQMusicServiceHelper.service.setShuffleMode(false, 5);
                        } else if (what == 4) {
                            QQMusicServiceHelper.service.setStopAfterCurrent(false);
                        } else if (what == 2) {
                            QQMusicServiceHelper.service.next(5);
                        } else if (what == 3) {
                            QQMusicServiceHelper.service.prev(5);
                        } else if (what == 7) {
                            // The forward step is 10000 on a first press and repeatCount * 2000
                            // while the key repeats, in getCurrTime's units. For example, currTime
                            // 30000 and duration 200000 with repeatCount 0 give 40000, below
                            // duration, so it seeks; from 195000 the result 205000 goes to next
                            // instead. With repeatCount 3 the step is 6000.
                            long currTime = QQMusicServiceHelper.service.getCurrTime();
                            long duration = QQMusicServiceHelper.service.getDuration();
                            long seekPosition = (MediaButtonReceiver.repeatCount == 0 ? 10000 : MediaButtonReceiver.repeatCount * 2000) + currTime;
                            SDKLog.debug("MediaButtonReceiver", "currentTime : " + currTime + " totle : " + duration + " seekPosition : " + seekPosition);
                            if (seekPosition < duration) {
                                SDKLog.debug("MediaButtonReceiver", "FORWARD SEEK");
                                QQMusicServiceHelper.service.seekTo(seekPosition, false, 5);
                            } else {
                                SDKLog.debug("MediaButtonReceiver", "FORWARD NEXT");
                                QQMusicServiceHelper.service.next(5);
                            }
                        } else if (what == 8) {
                            long currTime = QQMusicServiceHelper.service.getCurrTime();
                            long duration = QQMusicServiceHelper.service.getDuration();
                            // The back step is 5000 on a first press and repeatCount * 1000 while
                            // the key repeats. For example, currTime 3000 with repeatCount 0 gives
                            // -2000, not above 0, so prev is called; from 20000 it seeks to 15000.
                            // A result of exactly 0 also goes to prev.
                            long seekPosition = currTime - (MediaButtonReceiver.repeatCount == 0 ? 5000 : MediaButtonReceiver.repeatCount * 1000);
                            SDKLog.debug("MediaButtonReceiver", "currentTime1 : " + currTime + " totle1 : " + duration + " seekPosition1 : " + seekPosition);
                            if (seekPosition > 0) {
                                SDKLog.debug("MediaButtonReceiver", "REWIND SEEK");
                                QQMusicServiceHelper.service.seekTo(seekPosition, false, 5);
                            } else {
                                SDKLog.debug("MediaButtonReceiver", "REWIND NEXT");
                                QQMusicServiceHelper.service.prev(5);
                            }
                        } else if (what == 0) {
                            SDKLog.info("MediaButtonReceiver", "onReceive() Clicked... handleMessage ONCE_CLICKED continuousClick:" + MediaButtonReceiver.continuousClickCount.intValue());
                            PlayStateHelper.touch(5);
                        } else if (what == 1) {
                            SDKLog.info("MediaButtonReceiver", "onReceive() Clicked... handleMessage DOUBLE_CLICKED continuousClick:" + MediaButtonReceiver.continuousClickCount.intValue());
                            QQMusicServiceHelper.service.next(5);
                        } else if (what == 9) {
                            SDKLog.info("MediaButtonReceiver", "onReceive() Clicked... handleMessage TRIPLE_CLICKED continuousClick:" + MediaButtonReceiver.continuousClickCount.intValue());
                            QQMusicServiceHelper.service.prev(5);
                        }
                    }
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonReceiver$ClickHander", "handleMessage");
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonReceiver$ClickHander", "handleMessage");
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonReceiver$ClickHander", "handleMessage");
                SDKLog.logThrowable("MediaButtonReceiver", e);
            }
        }
    }

    /**
     * Waits for the loadLastPlayListEnd broadcast, then replays one stored key through the
     * enclosing receiver's processKeyCode. As an inner class, it reaches the outer instance's
     * appStartedReceiver field.
     */
    class DoWhenAppStartedReceiver extends BroadcastReceiver {
        private int keyAction;
        private int keyCode;

        public DoWhenAppStartedReceiver(int keyCode, int keyAction) {
            this.keyCode = keyCode;
            this.keyAction = keyAction;
        }

        /**
         * Overwrites the stored key and returns this; handleMediaButton ignores the return value.
         */
        public DoWhenAppStartedReceiver updateKeyEvent(int currentKeyCode, int currentKeyAction) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1092] >> 4 & 1) > 0) {
                SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(currentKeyCode), Integer.valueOf(currentKeyAction)}, this, 64741);
                if (proxyMoreArgs.isSupported) {
                    return (DoWhenAppStartedReceiver) proxyMoreArgs.result;
                }
            }
            this.keyCode = currentKeyCode;
            this.keyAction = currentKeyAction;
            return this;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1092] >> 5 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 64742).isSupported) {
                return;
            }
            SDKLog.debug("MediaButtonReceiver", "onReceive ACTION_LOAD_LAST_PLAY_LIST_END processKey " + this.keyCode + ", " + this.keyAction);
            MediaButtonReceiver.this.processKeyCode(this.keyCode, this.keyAction);
            try {
                // Unregisters through the outer field, which points at this same instance because
                // handleMediaButton reuses it. The field is not cleared, so the next deferred key
                // reuses and re-registers this instance; an exception from unregisterReceiver is
                // logged and ignored.
                UtilContext.getApp().unregisterReceiver(MediaButtonReceiver.this.appStartedReceiver);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonReceiver$DoWhenAppStartedReceiver", "onReceive");
            }
        }
    }

    /**
     * Adds a listener that may veto media-button broadcasts; one already added is not added again.
     */
    public static void register(IIgnoreMediaButton listener) {
        ignoreListeners.add(listener);
    }

    /**
     * A true result from shouldIgnore makes onReceive drop the broadcast before any action
     * handling and without aborting it.
     */
    public interface IIgnoreMediaButton {
        boolean shouldIgnore(Context context, Intent intent);
    }
}
