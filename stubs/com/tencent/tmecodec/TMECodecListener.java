// Stand-in for the TME codec SDK's listener (not available).
package com.tencent.tmecodec;

public interface TMECodecListener {

    /** The real-time factor of the latest decoded block. */
    void onRtfInfo(RtfInfo info);
}
