// Stand-in for the MMKV key-value storage library: the app's hooks for damaged files and logs.
package com.tencent.mmkv;

public interface MMKVHandler {
    /** Asked when a store file fails its checksum; the argument is the store's id. */
    MMKVRecoverStrategic b(String mmapID);

    /** Asked when a store file is shorter than its header says; the argument is the store's id. */
    MMKVRecoverStrategic d(String mmapID);

    /** True to receive the library's log lines through {@link #mmkvLog}. */
    boolean wantLogRedirecting();

    void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message);
}
