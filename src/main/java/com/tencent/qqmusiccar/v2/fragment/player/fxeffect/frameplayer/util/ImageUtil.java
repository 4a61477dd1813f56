/*
 * Declares no members, and its private constructor stops it from being instantiated.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer.util;

public class ImageUtil {
    private ImageUtil() {
    }
}
