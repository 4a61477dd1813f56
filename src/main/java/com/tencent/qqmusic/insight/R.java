package com.tencent.qqmusic.insight;

public final class R {
  private R() {}
}
