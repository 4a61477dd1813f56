package com.tencent.qqmusic.t2c;

/**
 * 自动生成的类
 *
 */
public final class BuildConfig {
}
