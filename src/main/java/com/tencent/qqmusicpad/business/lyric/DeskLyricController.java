package com.tencent.qqmusicpad.business.lyric;

import android.os.Handler;

import playercontrol.PlayerControl;

/**
 * The desktop lyric's controls as the pad's settings pages and player notification read slot 52
 * of the AppContainer, which holds {@link PlayerControl}.
 */
public interface DeskLyricController {

    /** The desktop lyric may be shown: the app may draw over other applications. */
    static boolean canShowDeskLyric() {
        return PlayerControl.hasPermission();
    }

    void onDeskLyricShown();

    void lockDeskLyric();

    void unlockDeskLyric();

    void onDeskLyricLocked();

    /** Locks the desktop lyric, as lockDeskLyric. */
    void lock();

    /** Unlocks the desktop lyric, as unlockDeskLyric. */
    void unlock();

    /** The handler told (message 1 shown, 0 hidden) when the desktop lyric is shown or hidden; null for none. */
    void setLyricHandler(Handler handler);

    /** An activity of the app resumed while the desktop lyric is open: it is drawn anew. */
    void onActivityResume();
}
