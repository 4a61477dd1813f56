package com.tencent.qqmusic.qplayer.playereffect;

public final class R {
    private R() {
    }
}
