package com.tencent.qqmusic.insight;

public final class BuildConfig {
}
