// Stand-in for the TVK video player's background executor (utils.TaskExecutor): one daemon worker thread that runs its tasks in order.
package com.tencent.qqlive.mediaplayer.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TVK-TaskExecutor");
        t.setDaemon(true);
        return t;
    });
}
