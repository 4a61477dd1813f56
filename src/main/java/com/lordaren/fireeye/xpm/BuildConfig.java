package com.lordaren.fireeye.xpm;

public final class BuildConfig {
}
