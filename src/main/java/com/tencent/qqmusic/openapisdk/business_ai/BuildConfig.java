package com.tencent.qqmusic.openapisdk.business_ai;

public final class BuildConfig {
}
