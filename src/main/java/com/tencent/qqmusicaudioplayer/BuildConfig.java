package com.tencent.qqmusicaudioplayer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
