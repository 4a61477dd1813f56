package com.tencent.qqmusic.qplayer.soundfix;

public final class R {
  private R() {}
}
