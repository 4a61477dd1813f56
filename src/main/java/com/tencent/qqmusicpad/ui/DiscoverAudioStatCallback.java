package com.tencent.qqmusicpad.ui;

import com.evsaro.audio.AudioStat;
import com.tencent.qqmusiccommon.util.MLog;

/** The voice search's log upload, started from the discover page: its outcome is logged. */
class DiscoverAudioStatCallback implements AudioStat.LogListener {

    DiscoverAudioStatCallback(DiscoverView view) {
    }

    @Override
    public void onResult(int status) {
        MLog.i("DiscoverView", "audio log upload: " + status);
    }
}
