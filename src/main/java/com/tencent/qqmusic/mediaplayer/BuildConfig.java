package com.tencent.qqmusic.mediaplayer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
