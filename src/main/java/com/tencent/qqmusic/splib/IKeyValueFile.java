package com.tencent.qqmusic.splib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * A named key-value file (one SharedPreferences file). Values are read by key and value type
 * (1 int, 2 boolean, 3 float, 4 long, 5 String, 6 String set) and changed in whole transactions.
 */
public interface IKeyValueFile {

    /**
     * Told after a transaction on a file has been committed.
     */
    interface Listener {
        void onTransactCommitted(@NonNull String name, @NonNull Transaction transaction, boolean fromServer);
    }

    boolean contains(@NonNull String key);

    @Nullable
    Object get(@NonNull String key, int valueType, @Nullable Object defaultValue);

    @NonNull
    Map<String, ?> getAll();

    /**
     * @param async true to write the file in the background (apply), false to write it now (commit)
     */
    boolean transact(@NonNull Transaction transaction, boolean async);

    void flush();

    void registerListener(@NonNull Listener listener);

    void unregisterListener(@NonNull Listener listener);
}
