package com.tencent.qqmusiccar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
