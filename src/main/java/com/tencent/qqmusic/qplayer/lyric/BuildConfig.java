package com.tencent.qqmusic.qplayer.lyric;

public final class BuildConfig {
}
