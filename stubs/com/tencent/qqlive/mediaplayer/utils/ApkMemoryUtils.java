// Stand-in for the TVK video player's memory watcher (utils.ApkMemoryUtils): whether it runs, and stopping it; nothing starts it in this build.
package com.tencent.qqlive.mediaplayer.utils;

public class ApkMemoryUtils {
    private static volatile boolean running;

    public static boolean isRunning() {
        return running;
    }

    public static void stop() {
        running = false;
    }
}
