/*
 * Keeps the single process-wide registry of audio effect builders and routes calls to them by
 * string id. getInstance lazily builds that instance, and createInstance registers builders in a
 * fixed order, some only when a configuration flag is set. registerBuilder stores each builder in
 * an insertion-ordered map, marks anonymous ones, subscribes the manager to its state changes and
 * initialises it with the context if it is enabled. createAudioListener, queryBundle,
 * executeBundle and applyOperation look a builder up by id and delegate to it, throwing
 * IllegalArgumentException for unknown ids. getBuilderIds lists enabled builders and hides
 * anonymous ones unless asked. Every method yields to SwordProxy's result when its switch bit is
 * set and the proxy reports support.
 */
package com.tencent.qqmusicplayerprocess.audio.audiofx;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListenerBuilder;
import com.tencent.qqmusic.mediaplayer.audiofx.LoudnessInsurerBuilder;
import com.tencent.qqmusic.mediaplayer.audiofx.OnBuilderStateChangedListener;
import com.tencent.qqmusic.soundfix.audiofeatureanalyzer.AudioFeatureAnalyzeBuilder;
import com.tencent.qqmusic.supersound.SuperSoundConfigure;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;
import com.tencent.qqmusicplayerprocess.audio.supersound.SuperSoundEffectBuilder;
import com.tencent.qqmusicplayerprocess.audio.supersound.filter.SuperSoundGlobalEffectBuilder;
import com.tencent.qqmusicplayerprocess.audio.supersound.galaxyFile.SuperSoundGalaxyAEPFileEffectBuilder;
import com.tencent.qqmusicplayerprocess.audio.supersound.loudnesstest.DecodePCMLoudnessTestBuilder;
import com.tencent.qqmusicplayerprocess.audio.supersound.newautomix.NewAutoMixEffectBuilder;
import com.tencent.qqmusicplayerprocess.audio.supersound.playkey.PlayKeyEffectBuilder;
import com.tencent.qqmusicplayerprocess.audio.supersound.playspeed.PlaySpeedEffectBuilder;
import com.tencent.qqmusicplayerprocess.audio.supersound.superresolution.SuperResolutionEffectBuilder;
import com.tencent.qqmusicplayerprocess.audio.supersound.vocalaccom.VocalAccomEffectBuilder;
import com.tencent.qqmusicplayerprocess.audio.supersound.voyage.VoyageEffectBuilder;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 音效 管理者
 */
public class AudioEffectManager implements OnBuilderStateChangedListener {
    /**
     * Monitor used only for the second, locked null check in getInstance.
     */
    private final static Object lock = new Object();
    /**
     * volatile so a thread taking the unlocked fast path in getInstance sees a fully constructed
     * manager.
     */
    private static volatile AudioEffectManager instance;
    /**
     * Insertion order is kept, so filterBuilders and getBuilderIds list builders in registration
     * order.
     */
    @NonNull
    private final Map<String, IAudioListenerBuilder> builders = new LinkedHashMap<>(); // empty but not null
    /**
     * Builders that were enabled when registered, after init(context) has run on them; written
     * only by registerBuilder.
     */
    @NonNull
    private final Map<String, IAudioListenerBuilder> enabledBuilders = new HashMap<>();
    @NonNull
    private final Map<String, List<WeakReference<IAudioListener>>> weakListenersById = new HashMap<>();
    /**
     * Ids registered with anonymous = true; filterBuilders leaves these out unless allowAnonymous
     * is set.
     */
    private final Set<String> anonymousBuilderIds = new HashSet<>();
    @NonNull
    private final AudioEffectOperationHistory operationHistory;
    @NonNull
    private final Context context;
    /**
     * Copy-on-write list, so listeners can be added or removed while another thread iterates it.
     */
    @NonNull
    private final List<OnBuilderStateChangedListener> listeners = new CopyOnWriteArrayList<>();

    private AudioEffectManager(@NonNull Context context) {
        this.context = context;
        this.operationHistory = new AudioEffectOperationHistory();
    }

