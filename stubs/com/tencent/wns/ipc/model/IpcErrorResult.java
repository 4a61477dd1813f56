// Stand-in for the WNS SDK (com.tencent.wns): the result of a client request that carries only its codes.
package com.tencent.wns.ipc.model;

public class IpcErrorResult extends IpcResult {
}
