package com.tencent.qqmusic.loginbase;

public final class BuildConfig {
}
