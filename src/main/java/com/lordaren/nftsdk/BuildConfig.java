package com.lordaren.nftsdk;

public final class BuildConfig {
}
