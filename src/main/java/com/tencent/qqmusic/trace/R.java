package com.tencent.qqmusic.trace;

public final class R {

    private R() {
    }
}
