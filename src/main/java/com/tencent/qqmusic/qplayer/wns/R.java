package com.tencent.qqmusic.qplayer.wns;

public final class R {
  private R() {}
}
