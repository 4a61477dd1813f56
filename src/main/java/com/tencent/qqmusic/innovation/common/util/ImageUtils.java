/*
 * Non-instantiable class whose only member is a constructor that throws.
 */
package com.tencent.qqmusic.innovation.common.util;

/**
 * 图片相关的工具类
 */
public final class ImageUtils {

  private ImageUtils() {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }

}
