package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat open SDK's request base: the transaction that ties a request to its answer. */
public abstract class BaseReq {
    public String transaction;
}
