package com.lordaren.fireeye.memory;

public final class BuildConfig {
}
