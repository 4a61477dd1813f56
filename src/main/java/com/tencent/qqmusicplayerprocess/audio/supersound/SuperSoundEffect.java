/*
 * Runs PCM audio through a native SuperSound instance and lets callers set or clear effects on it.
 * When the player reports ready, the sample rate, bit depth and channel count are recorded, the
 * native handle is created and wrapped in an SSContext, and the shared SuperSoundManager is told.
 * Byte or float buffers then go to the native processor, and the output buffer is pointed at the
 * processed array. EQ, DFX and other SSEffect settings are pushed into the context under a binding
 * key; closing an effect hands that key an empty list. The handle, the failure flag and the
 * context are used under one lock, and a nonzero handle means the instance is live. Each method
 * first tests a bit of SwordSwitches.switches5; when it is set and SwordProxy reports support, the
 * proxy's result is returned and the body is skipped.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.AudioDataFormat;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.BufferInfo;
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.supersound.SSContext;
import com.tencent.qqmusic.supersound.SSEffect;
import com.tencent.qqmusic.supersound.SSLog;
import com.tencent.qqmusic.supersound.SuperSoundJni;
import com.tencent.qqmusic.supersound.effects.EffectComposites;
import com.tencent.qqmusic.supersound.effects.EffectUnits;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.audio.audiofx.StringUtils;
import com.tencent.qqmusicplayerprocess.audio.audiofx.configurations.EqSetting;

import java.util.Collections;

import kotlin.Pair;

public class SuperSoundEffect extends AudioListenerBase {
    /**
     * Also returned as the effect key by getAudioEffectKey and getKey.
     */
    private static final String logTag = SSLog.tag("SuperSoundEffect");
    /**
     * Assigned only by initSSInstance after createSSInstance returns 0, and set back to null by
     * destroySSInstance, so it is null whenever no instance has been set up.
     */
    private SSContext ssContext;
    /**
     * Set by setParam only for binding key 1. closeLastPreset closes that key and clears it, and
     * destroySSInstance calls closeLastPreset before freeing the handle.
     */
    @Nullable
    private Integer lastPresetType;

    // 当前音频的采样率、位深与声道数
    private int sampleRate;
    /**
     * doOnPcm divides the input byte count by this value to get the count passed to the native
     * call, and multiplies the processed count by it for the output length. If it is zero, the
     * integer division throws, and the catch turns that into a failure pair.
     */
    private int bitDepth;
    /**
     * createSSInstance refuses to create anything until both this and sampleRate are positive.
     */
    private int channelCount;

    /**
     * Filled with sample rate and channels in doOnPlayerReady.
     */
    protected AudioDataFormat audioDataFormat;

    /**
     * One-element out parameter that the native process calls write the processed count into. It
     * is reused for every buffer and read right after each call.
     */
    @NonNull
    private final int[] processedCountBuf = new int[1];

    /**
     * Shared singleton, set to null at the end of doOnPlayerStopped.
     */
    private SuperSoundManager manager;
    /**
     * Guards the native handle, processFailed and calls into ssContext. Java monitors are
     * reentrant, so destroySSInstance can call closeEffect, which locks again, while already
     * holding it.
     */
    private final Object lock = new Object();
    /**
     * Native handle; 0 means no instance. Checked under the lock before every native call.
     */
    private volatile long superSoundInstance = 0;
    /**
     * Latched by a nonzero process result. doOnPcm and flush then do nothing until
     * createSSInstance makes a new instance and resets it.
     */
    private volatile boolean processFailed = false;
    /**
     * Cached by buildDfxParam and changed in place on every call rather than rebuilt.
     */
    @Nullable
    private EffectComposites.DFX_Param dfxParam;

    public SuperSoundEffect() {
        super();
        audioDataFormat = new AudioDataFormat();
        manager = SuperSoundManager.sharedInstance();
    }

    /**
     * Returns 0 when an instance was created or already exists. Returns 1000 when the audio format
     * is not yet known, for example sampleRate 44100 with channelCount 0. Returns -1 when the
     * manager is unavailable, the native create yields 0, or anything throws.
     */
    private long createSSInstance() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1099] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53597);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        try {
            if (!manager.isAvailable()) {
                MLog.w(logTag, "[init] supersound lib not initiated!");
                return -1L;
            }
            if (sampleRate <= 0 || channelCount <= 0) {
                // 音频参数尚未就绪
                return 1000L;
            }
            // Checking and creating under one lock stops two callers from both creating a native
            // instance.
            synchronized (lock) {
                if (superSoundInstance != 0) {
                    MLog.w(logTag, "[initInstance] instance has been initiated before!");
                    return 0L;
                }

                // The local shadows the field, so the field is only written once the handle is
                // known to be nonzero.
                long superSoundInstance = SuperSoundJni.supersound_create_inst(sampleRate, channelCount);

                if (superSoundInstance == 0L) {
                    this.superSoundInstance = 0L;
                    MLog.e(logTag, "initInstance() SuperSound实例初始化失败！ mSuperSoundInstance:" + superSoundInstance);
                    return -1L;
                }
                this.superSoundInstance = superSoundInstance;
                // A fresh instance starts with a clear failure flag, so processing resumes after
                // an earlier failure.
                this.processFailed = false;

                return 0L;
            }
        } catch (Throwable tr) {
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "createSSInstance");
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "createSSInstance");
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "createSSInstance");
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "createSSInstance");
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "createSSInstance");
            MLog.e(logTag, tr);
        }
        return -1L;
    }

    /**
     * Frees the native instance if one exists and always drops the context afterwards, even when
     * nothing was freed or freeing threw.
     */
    private void destroySSInstance() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1100] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53601);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            synchronized (lock) {
                if (superSoundInstance != 0) {
                    // closeLastPreset goes through closeEffect, which needs a nonzero handle, so
                    // it must run before the handle is destroyed and zeroed.
                    closeLastPreset();
                    MLog.e(logTag, "[destroySSInstance] success");
                    SuperSoundJni.supersound_destory_inst(superSoundInstance);
                    superSoundInstance = 0;
                }
            }
        } catch (Throwable tr) {
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "destroySSInstance");
            MLog.e(logTag, "[destroySSInstance] failed!", tr);
        }
        // Cleared outside the lock and regardless of the outcome above, so later context users see
        // null rather than a context around a freed handle.
        ssContext = null;
    }

    /**
     * 从SSContext中移除指定id的效果
     */
    void removeContext(int id) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1098] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(id, this, 53586).isSupported) {
            return;
        }
        // The field is read once into a local, so the null check and the remove use the same
        // reference.
        SSContext ssContext = this.ssContext;
        if (ssContext != null) {
            ssContext.remove(id);
        }
    }

    /**
     * An ssId of 10000 selects CustomEq_Param, and any other id selects SuperEq_Param. The gains
     * are copied into a new array, so an EQ setting with 10 bands yields gain_len 10 and a buffer
     * independent of eqSetting.eq.
     */
    private EffectUnits.SuperEq_Param buildEqParam(@NonNull EqSetting eqSetting) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1098] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(eqSetting, this, 53590);
            if (proxyResult.isSupported) {
                return (EffectUnits.SuperEq_Param) proxyResult.result;
            }
        }
        EffectUnits.SuperEq_Param paramSetting;
        if (eqSetting.ssId == 10000) {
            paramSetting = new EffectUnits.CustomEq_Param(eqSetting.ssId);
        } else {
            paramSetting = new EffectUnits.SuperEq_Param(eqSetting.ssId);
        }

        paramSetting.gain_len = eqSetting.eq.length;
        paramSetting.gain_buf = new float[paramSetting.gain_len];
        System.arraycopy(eqSetting.eq, 0, paramSetting.gain_buf, 0, eqSetting.eq.length);
        return paramSetting;
    }

    /**
     * Maps the setting's bands onto the cached param object: band1 to surround, band2 to ambience,
     * band3 to dynamicboost, band4 to fidelity, band5 to b_headphone and band6 to hyperbass.
     * setParam clones the result before giving it to the context.
     */
    private EffectComposites.DFX_Param buildDfxParam(@NonNull SuperSoundDfxSetting dfxSetting) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1099] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(dfxSetting, this, 53594);
            if (proxyResult.isSupported) {
                return (EffectComposites.DFX_Param) proxyResult.result;
            }
        }
        EffectComposites.DFX_Param paramSetting = dfxParam;
        if (paramSetting == null) {
            paramSetting = new EffectComposites.DFX_Param();
            dfxParam = paramSetting;
        }
        paramSetting.ambience.setValue(dfxSetting.getBand2Gain());
        paramSetting.dynamicboost.setValue(dfxSetting.getBand3Gain());
        paramSetting.fidelity.setValue(dfxSetting.getBand4Gain());
        paramSetting.hyperbass.setValue(dfxSetting.getBand6Gain());
        paramSetting.surround.setValue(dfxSetting.getBand1Gain());
        paramSetting.b_headphone.setValue(dfxSetting.getBand5Gain());
        return paramSetting;
    }

    /**
     * Static form of the key, equal to logTag, so callers can look the effect up without an
     * instance.
     */
    public static String getAudioEffectKey() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1100] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 53605);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return logTag;
    }

    /**
     * The context is built only when the create step returns 0. Because that step also returns 0
     * when a handle already exists, a repeat call wraps the same handle in a new SSContext. Any
     * other code is logged and passed back unchanged.
     */
    private long initSSInstance() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1099] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53596);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        long initResult = createSSInstance();
        if (initResult == 0) {
            synchronized (lock) {
                ssContext = new SSContext(superSoundInstance);
            }
        } else {
            MLog.i(logTag, "[initSSInstance] failed: " + initResult);
        }
        return initResult;
    }

    /**
     * Clears the effects bound to presetId by handing the context an empty list. Returns true only
     * when a live instance accepted it; returns false when there is no instance or the call threw.
     */
    boolean closeEffect(int presetId) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1096] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(presetId, this, 53575);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        MLog.i(logTag, "[closeEffect] enter. type: " + presetId);
        synchronized (lock) {
            try {
                if (superSoundInstance != 0) {
                    ssContext.accept(Collections.emptyList(), presetId);
                    return true;
                } else {
                    MLog.e(logTag, "[closeEffect] inst is zero!");
                }
            } catch (Throwable tr) {
                MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "closeEffect");
                MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "closeEffect");
                MLog.e(logTag, "[closeEffect] failed!", tr);
            }
        }
        return false;
    }

    /**
     * Returns true when nothing was recorded or closing it worked. On failure lastPresetType is
     * kept, so a later call can try again.
     */
    boolean closeLastPreset() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1098] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53587);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (lastPresetType != null) {
            if (closeEffect(lastPresetType)) {
                lastPresetType = null;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends one byte buffer through the native processor. Example: 4096 bytes with bitDepth 2
     * gives 2048. If the native side reports 2100 processed, a 4200-byte array is made and the
     * input copied into its start. If it reports 2000, the input array is kept and the output
     * length is 4000. The output buffer is given that array itself, not a separate copy.
     */
    @NonNull
    @Override
    public Pair<Boolean, String> doOnPcm(@NonNull BufferInfo inputPCMBufferInfo, @NonNull BufferInfo outputPCMBufferInfo, long timeMs) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1093] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{inputPCMBufferInfo, outputPCMBufferInfo, timeMs}, this, 53549);
            if (proxyResult.isSupported) {
                return (Pair<Boolean, String>) proxyResult.result;
            }
        }
        // Checked before touching any buffer, so an unavailable library fails fast with its own
        // message.
        if (!manager.isAvailable()) {
            return new Pair<>(false, "!manager.isAvailable()");
        }
        try {
            byte[] inputPCM = inputPCMBufferInfo.data;
            if (inputPCM == null) {
                return new Pair<>(false, "inputPCM is null");
            }
            int dataCount = inputPCMBufferInfo.dataLength;
            if (dataCount <= 0) {
                return new Pair<>(false, "dataCount is invalid");
            }
            int frameToProcess = dataCount / bitDepth;
            int result;
            synchronized (lock) {
                // After a failed process call every later buffer is refused here, without calling
                // native code again.
                if (superSoundInstance == 0 || processFailed) {
                    return new Pair<>(false, "mSuperSoundInstance = " + superSoundInstance + ", processFailed = " + processFailed + " is invalid");
                }
                result = SuperSoundJni.supersound_process_all(superSoundInstance, inputPCM, frameToProcess, processedCountBuf);
                // Any nonzero result latches the failure until a new instance is created.
                processFailed = (result != 0);
            }
            if (result == 0) {
                int frameProcessed = processedCountBuf[0];
                if (frameProcessed != frameToProcess) {
                    // Only growth needs a new array; when fewer items come back, the existing
                    // array is long enough and only the length shrinks.
                    if (frameProcessed > frameToProcess) {
                        byte[] destBytes = new byte[bitDepth * frameProcessed];
                        System.arraycopy(inputPCM, 0, destBytes, 0, Math.min(inputPCM.length, destBytes.length));
                        inputPCM = destBytes;
                    }
                }
                outputPCMBufferInfo.data = inputPCM;
                outputPCMBufferInfo.dataLength = frameProcessed * bitDepth;
            } else {
                return new Pair<>(false,"supersound_process_all error. result:" + result);
            }
        } catch (Throwable tr) {
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "doOnPcm");
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "doOnPcm");
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "doOnPcm");
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "doOnPcm");
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "doOnPcm");
            MLog.e(logTag, "doOnPcm", tr);
            return new Pair<>(false, "throw exception message = " + tr.getMessage());
        }
        return new Pair<>(true, "success");
    }

    /**
     * Records the format before creating the instance, since createSSInstance reads sampleRate and
     * channelCount. The manager is notified whether or not init worked. The pair carries the code,
     * for example (1000, "init ss instance failed:1000") when the channel count is 0, or (0,
     * "success").
     */
    @NonNull
    @Override
    public Pair<Long, String> doOnPlayerReady(AudioInformation audioInfo, long positionMs) {
        String message;
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1092] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{audioInfo, positionMs}, this, 53539);
            if (proxyResult.isSupported) {
                return (Pair<Long, String>) proxyResult.result;
            }
        }
        audioDataFormat.sampleRate = (int) audioInfo.getSampleRate();
        audioDataFormat.channels = audioInfo.getChannels();
        sampleRate = (int) audioInfo.getSampleRate();
        bitDepth = audioInfo.getBitDepth();
        channelCount = audioInfo.getChannels();

        long errorCode = initSSInstance();
        if (errorCode != 0) {
            MLog.e(logTag, "[onPlayerReady] init ss instance failed: " + errorCode);
            message = "init ss instance failed:" + errorCode;
        } else {
            errorCode = 0;
            message = "success";
        }
        manager.afterChildUnitInit(this);

        return new Pair<>(errorCode, message);
    }

    /**
     * Order matters: the manager is told first while it is still referenced, then the native
     * instance and context are released, and finally the manager reference is dropped.
     */
    @Override
    public void doOnPlayerStopped() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1095] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53564);
            if (proxyResult.isSupported) {
                return;
            }
        }
        MLog.i(logTag, "[onPlayerStopped] enter");
        if (manager != null) {
            manager.afterChildUnitDestroyed(this);
        }
        destroySSInstance();
        MLog.i(logTag, "[onPlayerStopped] exit");
        manager = null;
    }

    /**
     * True only when a live instance exists and the context's flush reports success. withPreset is
     * passed through unchanged. Any throwable is logged and gives false.
     */
    boolean flushParams(boolean withPreset) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1098] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(withPreset, this, 53585);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        try {
            boolean result = false;
            synchronized (lock) {
                if (0 != superSoundInstance && ssContext.flush(withPreset)) {
                    result = true;
                }
            }
            return result;
        } catch (Throwable tr) {
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "flushParams");
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "flushParams");
            MLog.e(logTag, "[flushParams] failed!", tr);
        }
        return false;
    }

    /**
     * 将当前正在等待输出的pcm数据强制输出。
     */
    public void flush() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1093] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53547);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Does nothing when there is no instance or processing has failed, so the native call
        // never sees a dead or failed handle.
        synchronized (lock) {
            if (superSoundInstance == 0 || processFailed) {
                return;
            }
            SuperSoundJni.supersound_flush_out(superSoundInstance);
        }
    }

    /**
     * Same value as the static key, so instance and static lookups match.
     */
    @NonNull
    @Override
    public String getKey() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1100] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53603);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getAudioEffectKey();
    }

    /**
     * Enabled means a live native handle exists. Effect settings do not affect the answer.
     */
    @Override
    public boolean isEnabled() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1093] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53548);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        synchronized (lock) {
            return superSoundInstance != 0;
        }
    }

    /**
     * Builds DFX parameters from the setting and binds them under key 5. Returns false when
     * setParam refuses, for example because no instance exists.
     */
    boolean setDfx(@NonNull SuperSoundDfxSetting dfxSetting) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1096] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(dfxSetting, this, 53572);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        MLog.i(logTag, "[setDfx] enter.");
        MLog.i(logTag, "[setDfx] setting: " + dfxSetting.toConfigString());
        try {
            if (!setParam(buildDfxParam(dfxSetting), 5)) {
                MLog.e(logTag, "[setDfx] failed!");
                return false;
            }
            MLog.i(logTag, "[setDfx] done.");
        } catch (Throwable tr) {
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "setDfx");
            MLog.e(logTag, "[setDfx] failed!", tr);
        }
        return true;
    }

    /**
     * Copies the EQ gains into a param object and binds it under key 4. Returns false when
     * setParam refuses.
     */
    boolean setEq(@NonNull EqSetting eqSetting) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1095] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(eqSetting, this, 53566);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        MLog.i(logTag, "[setEq]  eq = [" + StringUtils.join(",", eqSetting.eq) + "].");
        if (setParam(buildEqParam(eqSetting), 4)) {
            MLog.i(logTag, "[setEq] done.");
        } else {
            MLog.e(logTag, "[setEq] failed!");
            return false;
        }
        MLog.i(logTag, "[setEq] exit");
        return true;
    }

    /**
     * The clone is made before taking the lock, so a clone failure returns false without touching
     * the context. Under the lock the clone is broken into a list by dissemble and bound to
     * bindingKey. The result is false when there is no instance or accept throws, and true
     * otherwise.
     */
    boolean setParam(@NonNull SSEffect paramSetting, int bindingKey) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1097] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{paramSetting, bindingKey}, this, 53580);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        MLog.i(logTag, "[setParam] enter");
        final SSEffect targetEffect;
        try {
            targetEffect = (SSEffect) paramSetting.clone();
        } catch (CloneNotSupportedException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "setParam");
            MLog.e(logTag, "[setParam] failed to clone param!", e);
            return false;
        }
        synchronized (lock) {
            if (0 == superSoundInstance) {
                return false;
            }
            try {
                ssContext.accept(targetEffect.dissemble(), bindingKey);
            } catch (Throwable tr) {
                MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "setParam");
                MLog.e(logTag, "[setParam] failed!", tr);
                return false;
            }
        }
        MLog.i(logTag, "[setParam] param is set: " + targetEffect);
        // Only key 1 is remembered, so closeLastPreset and destroySSInstance can close it later.
        if (bindingKey == 1) {
            lastPresetType = bindingKey;
            MLog.i(logTag, "[setParam] store lastPresetEffect: " + lastPresetType);
        }
        MLog.i(logTag, "[setParam] exit");
        return true;
    }

    /**
     * Returns false unless the proxy answers.
     */
    @Override
    public boolean isTerminal() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1099] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53595);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return false;
    }

    /**
     * After a seek, output the native side is still holding is pushed out through flush, which
     * itself skips dead or failed instances.
     */
    @Override
    public void onPlayerSeekComplete(long seekMs) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1093] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(seekMs, this, 53546);
            if (proxyResult.isSupported) {
                return;
            }
        }
        flush();
    }

    /**
     * Float path, same as the byte version except that the length is passed to the native call
     * directly, with no bitDepth division. Example: 1024 floats in and 1100 reported makes a new
     * float[1100] holding the input at its start. 1000 reported keeps the array with length 1000.
     */
    @NonNull
    @Override
    public Pair<Boolean, String> doOnPcm(@NonNull FloatBufferInfo inputPCMBufferInfo, @NonNull FloatBufferInfo outputPCMBufferInfo, long timeMs) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1094] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{inputPCMBufferInfo, outputPCMBufferInfo, timeMs}, this, 53555);
            if (proxyResult.isSupported) {
                return (Pair<Boolean, String>) proxyResult.result;
            }
        }
        if (!manager.isAvailable()) {
            return new Pair<>(false, "!manager.isAvailable()");
        }
        try {
            float[] inputPCM = inputPCMBufferInfo.data;
            if (inputPCM == null) {
                return new Pair<>(false, "inputPCM is null");
            }
            int dataCount = inputPCMBufferInfo.dataLength;
            if (dataCount <= 0) {
                return new Pair<>(false, "dataCount is invalid");
            }
            int result;
            synchronized (lock) {
                if (superSoundInstance == 0 || processFailed) {
                    return new Pair<>(false, "mSuperSoundInstance = " + superSoundInstance + ", processFailed = " + processFailed + " is invalid");
                }
                result = SuperSoundJni.supersound_processf_all(superSoundInstance, inputPCM, dataCount, processedCountBuf);
                processFailed = (result != 0);
            }
            if (result == 0) {
                int frameProcessed = processedCountBuf[0];
                if (frameProcessed != dataCount) {
                    if (frameProcessed > dataCount) {
                        float[] destBytes = new float[frameProcessed];
                        System.arraycopy(inputPCM, 0, destBytes, 0, Math.min(inputPCM.length, destBytes.length));
                        inputPCM = destBytes;
                    }
                }
                outputPCMBufferInfo.data = inputPCM;
                outputPCMBufferInfo.dataLength = frameProcessed;
            } else {
                return new Pair<>(false,"supersound_processf_all error. result:" + result);
            }
        } catch (Throwable tr) {
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "doOnPcm");
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "doOnPcm");
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "doOnPcm");
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "doOnPcm");
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundEffect", "doOnPcm");
            MLog.e(logTag, "doOnPcm", tr);
            return new Pair<>(false, "throw exception message = " + tr.getMessage());
        }
        return new Pair<>(true, "success");
    }

    /**
     * Returns the given time unchanged.
     */
    @Override
    public long getActualTime(long timeMs) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1100] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(timeMs, this, 53602);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        return timeMs;
    }
}
