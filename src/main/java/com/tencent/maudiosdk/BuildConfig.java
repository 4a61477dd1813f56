package com.tencent.maudiosdk;

public final class BuildConfig {
}
