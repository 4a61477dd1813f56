package com.tencent.qqmusicpad.business.supersound;

import com.tencent.qqmusic.openapisdk.model.SoundEffectItem;

/**
 * The pad's sound-effect switch, by the player's effect id (-1 none, 0 surround, 1 bass, 2 vocal,
 * 11 studio): reads and sets the player's effect through the app's sound-effect manager.
 */
public class SoundEffectManager {
    private static final SoundEffectManager INSTANCE = new SoundEffectManager();

    public static SoundEffectManager getInstance() {
        return INSTANCE;
    }

    public int getCurrentEffect() {
        return com.tencent.qqmusiccar.business.soundhandler.SoundEffectManager.Companion.getInstance()
                .getSoundEffect().getSdkId();
    }

    public void setCurrentEffect(int effect) {
        com.tencent.qqmusiccar.business.soundhandler.SoundEffectManager.Companion.getInstance()
                .applySoundEffect(new SoundEffectItem("", 0, "", "", effect, 1, "", 0, "", ""));
    }
}
