package com.tencent.qqmusic.splib;

import androidx.annotation.NonNull;

/**
 * Creates the binder objects of both sides of the IPC link.
 */
public interface IpcTransactorFactory {
    /**
     * @param server the remote server, as seen from the client process
     */
    @NonNull
    IpcTransactor createIpcForClient(@NonNull IpcTransfer.Server server);

    /**
     * @param server the local server that owns the files
     */
    @NonNull
    IpcTransactor createIpcForServer(@NonNull IpcTransfer.Server server);
}
