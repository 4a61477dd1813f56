// Stand-in for the TME codec SDK's speed report (not available): the real-time factor of the
// decoding, decode time over play time.
package com.tencent.tmecodec;

public class RtfInfo {

    public final float rft;

    public RtfInfo(float rft) {
        this.rft = rft;
    }

    @Override
    public String toString() {
        return "RtfInfo{rft=" + rft + '}';
    }
}
