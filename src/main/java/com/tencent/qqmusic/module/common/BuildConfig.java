package com.tencent.qqmusic.module.common;

public final class BuildConfig {
}
