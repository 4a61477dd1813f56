package com.tencent.qqmusicplayerprocess.debug;

/**
 * The player process's debug switch (slot 14 of ManagerRegistry, the report sender): for a while
 * after the app's debug mode is left, what the player process reports goes out at once.
 */
public interface PlayerDebugController {

    /** Sends every report at once for the next {@code durationMs} milliseconds. */
    void startDebug(long durationMs);
}
