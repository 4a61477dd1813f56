package com.tencent.qqmusic.qplayer.fireye;

public final class BuildConfig {}
