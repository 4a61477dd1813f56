package com.tencent.qqmusic.innovation.car.base;

public final class BuildConfig {
}
