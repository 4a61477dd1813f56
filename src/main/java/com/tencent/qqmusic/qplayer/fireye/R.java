package com.tencent.qqmusic.qplayer.fireye;

public final class R {
  private R() {}
}
