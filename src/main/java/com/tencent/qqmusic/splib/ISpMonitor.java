package com.tencent.qqmusic.splib;

/**
 * Observes the transactions made through the SharedPreferences editors.
 */
public interface ISpMonitor {
    /**
     * @param mode    the mode the SharedPreferences was opened with
     * @param async   true for apply, false for commit
     * @param success the result of the transaction
     */
    void onTransact(int mode, boolean async, boolean success);
}
