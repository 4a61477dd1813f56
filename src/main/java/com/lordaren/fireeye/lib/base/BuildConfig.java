package com.lordaren.fireeye.lib.base;

public final class BuildConfig {
}
