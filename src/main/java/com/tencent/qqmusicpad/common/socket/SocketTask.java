package com.tencent.qqmusicpad.common.socket;

/**
 * One request that the pad's socket task manager runs; its SocketTaskManagerListener is told how
 * the task ended (completed, failed with a code, retried or cancelled).
 */
public class SocketTask {
}
