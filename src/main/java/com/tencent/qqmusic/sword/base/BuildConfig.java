package com.tencent.qqmusic.sword.base;

/**
 * 自动生成的类
 *
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.qqmusic.sword.base";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION = "8.1.2-develop/8.1.0-81d83bcd173739e4eadea52aaa5652d0572535ac";
    public static final String PIPELINE_ID = "p-5368ff7066804dc0ba61ab136dfa82bc";
    public static final String BUILD_N0 = "b-bd177439f12040a3bd876daca1ac4ad4";
    public static final String BUILD_NUMBER = "26";
    public static final String GIT_BRANCH = "develop/8.1.0";
}
