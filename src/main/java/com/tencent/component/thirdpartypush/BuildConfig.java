package com.tencent.component.thirdpartypush;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.component.thirdpartypush";
    public static final String BUILD_TYPE = "release";
    public static final String GIT_REVISION = "803fd4f";
}
