/*
 * Gives the app one object for working with a separate WNS service over IPC. Nearly every method
 * fills a RemoteData argument object and then either hands it to an inherited helper (login,
 * logout, oauth, register, regGid, transfer, setExtraParams) or wraps it in a RemoteCode with an
 * integer operation code and an optional callback and calls execute. The constructor stores this
 * object in the static Instance and pushes the client into WnsGlobal, the log singletons and the
 * upload wrapper. A few paths never reach the service: localQuickLogin checks cached account data
 * and expiry windows locally, and sendRequest and bindUid can reject a call at once with a result
 * code. Server status reaches the app through an observer that setStatusCallback adds to the host.
 */
package com.tencent.wns.client;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.wns.account.AuthManager;
import com.tencent.wns.client.inte.WnsAsyncHttpRequest;
import com.tencent.wns.client.inte.WnsService;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.Const;
import com.tencent.wns.data.PushReportItem;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.http.HttpUtil;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.service.WnsNative;
import com.tencent.wns.service.WnsUploadWrapper;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WnsClient extends WnsServiceHost implements Const.WtLogin, WnsService {
    /**
     * Set by the constructor, so it refers to the most recently constructed client; each new
     * construction replaces it.
     */
    public static WnsService Instance;
    /**
     * Set by setIServiceConnectListener and called from onServiceConnect after the host has
     * handled the connection; null means nobody is told.
     */
    private IServiceConnectListener iServiceConnectListener;

    /**
     * Safety margin in seconds (86400 s is 24 hours), used by both local expiry checks so that a
     * session counts as valid only if at least this much life is left.
     */
    private static long SAFE_EXPIRE_TIME = 86400;

    public WnsClient(Client client) {
        super(client);

        // Published before the rest of the setup runs, so code reached from the following calls
        // can already see this instance through Instance.
        Instance = WnsClient.this;

        WnsGlobal.setClient(client);
        WnsClientLog.getInstance();
        WnsLog.getInstance();

        Log.e("WnsClient", "create WnsClient instance");

        // App info is pushed only when Global is already initialized; it carries the lite-process
        // flag and the handler of the inherited timeout monitor. Otherwise this step is skipped.
        if (Global.isInitialized()) {
            WnsClientLog.getInstance();
            WnsGlobal.setAppInfo(client, Global.isLiteProcess(), timeoutMonitor.getHandler());
        }

        // Gives the upload wrapper a reference to this client.
        WnsUploadWrapper.getInstance().setWnsClient(WnsClient.this);
    }

    @Override
    public long getWid() {
        return super.getWid();
    }

    @Override
    public String getSvrAddress() {
        return super.getSvrAddress();
    }

    @Override
    public void startWnsService() {
        startService();
    }

    @Override
    public void setStatusCallback(final WnsSDKStatusListener listener) {
        if (listener == null) {
            return;
        }

        WnsObserver observer = new WnsObserver() {

            @Override
            public void onOtherEvent(Message msg) {
            }

            @Override
            public void onInternalError(int errorCode, String messeage) {
            }

            @Override
            public void onGetClinetInfo(Map<String, String> map) {
            }

            @Override
            public void onServerStateUpdate(int oldStatus, int newStatus) {
                listener.onWnsStateUpdate(transStatus(oldStatus), transStatus(newStatus));
            }

            @Override
            public void onServerLoginSucc(long sspVer, int lcVersion) {
            }

            @Override
            public void onServerLoginFailed(long errorCode, int emFailReson, String errorTips) {
            }

            @Override
            public void onServiceConnected(long clientType) {
            }

            @Override
            public void onlineStateUpdate() {
            }

            @Override
            public void onAuthFailed(String errorMessage, int errorCode) {
            }

            @Override
            public void onConfigUpdate(Map<String, byte[]> configs) {
            }

            @Override
            public void onWnsHeartbeat(int result, long timeOffset) {
            }

            @Override
            public void onSuicideTime(int reportInterval) {
            }

            @Override
            public void onExpVersionLimit(int versionLimit, String tips, String updateUrl) {
            }
        };
        addObserver(observer);
    }

    /**
     * Maps the service's numeric state to the public enum: 0 gives Disconnected, 1 Connecting, 2
     * Connected. Any other value, for example 5, falls through to Disconnected.
     */
    private WnsSDKStatus transStatus(int s) {
        switch (s) {
            case 0:
                return WnsSDKStatus.Disconnected;
            case 1:
                return WnsSDKStatus.Connecting;
            case 2:
                return WnsSDKStatus.Connected;
        }

        return WnsSDKStatus.Disconnected;
    }

    @Override
    public void setBackgroundMode(boolean isBackground) {
        WnsGlobal.setBackground(isBackground);
        setExtraParams("idle.timespan", String.valueOf(isBackground));
        this.isBackground = isBackground;
    }

    public void setDebugIp(byte[] ip, int port, int devId) {
        // The byte form of the address is turned into a string and joined with the port as
        // "ip:port" before the shared string overload is called.
        String encodedIp = Convert.ipBytesToString(ip);
        setDebugIp(encodedIp + ":" + port, devId);
    }

    public void setDebugIp(String ip, int devId) {
        WnsClientLog.i("WnsClient", "Set Debug Server => " + ip + ", " + devId);
        // Tags the address with the device id. For example, ip "X:80" and devId 7 give
        // "X:80+wns_devid_xyz:7".
        String debugIp = ip + "+wns_devid_xyz:" + devId;
        // The debug server is always recorded locally. It is also pushed as an extra parameter
        // only if the service is connected at this moment.
        setDebugServer(debugIp);

        if (isServiceAvailable()) {
            setExtraParams("wns.debug.ip", debugIp);
        }
    }

    /**
     * Fills the args field by field in this pairing: type to code id, errorCode to err code,
     * knitErr to sub code, info to cmd, errUin to time use, ip to extra info. No callback is
     * passed, so nothing is reported back to the caller.
     */
    public void reportErrorCode(int type, int errorCode, int knitErr, String info, long errUin, String ip) {
        RemoteData.ReportErrorCodeArgs args = new RemoteData.ReportErrorCodeArgs();
        args.setCodeId(type);
        args.setErrCode(errorCode);
        args.setSubCode(knitErr);
        args.setCmd(info);
        args.setTimeUse(errUin);
        args.setExtraInfo(ip);

        new RemoteCode(32, args, null).execute();
    }

    public void setQimei(String qimei) {
        RemoteData.QimeiArgs args = new RemoteData.QimeiArgs();
        args.setQimei(qimei);

        new RemoteCode(24, args, null).execute();
    }

    public void updateDeviceInfos() {
        RemoteData.EmptyArgs args = new RemoteData.EmptyArgs();
        new RemoteCode(10, args, null).execute();
    }

    public void setDeviceInfo(String key, String value) {
        // An empty key or value is dropped silently and nothing is sent.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        RemoteData.DeviceInfo info = new RemoteData.DeviceInfo();
        info.setDeviceInfo(key, value);
        new RemoteCode(25, info, null).execute();
    }

    public void setDeviceInfo(HashMap<String, String> map) {
        // Only a null map is ignored; an empty map is still sent under the same operation code as
        // the single-pair overload.
        if (map == null) {
            return;
        }

        RemoteData.DeviceInfo deviceInfo = new RemoteData.DeviceInfo();
        deviceInfo.setDeviceInfo(map);
        new RemoteCode(25, deviceInfo, null).execute();
    }

    /**
     * Sends empty args; whatever the service returns reaches the caller only through the callback.
     */
    public void getDeviceInfo(RemoteCallback.GetDeviceInfoCallback callback) {
        RemoteData.EmptyArgs args = new RemoteData.EmptyArgs();
        new RemoteCode(27, args, callback).execute();
    }

    public void setColorFlag(boolean isShow) {
        RemoteData.ColorFlagArgs args = new RemoteData.ColorFlagArgs();
        // The boolean travels as an int: true becomes 1 and false becomes 0.
        args.setFlag(isShow ? 1 : 0);
        new RemoteCode(26, args, null).execute();
    }

    public void setTmePushInfo(int pushType, String deviceToken) {
        RemoteData.TmePushInfoArgs args = new RemoteData.TmePushInfoArgs();
        // The push type is carried in the app id field and the device token in the device id
        // field.
        args.setAppId(pushType);
        args.setDeviceId(deviceToken);
        new RemoteCode(28, args, null).execute();
    }

    public void setAppNetAction(boolean bViaWNS, boolean disguise) {
        RemoteData.AppNetActionArgs args = new RemoteData.AppNetActionArgs();
        int flag;
        // Three-way flag: not via WNS gives 1 whatever disguise is; via WNS with disguise gives 3;
        // via WNS without disguise gives 2.
        if (!bViaWNS) {
            flag = 1;
        } else if (disguise) {
            flag = 3;
        } else {
            flag = 2;
        }
        args.setDownloadFlag(flag);
        new RemoteCode(29, args, null).execute();
    }

    public void setMultiChannelSwitch(int switchFlag) {
        RemoteData.MultiChannelSwitchArgs args = new RemoteData.MultiChannelSwitchArgs();
        args.setMultiChannelSwitch(switchFlag);
        new RemoteCode(30, args, null).execute();
    }

    public void setAppNetState(int disguiseWnsState, boolean bindUid) {
        // intentionally does nothing
    }

    /**
     * Synchronous binder call. It returns "" when appId is 0 or uid is empty, the service's value
     * when connected, and null when the service is unavailable or the call throws RemoteException.
     * That exception is logged, not rethrown.
     */
    public String getExtendWebKey(int appId, String uid) {
        WnsClientLog.i("WnsClient", "getExtendWebKey, UID: " + uid);

        if (appId == 0 || TextUtils.isEmpty(uid)) {
            return "";
        }

        if (isServiceAvailable()) {
            try {
                return remoteService().getExtendWebKey(appId, uid);
            } catch (RemoteException e) {
                WnsClientLog.e("WnsClient", "", e);
            }
        } else {
            WnsClientLog.i("WnsClient", "getExtendWebKey, isServiceAvailable false");
        }

        return null;
    }

    /**
     * Uses the same guard and returns "" on rejected arguments. Otherwise it asks the service to
     * refresh, drops that call's outcome and returns null.
     */
    public String refreshExtendWebKey(int appId, String uid) {
        WnsClientLog.i("WnsClient", "refreshExtendWebKey, UID: " + uid);

        if (appId == 0 || TextUtils.isEmpty(uid)) {
            return "";
        }

        if (isServiceAvailable()) {
            try {
                remoteService().refreshExtendWebKey(appId, uid);
            } catch (RemoteException e) {
                WnsClientLog.e("WnsClient", "", e);
            }
        } else {
            WnsClientLog.i("WnsClient", "refreshExtendWebKey, isServiceAvailable false");
        }

        return null;
    }

    @Override
    public int sendRequest(String cmd, int timeout, String handleId, byte[] buff, int flag, boolean blNoCache,
                           RemoteCallback.TransferCallback callback) {
        // Quick verification mode is checked before the arguments. With a callback, code 901 is
        // delivered at once on the calling thread and -1 is returned. Without one, the call throws
        // instead.
        if (WnsGlobal.isQuickVerificationMode()) {
            if (callback != null) {
                RemoteData.TransferResult localResult = new RemoteData.TransferResult();
                localResult.setWnsCode(901);
                callback.onTransferFinished(null, localResult);
                return -1;
            }

            throw new IllegalArgumentException("quick verification mode does not support the operation, cmd="
                    + cmd + ",timeout=" + timeout + ",buff.len=" + (buff != null ? buff.length : null));
        }

        // An empty or null cmd is handled like the mode check: code 901 through the callback and
        // -1 when a callback exists, otherwise IllegalArgumentException.
        if (TextUtils.isEmpty(cmd)) {
            if (callback != null) {
                RemoteData.TransferResult result = new RemoteData.TransferResult();
                result.setWnsCode(901);
                callback.onTransferFinished(null, result);
                return -1;
            }

            throw new IllegalArgumentException("args illegal, cmd=" + cmd + ",timeout=" + timeout
                    + ",buff.len=" + (buff != null ? buff.length : null));
        }

        // handleId becomes the trace id, and blNoCache is stored through setNeedCompress.
        RemoteData.TransferArgs args = new RemoteData.TransferArgs();
        args.setCommand(cmd);
        args.setTimeout(timeout);
        args.setBusiData(buff);
        args.setNeedCompress(blNoCache);
        args.setTraceId(handleId);
        // The wrapper lets a null callback through safely, so transfer always gets a non-null
        // callback. A return of 0 means only that the transfer was handed off; the outcome arrives
        // later through the callback.
        transfer(args, new RemoteCallback.TransferCallback() {
            @Override
            public void onTransferFinished(RemoteData.TransferArgs args, RemoteData.TransferResult result) {
                if (callback != null) {
                    callback.onTransferFinished(args, result);
                }
            }
        });

        return 0;
    }

    /**
     * Defaults blNoCache to false.
     */
    @Override
    public int sendRequest(String cmd, int timeout, String handleId, byte[] buff, int flag,
                           RemoteCallback.TransferCallback callback) {
        return sendRequest(cmd, timeout, handleId, buff, flag, false, callback);
    }

    /**
     * Defaults flag to 0.
     */
    @Override
    public int sendRequest(String cmd, int timeout, String handleId, byte[] buff, boolean blNoCache, RemoteCallback.TransferCallback callback) {
        return sendRequest(cmd, timeout, handleId, buff, 0, blNoCache, callback);
    }

    /**
     * Defaults flag to 0 and blNoCache to false.
     */
    @Override
    public int sendRequest(String cmd, int timeout, String handleId, byte[] buff, RemoteCallback.TransferCallback callback) {
        return sendRequest(cmd, timeout, handleId, buff, 0, false, callback);
    }

    @Override
    public void reportPush(ArrayList<PushReportItem> itemList) {
        super.reportPush(itemList);
    }

    public void login(String account, boolean typeAccount, boolean push, int oldOpt, RemoteCallback.LoginCallback callback,
                      int loginType) {
        // typeAccount is stored as the guest flag and push as the app-push flag.
        RemoteData.LoginArgs args = new RemoteData.LoginArgs();
        args.setNameAccount(account);
        args.setGuest(typeAccount);
        args.setAppPushEnabled(push);
        args.setLoginType(loginType);

        login(args, callback);
    }

    public void loginAnonymous(String uid, boolean bStoreLogin, RemoteCallback.LoginCallback callback) {
        // Anonymous login sends an empty name account with the given uid, guest false and login
        // type 2; bStoreLogin is carried in the app-push flag.
        RemoteData.LoginArgs args = new RemoteData.LoginArgs();
        args.setNameAccount("");
        args.setUid(uid);
        args.setGuest(false);
        args.setAppPushEnabled(bStoreLogin);
        args.setLoginType(2);

        login(args, callback);
    }

    /**
     * Logs out a single wid with except mode off.
     */
    public void logout(long wid, boolean destroy, RemoteCallback.LogoutCallback callback) {
        logout(wid, null, destroy, false, callback);
    }

    /**
     * A wid of -1 with except mode on is how "all accounts" is expressed.
     */
    public void logoutAll(boolean destroy, RemoteCallback.LogoutCallback callback) {
        logout(-1L, null, destroy, true, callback);
    }

    /**
     * Same wid as logout but with except mode switched on.
     */
    public void logoutExcept(long wid, boolean destroy, RemoteCallback.LogoutCallback callback) {
        logout(wid, null, destroy, true, callback);
    }

    /**
     * Name-based variant with wid -1 and except mode on.
     */
    public void logoutExcept(String info, boolean destroy, RemoteCallback.LogoutCallback callback) {
        logout(-1L, info, destroy, true, callback);
    }

    /**
     * The expand argument becomes the except-mode flag.
     */
    public void logoutOAuth(final String info, boolean destroy, boolean expand, RemoteCallback.LogoutCallback callback) {
        logout(-1, info, destroy, expand, callback);
    }

    public void logout(String info, boolean destroy, RemoteCallback.LogoutCallback callback) {
        logout(-1, info, destroy, false, callback);
    }

    public void logout(String info, boolean destroy, boolean needOldOpt, RemoteCallback.LogoutCallback callback) {
        logout(-1L, info, destroy, needOldOpt, callback);
    }

    public void logout(long wid, boolean destroy, boolean needOldOpt, RemoteCallback.LogoutCallback callback) {
        logout(wid, null, destroy, needOldOpt, callback);
    }

    /**
     * Shared target of every logout overload: wid goes to uin (-1 when logging out by name), info
     * to name account, destroy to the tell-server flag and needOldOpt to except mode.
     */
    public void logout(long wid, String info, boolean destroy, boolean needOldOpt,
                       RemoteCallback.LogoutCallback callback) {
        RemoteData.LogoutArgs args = new RemoteData.LogoutArgs();
        args.setUin(wid);
        args.setNameAccount(info);
        args.setTellServer(destroy);
        args.setExceptMode(needOldOpt);

        logout(args, callback);
    }

    public void setRifLoginInfo(String uid, String openid, int type, String info) {
        RemoteData.RifLoginInfoArgs args = new RemoteData.RifLoginInfoArgs();
        args.setUid(uid);
        args.setOpenId(openid);
        args.setTokenType(type);
        args.setToken(info);

        // Sends the uid, open id, token type and token under operation 37 without a callback.
        new RemoteCode(37, args, null).execute();
    }

    public void setRifLoginInfo(String uuid, String token) {
        RemoteData.RifLoginInfoArgs args = new RemoteData.RifLoginInfoArgs();
        args.setUid(uuid);
        args.setToken(token);

        // Token type 65536 is set only for a non-empty token. Otherwise the args keep their own
        // default type.
        if (!TextUtils.isEmpty(token)) {
            args.setTokenType(65536);
        }

        new RemoteCode(37, args, null).execute();
    }

    public boolean setHeartbeatData(int pingType, byte[] pingData) {
        // Rejects a non-positive ping type and null or empty data with false, sending nothing.
        // True means the request was issued, not that the service accepted it.
        if (pingType <= 0 || pingData == null || pingData.length == 0) {
            return false;
        }

        RemoteData.HeartbeatDataArgs args = new RemoteData.HeartbeatDataArgs();
        args.setHeartType(pingType);
        args.setHeartData(pingData);

        new RemoteCode(35, args, null).execute();

        return true;
    }

    public void setFullUploadLog(int flag, int interval, RemoteCallback.FullUploadLogCallback callback) {
        // The flag and interval are sent as control flag and frequency under operation 33.
        RemoteData.FullUploadLogArgs args = new RemoteData.FullUploadLogArgs();
        args.setControlFlag(flag);
        args.setFrequency(interval);
        new RemoteCode(33, args, null).execute();
    }

    public void reportQnuUploadLogResult(int uploadRet, String url) {
        // Sends the upload result with the url stored as the file id, under operation 34.
        RemoteData.ReportQnuLogResultArgs args = new RemoteData.ReportQnuLogResultArgs();
        args.setResult(uploadRet);
        args.setFileId(url);

        new RemoteCode(34, args, null).execute();
    }

    public void setSuicideEnabled(boolean enable) {
        // Passed to the service as the text "true" or "false".
        setExtraParams("suicide.enabled", String.valueOf(enable));
    }

    public void setSuicideTimespan(long timespan) {
        // The timespan is sent as decimal text.
        setExtraParams("suicide.time.startup", String.valueOf(timespan));
    }

    public void setGuestPostfix(String[] names) {
        // A null array sends nothing; an empty array sends an empty string.
        if (names == null)
            return;

        StringBuilder sbNames = new StringBuilder();
        // Every name is followed by ';', so {"a","b"} gives "a;b;". A null element is appended as
        // the text "null".
        for (String s : names) {
            sbNames.append(s);
            sbNames.append(';');
        }

        setExtraParams("guest.postfix", sbNames.toString());
    }

    @Override
    public void setIServiceConnectListener(IServiceConnectListener listener) {
        // Replaces any earlier listener; null turns the notification off.
        iServiceConnectListener = listener;
    }

    @Override
    protected void onServiceConnect(IInterface service) {
        // The host handles the connection first, so the listener runs only after the base class
        // has taken the service.
        super.onServiceConnect(service);
        if (iServiceConnectListener != null) {
            iServiceConnectListener.onConnect(service);
        }
    }

    public void oAuthRegister(String account, byte[] sex, String gid, RemoteCallback.RegGidCallback callback,
                              int loginType) {
        // The gid travels as the command, the byte array named sex as the business data, and the
        // action is fixed at 0.
        RemoteData.RegGidArgs args = new RemoteData.RegGidArgs();
        args.setCommand(gid);
        args.setNameAccount(account);
        args.setBusiData(sex);
        args.setAction(0);
        args.setLoginType(loginType);

        regGid(args, callback);
    }

    public void oAuthLogin(String account, String info, boolean typeAccount, boolean push,
                           RemoteCallback.LoginCallback callback, int loginType) {
        // Defaults properMode to false.
        oAuthLogin(account, info, typeAccount, push, callback, loginType, false);
    }

    public void oAuthLogin(String account, String info, boolean typeAccount, boolean push,
                           RemoteCallback.LoginCallback callback, int loginType, boolean properMode) {
        RemoteData.LoginArgs args = new RemoteData.LoginArgs();
        args.setNameAccount(account);
        args.setUid(info);
        args.setGuest(typeAccount);
        args.setAppPushEnabled(push);
        args.setLoginType(loginType);
        // properMode is sent as the ignore-tick flag; the rest matches the plain login mapping.
        args.setIgnoreTick(properMode);

        login(args, callback);
    }

    public void regQueryAccount(String phone, int channel, RemoteCallback.RegCallback callback) {
        RemoteData.RegArgs args = new RemoteData.RegArgs();
        // Registration steps are told apart only by their action code: 200 here, then 210, 230,
        // 240, 220 and 250 below. Only 200 and 210 add the client's app id.
        args.setAction(200);
        args.setNameAccount(phone);
        args.setType(channel);
        args.setAppId(getClient().getAppId());

        register(args, callback);
    }

    public void regSubmitMobile(String phone, String account, String signature, int version, int os,
                                int act, RemoteCallback.RegCallback callback) {
        // The parameters fill differently named fields: account to app name, signature to app
        // version, version to country, os to language and act to sig pic type.
        RemoteData.RegArgs args = new RemoteData.RegArgs();
        args.setAction(210);
        args.setMobile(phone);
        args.setAppId(getClient().getAppId());
        args.setAppName(account);
        args.setAppVersion(signature);
        args.setCountry(version);
        args.setLanguage(os);
        args.setSigPicType(act);

        register(args, callback);
    }

    public void regQueryUploadMsgStatus(RemoteCallback.RegCallback callback) {
        RemoteData.RegArgs args = new RemoteData.RegArgs();
        args.setAction(230);

        register(args, callback);
    }

    public void regSubmitCheckMsg(String sex, RemoteCallback.RegCallback callback) {
        RemoteData.RegArgs args = new RemoteData.RegArgs();
        args.setAction(240);
        // The value passed as sex is sent as the check message.
        args.setCheckMsg(sex);

        register(args, callback);
    }

    public void regResendDownloadMsg(RemoteCallback.RegCallback callback) {
        RemoteData.RegArgs args = new RemoteData.RegArgs();
        args.setAction(220);

        register(args, callback);
    }

    public void regSubmitPassword(String sex, String gid, String account, int signature,
                                  RemoteCallback.RegCallback callback) {
        RemoteData.RegArgs args = new RemoteData.RegArgs();
        args.setAction(250);
        // sex goes to check msg, gid to cgi msg, account to password and signature to type.
        args.setCheckMsg(sex);
        args.setCgiMsg(gid);
        args.setPassword(account);
        args.setType(signature);

        register(args, callback);
    }

    public void getCode(String account, int type, String sex, String address, int loginType,
                        int defaultContentIndex, RemoteCallback.GetCodeCallback callback) {
        // Mapping: account to open id, type to scene, sex to session id, address to sms id,
        // loginType to occasion and defaultContentIndex to install flag. The result comes back
        // through the callback of operation 21.
        RemoteData.GetCodeArgs args = new RemoteData.GetCodeArgs();
        args.setOpenId(account);
        args.setScene(type);
        args.setSessionId(sex);
        args.setSmsId(address);
        args.setOccasion(loginType);
        args.setInstallWA(defaultContentIndex);

        new RemoteCode(21, args, callback).execute();
    }

    /**
     * Generic code-based auth. The caller picks the login type, and buffer and extra (the invite
     * code) may be null, as the shorter overloads pass.
     */
    public void oAuthPassword(String sex, RemoteCallback.OAuthLocalCallback callback, int type, byte[] buffer,
                              String extra) {
        RemoteData.AuthArgs args = new RemoteData.AuthArgs();
        args.setCode(sex);
        args.setLoginType(type);
        args.setBusiBuff(buffer);
        args.setInviteCode(extra);

        oauth(args, callback);
    }

    public void oAuthPassword(String code, RemoteCallback.OAuthLocalCallback callback, int loginType, byte[] buffer) {
        oAuthPassword(code, callback, loginType, buffer, null);
    }

    public void oAuthPasswordQQ(String uin, String accessToken, long openId,
                                RemoteCallback.OAuthLocalCallback callback, byte[] buffer) {
        oAuthPasswordQQ(uin, accessToken, openId, callback, buffer, null);
    }

    /**
     * Fixed login type 3. The long parameter named openId is stored as the expire time, uin as the
     * open id and accessToken as the token.
     */
    public void oAuthPasswordQQ(String uin, String accessToken, long openId,
                                RemoteCallback.OAuthLocalCallback callback, byte[] buffer, String extra) {
        RemoteData.AuthArgs args = new RemoteData.AuthArgs();
        args.setOpenId(uin);
        args.setExpireTime(openId);
        args.setToken(accessToken);
        args.setLoginType(3);
        args.setBusiBuff(buffer);
        args.setInviteCode(extra);

        oauth(args, callback);
    }

    public void oAuthPassword(String code, RemoteCallback.OAuthLocalCallback callback, int loginType) {
        oAuthPassword(code, callback, loginType, null, null);
    }

    public void oAuthPasswordQQ(String uin, String accessToken, long openId,
                                RemoteCallback.OAuthLocalCallback callback) {
        oAuthPasswordQQ(uin, accessToken, openId, callback, null, null);
    }

    /**
     * Fixed login type 9. token is stored as the expire time and sex as the token.
     */
    public void oAuthFaceBook(String uid, String sex, long token, RemoteCallback.OAuthLocalCallback extra) {
        RemoteData.AuthArgs args = new RemoteData.AuthArgs();
        args.setOpenId(uid);
        args.setExpireTime(token);
        args.setToken(sex);
        args.setLoginType(9);

        oauth(args, extra);
    }

    /**
     * Fixed login type 10, with sex as the secret and the long accessToken as the expire time.
     */
    public void oAuthTwitter(String uid, String sex, String token, long accessToken,
                             RemoteCallback.OAuthLocalCallback extra) {
        RemoteData.AuthArgs args = new RemoteData.AuthArgs();
        args.setOpenId(uid);
        args.setSecret(sex);
        args.setToken(token);
        args.setLoginType(10);
        args.setExpireTime(accessToken);

        oauth(args, extra);
    }

    public void authPhone(String uid, String sex, String token, String gid, String message,
                          RemoteCallback.OAuthLocalCallback callback) {
        // Fixed login type 13 with expire time 0. sex is sent as the token, token as the secret,
        // gid as the session id and message as the sms id.
        RemoteData.AuthArgs args = new RemoteData.AuthArgs();
        args.setOpenId(uid);
        args.setToken(sex);
        args.setSecret(token);
        args.setLoginType(13);
        args.setExpireTime(0);

        args.setSessionId(gid);
        args.setSmsId(message);

        oauth(args, callback);
    }

    // 快速手机号登录
    public void authPhoneQuick(String sex, RemoteCallback.OAuthLocalCallback callback) {
        RemoteData.AuthArgs args = new RemoteData.AuthArgs();
        // Fixed login type 14; the single code value is all that is sent.
        args.setCode(sex);
        args.setLoginType(14);
        oauth(args, callback);
    }


    /**
     * Fixed login type 17, code only.
     */
    public void authTiktok(String sex, RemoteCallback.OAuthLocalCallback callback) {
        RemoteData.AuthArgs args = new RemoteData.AuthArgs();
        args.setCode(sex);
        args.setLoginType(17);
        oauth(args, callback);
    }

    /**
     * Fixed login type 16, with the secret key sent as the token and expire time 0.
     */
    public void authLine(String partenerUid, String secretKey, RemoteCallback.OAuthLocalCallback callback) {
        RemoteData.AuthArgs args = new RemoteData.AuthArgs();
        args.setOpenId(partenerUid);
        args.setToken(secretKey);
        args.setExpireTime(0);
        args.setLoginType(16);
        oauth(args, callback);
    }

    @Override
    public void setDebugIp(String ip, int port, int devId) {
        // An empty ip still goes through and records "" tagged with the dev id. Port 0 passes ip
        // unchanged, and any other port gives "ip:port".
        if (TextUtils.isEmpty(ip)) {
            setDebugIp("", devId);
            return;
        }
        if (port == 0) {
            setDebugIp(ip, devId);
        } else {
            setDebugIp(ip + ":" + port, devId);
        }
    }

    @Override
    public void unbind(String wxOpenId, RemoteCallback.BindUidCallback callback) {
        bindUid(wxOpenId, false, callback);
    }

    @Override
    public void bind(String wxOpenId, RemoteCallback.BindUidCallback callback) {
        bindUid(wxOpenId, true, callback);
    }

    /**
     * Sends empty BindArgs under operation 39; close below does the same under 40.
     */
    public void connect() {
        RemoteData.BindArgs args = new RemoteData.BindArgs();
        new RemoteCode(39, args, null).execute();
    }

    public void close() {
        RemoteData.BindArgs args = new RemoteData.BindArgs();
        new RemoteCode(40, args, null).execute();
    }

    public void bindUid(String uid, boolean bind, RemoteCallback.BindUidCallback callback) {
        // Quick verification mode is checked first. With a callback, code 901 is returned through
        // it; without one, the call throws.
        if (WnsGlobal.isQuickVerificationMode()) {
            if (callback != null) {
                RemoteData.BindResult localResult = new RemoteData.BindResult();
                localResult.setWnsCode(901);
                callback.onBindUidFinished(null, localResult);
                return;
            }

            throw new IllegalArgumentException(
                    "quick verification mode does not support the operation[bind]");
        }

        // An empty uid gives code -101 through the callback, or IllegalArgumentException when
        // there is none.
        if (TextUtils.isEmpty(uid)) {
            if (callback != null) {
                RemoteData.BindResult localResult = new RemoteData.BindResult();
                localResult.setWnsCode(-101);
                callback.onBindUidFinished(null, localResult);
                return;
            }

            throw new IllegalArgumentException("args illegal, uid=" + uid);
        }

        RemoteData.BindArgs args = new RemoteData.BindArgs();
        args.setBind(bind);
        args.setUid(uid);

        // The callback is passed to operation 38, so the result of a valid request arrives
        // asynchronously.
        new RemoteCode(38, args, callback).execute();
    }

    /**
     * Works in epoch seconds. The account is returned only if its expire time is positive and more
     * than SAFE_EXPIRE_TIME away. For example, at cur 1000000 an expire time of 1090000 leaves
     * 90000 > 86400 and passes, but 1080000 leaves 80000 and gives null.
     */
    private AccountInfo checkOauthUser(final AccountInfo accountInfo) {
        final long expiretime = accountInfo.getExpireTime();
        final long cur = System.currentTimeMillis() / 1000;
        if (expiretime > 0 && expiretime - cur > SAFE_EXPIRE_TIME) {
            return accountInfo;
        }

        return null;
    }

    private AccountInfo checkAnonymousUser(final AccountInfo accountInfo) {
        final long generateTime = accountInfo.getGenerateTime();
        // A missing generate time counts as not logged in.
        if (generateTime <= 0) {
            return null;
        }

        // The anonymous lifetime in seconds comes from native config. A missing or unparsable
        // value gives null rather than an exception.
        final String str = WnsNative.nativeGetWnsConfig("StateExpireTimeAnony");
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        long expiretime;
        try {
            expiretime = Long.parseLong(str);
        } catch (Exception e) {
            return null;
        }

        final long curSec = System.currentTimeMillis() / 1000;
        // Age plus the one-day margin must stay below the lifetime. For example, with lifetime
        // 604800, age 500000 gives 586400 and passes, while age 520000 gives 606400 and returns
        // null. A lifetime of 0 or less always fails.
        if (expiretime > 0 && curSec - generateTime + SAFE_EXPIRE_TIME < expiretime) {
            return accountInfo;
        } else {
            return null;
        }
    }

    /**
     * Fully local: no request is sent. It returns null for an empty account, for no cached info,
     * or for a login state other than 1. Type 2 uses the anonymous check, 1 and 3 the expiry
     * check, and every other type null.
     */
    public AccountInfo localQuickLogin(int accountType, String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        } else {
            AccountInfo accountInfo = AuthManager.getInstance().getAccountInfo(account);
            if (accountInfo == null
                    || accountInfo.getLoginState() != 1) {
                return null;
            }

            switch (accountType) {
                case 2:
                    return checkAnonymousUser(accountInfo);
                case 1:
                case 3:
                    return checkOauthUser(accountInfo);
                default:
                    return null;
            }
        }
    }

    public void setTokenInfo(String openId, int tokenType, String token) {
        RemoteData.TokenInfoArgs args = new RemoteData.TokenInfoArgs();
        args.setOpenId(openId);
        args.setTokenType(tokenType);
        args.setToken(token);

        // Sends the open id, token type and token under operation 43 with no callback.
        new RemoteCode(43, args, null).execute();
    }

    public boolean setWnsAccount(int subAppId, int tokenType, String uin, String openid, String accessToken, byte[] b2,
                                 byte[] B2key, String qua, boolean mode, long reserverd) {
        // uin, accessToken, b2 and B2key are always required, but openid may be empty when
        // tokenType is 0. A failing check returns false and sends nothing.
        if (TextUtils.isEmpty(uin)
                || (TextUtils.isEmpty(openid) && tokenType != 0)
                || TextUtils.isEmpty(accessToken)
                || b2 == null || b2.length == 0
                || B2key == null || B2key.length == 0) {
            return false;
        }
        RemoteData.WnsAccountArgs accountArgs = new RemoteData.WnsAccountArgs();
        accountArgs.setAppId(subAppId);
        accountArgs.setUid(uin);
        accountArgs.setOpenId(openid);
        accountArgs.setToken(accessToken);
        accountArgs.setB2(b2);
        accountArgs.setB2Key(B2key);
        accountArgs.setQua(qua);
        accountArgs.setTokenType(tokenType);
        // mode becomes the auto-refresh-web-key flag and reserverd the udid.
        accountArgs.setAutoRefreshWebKey(mode);
        accountArgs.setUdid(reserverd);

        new RemoteCode(42, accountArgs, null).execute();
        return true;
    }

    public boolean setWnsAccount(int subAppId, int tokenType, String uin, String openid, String accessToken, byte[] b2,
                                 byte[] B2key, String qua, boolean mode) {
        // Defaults reserverd to 0.
        return setWnsAccount(subAppId, tokenType, uin, openid, accessToken, b2, B2key, qua, mode, 0L);
    }
    public boolean setWnsAccount(int subAppId, int tokenType, String uin, String openid, String accessToken, byte[] b2,
                                 byte[] B2key, String qua) {
        // Defaults mode to false.
        return setWnsAccount(subAppId, tokenType, uin, openid, accessToken, b2, B2key, qua, false);
    }

    public boolean setWnsAccount(int tokenType, String uin, String openid, String accessToken, byte[] b2,
                                 byte[] B2key, String qua) {
        // Defaults subAppId to 0.
        return setWnsAccount(0, tokenType, uin, openid, accessToken, b2, B2key, qua);
    }

    @Override
    public void setThirdPartyPush(int pushType, String token) {
        RemoteData.PushTokenArgs args = new RemoteData.PushTokenArgs();
        args.setType(pushType);
        args.setToken(token);
        // The local callback reports every reply as handled and does nothing on timeout, so the
        // caller never sees the result.
        new RemoteCode(41, args, new RemoteCallback.LocalCallback() {
            @Override
            public boolean onRemoteCallback(RemoteData arg, Bundle extraParams) {
                return true;
            }

            @Override
            public void onTimeout(RemoteData param, int reason) {

            }
        }).execute();
    }

    @Override
    public WnsAsyncHttpRequest createWnsAsyncHttpRequest(int arg, String str, String str2)
            throws MalformedURLException {
        // Pure delegation; a malformed URL surfaces as MalformedURLException from HttpUtil.
        return HttpUtil.createWnsAsyncHttpRequest(arg, str, str2);
    }

    public void setAutoRefreshExtendWebKey(int appId, String uid, boolean autoRefreshWebKey) {
        // Uses the same guard as getExtendWebKey, but an invalid call simply returns without
        // sending anything.
        if (appId == 0 || TextUtils.isEmpty(uid)) {
            return;
        }

        RemoteData.WnsAutoRefreshExtendWebKeyArgs args = new RemoteData.WnsAutoRefreshExtendWebKeyArgs();
        args.setAppId(appId);
        args.setUid(uid);
        args.setAutoRefreshWebKey(autoRefreshWebKey);
        new RemoteCode(45, args, null).execute();
    }
}
