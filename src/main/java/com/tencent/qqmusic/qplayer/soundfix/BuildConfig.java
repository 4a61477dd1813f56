package com.tencent.qqmusic.qplayer.soundfix;

public final class BuildConfig {
}
