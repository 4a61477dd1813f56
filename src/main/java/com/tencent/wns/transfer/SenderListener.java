package com.tencent.wns.transfer;

/**
 * 传输框架向调用者返回结果监听，对于调用模块来说，所有的调用都是异步调用，必须由该接口接收结果（接口）
 *
 */
public interface SenderListener {

    /**
     * 调用成功回调方法
     *
     * @param req
     * @param rsp
     */
    boolean onReply(Request req, Response rsp);

    /***
     * 调用失败回调方法
     *
     * @param req
     * @param errCode
     * @param errStr
     */
    boolean onError(Request req, int errCode, String errStr);
}
