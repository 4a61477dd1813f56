/*
 * Shared singleton that feeds audio spectrum features from the player service to weakly held
 * VisualizerStrategy listeners. registerStrategy adds a listener, syncs the service's analyzer
 * on/off state with whether any listener exists, and starts a HandlerThread loop. Message 1 polls
 * the service, copies the feature and dispatches it, then schedules the next poll after
 * peakIntervalMs and a tick after 33 ms; message 2 ticks call onReset on listeners at most twice
 * per poll. Listeners whose referents were collected are pruned during dispatch, and emptying the
 * list stops the thread. The listener list is guarded by lock; most methods first consult a
 * SwordSwitches bit and may return SwordProxy's result instead.
 */
package com.tencent.qqmusic.openapisdk.soundfix;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.core.player.visualizer.AudioFeature;
import com.tencent.qqmusic.openapisdk.core.player.visualizer.AudioFeatureKt;
import com.tencent.qqmusic.openapisdk.core.player.visualizer.VisualizerStrategy;
import com.tencent.qqmusic.qplayer.baselib.util.AppScope;
import com.tencent.qqmusic.supersound.SSAudioFeature;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioFeatureManager {

    private static final String TAG = "AudioFeatureManager";

    private static final String KEY_ENABLE_STATE = "KEY_ENABLE_STATE";
    private static final String KEY_AUDIO_FEATURE = "KEY_AUDIO_FEATURE";

    /**
     * Time of the last poll that wrote verbose logs; resetting it to 0 makes the next poll log
     * again.
     */
    private long lastPeakTime = 0;
    /**
     * Number of message-2 ticks since the last poll; it caps onReset dispatch at two per poll
     * cycle.
     */
    private int tickCount = 0;

    private static AudioFeatureManager instance;
    private int mode = 0;
    private HandlerThread handlerThread;
    private InnerHandler handler;

    /**
     * Delay between polls in ms; each registerStrategy overwrites it with that strategy's
     * getCapacity().
     */
    private int peakIntervalMs = 100;
    private final Object lock = new Object();
    /**
     * Set true on each registration and false once unregistering empties the list.
     */
    private AtomicBoolean running;
    /**
     * Held weakly so the manager does not keep strategies alive; cleared entries are removed
     * during dispatch.
     */
    private List<WeakReference<VisualizerStrategy>> listeners;

    AudioFeatureManager() {
        listeners = new ArrayList<>(0);
        running = new AtomicBoolean(false);

    }

    private void startPeakLoop() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[56] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 45250).isSupported) {
            return;
        }
        // Forces the first poll after a (re)start to write its detailed log.
        lastPeakTime = 0;
        // The thread is created lazily; stopWorker nulls it, so a later start creates a fresh
        // thread.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("AudioFeatureManager");
            handlerThread.start();
            handler = new InnerHandler(handlerThread.getLooper());
        }
        // Clears any pending poll so a restart never runs two poll chains; delay 0 polls
        // immediately.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 0);
    }

    @NonNull
    public synchronized static AudioFeatureManager getInstance() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[53] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 45232);
            if (proxyOneArg.isSupported) {
                return (AudioFeatureManager) proxyOneArg.result;
            }
        }
        if (instance == null) {
            instance = new AudioFeatureManager();
        }
        return instance;
    }

    private boolean isWorkerActive() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[56] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 45255);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Thread and handler are set together in startPeakLoop and cleared together in stopWorker,
        // so both being present means the loop is alive.
        return handlerThread != null && handler != null;
    }

    public static float normalize(float value, int max, int min) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[55] >> 4) & 1) > 0) {
            Object[] objArr = {Float.valueOf(value), Integer.valueOf(max), Integer.valueOf(min)};
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(objArr, null, 45245);
            if (proxyMoreArgs.isSupported) {
                return ((Float) proxyMoreArgs.result).floatValue();
            }
        }
        // Clamps to [min,max] and maps min to 0 and max to 1. Example: max=0, min=-100, value=-25
        // gives -25/100+1=0.75; value=-150 clamps to -100 and gives 0.
        float clamped = value <= min ? min : (value > max ? max : value);
        return (clamped - max) / (float) (max - min) + 1f;
    }

    public static void allocateBuffers(AudioFeature audioFeature) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[59] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(audioFeature, null, 45275).isSupported) {
            return;
        }
        // Replaces both spectrum arrays with zero-filled arrays of the same lengths; other fields
        // are untouched.
        int length = audioFeature.getLeftSpectrumValues().length;
        int length2 = audioFeature.getRightSpectrumValue().length;
        audioFeature.setLeftSpectrumValues(new float[length]);
        audioFeature.setRightSpectrumValue(new float[length2]);
    }

    private void stopWorker() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[56] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 45254).isSupported) {
            return;
        }
        if (handlerThread != null) {
            // quitSafely still delivers messages already due, but with handler nulled here,
            // handleMessage ignores them via isWorkerActive.
            handlerThread.quitSafely();
            this.handlerThread = null;
            this.handler = null;
            this.lastPeakTime = 0;
        }
    }

    private class InnerHandler extends Handler {

        InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr != null && ((bArr[53] >> 1) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(msg, this, 45226);
                if (proxyOneArg.isSupported) {
                    return;
                }
            }
            // Drops messages that arrive after stopWorker, including ones posted before the thread
            // was quit.
            if (AudioFeatureManager.this.isWorkerActive()) {
                switch (msg.what) {
                    case 1:
                        // Each poll starts a fresh cycle. With a 100 ms interval: poll at 0,
                        // onReset at 33 and 66, next poll at 100. With an interval under 33 ms,
                        // every poll removes the pending tick first, so onReset never fires.
                        removeMessages(2);
                        removeMessages(1);
                        pollAudioFeature();
                        tickCount = 0;
                        sendEmptyMessageDelayed(1, peakIntervalMs);
                        sendEmptyMessageDelayed(2, 33);
                        break;
                    case 2:
                        removeMessages(2);
                        tickCount++;
                        if (tickCount == 1) {
                            dispatchFrame();
                            sendEmptyMessageDelayed(2, 33);
                        } else if (tickCount == 2) {
                            dispatchFrame();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Copies all three arrays so the AudioFeature handed on shares no array with the deserialized
     * service object; null input yields null.
     */
    private AudioFeature convertFeature(SSAudioFeature feature) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[59] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(feature, this, 45273);
            if (proxyOneArg.isSupported) {
                return (AudioFeature) proxyOneArg.result;
            }
        }
        if (feature == null) {
            return null;
        }
        float[] feastures = feature.spectrumFreqs;
        int len1 = feastures.length;
        int len2 = feature.leftSpectrumValues.length;
        int len3 = feature.rightSpectrumValues.length;
        float[] newFeastures = new float[len1];
        float[] newLeft = new float[len2];
        float[] newRight = new float[len3];
        System.arraycopy(feastures, 0, newFeastures, 0, len1);
        System.arraycopy(feature.leftSpectrumValues, 0, newLeft, 0, len2);
        System.arraycopy(feature.rightSpectrumValues, 0, newRight, 0, len3);
        return new AudioFeature(feature.time, feature.sampleRate, feature.spectrumBands, newFeastures, newLeft, newRight, feature.leftLoudness, feature.rightLoudness);
    }

    /**
     * Runs on a background scope: reads the analyzer's enabled flag (query code 0) and, through
     * playUrl, turns it on when listeners exist or off when none do. Service errors are caught and
     * logged; list emptiness is read under lock, but the service calls run outside it.
     */
    private void updateAnalyzerState() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[55] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 45247).isSupported) {
            return;
        }
        AppScope.doOnBackground(new Runnable() {
            @Override
            public void run() {
                byte[] bArr = SwordSwitches.switches5;
                if (bArr != null && ((bArr[51] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 45211).isSupported) {
                    return;
                }
                IQQPlayerServiceNew iQQPlayerServiceNew = QQMusicServiceHelper.service;
                if (iQQPlayerServiceNew == null) {
                    MLog.w(TAG, "[updateAudioFeatureAnalyzerState] serviceNew is null");
                    return;
                }
                try {
                    Bundle extraBundle = iQQPlayerServiceNew.getExtraBundle("sfx.module.supersound.AudioFeatureAnalyze", 0);
                    boolean z = extraBundle.getBoolean(KEY_ENABLE_STATE, false);
                    boolean z2 = false;
                    synchronized (AudioFeatureManager.this.lock) {
                        z2 = AudioFeatureManager.this.listeners.isEmpty();
                    }
                    boolean hasListener = !z2;
                    if (!z || z2) {
                        MLog.i(TAG, "isAudioFeatureAnalyzerEnabled " + z + " hasListeners " + hasListener);
                    }
                    // Only mismatched states send a command: no listeners while enabled disables
                    // it, listeners while disabled enables it; matching states send nothing.
                    if (z2 && z) {
                        extraBundle = new Bundle();
                        extraBundle.putBoolean(KEY_ENABLE_STATE, false);
                        iQQPlayerServiceNew.playUrl("sfx.module.supersound.AudioFeatureAnalyze", 0, extraBundle);
                    } else if (!z2 && !z) {
                        extraBundle = new Bundle();
                        extraBundle.putBoolean(KEY_ENABLE_STATE, true);
                        iQQPlayerServiceNew.playUrl("sfx.module.supersound.AudioFeatureAnalyze", 0, extraBundle);
                    }
                } catch (Throwable e) {
                    MLog.e(TAG, "updateAudioFeatureAnalyzerState: exception!!!", e);
                }
            }
        });
    }

    private void pollAudioFeature() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[56] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 45256).isSupported) {
            return;
        }
        Bundle bundle;
        IQQPlayerServiceNew iQQPlayerServiceNew = QQMusicServiceHelper.service;
        // True at most once per 10 s (and on the first poll, since lastPeakTime starts at 0); it
        // only gates logging, never the polling itself.
        boolean needPeak = System.currentTimeMillis() - lastPeakTime > 10000;
        SSAudioFeature audioFeature = null;
        if (needPeak) {
            lastPeakTime = System.currentTimeMillis();
        }
        try {
            if (iQQPlayerServiceNew != null) {
                bundle = iQQPlayerServiceNew.getExtraBundle("sfx.module.supersound.AudioFeatureAnalyze", 1);
            } else {
                bundle = null;
                MLog.i(TAG, "[peakAudioFeature] serviceNew is null");
            }
        } catch (Throwable e) {
            bundle = null;
            if (needPeak) {
                MLog.e(TAG, "[peakAudioFeature] exception=" + e.getMessage());
            }
            // This log is written on every failure; the message-only log above is written only on
            // verbose polls.
            MLog.e(TAG, "peakAudioFeature: exception!!!", e);
        }
        if (bundle != null) {
            audioFeature = (SSAudioFeature) bundle.getSerializable(KEY_AUDIO_FEATURE);
            if (needPeak) {
                MLog.i(TAG, "[peakAudioFeature]  mAudioFeatureListeners size=" + listeners.size() + ", audioFeature=" + audioFeature);
            }
        }
        // A missing service, a failed call or an absent bundle entry still dispatches, with a null
        // feature.
        dispatchFeature(convertFeature(audioFeature));
    }

    private void dispatchFeature(AudioFeature feature) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[59] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(feature, this, 45278).isSupported) {
            return;
        }
        // Runs on the handler thread while holding lock, so registration changes wait until every
        // callback returns; each listener gets its own copyAudioFeature result.
        synchronized (lock) {
            boolean hasClean = false;
            Iterator<WeakReference<VisualizerStrategy>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<VisualizerStrategy> ref = iterator.next();
                VisualizerStrategy strategy = ref.get();
                if (strategy != null) {
                    strategy.onFeatureUpdate(AudioFeatureKt.copyAudioFeature(feature));
                } else {
                    hasClean = true;
                    iterator.remove();
                }
            }
            // Pruned entries mean the listener set changed: stop the loop if none remain and
            // resync the analyzer state.
            if (hasClean) {
                if (listeners.isEmpty()) {
                    stopWorker();
                }
                updateAnalyzerState();
            }
        }
    }

    /**
     * Same pruning and shutdown rules as dispatchFeature, but each live listener receives onReset
     * instead of a feature.
     */
    private void dispatchFrame() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[59] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 45280).isSupported) {
            return;
        }
        synchronized (lock) {
            boolean hasClean = false;
            Iterator<WeakReference<VisualizerStrategy>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<VisualizerStrategy> ref = iterator.next();
                VisualizerStrategy strategy = ref.get();
                if (strategy != null) {
                    strategy.onReset();
                } else {
                    hasClean = true;
                    iterator.remove();
                }
            }
            if (hasClean) {
                if (listeners.isEmpty()) {
                    stopWorker();
                }
                updateAnalyzerState();
            }
        }
    }

    /**
     * Steps in order: add, resync the analyzer, call onStart, start the loop if it is idle, and
     * take the new interval. Registering the same reference twice adds two entries, and that
     * strategy is then called twice per dispatch.
     */
    public void registerStrategy(WeakReference<VisualizerStrategy> weak) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[54] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(weak, this, 45233).isSupported) {
            return;
        }
        MLog.i(TAG, "Register");
        synchronized (lock) {
            listeners.add(weak);
            updateAnalyzerState();
            VisualizerStrategy strategy = weak.get();
            strategy.onStart();
            if (!isWorkerActive()) {
                startPeakLoop();
            }
            this.running.set(true);
            this.peakIntervalMs = strategy.getCapacity();
        }
    }

    /**
     * Matches by identity and removes only the first entry for this strategy, calling onStop on
     * it; the analyzer is resynced even if no entry matched.
     */
    public void unregisterStrategy(@NonNull VisualizerStrategy strategy) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[54] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(strategy, this, 45234).isSupported) {
            return;
        }
        MLog.i(TAG, "UnRegister");
        synchronized (lock) {
            // With no listeners there is nothing to stop, so the resync and shutdown are skipped.
            if (listeners.isEmpty()) {
                return;
            }
            for (Iterator<WeakReference<VisualizerStrategy>> iterator = listeners.iterator(); iterator.hasNext(); ) {
                WeakReference<VisualizerStrategy> ref = iterator.next();
                VisualizerStrategy strategy1 = ref.get();
                if (strategy == strategy1) {
                    strategy1.onStop();
                    iterator.remove();
                    break;
                }
            }
            updateAnalyzerState();
            if (listeners.isEmpty()) {
                stopWorker();
                running.set(false);
            }
        }
    }
}
