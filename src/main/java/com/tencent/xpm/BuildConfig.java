package com.tencent.xpm;

public final class BuildConfig {
}
