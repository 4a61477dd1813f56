/*
 * Marker interface with no methods; the three picture parser classes here implement it.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy.id3;

public interface IAudioInnerPicParser {
}
