package com.tencent.base.os.clock;

/**
 * Stand-in for the WNS SDK's clock callback.
 */
public interface OnClockListener {
    /** Called when the clock is due; return true to keep it running for another interval. */
    boolean onClockArrived(Clock clock);
}
