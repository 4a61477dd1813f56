package com.tencent.qqmusictv.player.ui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

}
