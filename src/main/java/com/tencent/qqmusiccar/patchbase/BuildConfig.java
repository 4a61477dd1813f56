package com.tencent.qqmusiccar.patchbase;

public final class BuildConfig {
}
