package com.tencent.qqmusicpad;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
