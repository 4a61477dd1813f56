package com.tencent.qqmusic.qvp;

public final class BuildConfig {
}
