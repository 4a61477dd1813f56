package com.tencent.wns.client.inte;

import android.os.IInterface;

import com.tencent.wns.data.PushReportItem;
import com.tencent.wns.ipc.RemoteCallback;

import java.net.MalformedURLException;
import java.util.ArrayList;

/**
 * Stand-in for the WNS SDK's client interface, implemented by WnsClient: start the WNS service,
 * follow its connection state, send requests, bind accounts and push tokens.
 */
public interface WnsService {

    /** Connection state of the WNS channel. */
    enum WnsSDKStatus {
        Disconnected,
        Connecting,
        Connected
    }

    /** Told of each change of the connection state. */
    interface WnsSDKStatusListener {
        void onWnsStateUpdate(WnsSDKStatus oldStatus, WnsSDKStatus newStatus);
    }

    /** Told when the WNS service is connected. */
    interface IServiceConnectListener {
        void onConnect(IInterface service);
    }

    long getWid();

    String getSvrAddress();

    void startWnsService();

    void setStatusCallback(WnsSDKStatusListener listener);

    void setBackgroundMode(boolean isBackground);

    int sendRequest(String cmd, int timeout, String handleId, byte[] buff, int flag, boolean blNoCache,
                    RemoteCallback.TransferCallback callback);

    int sendRequest(String cmd, int timeout, String handleId, byte[] buff, int flag,
                    RemoteCallback.TransferCallback callback);

    int sendRequest(String cmd, int timeout, String handleId, byte[] buff, boolean blNoCache,
                    RemoteCallback.TransferCallback callback);

    int sendRequest(String cmd, int timeout, String handleId, byte[] buff,
                    RemoteCallback.TransferCallback callback);

    void reportPush(ArrayList<PushReportItem> itemList);

    void setIServiceConnectListener(IServiceConnectListener listener);

    void setDebugIp(String ip, int port, int devId);

    void unbind(String wxOpenId, RemoteCallback.BindUidCallback callback);

    void bind(String wxOpenId, RemoteCallback.BindUidCallback callback);

    void setThirdPartyPush(int pushType, String token);

    WnsAsyncHttpRequest createWnsAsyncHttpRequest(int method, String url, String traceId)
            throws MalformedURLException;
}
