// Stand-in for the WNS SDK (com.tencent.wns): the callback of a client request to the service.
package com.tencent.wns.ipc.callback;

public interface TransferCallback extends IpcCallback {
}
