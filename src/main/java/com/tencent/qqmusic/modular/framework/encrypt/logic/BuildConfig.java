package com.tencent.qqmusic.modular.framework.encrypt.logic;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
