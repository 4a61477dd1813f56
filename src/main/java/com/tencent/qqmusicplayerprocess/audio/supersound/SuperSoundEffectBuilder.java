/*
 * Receives equalizer (eq), DFX and effect-closing events, saves them into the shared
 * SuperSoundPreference and, when a flush is asked for, applies them through the shared
 * SuperSoundManager. handleEvent picks a handler by event number: applyEqPreset, applyEqSetting or
 * applyDfxSetting, a group of closeEffect calls, or manager.setConfiguration for any other number.
 * After that, if flushing, it calls reapplySettings. queryState reads the same preference strings
 * back into Bundles, and createAudioListener makes a fresh SuperSoundEffect on each call. Methods
 * first check a bit in SwordSwitches.switches5; when the bit is set they offer their arguments to
 * SwordProxy and skip their own logic if the proxy reports the call as supported.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListenerBuilder;
import com.tencent.qqmusic.mediaplayer.audiofx.OnBuilderStateChangedListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.audio.audiofx.configurations.EqSetting;
import com.tencent.qqmusicplayerprocess.audio.supersound.largeModel.LargeModelEffectManager;

import java.lang.ref.WeakReference;

/**
 * 糖果音效管理器，负责维护糖果音效的状态
 * <ul>
 *     <li>{@link SuperSoundManager}负责维护糖果音效的基础功能</li>
 *     <li>{@link SuperSoundEffect}负责维护糖果音效的接入效果器链</li>
 *     <li>{@link SuperSoundPreference}负责维护糖果音效的数据源</li>
 * </ul>
 */
public class SuperSoundEffectBuilder implements IAudioListenerBuilder {
    /**
     * 当前音效效果内容
     */
    private WeakReference<SuperSoundEffect> effectRef;

    /**
     * 音效管理器
     */
    private SuperSoundManager manager;
    /**
     * 是否开启
     */
    public Boolean enabled = true;

    /**
     * 糖果音效存储数据
     */
    @NonNull
    private final SuperSoundPreference preference;

    /**
     * Gets the shared manager and keeps the preference it returns at this moment. The final
     * preference field keeps that object, whereas applyDfxSetting reads the current eq string
     * through manager.currentPreference() instead.
     */
    public SuperSoundEffectBuilder() {
        this.manager = SuperSoundManager.sharedInstance();
        this.preference = manager.currentPreference();
    }

    /**
     * 应用当前均衡器
     *
     * @param setting 均衡器设置
     * @param flush   是否立刻应用
     */
    private void applyEqSetting(@NonNull EqSetting setting, boolean flush) {
        // The local logic runs when switches5 is null, the bit is clear, or SwordProxy reports the
        // call as unsupported; otherwise the proxy handles the call and nothing below runs. The
        // other methods use the same gate.
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || ((switches[1102] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{setting, Boolean.valueOf(flush)}, this, 53624).isSupported) {
            // 保存当前均衡器设置
            preference.currentEqSetting.setValue(setting.serialize());
            // 立刻应用这个设置
            if (flush) {
                // Only the eq itself waits on flush. The DFX reset that follows runs either way,
                // so for any name other than "自定义" (or one equal to EqSetting.DEFAULT's name) the
                // current DFX becomes the default and closeEffect(5) is called at once.
                manager.applyEq(setting);
            }
            // 如果不是自定义均衡器，那么这个均衡器的设置不应该叠加上原来自定义的DFX
            if (setting.name.equals(EqSetting.DEFAULT.name) || !setting.name.equals("自定义")) {
                // 重置DFX
                preference.currentDfxSettings.setValue(SuperSoundDfxSetting.DEFAULT.toConfigString());
                // 关闭DFX
                manager.closeEffect(5);
            }
        }
    }

