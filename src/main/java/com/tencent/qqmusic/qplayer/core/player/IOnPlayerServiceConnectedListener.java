/*
 * Declares an empty interface with no methods for implementers to supply.
 */
package com.tencent.qqmusic.qplayer.core.player;

public interface IOnPlayerServiceConnectedListener {
}
