package com.tencent.qqmusicpad.business.userdata.songswitch;

/**
 * Process-wide holder of the song switch state; the VIP refresh resets it to 0 so the songs' switch
 * info is asked for again.
 */
public class SongSwitchManager {

    private static volatile SongSwitchManager instance;

    private volatile int state;

    public static SongSwitchManager getInstance() {
        if (instance == null) {
            synchronized (SongSwitchManager.class) {
                if (instance == null) {
                    instance = new SongSwitchManager();
                }
            }
        }
        return instance;
    }

    public void setState(int state) {
        this.state = state;
    }
}
