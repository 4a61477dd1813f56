/*
 * Moves every send and every reply onto one background thread. sendData stores the listener on the
 * request and posts it. The handler stamps the request time and passes the request to
 * WnsTransferAgent, which later calls recvData or onError. Those calls post again, and the handler
 * stamps the response time and calls the request's listener. Listener callbacks therefore run on
 * this thread, one message at a time, and onNotLogin does nothing here.
 */
package com.tencent.wns.transfer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.wns.client.WnsClient;

import vc.LogUtil;

public class SenderManager extends HandlerThread implements WnsTransferAgent.TransferAgentCallback {
    public static final int MSG_TYPE_SEND_DATA = 1;
    public static final int MSG_TYPE_RECV_DATA = 2;
    public static final int MSG_TYPE_ERROR = 3;
    private SenderMgrHandler mHandler;
    private static final String TAG = "SenderManager";
    private WnsClient mWnsClient;
    private WnsTransferAgent mTransferAgent;

    /**
     * SenderManager的初始化
     * 
     * @param client
     *          提供对wns的访问
     */
    public SenderManager(WnsClient client) {
        super(TAG);
        mWnsClient = client;
        mTransferAgent = new WnsTransferAgent(client, this);
        // start() must come before getLooper(), which waits for the thread's looper and returns
        // null if the thread was never started.
        start();
        // Each instance has its own handler on its own looper thread.
        mHandler = new SenderMgrHandler(getLooper());
    }

    @Override
    public boolean onError(Request request, int errCode, String errMsg) {
        if (mHandler == null) {
            LogUtil.b(TAG, "onError mHandler == null");
        }

        // Wraps the error so that the listener runs on this thread and not on the thread that
        // reported it.
        SenderErrorTask task = new SenderErrorTask(request, errCode, errMsg);
        Message message = mHandler.obtainMessage(MSG_TYPE_ERROR, task);
        return mHandler.sendMessage(message);
    }

    @Override
    public void onNotLogin() {}

    @Override
    public boolean recvData(Request request, Response response) {
        if (mHandler == null) {
            LogUtil.b(TAG, "recvData mHandler == null");
        }
        SenderTask task = new SenderTask(request, response);
        Message message = mHandler.obtainMessage(MSG_TYPE_RECV_DATA, task);
        return mHandler.sendMessage(message);
    }

    /**
     * 发送请求, 并由该listener接收服务器的回复及一些错误。该方法非阻塞，
     * 不会等到数据返回/超时, 返回值只表明请求有没有成功投递
     * 
     * @param request
     *          发送的请求对象
     * @param listener
     *          监听事件，接收回复/接收错误
     * @return true 发送成功；false 发送失败
     */
    public boolean sendData(Request request, SenderListener listener) {
        if (mHandler == null) {
            LogUtil.b(TAG, "sendData mHandler == null");
            return false;
        }
        // The listener travels with the request, so the reply and error paths find it through
        // request.getListener() and need no lookup table.
        request.setListener(listener);
        Message message = mHandler.obtainMessage(MSG_TYPE_SEND_DATA, request);
        return mHandler.sendMessage(message);
    }

    private class SenderMgrHandler extends Handler {

        SenderMgrHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TYPE_SEND_DATA: {
                    Request request = (Request) msg.obj;
                    request.setRequestTime();
                    // proxy.cgi goes out with compression off; every other command uses
                    // sendRequest(request), which turns it on.
                    if (request.getRequestCmd().equals("proxy.cgi")) {
                    	LogUtil.b("eddy", "compressed = false");
                        mTransferAgent.sendRequest(request, false);
                    } else {
                        mTransferAgent.sendRequest(request);
                    }
                    break;
                }
                case MSG_TYPE_RECV_DATA: {
                    SenderTask task = (SenderTask) msg.obj;
                    Request request = task.getRequest();
                    // Stamped before the listener runs, so the response time minus the request
                    // time is available inside onReply. An -808 resend calls the agent directly
                    // and skips this handler, so that span includes any retry.
                    request.setResponseTime();
                    Response response = task.getResponse();
                    SenderListener listener = request.getListener();
                    // With no listener the reply is dropped.
                    if (listener != null) {
                        listener.onReply(request, response);
                    }
                    break;
                }
                case MSG_TYPE_ERROR: {
                    SenderErrorTask task = (SenderErrorTask) msg.obj;
                    Request request = task.getRequest();
                    request.setResponseTime();
                    int errCode = task.getErrCode();
                    String errMsg = task.getErrMsg();
                    SenderListener listener = request.getListener();
                    if (listener != null) {
                        listener.onError(request, errCode, errMsg);
                    }
                    break;
                }
            }
        }
    }
}
