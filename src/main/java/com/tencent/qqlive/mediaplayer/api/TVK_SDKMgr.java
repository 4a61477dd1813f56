package com.tencent.qqlive.mediaplayer.api;

/**
 * The TVK player SDK's entry point: here, the listener the app gives for the SDK's log lines.
 */
public class TVK_SDKMgr {
    /** Takes the SDK's log lines, by level. */
    public interface OnLogListener {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }
}
