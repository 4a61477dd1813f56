package com.tencent.qqmusic.qplayer.report;

public final class BuildConfig {
}
