/*
 * Keeps three static byte signatures, named for JPEG, PNG and BMP, and declares no methods of its
 * own.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy.id3;

public class FlacPicParser implements IAudioInnerPicParser {
    private static byte[] jpegMagic = {-1, -40};
    private static byte[] pngMagic = {-119, 80, 78, 71, 13, 10, 26, 10};
    private static byte[] bmpMagic = {66, 77};
}
