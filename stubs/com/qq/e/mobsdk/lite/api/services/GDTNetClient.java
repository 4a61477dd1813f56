// Stand-in for the GDT ad SDK's network client interface (services.GDTNetClient): sends a request by GET or POST.
package com.qq.e.mobsdk.lite.api.services;

public interface GDTNetClient {
    void get(GDTNetRequest netReq, GDTNetCallBack callback);

    void post(GDTNetRequest netReq, GDTNetCallBack callback);
}
