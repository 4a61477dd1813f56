package com.tencent.qqmusic.innovation.common.util;

/**
 * bitmap util
 *
 */
public class BitmapUtil {

}
