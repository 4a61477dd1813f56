package com.lordaren.cyclone.support.jce;

public final class BuildConfig {
}
