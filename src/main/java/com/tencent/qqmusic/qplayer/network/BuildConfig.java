package com.tencent.qqmusic.qplayer.network;

public final class BuildConfig {
}
