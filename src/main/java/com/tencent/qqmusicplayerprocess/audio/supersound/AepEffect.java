/*
 * Wraps a downloaded AEP entity and its SDK parameter as a DownloadableEffect. The constructor
 * copies hot, the new flag and sid from the entity. Name, sid and icon are read from the entity on
 * each call, but equality uses the copied sid.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound;

import android.content.res.Resources;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.supersound.SSAep_Param;
import com.tencent.qqmusic.supersound.SSEffect;
import com.tencent.qqmusic.supersound.aep.entity.AepEntity;

/**
 * 声音特效AEP
 *
 */
public class AepEffect implements DownloadableEffect {
    @NonNull
    public final AepEntity aepEntity;// 原始数据
    @NonNull
    public final SSAep_Param effect;
    /**
     * Mutable badge values; only the value 1 counts as hot or new, so 2 reads as false.
     */
    public int hot;
    public int newFlag;
    private final int sid;

    public AepEffect(@NonNull AepEntity aepEntity, @NonNull SSAep_Param param) {
        this.aepEntity = aepEntity;
        hot = aepEntity.getHot();
        newFlag = aepEntity.getNew();
        sid = aepEntity.getSid();
        effect = param;
    }

    @NonNull
    @Override
    public String getName(Resources res) {
        return aepEntity.getFullname();
    }

    @Override
    public long getSid() {
        return aepEntity.getSid();
    }

    @Nullable
    @Override
    public SSEffect getSuperSoundSdkParam() {
        return effect;
    }

    @Override
    public boolean isNew() {
        return newFlag == 1;
    }

    @Override
    public boolean isHot() {
        return hot == 1;
    }

    @Nullable
    @Override
    public String getIconUrl() {
        return aepEntity.getIconOthers();
    }

    /**
     * Leaves newFlag alone, so isNew keeps returning the same value after a read.
     */
    @Override
    public void markRead() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AepEffect aepEffect = (AepEffect) o;

        // Only the sid copied at construction decides equality, and hashCode returns that same
        // sid.
        if (sid != aepEffect.sid) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return sid;

    }

    @Override
    public int getSuperSoundSdkType() {
        // SDK type 8 sets this kind apart: headphone is 4, dfx 5 and alreverb 6.
        return 8;
    }
}
