package com.tencent.qqmusic.sdkmethodmonitor;

public final class R {
  private R() {}
}
