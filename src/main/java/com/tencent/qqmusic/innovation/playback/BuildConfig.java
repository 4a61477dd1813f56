package com.tencent.qqmusic.innovation.playback;

public final class BuildConfig {
}
