package com.tencent.qqmusic.innovation.common.util;

public final class BuildConfig {
}
