package com.tencent.qqmusic.qplayer.matrix.traffic;

public final class BuildConfig {
}
