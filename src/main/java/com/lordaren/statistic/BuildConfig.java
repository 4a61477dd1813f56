package com.lordaren.statistic;

public final class BuildConfig {
}
