/*
 * Singer effect keyed by singer id and name. A static SMART entry with id 999999 stands for smart
 * matching. Every singer gives the SDK the same SINGER_DEFAULT preset under SDK type 0 and never
 * shows new or hot badges.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound;

import android.content.res.Resources;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.supersound.SSEffect;
import com.tencent.qqmusic.supersound.effects.EffectPresets;

import java.io.Serializable;

/**
 * 歌手音效数据
 *
 */
public class SingerEffect implements DownloadableEffect, Serializable {

    @SerializedName("singerName")
    public String singerName;
    @SerializedName("singerId")
    public long singerId;
    /**
     * Transient, so Java serialization drops pitch and it reads back as 0.
     */
    public transient long pitch;

    public static final SingerEffect SMART = new SingerEffect();

    static {
        SMART.singerName = "智能匹配";
        SMART.singerId = 999999;
    }

    @NonNull
    @Override
    public String getName(Resources res) {
        return singerName;
    }

    @Override
    public long getSid() {
        return singerId;
    }

    @Override
    public boolean isHot() {
        return false;
    }

    @Override
    public boolean isNew() {
        return false;
    }

    /**
     * No-op: isNew always returns false, so there is nothing to clear.
     */
    @Override
    public void markRead() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SingerEffect that = (SingerEffect) o;

        // Both id and name must match; a null name equals only another null name.
        if (singerId != that.singerId) return false;
        return singerName != null ? singerName.equals(that.singerName) : that.singerName == null;

    }

    @Override
    public int hashCode() {
        int result = singerName != null ? singerName.hashCode() : 0;
        // Folds the 64-bit id into an int by XORing its two halves. For id 999999 the high half is
        // 0, so the id adds 999999 unchanged to 31 times the name hash.
        result = 31 * result + (int) (singerId ^ (singerId >>> 32));
        return result;
    }

    @Nullable
    @Override
    public SSEffect getSuperSoundSdkParam() {
        return EffectPresets.SINGER_DEFAULT;
    }

    @Override
    public String toString() {
        return "SingerEffect{" +
                "singerName='" + singerName + '\'' +
                ", singerId=" + singerId +
                '}';
    }

    @Nullable
    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public int getSuperSoundSdkType() {
        return 0;
    }
}
