package com.tencent.qqmusiccar.v2.utils.bitmap;

public class BitmapOptionUtil {
}
