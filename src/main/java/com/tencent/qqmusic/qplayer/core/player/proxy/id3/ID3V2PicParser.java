/*
 * Empty implementation of the marker parser interface, with no fields or methods.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy.id3;

public class ID3V2PicParser implements IAudioInnerPicParser {
}
