package com.tencent.qqmusic.trace;

public final class BuildConfig {
}
