package com.tencent.qqmusic.qplayer.network;

public final class R {
    private R() {
    }
}
