/*
 * Built-in preset effect keyed by one int, presetEffect. That int serves as sid, SDK type and
 * hashCode, and picks the name resource through PresetEffectNames.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound;

import android.content.res.Resources;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.supersound.SSEffect;

import java.io.Serializable;

/**
 * 预设音效数据
 *
 */
public class PresetEffect implements DownloadableEffect, Serializable {
    private int presetEffect;
    private SSEffect param;
    /**
     * Plain boolean badges; markRead clears isNew only.
     */
    public boolean isNew;
    public boolean isHot;

    @NonNull
    @Override
    public String getName(Resources res) {
        // Looks up the name on each call, so it follows the Resources passed in.
        return res.getString(PresetEffectNames.getNameResId(presetEffect));
    }

    @Override
    public long getSid() {
        return presetEffect;
    }

    @Override
    public int getSuperSoundSdkType() {
        return presetEffect;
    }

    @Nullable
    @Override
    public SSEffect getSuperSoundSdkParam() {
        return param;
    }

    @Override
    public boolean isNew() {
        return isNew;
    }

    @Override
    public boolean isHot() {
        return isHot;
    }

    @Override
    public void markRead() {
        isNew = false;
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

        PresetEffect that = (PresetEffect) o;

        // Equality ignores param and the badges; presets with the same id are equal.
        if (presetEffect != that.presetEffect) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return presetEffect;
    }
}
