package com.tencent.qqmusiccar.notinker;

final public class BuildConfig {
}
