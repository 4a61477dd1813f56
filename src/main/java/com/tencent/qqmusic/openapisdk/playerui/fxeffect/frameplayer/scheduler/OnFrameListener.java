/*
 * Callbacks Scheduler calls when a run is cancelled and after its thread stops.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.frameplayer.scheduler;

public interface OnFrameListener {
    void onStop();

    void onCancel();
}
