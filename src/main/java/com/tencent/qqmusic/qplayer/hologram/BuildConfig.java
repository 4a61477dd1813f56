package com.tencent.qqmusic.qplayer.hologram;

public final class BuildConfig {}
