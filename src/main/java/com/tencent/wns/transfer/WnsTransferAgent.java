/*
 * Turns a Request into WNS transfer arguments, hands them to WnsClient, and sorts the result into
 * a reply or an error for the TransferAgentCallback. sendRequest checks uid, payload and command,
 * stores the Request itself as the extra, and passes the shared mTransferCallback. When a transfer
 * finishes, the extra is cast back, and handleTranferResult branches first on the WNS code and
 * then, inside response, on the biz code. Some codes also post a local relogin broadcast, and -808
 * resends a read request once.
 */
package com.tencent.wns.transfer;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.base.Global;

import vc.LogUtil;

public class WnsTransferAgent {
    private final static String TAG = "WnsTransferAgent";
    /**
     * Caps local resends after -808: with a value of 1, a read request is sent at most twice in
     * total.
     */
    private final static int DEFAULT_MAX_RETRY_COUNT = 1;

    public static interface TransferAgentCallback {
        public boolean recvData(Request request, Response response);

        public boolean onError(Request request, int errCode, String errMsg);

        public void onNotLogin();
    }

    private WnsClient mWnsClient;
    private TransferAgentCallback mCallback;

    /**
     * One callback serves every transfer and finds its request through args.getExtra(), which
     * sendRequest set.
     */
    private RemoteCallback.TransferCallback mTransferCallback = new RemoteCallback.TransferCallback() {
        @Override
        public void onTransferFinished(RemoteData.TransferArgs args, RemoteData.TransferResult result) {
            Request request = (Request) args.getExtra();

            handleTranferResult(args, result, request);
        }
    };

    public WnsTransferAgent(WnsClient client, TransferAgentCallback callback) {
        mWnsClient = client;
        mCallback = callback;
    }

    /**
     * Rejects an empty uid, a null payload from a failed encode, and an empty command; sendRequest
     * reports each of these as -101.
     */
    private boolean checkRequest(RemoteData.TransferArgs req) {
        if (TextUtils.isEmpty(req.getUid())) {
            return false;
        }
        if (req.getBusiData() == null) {
            return false;
        }
        if (req.getCommand().length() <= 0) {
            return false;
        }

        return true;
    }

    private void handleTranferResult(RemoteData.TransferArgs args, RemoteData.TransferResult result, Request request) {
        int errCode = result.getWnsCode();
        if (errCode == 0) { // 通讯部分成功
            response(request, result, args);
        } else { // 失败
            String errMsg = com.tencent.wns.data.Error.getErrorMessage(errCode, result.getBizMsg());
            LogUtil.b(TAG, "transfer failed errCode:" + errCode + ", errorMsg:" + errMsg + ", req:" + request);

            switch (errCode) {
                // Worked case: a TYPE_READ request gets -808 while mRetryCount is 0, so it is
                // resent with the same compression flag and mRetryCount becomes 1. A second -808
                // goes to the listener as a failure. Write requests fail at once.
                case -808: {
                    if (request.getType() == Request.TYPE_READ
                            && request.getRetryCount() < DEFAULT_MAX_RETRY_COUNT) {
                        request.incRetryCount();
                        LogUtil.f(TAG, "transfer succeed but network unstable, retry req:"
                                + request);
                        sendRequest(request, args.isNeedCompress());
                    } else {
                        LogUtil.f(TAG, "transfer succeed but network unstable, reach max retry count, req:"
                                + request);
                        onTransferFailed(request, errCode, errMsg);
                    }
                    break;
                }
                case -603:
                case 1941:
                case 1950:
                case 1951:
                case 1952:
                case 1953: {
                    // 需要重新登录
                    if (errCode == 1952 || (errMsg != null && errMsg.equals("invalid refresh_token"))) {
                        errMsg = "你的账号在另一台手机登录，导致登录态失效，请重新登录";
                    }
                    onTransferFailed(request, errCode, errMsg);
                    notifyRelogin(errMsg);
                    break;
                }
                default:
                    onTransferFailed(request, errCode, errMsg);
                    break;
            }
        }
    }
    
    /**
     * Sent through LocalBroadcastManager, so only receivers registered inside this app process get
     * it, with errMsg as the relogin message.
     */
    private void notifyRelogin(String errMsg) {
        Intent intent = new Intent("login_action_need_relogin");
        intent.putExtra("login_extra_relogin_msg", errMsg);
        LocalBroadcastManager.getInstance(Global.getContext()).sendBroadcast(intent);
    }

    /**
     * Calls the callback's onNotLogin, which is empty in SenderManager, and then always broadcasts
     * relogin with "not login".
     */
    private void onNotLogin(Request request) {
        if (mCallback != null) {
            mCallback.onNotLogin();
        }
        notifyRelogin("not login");
    }

    private void onTransferFailed(Request request, int errCode, String errMsg) {
        if (mCallback != null) {
            mCallback.onError(request, errCode, errMsg);
        }
    }

