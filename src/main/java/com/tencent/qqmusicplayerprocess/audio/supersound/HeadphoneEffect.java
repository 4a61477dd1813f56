/*
 * Headphone profile identified by brand and model. Fields use Gson names: icon maps to brandIcon
 * and new maps to newFlag. lastUseTime is transient, so Java serialization skips it. A static
 * DEFAULT profile with sid 998, whose brand and model are both the automatic-detection label,
 * stands for auto recognition. When params is null, the SDK gets the shared default headphone
 * preset.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound;

import android.content.res.Resources;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.supersound.SSEffect;
import com.tencent.qqmusic.supersound.effects.EffectPresets;
import com.tencent.qqmusic.supersound.effects.EffectUnits;

import java.io.Serializable;

/**
 * 耳机数据
 *
 */
public class HeadphoneEffect implements DownloadableEffect, Serializable {

    public long sid;
    public String brand;
    public String model;
    @SerializedName("icon")
    public String brandIcon;
    public int price = 0;
    public int gearType = 0;
    @SerializedName("new")
    public int newFlag;
    public int hot;
    public transient long lastUseTime;
    @Nullable
    public EffectUnits.HeadphoneMatch_Param params;

    /**
     * Headphones never show the hot badge, whatever hot holds.
     */
    @Override
    public boolean isHot() {
        return false;
    }

    public static final HeadphoneEffect DEFAULT = new HeadphoneEffect();

    static {
        DEFAULT.sid = 998;
        DEFAULT.brand = "自动识别";
        DEFAULT.model = DEFAULT.brand;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HeadphoneEffect that = (HeadphoneEffect) o;

        // Equality ignores sid, so profiles with the same brand and model are equal. A null brand
        // or model throws NullPointerException here and in hashCode.
        return brand.equals(that.brand) && model.equals(that.model);
    }

    @Override
    public int hashCode() {
        // Combines the brand and model hashes with the usual 31 multiplier, consistent with
        // equals.
        int result = brand.hashCode();
        result = 31 * result + model.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "HeadphoneEffect{" +
                "brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                '}';
    }

    @NonNull
    @Override
    public String getName(Resources res) {
        // The display name is the model alone, without the brand.
        return model;
    }

    @Override
    public long getSid() {
        return sid;
    }

    @Nullable
    @Override
    public synchronized SSEffect getSuperSoundSdkParam() {
        if (params == null) {
            // 未匹配到耳机参数时使用默认参数
            return EffectPresets.HEADPHONE_DEFAULT;
        }
        return params;
    }

    @Override
    public boolean isNew() {
        return newFlag != 0;
    }

    @Override
    public void markRead() {
        newFlag = 0;
    }

    @Nullable
    @Override
    public String getIconUrl() {
        return brandIcon;
    }

    @Override
    public int getSuperSoundSdkType() {
        return 4;
    }
}
