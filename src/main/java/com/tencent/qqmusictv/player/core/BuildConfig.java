package com.tencent.qqmusictv.player.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
