/*
 * Groups the saved SuperSound settings. Each field is a typed accessor bound to one key of the
 * "SuperSound" SharedPreferences file, opened with mode 0 (private). SuperSoundEffectBuilder
 * writes the current and custom eq and DFX strings here and reads them back in queryState.
 * efxEnabled decides whether queryState reports those stored values or the defaults. Because the
 * constructor is package-private, instances can be made only from within this package.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.sharedfileaccessor.persistent.PersistentBoolean;
import com.tencent.qqmusic.sharedfileaccessor.persistent.PersistentInt;
import com.tencent.qqmusic.sharedfileaccessor.persistent.PersistentString;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 存储糖果音效的状态等对外接口
 */
public class SuperSoundPreference {

    /**
     * One backing store shared by every accessor below, so they all read and write the same file.
     */
    private final SharedPreferences preferences;

    /**
     * 音效效果类型
     */
    final PersistentInt effectType;

    /**
     * 全局开关配置
     */
    public final PersistentBoolean enabled;

    /**
     * 音效开关配置
     */
    final PersistentBoolean efxEnabled;
    /**
     * 当前均衡器配置
     */
    public final PersistentString currentEqSetting;

    /**
     * 自定义均衡器配置
     */
    final PersistentString customEqSetting;

    /**
     * 当前音效DFX效果器配置
     */
    final PersistentString currentDfxSettings;

    /**
     * 自定义音效DFX效果器配置
     */
    final PersistentString customDfxSettings;
    /**
     * 当前可下载音效的配置
     */
    private final PersistentInt currentDownloadableEffectType;

    /**
     * 智能DFX开关配置
     */
    final PersistentBoolean smartFxEnabled;

    /**
     * 耳机增强开关配置
     */
    final PersistentBoolean headphoneEnabled;
    /**
     * 上次的APP版本
     */
    final PersistentInt lastAppVersion;

    /**
     * 智能档位开关配置
     */
    public final PersistentBoolean smartGearEnabled;

    /**
     * 歌手音效开关配置
     */
    public final PersistentBoolean singerEffectEnabled;

    public final PersistentInt recordTableVersion;

    /**
     * The key strings are what is saved on disk. Renaming one leaves values already stored under
     * the old key unread. effectType is stored under "EffectTypeSetting", not under its field
     * name.
     */
    SuperSoundPreference(Context context) {
        preferences = context.getSharedPreferences("SuperSound", 0);
        effectType = new PersistentInt("EffectTypeSetting", preferences);
        enabled = new PersistentBoolean("enabled", preferences);
        currentEqSetting = new PersistentString("currentEqSetting", preferences);
        customEqSetting = new PersistentString("customEqSetting", preferences);
        currentDfxSettings = new PersistentString("currentDfxSettings", preferences);
        customDfxSettings = new PersistentString("customDfxSettings", preferences);
        efxEnabled = new PersistentBoolean("efxEnabled", preferences);
        currentDownloadableEffectType = new PersistentInt("currentDownloadableEffectType", preferences);
        smartFxEnabled = new PersistentBoolean("smartFxEnabled", preferences);
        headphoneEnabled = new PersistentBoolean("headphoneEnabled", preferences);
        lastAppVersion = new PersistentInt("lastAppVersion", preferences);
        smartGearEnabled = new PersistentBoolean("smartGearEnabled", preferences);
        singerEffectEnabled = new PersistentBoolean("singerEffectEnabled", preferences);
        recordTableVersion = new PersistentInt("recordTableVersion", preferences);
    }

    /**
     * A source-retention annotation with no members: it is dropped at compile time and adds no
     * runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GearType {
    }

}
