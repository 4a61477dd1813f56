// Stand-in for the sound-effect SDK's preset tables (supersound.effects.EffectPresets): the headphone default is the headphone unit at its own defaults; the SDK's tuned preset and singer parameters are not here, so those are none.
package com.tencent.qqmusic.supersound.effects;

import com.tencent.qqmusic.supersound.SSEffect;

public final class EffectPresets {
    public static final SSEffect HEADPHONE_DEFAULT = new EffectUnits.DfxHeadphone_Param();

    /** The singer effect's default parameters: not here. */
    public static final SSEffect SINGER_DEFAULT = null;

    private EffectPresets() {
    }

    /** The preset's parameters: the SDK's preset tables are not here, so none. */
    public static SSEffect getPreset(int presetId) {
        return null;
    }
}
