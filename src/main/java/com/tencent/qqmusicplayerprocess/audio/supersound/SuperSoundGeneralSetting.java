/*
 * Serializable SuperSound, preset effect and EQ switches, each a nullable Boolean that holds true,
 * false or null.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class SuperSoundGeneralSetting implements Serializable {
    @Nullable
    public Boolean enable;
    @Nullable
    public Boolean presetEffectEnable;
    @Nullable
    public Boolean eqEnable;
}
