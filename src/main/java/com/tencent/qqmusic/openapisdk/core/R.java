package com.tencent.qqmusic.openapisdk.core;

public final class R {
  private R() {}
}
