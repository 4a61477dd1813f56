package com.tencent.qqmusicpad.business.supersound;

import com.tencent.qqmusic.openapisdk.model.SoundEffectItem;

/**
 * The pad's sound-effect switch, by the pad's effect id (-1 none, 0 surround, 1 bass, 2 vocal,
 * 11 studio): reads and sets the player's effect through the app's sound-effect manager. The
 * player knows these effects by its super-sound ids (500 surround, 501 bass, 502 vocal, 503
 * studio, as the pad's super-sound list gives them).
 */
public class SoundEffectManager {
    private static final int[] PAD_IDS = {0, 1, 2, 11};
    private static final int[] PLAYER_IDS = {500, 501, 502, 503};
    private static final SoundEffectManager INSTANCE = new SoundEffectManager();

    public static SoundEffectManager getInstance() {
        return INSTANCE;
    }

    /** The player's current effect as the pad's id; -1 when it plays none of these. */
    public int getCurrentEffect() {
        SoundEffectItem item = com.tencent.qqmusiccar.business.soundhandler.SoundEffectManager.Companion
                .getInstance().getSoundEffect();
        if (item.getSdkType() == 1) {
            for (int i = 0; i < PLAYER_IDS.length; i++) {
                if (PLAYER_IDS[i] == item.getSdkId()) {
                    return PAD_IDS[i];
                }
            }
        }
        return -1;
    }

    /** Has the player play the effect of the pad's id; any other id turns the effect off. */
    public void setCurrentEffect(int effect) {
        int sdkId = -1;
        for (int i = 0; i < PAD_IDS.length; i++) {
            if (PAD_IDS[i] == effect) {
                sdkId = PLAYER_IDS[i];
            }
        }
        com.tencent.qqmusiccar.business.soundhandler.SoundEffectManager.Companion.getInstance()
                .applySoundEffect(sdkId == -1 ? SoundEffectItem.Companion.getEMPTY()
                        : new SoundEffectItem("", 0, "", "", sdkId, 1, "", 0, "", ""));
    }
}
