package com.tencent.qqmusic.qplayer.openapi;

public final class BuildConfig {
}
