package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat open SDK's answer base: WeChat's result code for a request and its type. */
public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
