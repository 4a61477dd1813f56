package com.tencent.qqmusic.qplayer.qplay_ipc;

public final class R {
    private R() {
    }
}