    /**
     * 应用当前Preset均衡器，可能会覆盖之前保存的自定义均衡器
     *
     * @param setting 均衡器设置
     * @param flush   是否立刻应用
     */
    private void applyEqPreset(@NonNull EqSetting setting, boolean flush) {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || ((switches[1102] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{setting, Boolean.valueOf(flush)}, this, 53622).isSupported) {
            // One serialized string goes into both the custom and the current eq. After this,
            // queryState type 1 returns this preset, and so does type 2 while efxEnabled holds.
            String serialize = setting.serialize();
            // 保存均衡器设置到自定义中
            this.preference.customEqSetting.setValue(serialize);
            // 保存当前均衡器设置
            this.preference.currentEqSetting.setValue(serialize);
            // 是否立刻应用此设置
            if (flush) {
                this.manager.applyEq(setting);
            }
            // 保存原本的自定义音效设置
            SuperSoundDfxSetting parse = SuperSoundDfxSetting.parse(this.preference.customDfxSettings.getValue(""));
            // 保存原本的自定义音效设置到当前DFX中
            this.preference.currentDfxSettings.setValue(parse.toConfigString());
            // Unlike applyEqSetting, this restores the saved custom DFX into the current DFX
            // instead of resetting it. The stored value always changes, but the manager receives
            // it only when flushing.
            if (flush) {
                // 应用这个设置
                this.manager.applyDfx(parse);
            }
        }
    }

