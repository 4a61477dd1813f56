package com.tencent.qqmusic.qplayer.fireyeapm;

public final class R {
  private R() {}
}
