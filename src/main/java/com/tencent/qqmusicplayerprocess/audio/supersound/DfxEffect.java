/*
 * Effector record with Gson-named public fields, where the JSON key new maps to newFlag. It gives
 * the SDK its SSEffect params under type 5.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound;

import android.content.res.Resources;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.supersound.SSEffect;

import java.io.Serializable;

/**
 * 效果器
 *
 */
public class DfxEffect implements DownloadableEffect, Serializable {
    public String name;
    @SerializedName("new")
    public int newFlag;
    public int hot;
    public int sid;
    @NonNull
    public SSEffect params;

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
        // Any nonzero newFlag means new, and isHot treats any nonzero hot the same way; markRead
        // resets newFlag to 0.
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
        return 5;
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

        DfxEffect dfxEffect = (DfxEffect) o;

        // Only sid decides equality, matching hashCode, which returns sid so equal objects hash
        // alike.
        if (sid != dfxEffect.sid) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return sid;
    }
}
