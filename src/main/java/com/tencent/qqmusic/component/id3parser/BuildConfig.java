package com.tencent.qqmusic.component.id3parser;

public final class BuildConfig {
}
