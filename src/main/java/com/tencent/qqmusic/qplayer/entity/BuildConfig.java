package com.tencent.qqmusic.qplayer.entity;

public final class BuildConfig {}
