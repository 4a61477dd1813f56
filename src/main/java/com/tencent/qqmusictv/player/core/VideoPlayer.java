/*
 * Joins Player and its video component into one type, adding an initialize step that accepts a
 * null context and returns a boolean.
 */
package com.tencent.qqmusictv.player.core;

import android.content.Context;

import androidx.annotation.Nullable;

public interface VideoPlayer extends Player, Player.VideoComponent {

    /**
     * init a Player
     *
     * @param applicationContext AppContext
     */
    boolean initialize(@Nullable Context applicationContext);
}
