package com.tencent.qqmusic.streaming;

public final class BuildConfig {
}
