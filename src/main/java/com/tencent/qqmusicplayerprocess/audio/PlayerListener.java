package com.tencent.qqmusicplayerprocess.audio;

/**
 * Told of the result of each play request of the list manager; returning true means the result
 * is not to be reported and the next song is to be tried instead.
 */
public interface PlayerListener {
    /**
     * @param type the player's result of the request (0 when it started)
     * @param code the id of the current list's type
     */
    boolean interceptPlayResult(int type, int code);
}
