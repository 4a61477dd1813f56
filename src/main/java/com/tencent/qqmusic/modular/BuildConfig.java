package com.tencent.qqmusic.modular;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