    private void response(Request request, RemoteData.TransferResult result, RemoteData.TransferArgs args) {
        LogUtil.f(TAG, "transfer succeed bizCode:" + result.getBizCode() + ", wnsCode:" + result.getWnsCode() + ", req:" + request);
        // 错误码的交互流程
        int bizCode = result.getBizCode();
        // -4002 reports an error to the request's listener and then goes to onNotLogin.
        if (bizCode == -4002) {
            onTransferFailed(request, bizCode, com.tencent.wns.data.Error.getErrorMessage(bizCode));
            onNotLogin(request);
        } else if (bizCode == -4001) {
            String errMsg = com.tencent.wns.data.Error.getErrorMessage(bizCode);
            onTransferFailed(request, bizCode, errMsg);
            LogUtil.f(TAG, "need re-login :" + bizCode + ", errorMsg:" + errMsg + ", req:" + request);
        } else if (bizCode == -10013) {
            String errMsg = com.tencent.wns.data.Error.getErrorMessage(bizCode, result.getBizMsg());
            onTransferFailed(request, bizCode, errMsg);
            notifyRelogin(errMsg);
            LogUtil.f(TAG, "need re-login :" + bizCode + ", errorMsg:" + errMsg + ", req:" + request);
        } else {
            Response response = request.decode(result.getBizBuffer(), bizCode, result.isTlv(), result.isHasNext());
            if (mCallback != null) {
                mCallback.recvData(request, response);
            }
            tryReportUnpackJCEFail(request, response, args.getBusiData(), result.getBizBuffer());
        }
    }

    /**
     * Reports only when both payloads are non-empty, the request went through the codec instead of
     * raw bytes, and decode left no business struct. For example, a -604 parse failure on a
     * non-empty reply is reported.
     */
    private void tryReportUnpackJCEFail(Request request, Response response, byte[] reqData, byte[] rspData) {
        if (null == request || null == response || null == reqData || reqData.length == 0 || null == rspData || rspData.length == 0) {
            return;
        }
        byte[] reqDataCompress = request.getRequestData();
        if ((null != reqDataCompress && reqDataCompress.length != 0) || (null != response.getBusiRsp())) {
            return;
        }
        // The entry holds the prefixed command, the uid and both payload lengths, and it is
        // flushed at once.
        Statistic statValue = AccessCollector.getInstance().create();
        statValue.setValue(0, "wns.jce.unpack");
        statValue.setValue(2, 777);
        statValue.setValue(4, request.getUid());
        statValue.setValue(13, getFinalCmd(request));
        statValue.setValue(6, reqData.length);
        statValue.setValue(7, rspData.length);
        statValue.setValue(5, 0L);
        AccessCollector.getInstance().collect(statValue, true);
        AccessCollector.getInstance().flush();
    }

    /**
     * 发送请求
     * 
     * @param request
     *          请求对象
     * @return true 成功；false 失败
     */
    public boolean sendRequest(Request request) {
        return sendRequest(request, true);
    }

    public boolean sendRequest(Request request, boolean needCompress) {
        if (request == null) {
            return false;
        }

        String command = getFinalCmd(request);
        RemoteData.TransferArgs req = new RemoteData.TransferArgs();
        // A null uid fails with -603 straight to the callback without passing through
        // handleTranferResult, so no relogin broadcast is sent. An empty uid is caught later by
        // checkRequest as -101.
        if (request.getUid() == null) {
            LogUtil.b(TAG, "fail to send data, request uid is null, req:" + request);
            onTransferFailed(request, -603, "无登录态，请先登录");
            return false;
        }

        req.setUid(request.getUid());

        try {
            // A non-numeric uid leaves the account uin unset; the uid string is still sent.
            req.setAccountUin(Long.parseLong(request.getUid()));
        } catch (Exception e) {
            // uid 不是数字时不设置 uin
        }

        req.setBusiData(request.encode());
        req.setCommand(command);
        req.setNeedCompress(needCompress);
        req.setRetryCount(request.getRetryInfoRetryCount());
        req.setRetryFlag(request.getRetryInfoFlag());
        req.setRetryPkgId(request.getRetryInfoPkgId());
        req.setTimeout(request.getTimout());
        req.setTlvFlag(request.isSupportPiece());
        req.setPriority(request.getPriority());
        // The Request itself travels as the extra, so mTransferCallback can find it when the
        // transfer finishes.
        req.setExtra(request);

        if (!checkRequest(req)) {
            LogUtil.b(TAG, "fail to send data, check request failed, req:" + request);
            onTransferFailed(request, -101, "参数错误");
            return false;
        }
        // Returns true after the checks whether or not mWnsClient is set; results arrive later
        // through mTransferCallback.
        if (mWnsClient != null) {
            mWnsClient.transfer(req, mTransferCallback);
        }

        return true;
    }

    /**
     * The prefix is read on each call, so setCmdPrefix affects every later send; for example,
     * "kg." + "proxy.cgi" gives "kg.proxy.cgi".
     */
    private String getFinalCmd(Request request) {
        return Request.getCmdPrefix() + request.getRequestCmd();
    }
}
