package com.tencent.qqmusicplayerprocess.conn;

import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * One job of the connection queue (ConnectionHelper). Its id is the index the connection service
 * gave it, so a client can cancel, pause or resume it by the number sendRequest returned; its
 * priority is the strategy the client chose (3 runs first, 2 after the 3s, 1 at the tail).
 * execute runs the job on the queue's thread and says whether it ran.
 */
public abstract class ConnectionTask {
    private int index;
    private int strategy = 1;
    private volatile boolean cancelled = false;
    private volatile boolean paused = false;

    public int getTaskId() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public int getPriority() {
        return strategy;
    }

    /**
     * A cancelled or paused task does not run; false then, and also when the job throws.
     */
    public boolean execute() {
        if (cancelled || paused) {
            return false;
        }
        try {
            run();
            return true;
        } catch (Exception e) {
            MLog.e("ConnectionTask", e);
            return false;
        }
    }

    protected abstract void run() throws Exception;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
