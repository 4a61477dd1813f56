package com.tencent.qqmusic.openapisdk.business_common;

public final class BuildConfig {
}
