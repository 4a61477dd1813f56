package com.lordaren.fireeye.memory.bitmap;

public final class BuildConfig {
}
