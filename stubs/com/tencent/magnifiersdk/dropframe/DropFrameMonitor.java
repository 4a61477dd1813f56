// Stand-in for the Magnifier SDK's dropped-frame monitor (com.tencent.magnifiersdk.dropframe): it
// keeps whether it is started; with no APM server here, nothing is measured or sent.
package com.tencent.magnifiersdk.dropframe;

public class DropFrameMonitor {
    private static final DropFrameMonitor INSTANCE = new DropFrameMonitor();

    private volatile boolean started;

    public static DropFrameMonitor getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
