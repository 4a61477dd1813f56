/*
 * Smart preset effect with the fixed id 996, used for both sid and SDK type. Its parameter comes
 * from EffectPresets.getPreset(996) on each call. There is a shared INSTANCE, but the public
 * constructor can make more, and all of them compare equal.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound;

import android.content.res.Resources;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.supersound.SSEffect;
import com.tencent.qqmusic.supersound.effects.EffectPresets;

import java.io.Serializable;

/**
 * 智能预设音效数据
 *
 */
public class SmartPresetEffect implements DownloadableEffect, Serializable {
    public static final SmartPresetEffect INSTANCE = new SmartPresetEffect();

    public SmartPresetEffect() {
    }

    @NonNull
    @Override
    public String getName(Resources res) {
        return "智能音效";
    }

    @Override
    public long getSid() {
        return 996;
    }

    @Override
    public int getSuperSoundSdkType() {
        return 996;
    }

    @Nullable
    @Override
    public SSEffect getSuperSoundSdkParam() {
        return EffectPresets.getPreset(996);
    }

    @Override
    public boolean isNew() {
        return false;
    }

    @Override
    public boolean isHot() {
        return false;
    }

    @Override
    public void markRead() {

    }

    @Nullable
    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmartPresetEffect that = (SmartPresetEffect) o;

        // Every instance has sid 996, so any two instances are equal.
        return getSid() == that.getSid();

    }

    @Override
    public int hashCode() {
        // 996 >>> 32 is 0, so the hash is 996.
        return (int) (getSid() ^ (getSid() >>> 32));
    }
}
