package com.tencent.qqmusictv.player.video.player;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

}
