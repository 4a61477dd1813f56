package com.tencent.qqmusic.qplayer.core;

public final class BuildConfig {
}
