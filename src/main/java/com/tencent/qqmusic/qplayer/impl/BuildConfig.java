package com.tencent.qqmusic.qplayer.impl;

public final class BuildConfig {}
