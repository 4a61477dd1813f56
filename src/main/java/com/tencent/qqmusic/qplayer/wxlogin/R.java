package com.tencent.qqmusic.qplayer.wxlogin;

public final class R {
  private R() {}
}
