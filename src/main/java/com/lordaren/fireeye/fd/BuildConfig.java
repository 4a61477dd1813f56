package com.lordaren.fireeye.fd;

public final class BuildConfig {
}
