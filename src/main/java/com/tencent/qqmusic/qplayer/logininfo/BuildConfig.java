package com.tencent.qqmusic.qplayer.logininfo;

public final class BuildConfig {
}
