package com.tencent.qqmusic.business.event;

/**
 * A message on the MusicEventBus, told apart by its type (4104: the player service is connected).
 */
public class MusicMessageEvent {
    private final int type;

    public MusicMessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
