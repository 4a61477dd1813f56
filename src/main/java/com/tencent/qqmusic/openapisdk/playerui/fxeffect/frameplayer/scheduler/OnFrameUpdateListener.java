/*
 * Receives each frame index Scheduler reports, called on the scheduler's own thread.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.frameplayer.scheduler;

public interface OnFrameUpdateListener {
    void onFrameUpdate(long frameIndex);
}
