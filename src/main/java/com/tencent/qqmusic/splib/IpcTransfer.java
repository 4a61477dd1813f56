package com.tencent.qqmusic.splib;

import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

/**
 * The two halves of the IPC contract between the process that owns the files (server) and the
 * processes that use them (clients).
 */
public interface IpcTransfer {

    /**
     * Calls a client makes on the server. Every call names the file it works on.
     */
    interface Server {
        boolean contains(@NonNull String spName, @NonNull String key) throws RemoteException;

        @Nullable
        Object read(@NonNull String spName, @NonNull String key, int valueType, @Nullable Object defaultValue) throws RemoteException;

        @NonNull
        Map<String, ?> readAll(@NonNull String spName) throws RemoteException;

        boolean transact(@NonNull String spName, @NonNull Transaction transaction, boolean async) throws RemoteException;

        /**
         * @param client          the client's binder
         * @param connectionState 1 connected, 2 disconnected
         */
        void onClientConnection(@NonNull IBinder client, int connectionState) throws RemoteException;

        void flush() throws RemoteException;

        boolean isAlive();
    }

    /**
     * Calls the server makes on a client, and the client's local listeners.
     */
    interface Client {
        void onRemoteValueChanged(@NonNull String spName, @NonNull List<OpUnit> opUnits) throws RemoteException;

        void registerListener(@NonNull IKeyValueFile.Listener listener);

        void unregisterListener(@NonNull IKeyValueFile.Listener listener);
    }
}
