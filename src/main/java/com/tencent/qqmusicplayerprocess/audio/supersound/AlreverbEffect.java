/*
 * Reverb effect record with public fields named for Gson, where the JSON key new maps to newFlag.
 * It gives the SDK its AlReverb parameters under type 6.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound;

import android.content.res.Resources;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.supersound.SSEffect;
import com.tencent.qqmusic.supersound.effects.EffectUnits;

import java.io.Serializable;

public class AlreverbEffect implements DownloadableEffect, Serializable {
    public String name;
    @SerializedName("new")
    public int newFlag;
    public int hot;
    public int sid;
    @NonNull
    public EffectUnits.AlReverb_Param params;

    @NonNull
    @Override
    public String getName(Resources res) {
        return name;
    }

    @Override
    public long getSid() {
        return sid;
    }

    @Nullable
    @Override
    public SSEffect getSuperSoundSdkParam() {
        return params;
    }

    @Override
    public boolean isNew() {
        // Any nonzero flag means new, unlike AepEffect, where only 1 does; markRead sets it back
        // to 0.
        return newFlag != 0;
    }

    @Override
    public boolean isHot() {
        return hot != 0;
    }

    @Override
    public void markRead() {
        newFlag = 0;
    }

    @Override
    public int getSuperSoundSdkType() {
        return 6;
    }

    @Nullable
    @Override
    public String getIconUrl() {
        // This kind has no icon, so callers always get null.
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AlreverbEffect dfxEffect = (AlreverbEffect) o;

        // Only sid decides equality, so two records that differ only in name or params are equal.
        if (sid != dfxEffect.sid) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return sid;
    }
}
