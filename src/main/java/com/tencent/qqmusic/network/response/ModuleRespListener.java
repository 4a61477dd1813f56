/*
 * Checks the outer response before subclasses see it. The payload must be a ModuleResp, and its
 * overall code must be 0. Otherwise onError receives 1200001 or the response's own code. On
 * success, the CommonResponse bundle is copied onto the ModuleResp and onModuleResp runs.
 */
package com.tencent.qqmusic.network.response;

import android.os.RemoteException;

import com.tencent.qqmusic.innovation.network.listener.OnResultListener;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;

/**
 * <pre>
 * 请求回调处理类,这里处里了data节点以上的数据,data节点的数据由子类处理
 * <pre/>
 */
public abstract class ModuleRespListener extends OnResultListener.Stub  {
    public abstract void onModuleResp(ModuleResp moduleResp);

    @Override
    public void onSuccess(CommonResponse data) throws RemoteException {
        ModuleResp moduleResp = data.getData() instanceof ModuleResp ? (ModuleResp) data.getData() : null;
        if (moduleResp == null) {
            onError(1200001, "CODE_DATA_EMPTY");
            return;
        }
        moduleResp.bundle = data.getBundle();
        //请求完成,成功的code必须是0
        if (moduleResp.code != 0) {
            onError(moduleResp.code, "error code: " + moduleResp.code);
            return;
        }
        onModuleResp(moduleResp);
    }

    @Override
    public void onError(int code, String msg) throws RemoteException {
    }
}
