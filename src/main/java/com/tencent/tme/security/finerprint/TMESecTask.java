/*
 * Provides one static thread pool for the whole process through getExecutor.
 */
package com.tencent.tme.security.finerprint;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TMESecTask {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The core size is CPU count minus one, clamped to 2..4. For example, 1 CPU gives 2, 4 CPUs
     * give 3 and 8 CPUs give 4.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;
    /**
     * With an unbounded LinkedBlockingQueue, extra tasks wait in the queue once the core threads
     * are busy. Threads beyond the core are added only when the queue refuses a task.
     */
    private static final Executor EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
            30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
