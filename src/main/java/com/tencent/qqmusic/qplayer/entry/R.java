package com.tencent.qqmusic.qplayer.entry;

public final class R {
  private R() {}
}
