/*
 * Class with only a private constructor, so it cannot be instantiated.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.frameplayer.util;

/**
 * Description 图片处理工具
 */

public class ImageUtil {
    private ImageUtil() {
    }
}
