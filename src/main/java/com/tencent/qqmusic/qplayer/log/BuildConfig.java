package com.tencent.qqmusic.qplayer.log;

public final class BuildConfig {}
