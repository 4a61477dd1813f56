/*
 * A callback for a server check that only logs the outcome: the result object on success, or the
 * error code and message on failure.
 */
package com.tencent.mid.core;

import com.tencent.mid.api.MidCallback;
import com.tencent.mid.util.Util;

class ServerCheckCallback implements MidCallback {

    final ServerChecker owner;

    @Override
    public void onSuccess(Object obj) {
        Util.logInfo("checkServer success:" + obj);
    }

    ServerCheckCallback(ServerChecker _owner) {
        this.owner = _owner;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        Util.logInfo("checkServer failed, errCode:" + errCode + ",msg:" + errMsg);
    }
}
