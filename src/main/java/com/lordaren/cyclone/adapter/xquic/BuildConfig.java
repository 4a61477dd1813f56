package com.lordaren.cyclone.adapter.xquic;

public final class BuildConfig {
}