    /**
     * Lookup shared by every id-based entry point, so an unknown id fails fast with
     * IllegalArgumentException instead of returning null.
     */
    @NonNull
    private IAudioListenerBuilder getBuilder(String id) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1048] >> 3) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(id, this, 53188);
            if (swordProxyResult.isSupported) {
                return (IAudioListenerBuilder) swordProxyResult.result;
            }
        }
        IAudioListenerBuilder ret = builders.get(id);
        if (ret == null) {
            throw new IllegalArgumentException("can't find module for id: " + id);
        }
        return ret;
    }

    /**
     * Selects enabled builders in registration order, skips anonymous ones unless allowAnonymous
     * is set, and, when targetId is non-null, excludes that one id rather than selecting it.
     * Example: with enabled builders A, B, C and targetId "B", the result is [A, C]; with targetId
     * null it is [A, B, C].
     */
    @NonNull
    private List<IAudioListenerBuilder> filterBuilders(@Nullable String targetId,
                                                       boolean allowAnonymous) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1048] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{targetId, allowAnonymous}, this, 53191);
            if (swordProxyResult.isSupported) {
                return (List<IAudioListenerBuilder>) swordProxyResult.result;
            }
        }
        List<IAudioListenerBuilder> ret = new ArrayList<>(builders.size());
        for (IAudioListenerBuilder builder : builders.values()) {
            // The anonymity test comes before isEnabled, so hidden builders are never asked for
            // their state.
            if (anonymousBuilderIds.contains(builder.getId()) && !allowAnonymous) {
                continue;
            }
            if (!builder.isEnabled()) {
                continue;
            }
            if (targetId == null) {
                ret.add(builder);
            } else if (!builder.getId().equals(targetId)) {
                ret.add(builder);
            }
        }
        return ret;
    }

    /**
     * Double-checked locking: the unlocked check avoids synchronising once the instance exists,
     * and the locked recheck stops two racing threads from both building it.
     */
    public static AudioEffectManager getInstance() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1041] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 53134);
            if (swordProxyResult.isSupported) {
                return (AudioEffectManager) swordProxyResult.result;
            }
        }
        if (instance == null) {
            synchronized (AudioEffectManager.lock) {
                if (instance == null) {
                    instance = AudioEffectManager.createInstance();
                }
            }
        }
        return instance;
    }

    /**
     * Each registerBuilder call throws on a duplicate id, so these builders must have distinct
     * ids. If any call throws, instance stays null and the next getInstance call retries the whole
     * setup.
     */
    private static AudioEffectManager createInstance() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1041] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 53135);
            if (swordProxyResult.isSupported) {
                return (AudioEffectManager) swordProxyResult.result;
            }
        }
        MLog.d("AudioEffectManager", "[getAudioEffectManager] init");
        AudioEffectManager manager = new AudioEffectManager(UtilContext.getContext());
        if (QQMusicConfigNew.isLoudnessInsurerEnabled()) {
            // The boolean argument marks the builder anonymous. Among the builders registered
            // here, only the super-sound effect and play-speed builders are visible to
            // getBuilderIds(false).
            manager.registerBuilder(new LoudnessInsurerBuilder(), true);
        }

        if (QQMusicConfigNew.isSuperSoundEnabled()) {
            manager.registerBuilder(new SuperSoundEffectBuilder(), false);
        }

        manager.registerBuilder(new AudioFeatureAnalyzeBuilder(), true);

        if (QQMusicConfigNew.isSuperSoundGlobalEffectEnabled()) {
            manager.registerBuilder(new SuperSoundGlobalEffectBuilder(), true);
            manager.registerBuilder(new SuperResolutionEffectBuilder(), true);
            // The log proxy is installed only together with the global effect builders; otherwise
            // the super-sound library keeps whatever logging it already has.
            setupSuperSoundLog();
        }
        manager.registerBuilder(new SuperSoundGalaxyAEPFileEffectBuilder(), true);
        manager.registerBuilder(new PlaySpeedEffectBuilder(), false);
        manager.registerBuilder(new NewAutoMixEffectBuilder(), true);
        manager.registerBuilder(new PlayKeyEffectBuilder(), true);
        manager.registerBuilder(new VocalAccomEffectBuilder(), true);
        manager.registerBuilder(new VoyageEffectBuilder(), true);

        if (QQMusicConfigNew.isLoudnessTestEnabled()) {
            // 动态响度
            manager.registerBuilder(new DecodePCMLoudnessTestBuilder(), true);
        }
        MLog.d("AudioEffectManager", "[getAudioEffectManager] init end");
        return manager;
    }

    /**
     * synchronized together with the hasSetLogProxy check, so at most one log proxy is installed
     * even under concurrent calls, and an existing proxy is never replaced.
     */
    private synchronized static void setupSuperSoundLog() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1042] >> 2) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 53139);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        if (!SuperSoundConfigure.hasSetLogProxy()) {
            // Forwards each super-sound log level to SDKLog: d to debug, i to info, e to error,
            // and e with a throwable to errorWithThrowable.
            SuperSoundConfigure.SuperSoundLog log = new SuperSoundConfigure.SuperSoundLog() {
                @Override
                public void d(String tag, String msg) {
                    byte[] switches5 = SwordSwitches.switches5;
                    if (switches5 != null && (switches5[1041] & 1) > 0) {
                        SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, this, 53129);
                        if (swordProxyResult.isSupported) {
                            return;
                        }
                    }
                    SDKLog.debug(tag, msg);
                }

                @Override
                public void e(String tag, String msg, Throwable e) {
                    byte[] switches5 = SwordSwitches.switches5;
                    if (switches5 != null && ((switches5[1041] >> 3) & 1) > 0) {
                        SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{tag, msg, e}, this, 53132);
                        if (swordProxyResult.isSupported) {
                            return;
                        }
                    }
                    SDKLog.errorWithThrowable(tag, msg, e);
                }

                @Override
                public void i(String tag, String msg) {
                    byte[] switches5 = SwordSwitches.switches5;
                    if (switches5 != null && ((switches5[1041] >> 2) & 1) > 0) {
                        SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, this, 53131);
                        if (swordProxyResult.isSupported) {
                            return;
                        }
                    }
                    SDKLog.info(tag, msg);
                }

                @Override
                public void e(String tag, String msg) {
                    byte[] switches5 = SwordSwitches.switches5;
                    if (switches5 != null && ((switches5[1041] >> 4) & 1) > 0) {
                        SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, this, 53133);
                        if (swordProxyResult.isSupported) {
                            return;
                        }
                    }
                    SDKLog.error(tag, msg);
                }
            };
            SuperSoundConfigure.setSuperSoundLog(log);
        }
    }

    /**
     * Ignores a listener that is already present, so adding one twice does not deliver each
     * callback twice.
     */
    public void addStateListener(@NonNull OnBuilderStateChangedListener listener) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1045] >> 7) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(listener, this, 53168);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * create audio listener by the builder of the given id
     *
     * @param id      builder id
     * @param options options
     * @throws IllegalArgumentException when id is not exist
     */
    @Nullable
    public IAudioListener createAudioListener(@NonNull String id, @NonNull Bundle options)
            throws IllegalArgumentException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1045] >> 2) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{id, options}, this, 53163);
            if (swordProxyResult.isSupported) {
                return (IAudioListener) swordProxyResult.result;
            }
        }
        // An unknown id throws here before the builder is touched. A known builder may still
        // return null, which is passed through.
        IAudioListenerBuilder builder = getBuilder(id);
        return builder.createAudioListener(options);
    }

    /**
     * query the state of the builder with the given id, without options
     *
     * @param id    builder id
     * @param event event
     * @throws IllegalArgumentException when id is not exist
     */
    @Nullable
    public Bundle queryBundle(@NonNull String id, int event)
            throws IllegalArgumentException {
        // Same as executeBundle with null options, for events that need no arguments.
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1045] & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{id, event}, this, 53161);
            if (swordProxyResult.isSupported) {
                return (Bundle) swordProxyResult.result;
            }
        }
        return executeBundle(id, event, null);
    }

    /**
     * Delegates to the builder's queryState, so the meaning of event and the keys of the returned
     * Bundle are defined by each builder.
     */
    @Nullable
    public Bundle executeBundle(@NonNull String id, int event, @Nullable Bundle options)
            throws IllegalArgumentException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1045] >> 1) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{id, event, options}, this, 53162);
            if (swordProxyResult.isSupported) {
                return (Bundle) swordProxyResult.result;
            }
        }
        IAudioListenerBuilder builder = getBuilder(id);
        return builder.queryState(event, options);
    }

    @NonNull
    public List<String> getBuilderIds(boolean includeAnonymous) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1042] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(includeAnonymous, this, 53142);
            if (swordProxyResult.isSupported) {
                return (List<String>) swordProxyResult.result;
            }
        }
        // Passes a null target so no id is excluded; only enabled builders are listed, in
        // registration order.
        List<IAudioListenerBuilder> builders = filterBuilders(null, includeAnonymous);
        List<String> ret = new ArrayList<>(builders.size());
        for (IAudioListenerBuilder builder : builders) {
            ret.add(builder.getId());
        }
        return ret;
    }

    /**
     * register an effect builder
     */
    public void registerBuilder(final IAudioListenerBuilder builder, final boolean anonymous) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1046] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{builder, anonymous}, this, 53175);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        final String id = builder.getId();
        if (builders.containsKey(id)) {
            // A second builder with the same id is rejected, not replaced, so the first
            // registration stays in force.
            throw new IllegalArgumentException(id + " already registered!");
        }
        SDKLog.info("AudioEffectManager", "[register] effect builder: " + id + ", anonymous: " + anonymous);
        builders.put(id, builder);
        if (anonymous) {
            anonymousBuilderIds.add(id);
        }
        builder.addStateListener(this);
        if (builder.isEnabled()) {
            SDKLog.info("AudioEffectManager", "[register] init effect builder: " + id);
            // init receives the manager's context, which createInstance takes from
            // UtilContext.getContext().
            builder.init(context);
            enabledBuilders.put(id, builder);
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeStateListener(@NonNull OnBuilderStateChangedListener listener) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1046] & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(listener, this, 53169);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        listeners.remove(listener);
    }

    /**
     * apply a new operation
     *
     * @param id      module id
     * @param event   event
     * @param options options
     */
    public void applyOperation(String id, int event, @NonNull Bundle options)
            throws IllegalArgumentException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1044] >> 3) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{id, event, options}, this, 53156);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        IAudioListenerBuilder builder = getBuilder(id);
        builder.handleEvent(event, options);
    }
}
