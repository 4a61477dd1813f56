package com.tencent.qqmusic.qplayer.core.player.proxy.id3;

/**
 * Second parser contract; it declares no members.
 */
public interface IAudioInnerPicParser2 {
}
