package com.tencent.qqmusic.qplayer.hologram;

public final class R {
  private R() {}
}
