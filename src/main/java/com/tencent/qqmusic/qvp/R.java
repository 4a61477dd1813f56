package com.tencent.qqmusic.qvp;

public final class R {
  private R() {}
}
