// Stand-in for the GDT ad SDK's network callback (services.GDTNetCallBack): a response's text, or the failure's code.
package com.qq.e.mobsdk.lite.api.services;

public interface GDTNetCallBack {
    void onSucc(String respText);

    void onFail(int errorCode);
}
