package com.tencent.qqmusicplayerprocess.audio.supersound;

import com.tencent.qqmusiccar.R;

/**
 * The name string of each sound-effect preset: the studio, warm, retro and wide presets and the
 * smart preset (996) have their own; any other preset is named by the generic preset string.
 */
final class PresetEffectNames {

    private PresetEffectNames() {
    }

    static int getNameResId(int presetEffect) {
        switch (presetEffect) {
            case SuperSoundConstants.PresetParams.STUDIO_PRESET:
                return R.string.super_sound_effect_studio;
            case SuperSoundConstants.PresetParams.WARM_PRESET:
                return R.string.super_sound_effect_warm;
            case SuperSoundConstants.PresetParams.RETRO_PRESET:
                return R.string.super_sound_effect_retro;
            case SuperSoundConstants.PresetParams.WIDE_PRESET:
                return R.string.super_sound_effect_wide;
            case 996:
                return R.string.super_sound_effect_smart;
            default:
                return R.string.super_sound_effect_preset;
        }
    }
}
