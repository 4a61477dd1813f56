package com.tencent.qqmusic.supersound.effects;

import com.tencent.qqmusic.supersound.SSEffectChain;
import com.tencent.qqmusic.supersound.SSEffectType;

/**
 * Effects made of several units that are always set together.
 */
public final class EffectComposites {

    private EffectComposites() {
    }

    /**
     * The DFX effect: six one-value units (3D surround, ambience, dynamic boost, fidelity,
     * headphone, hyper bass) in one chain; each unit's value is its band gain.
     */
    public static class DFX_Param extends SSEffectChain {
        public final SingleKeyEffect surround = new SingleKeyEffect(SSEffectType.SUPERSOUND_DFX_3DSURROUND_TYPE, "surround");
        public final SingleKeyEffect ambience = new SingleKeyEffect(SSEffectType.SUPERSOUND_AMBIENCE_TYPE, "ambience");
        public final SingleKeyEffect dynamicboost = new SingleKeyEffect(SSEffectType.SUPERSOUND_DYNAMICBOOST_TYPE, "dynamicboost");
        public final SingleKeyEffect fidelity = new SingleKeyEffect(SSEffectType.SUPERSOUND_FIDELITY_TYPE, "fidelity");
        public final SingleKeyEffect b_headphone = new SingleKeyEffect(SSEffectType.SUPERSOUND_DFX_HEADPHONE_TYPE, "b_headphone");
        public final SingleKeyEffect hyperbass = new SingleKeyEffect(SSEffectType.SUPERSOUND_DFX_HYPERBASS_TYPE, "hyperbass");

        public DFX_Param() {
            add(surround);
            add(ambience);
            add(dynamicboost);
            add(fidelity);
            add(b_headphone);
            add(hyperbass);
        }
    }
}
