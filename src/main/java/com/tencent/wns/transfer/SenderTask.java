/*
 * Pairs one Request with one Response, both fixed at construction with no setters; the Response
 * itself can still be changed through its own setters.
 */
package com.tencent.wns.transfer;

/**
 *
 * 请求发送任务（传输层）
 */
public class SenderTask {

    private Request mRequest;
    private Response mResponse;

    public SenderTask(Request request, Response response) {
        mRequest = request;
        mResponse = response;
    }

    public Request getRequest() {
        return mRequest;
    }

    public Response getResponse() {
        return mResponse;
    }

}
