/*
 * Supplies the default transactors for the two ends of the IPC link. The client side gets a
 * CacheIpcClientTransfer, which caches reads and queues asynchronous writes in front of the given
 * server. The server side gets a SimpleServerIpc around the same kind of server. Each call builds
 * a new instance unless the proxy hook returns one.
 */
package com.tencent.qqmusic.splib.impl;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.splib.IpcTransactor;
import com.tencent.qqmusic.splib.IpcTransactorFactory;
import com.tencent.qqmusic.splib.IpcTransfer;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DefaultIpcFactory implements IpcTransactorFactory {

    @NonNull @Override
    public IpcTransactor createIpcForClient(@NonNull IpcTransfer.Server server) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1111] >> 3 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(server, this, 76092);
            if (proxyRet.isSupported) {
                return (IpcTransactor)proxyRet.result;
            }
        }
        // Each client transactor gets its own 1000-entry cache and work pool.
        return new CacheIpcClientTransfer(server);
    }

    @NonNull @Override
    public IpcTransactor createIpcForServer(@NonNull IpcTransfer.Server server) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1111] >> 5 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(server, this, 76094);
            if (proxyRet.isSupported) {
                return (IpcTransactor)proxyRet.result;
            }
        }
        // No cache or pool is added on the server side.
        return new SimpleServerIpc(server);
    }
}
