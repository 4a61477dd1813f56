package com.tencent.wns.client.inte;

import android.os.IInterface;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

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

    /** The SDK's global listener under its obfuscated name: told of an account's status. */
    interface a {
        void a(int status, String accountUrl, String name, Throwable ex);
    }

    /** WnsSDKStatusListener under its obfuscated name: (new status, old status). */
    interface c {
        void a(WnsSDKStatus status, WnsSDKStatus oldStatus);
    }

    long getWid();

    // The members below are the obfuscated names another build of the SDK gives these calls.

    /** getWid. */
    default long a() {
        return getWid();
    }

    /** startWnsService. */
    default void b() {
        startWnsService();
    }

    /** Stops the service; the stand-in runs none. */
    default void c() {
    }

    /** Sets the app id, device id, channel, debug flag and mode; the client here takes them from its Client. */
    default void a(int appId, String deviceId, String channel, boolean debug, int mode) {
    }

    /** setStatusCallback. */
    default void a(c listener) {
        setStatusCallback((oldStatus, newStatus) -> listener.a(newStatus, oldStatus));
    }

    /** setDebugIp for the given server (none when null). */
    default void a(String ip, int port) {
        setDebugIp(ip, port, 0);
    }

    /** The SDK's HTTP client, which sends through the WNS channel; here a plain HTTP client. */
    default HttpClient d() {
        return new DefaultHttpClient();
    }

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
