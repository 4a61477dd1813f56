package com.lordaren.cyclone;

public final class BuildConfig {
}
