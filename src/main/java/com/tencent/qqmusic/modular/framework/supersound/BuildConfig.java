package com.tencent.qqmusic.modular.framework.supersound;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
