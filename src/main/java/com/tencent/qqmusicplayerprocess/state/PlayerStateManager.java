package com.tencent.qqmusicplayerprocess.state;

import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;

import java.util.ArrayList;
import java.util.List;

/**
 * The states of the pad's pages that the player is used from, kept as a stack: a page pushes its
 * state when it opens and pops it when it closes (or registers and unregisters it, or has it
 * removed by key); the song it works on is the one the player holds.
 */
public class PlayerStateManager {

    private static final PlayerStateManager sInstance = new PlayerStateManager();

    private final List<Integer> states = new ArrayList<>();

    public static PlayerStateManager getInstance() {
        return sInstance;
    }

    public synchronized void push(int state) {
        states.add(state);
    }

    /** Takes off the state pushed last; nothing when none is there. */
    public synchronized void pop() {
        if (!states.isEmpty()) {
            states.remove(states.size() - 1);
        }
    }

    public synchronized void register(int state) {
        states.add(state);
    }

    public synchronized void unregister(int state) {
        states.remove(Integer.valueOf(state));
    }

    public synchronized void remove(int key) {
        states.remove(Integer.valueOf(key));
    }

    /** The mid of the song the player holds, null when none. */
    public String getCurrentSongMid() {
        SongInfo song = MusicPlayerCore.getInstance().getPlaySong();
        return song == null ? null : song.getMid();
    }
}
