package com.tencent.qqmusic.qplayer.report;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int default_musichall = 2131165488;

    private drawable() {}
  }
}
