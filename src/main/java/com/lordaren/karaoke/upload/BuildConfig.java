package com.lordaren.karaoke.upload;

public final class BuildConfig {
}
