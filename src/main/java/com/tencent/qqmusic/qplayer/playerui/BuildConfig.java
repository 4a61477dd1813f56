package com.tencent.qqmusic.qplayer.playerui;

public final class BuildConfig {
}
