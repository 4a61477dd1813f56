/*
 * Shared contract for effects applied through the SuperSound SDK: display name, id, SDK parameter
 * and type, new and hot badges, and icon. It extends Serializable.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound;

import android.content.res.Resources;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.supersound.SSEffect;

import java.io.Serializable;

/**
 * 可下载的超级音乐特效
 */
public interface DownloadableEffect extends Serializable {
    @NonNull
    String getName(Resources res);

    long getSid();

    @Nullable
    SSEffect getSuperSoundSdkParam();

    boolean isNew();

    boolean isHot();

    void markRead();

    @Nullable
    String getIconUrl();

    int getSuperSoundSdkType();
}