    /**
     * 应用当前音效设置
     *
     * @param setting 音效设置
     * @param flush   是否立刻应用
     */
    private void applyDfxSetting(@NonNull SuperSoundDfxSetting setting, boolean flush) {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || (switches[1103] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{setting, Boolean.valueOf(flush)}, this, 53625).isSupported) {

            // The DFX is written to both current and custom, so a later eq preset (event 1) brings
            // this DFX back.
            String serialize = setting.toConfigString();
            // 保存当前音效设置
            this.preference.currentDfxSettings.setValue(serialize);
            this.preference.customDfxSettings.setValue(serialize);
            // 立刻应用这个设置
            if (flush) {
                this.manager.applyDfx(setting);
            }
            // 如果当前的DFX不是平直的音效，那么应该保存当前均衡器设置为自定义均衡器
            if (!setting.equals(SuperSoundDfxSetting.DEFAULT)) {
                // Keeps the bands of the stored current eq but stores them under the name "自定义",
                // so a non-default DFX sits beside an eq marked as custom. The string is read
                // through the manager's current preference and falls back to EqSetting.DEFAULT's
                // name when unset.
                EqSetting eqSetting = EqSetting.create(10000, "自定义", EqSetting.parse(this.manager.currentPreference().currentEqSetting.getValue(EqSetting.DEFAULT.name), 10).eq);
                // Afterwards the current and custom eq both hold this same serialized string,
                // whether or not it was applied.
                if (flush) {
                    this.manager.applyEq(eqSetting);
                }
                this.preference.currentEqSetting.setValue(eqSetting.serialize());
                String serialize2 = eqSetting.serialize();
                this.preference.customEqSetting.setValue(serialize2);
            }
        }
    }

    /**
     * KEY_SHOULD_FLUSH_PARAM defaults to true when absent, so events flush unless the bundle says
     * otherwise.
     */
    @Override
    public void handleEvent(int event, Bundle bundle) {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || ((switches[1102] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(event), bundle}, this, 53619).isSupported) {
            // bundle must not be null, because toString() is called on it before any handler is
            // chosen.
            MLog.i("SuperSoundEffectBuilder", "configuration " + event + " data: " + bundle.toString());
            boolean needFlush = bundle.getBoolean("KEY_SHOULD_FLUSH_PARAM", true);
            switch (event) {
                case 1:
                    applyEqPreset(EqSetting.fromBundle(bundle), needFlush);
                    break;
                case 2:
                    applyEqSetting(EqSetting.fromBundle(bundle), needFlush);
                    break;
                case 12:
                    applyDfxSetting(SuperSoundDfxSetting.fromBundle(bundle), needFlush);
                    break;
                // Closes effects 4, 5, 13 and 16, then opens the large model only when
                // KEY_OPEN_LARGE_MODEL_EFFECT is true; that flag defaults to false.
                case 16:
                    manager.closeEffect(4);
                    manager.closeEffect(5);
                    manager.closeEffect(13);
                    manager.closeEffect(16);

                    boolean openLargeModelEffect = bundle.getBoolean("KEY_OPEN_LARGE_MODEL_EFFECT", false);
                    if (openLargeModelEffect) {
                        LargeModelEffectManager.INSTANCE.openLargeModel();
                    }
                    break;
                default:
                    manager.setConfiguration(event, bundle);
                    break;
            }
            // Runs after every handled event when flushing, including events whose apply method
            // has already pushed eq or DFX to the manager.
            if (needFlush) {
                // 如果需要的话，刷新音效效果
                reapplySettings();
            }
        }
    }

    /**
     * 重新应用当前的音效设置
     */
    private void reapplySettings() {
        // Called only from handleEvent, after an event that asked for a flush.
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || ((switches[1103] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 53626).isSupported) {
            manager.flushEffect();
        }
    }

    /**
     * Has no local behaviour: the listener is passed to SwordProxy when the bit is set and is
     * otherwise ignored.
     */
    @Override
    public void addStateListener(OnBuilderStateChangedListener listener) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[1101] >> 1) & 1) > 0) {
            SwordProxy.proxyOneArg(listener, this, 53610);
        }
    }

    @Override
    @Nullable
    public IAudioListener createAudioListener(@NonNull Bundle bundle) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[1102] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bundle, this, 53621);
            if (result.isSupported) {
                return (IAudioListener) result.result;
            }
        }
        // Clearing only drops this builder's link to the previous effect. The new effect belongs
        // to the caller, since a weak reference does not keep it alive.
        if (effectRef != null) {
            effectRef.clear();
        }
        MLog.i("SuperSoundEffectBuilder", "createAudioEffect");
        SuperSoundEffect superSoundEffect = new SuperSoundEffect();
        effectRef = new WeakReference<>(superSoundEffect);
        return superSoundEffect;
    }

    /**
     * Returns saved state as a Bundle for types 1, 2, 12 and 18; any other type logs an error and
     * returns null.
     */
    @Override
    @Nullable
    public Bundle queryState(int type, @Nullable Bundle bundle) {
        EqSetting parse;
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[1101] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(type), bundle}, this, 53613);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        if (type == 1) {
            // Type 1 reads the custom eq and falls back to the string "自定义" when nothing is
            // stored.
            parse = EqSetting.parse(preference.customEqSetting.getValue("自定义"), 10);
            return parse.toBundle();
        } else if (type == 2) {
            // When efxEnabled is false (it defaults to true), types 2 and 12 report the default eq
            // or DFX; the stored strings are left unchanged.
            if (preference.efxEnabled.getValue(true).booleanValue()) {
                parse = EqSetting.parse(preference.currentEqSetting.getValue("关闭"), 10);
                return parse.toBundle();
            }
            return EqSetting.DEFAULT.toBundle();
        } else if (type == 12) {
            if (preference.efxEnabled.getValue(true).booleanValue()) {
                return SuperSoundDfxSetting.parse(preference.currentDfxSettings.getValue("")).toBundle();
            }
            return SuperSoundDfxSetting.DEFAULT.toBundle();
        } else if (type != 18) {
            MLog.e("SuperSoundEffectBuilder", "[setConfiguration] unknown configuration: " + type);
            return null;
        } else {
            // Type 18 returns the custom DFX without checking efxEnabled.
            return SuperSoundDfxSetting.parse(preference.customDfxSettings.getValue("")).toBundle();
        }
    }

    @Override
    @NonNull
    public String getId() {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[1100] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 53606);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "SuperSoundEffectBuilder";
    }

    /**
     * Reports true only when the manager is enabled and this builder's enabled field is also true.
     */
    @Override
    public boolean isEnabled() {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[1101] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 53609);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (manager.isEnabled()) {
            return enabled;
        }
        return false;
    }

    /**
     * No local setup; the context is offered to SwordProxy only when the bit is set.
     */
    @Override
    public void init(Context context) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[1101] >> 2) & 1) > 0) {
            SwordProxy.proxyOneArg(context, this, 53611);
        }
    }
}
