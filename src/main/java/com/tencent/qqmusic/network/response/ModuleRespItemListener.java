/*
 * Builds on ModuleRespListener to take one module's item by key from a successful response,
 * convert its data object to T with Gson and pass it to onItem. A missing item, missing data and a
 * failed conversion each go to onError with their own code.
 */
package com.tencent.qqmusic.network.response;

import android.os.RemoteException;

import com.google.gson.JsonObject;
import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * <pre>
 * 请求回调处理类,按key取出对应模块的data节点,解析为T后交给子类处理
 * <pre/>
 */
public abstract class ModuleRespItemListener<T> extends ModuleRespListener {
    private final Class<T> dataClass;
    private String key;


    public ModuleRespItemListener() {
        // Gets the class of T from GenericHelper; index 0 means the first type argument of the
        // superclass.
        dataClass = (Class) GenericHelper.getSuperclassTypeArgument(this, 0);
    }

    /**
     * 解析处理之后的Item数据
     * @param data Item对应数据
     */
    public abstract void onItem(T data);

    @Override
    public final void onModuleResp(ModuleResp moduleResp) {
        // Runs outside the try, so setKey must be called first: a null key makes
        // ConcurrentHashMap.get throw.
        ModuleItemResp moduleItemResp = moduleResp.getItems().get(key);
        try {
            if (moduleItemResp == null) {
                onError(1200004, "CODE_RESP_ITEM_EMPTY");
                return;
            }
            JsonObject jsonData = moduleItemResp.jsonData;
            if (jsonData == null) {
                onError(1200005, "CODE_RESP_ITEM_DATA_EMPTY");
                return;
            }
            T t = GsonHelper.safeFromElement(jsonData, dataClass);
            if (t == null) {
                onError(1200006, "CODE_RESP_ITEM_PARSE_ERROR");
                return;
            }
            onItem(t);
        } catch (Exception e) {
            MLog.e("ModuleRespItemListener", "error onSuccess", e);
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void onError(int code, String msg) throws RemoteException {
        super.onError(code, msg);

    }
}
