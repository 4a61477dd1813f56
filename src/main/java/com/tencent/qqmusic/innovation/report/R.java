package com.tencent.qqmusic.innovation.report;

public final class R {
  private R() {}
}
