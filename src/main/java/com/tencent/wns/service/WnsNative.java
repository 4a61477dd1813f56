/*
 * Bridges Java callers to a native networking library: the shared libraries are loaded once in a
 * static initializer, the native entry points are declared, and a few of them are wrapped with
 * Java-side logic. login sends the listed login types to authLogin, which reads a stored login
 * state from the native side and then either does a quick login and push registration or reports a
 * failure, answering through the IRemoteCallback when one is given. auth, widLogin and
 * switchAccount set the login type with nativeSetLoginAccType before starting the matching native
 * login, wrapping the caller's callback in a WnsNativeCallback. registerPush keeps its progress in
 * a WnsBinder.PushRegData and in a push scene shared by all calls. safeReportData and initLogger
 * reload the libraries and retry once when a native call fails to link.
 */
package com.tencent.wns.service;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.base.os.Native;
import com.tencent.base.util.StrUtils;
import com.tencent.karaoke.common.assist.KaraAssistState;
import com.tencent.wns.account.AuthManager;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;

public class WnsNative {
    /**
     * Used as the tag for both android Log and WnsLog messages in this class.
     */
    public static final String TAG = "WnsNativeTag";
    /**
     * Volatile so the unlocked fast-path check in loadNativeSo sees a value written by another
     * thread inside the lock. It holds only the result of loading the last library.
     */
    private static volatile boolean sLibLoaded = false;
    /**
     * Push scene shared by every registerPush call. It starts at 0 and changes only when a nonzero
     * msgFlag arrives. It is read and written without synchronization.
     */
    private static short sLastPushScene = 0;

    static {
        // Runs on first use of the class, so the native methods below are linked before any call.
        // A failed load that surfaces as an Exception is only logged, and later native calls then
        // throw UnsatisfiedLinkError.
        loadNativeSo();
    }

    public static native void testNative();
    /** True the first time the native side checks this path (it marks the path checked). */
    public static native boolean nativeCheckFirst(String path);
    public static native void nativeSetWnsAccount(int loginType, int openAppId, String openId, String openKey, String pic_openId,
                                                  byte [] extKey, byte[] a2, String nickName, boolean male, long consumedTime);

    public static native long nativeSendBizData(String command, byte[] busiData, int appId, boolean needCompress, int version, int priority, int reqType, int skeyType, boolean encrypt, boolean needUncompress, int checkLogin, int serverPriority, long serverTimeout, String servant, String func, String uin, boolean retry, WnsNativeCallback callback);
    public static native void nativePostNotification(String name, String info);
    public static native int nativeLoginQQ(String uid, String token, String expireTime, String nickname, String sessionId, String smsId, String inviteCode, byte[] extra, WnsNativeCallback callback);
    public static native int nativeLoginAnonymous(String nameAccount, byte[] extra, WnsNativeCallback callback);
    public static native int nativeLoginWX(String code, String inviteCode, byte[] extra, WnsNativeCallback callback);
    public static native int nativeLoginWid(WnsNativeCallback callback);
    public static native int nativeGetUserLoginState(String uid, boolean ignoreTime);
    public static native int nativeQuickLogin(String uid);
    public static native int nativeBindUid(String uid,boolean isLogin,WnsNativeCallback callback);
    public static native boolean nativeGetCode(String anyId,int appId,String appTime,String nickName,int gender,int result,WnsNativeCallback callback);
    public static native boolean nativeSetCustomWid(String wid);
    public static native int nativeLogout(boolean cancel);
    public static native void nativeRefreshLoginAccType(int type);
    public static native void nativeClose();
    public static native void nativeSetLoginAccType(int type);
    public static native void nativeConnect();
    public static native String nativeGetErrorMsg(int errorType);
    public static native int nativeGetSessionState();
    public static native void nativeFlushLog(long instance);
    public static native void nativeFlushReportData();
    public static native void nativeSetColorFlag(int flag);
    public static native void nativeSetLogLevel(long instance, int logLevel);
    public static native void nativeLog(long instance, int logLevel, String tag, String msg);
    public static native void nativeNetLog(long instance, String msg);
    public static native void nativeSetTokenInfo(String openId,int openAppId,String openKey);
    public static native void nativeCallNativeStrFunc(long soInstId, String input);
    public static native void nativeEnableLog(long instance, boolean enable);
    public static native long nativeSuperFastHash(String in);
    public static native void nativeEnableConsoleLog(long instance, boolean enable);
    public static native void nativeSetAppInfo(int platform, int subPlatform, String appVer, String channelId, String imei, String imsi, String androidId, String deviceName, String osVer, String countryCode, String languageCode, String packageName, String regChannel, boolean isGoogleService, int netType, String netIP, String imsiEx);
    public static native void nativeUpdateAppInfo(int platform, int subPlatform, String appVer, String channelId, String imei, String imsi, String androidId, String deviceName, String osVer);
    public static native void nativeSetDebugSever(String host, short port, int numPackets);
    public static native void nativeUploadDebugLog(String userName, String userUid, String devId, String logZip, long timeStartMs, long timeEndMs, String description, String extra);
    public static native long nativeInitLogger(boolean debugMode, String sLogFileDir, String sLogSubdir, String appName);
    public static native void nativeSetAutoRefreshExtendWebKey(int extendWebId, String extendWebName, boolean isSetAutoRefresh);
    public static native byte[] nativeCompress(byte [] input);
    public static native byte[] nativeUncompress(byte [] input);
    public static native boolean nativeIsWebKeyValid(boolean isNeedUpdateTime);
    public static native void nativeReportPush(byte [] input);
    public static native void nativeSetFullUploadLog(int userType, int logRetSec, WnsNativeCallback callback);
    public static native void nativeSetRifLoginInfo(String openId, String openKey, int openAppId, String pu_openid);
    public static native String nativeGetWnsConfig(String name);
    public static native void nativeReportQnuUploadLogResult(int exception, String errorMsg);
    public static native void nativeQueryHttpDns(String hostName, WnsNativeCallback callback);
    public static native void nativeReportHttpDns(String sourceIp, String originIp, boolean isInternet);
    public static native int nativeRegisterRemoteNotification(String userId, boolean enableRemoteNotification, boolean enableSystemNotification, int pushScene, String xiaomiToken, String vivoToken, String oppoToken, String googleToken, String huaweiToken, String meizuToken, String getuiToken, String honorToken, boolean regKrProfile);
    public static native int nativeRegisterGexiangId(String gexiangId);
    public static native void nativeLoadQuic(String path);
    public static native void nativeSetMultiChannelSwitch(int netType);
    public static native void nativeSetHeartbeatData(int uDefaultInterval, byte[] pInfo);
    public static native void nativeSetSystemTimer(boolean isSystemTimerLock);
    public static native String nativeGetCurSessionSvrAddr();
    public static native void nativeRefreshExtendWebKey(int webId, String name, boolean isRefreshRequired);
    public static native void nativeSetCellNetFd(int socket, long context, String ip, int port);
    public static native int nativeRegisterToken(int type, String token);
    public static native String nativeGetConfigErrorMessage(String accountAppId);
    public static native int nativeSwitchAccount(int action, int loginType, String newUid, String clientid, String token, String expiretime, String code, String smsid, String secret,
                                         boolean isUseExtendAccount, String beiUid, String beiClientId, String sessionId, String smsId, boolean ignoreTick, byte[] authExtra, WnsNativeCallback callback);
    public static native void nativeSetAppNetAction(int action);
    public static native String nativeGetProcessName(int pid);
    public static native void nativeReportLog(String appInfo, String action, String subAction, String rptExtendInfo, long param0 , long param1);
    public static native void nativeSetTmePushInfo(int type, String tmeAppKey);
    public static native void nativeReportData(boolean isAutoReport, String desc, int eventCode, long reportTime, int subCode1, int subCode2, int subCode3,
                                        String param0, String param1, String param2, short param3, String commandAction, int result, String traceId, String paramName, int rankValue);
    public static native String nativeShowLogFile(long instance, long lFlag, String logFileDir, String logSubdir, String nickName);
    public static native String nativeShowLogsFile(long instance, long lFlag, String logFileDir, String logSubdir, String actionExtrePath, String player);
    public static native void nativeReportErrorCode(int errorCode, int subErrorCode, int extra, String errorMsg, long uiEscapeTime, String errorName);
    public static native String nativeGetLocalIp();
    public static native void nativeClearLogsFile(String logFilePrePath, String keyStr);
    public static native String nativeGetLogsFile(String logFilePrePath, String dstFilePath, int uiTryTimes);
    public static native boolean nativeIsNetV6();
    public static native byte[] nativeTeaEncrypt(byte []content, byte []key);
    public static native byte[] nativeTeaDecrypt(byte []content, byte []key);

    /**
     * Uses double-checked locking: the unlocked check skips the lock once loading has succeeded,
     * and the second check inside the lock stops two threads from both loading. If the last load
     * returns false, sLibLoaded stays false, and the next call attempts all three loads again.
     */
    public static void loadNativeSo() {
        if (sLibLoaded) {
            return;
        }
        synchronized (WnsNative.class) {
            if (!sLibLoaded) {
                try {
                    // The two support libraries are loaded before the main one, and their return
                    // values are not checked.
                    Native.loadLibrary("c++_shared");
                    Native.loadLibrary("netbase");
                    // Global.isLiteMode() picks WnsLiteNetwork or wnscloudsdk, and only this load
                    // decides sLibLoaded.
                    sLibLoaded = Native.loadLibrary(Global.isLiteMode() ? "WnsLiteNetwork" : "wnscloudsdk");
                } catch (Exception e) {
                    Log.e(TAG, "load lib WnsLiteNetwork fail:" + e);
                    sLibLoaded = false;
                }
            }
        }
    }

    /**
     * Each of the eleven listed types (1, 2, 3, 7, 9, 10, 11, 13, 14, 16, 17) calls authLogin with
     * the same arguments. Any other type returns -1 at once, without touching the native side or
     * calling the callback.
     */
    public static int login(RemoteData.LoginArgs data, boolean bGexinPush, WnsBinder.PushRegData pushData, short notifyMsgFlag, IRemoteCallback callback) throws RemoteException {
        int eType = data.getLoginType();
        int errCode = -1;

        switch(eType) {
            case 1: {
                errCode = authLogin(data, bGexinPush, pushData, notifyMsgFlag, callback);
                break;
            }
            case 2: {
                errCode = authLogin(data, bGexinPush, pushData, notifyMsgFlag, callback);
                break;
            }
            case 3: {
                errCode = authLogin(data, bGexinPush, pushData, notifyMsgFlag, callback);
                break;
            }
            case 7: {
                errCode = authLogin(data, bGexinPush, pushData, notifyMsgFlag, callback);
                break;
            }
            case 9: {
                errCode = authLogin(data, bGexinPush, pushData, notifyMsgFlag, callback);
                break;
            }
            case 10: {
                errCode = authLogin(data, bGexinPush, pushData, notifyMsgFlag, callback);
                break;
            }
            case 11: {
                errCode = authLogin(data, bGexinPush, pushData, notifyMsgFlag, callback);
                break;
            }
            case 13: {
                errCode = authLogin(data, bGexinPush, pushData, notifyMsgFlag, callback);
                break;
            }
            case 14: {
                errCode = authLogin(data, bGexinPush, pushData, notifyMsgFlag, callback);
                break;
            }
            case 16: {
                errCode = authLogin(data, bGexinPush, pushData, notifyMsgFlag, callback);
                break;
            }
            case 17: {
                errCode = authLogin(data, bGexinPush, pushData, notifyMsgFlag, callback);
                break;
            }
            default: {
                break;
            }
        }
        return errCode;
    }

    /**
     * Logs in from stored state instead of starting a new authorization. An empty uid sends a
     * LoginResult with code -1 and returns -1 before any native call. Otherwise the native login
     * state decides the result: 0 for success, 584 for expired when expired logins are not
     * allowed, and 581 for every other state. For example, state 4 with allowExpiredLogin false
     * gives 584.
     */
    private static int authLogin(RemoteData.LoginArgs data, boolean bGexinPush, WnsBinder.PushRegData pushData, short notifyMsgFlag, IRemoteCallback callback) throws RemoteException {
        int errCode = -1;

        String clientId = data.getUid();
        if (StrUtils.isEmpty(clientId)) {
            RemoteData.LoginResult result = new RemoteData.LoginResult();
            result.setResultCode(-1);
            if (callback != null) {
                callback.onRemoteCallback(result.toBundle());
            }
            return -1;
        }

        // The login type is given to the native side before the state query and the quick login
        // that follow.
        nativeSetLoginAccType(data.getLoginType());
        int needLoginState = nativeGetUserLoginState(clientId, data.getIgnoreTick());
        // state 1: logged in; state 4: expired, still usable when expired logins are allowed
        if (needLoginState == 1 || (needLoginState == 4 && KaraAssistState.allowExpiredLogin)) {
            // Records whether this success came from an expired state. State 4 under the allowance
            // sets it true, and state 1 sets it false.
            KaraAssistState.isExpiredLogin = needLoginState == 4;
            WnsLog.e(TAG, "login state:" + needLoginState);
            nativeQuickLogin(clientId);
            WnsBinder.getInstance().onAuthLoginSucc(false, clientId, AuthManager.getInstance().getOpenId(clientId), data.getLoginType(), data);
            // Setting needRegister before registerPush makes doRegister true if a registration
            // actually runs. Whether it runs still depends on pushState.
            pushData.needRegister = true;
            registerPush(clientId, bGexinPush, pushData, notifyMsgFlag);
            errCode = 0;
        } else if(needLoginState == 4) {
            WnsLog.e(TAG, "login expire");
            AuthManager.getInstance().getLoginValue(clientId, 17, "null");
            WnsBinder.getInstance().onAuthLoginFail();
            errCode = 584;
        } else {
            WnsLog.e(TAG, "none account");
            WnsBinder.getInstance().onAuthLoginFail();
            errCode = 581;
        }

        // All three outcomes reach this point. The callback receives errCode, the AccountInfo that
        // AuthManager holds for clientId, and the text from Error.getLoginMessage for that code.
        if (callback != null) {
            AccountInfo info = AuthManager.getInstance().getAccountInfo(clientId);
            RemoteData.LoginResult loginResult = new RemoteData.LoginResult(errCode, info, com.tencent.wns.data.Error.getLoginMessage(errCode));
            Bundle resultBundle = loginResult.toBundle();
            callback.onRemoteCallback(resultBundle);
        }
        return errCode;
    }

    /**
     * nativeSetLoginAccType is always called first, even for types that end in -1. Types 1, 11, 14
     * and 17 use nativeLoginWX with the auth code, and type 2 logs in anonymously. Types 3, 9, 13
     * and 16 use nativeLoginQQ. The value returned is whatever the native call returns at once.
     */
    public static int auth(RemoteData.AuthArgs data, IRemoteCallback callback) {
        int eType = data.getLoginType();
        nativeSetLoginAccType(eType);

        switch(eType) {
            case 1:
            case 11:
            case 14:
            case 17: {
                String code = data.getCode();
                // The callback wraps the caller's IRemoteCallback together with the users from
                // getDelUsers.
                int result = nativeLoginWX(code, data.getInviteCode(), data.getAuthExtra(), new WnsNativeCallback(callback, data.getDelUsers()));
                return result;
            }
            case 10: {
                String code = data.getCode();
                if (!TextUtils.isEmpty(code)) {
                    int result = nativeLoginWX(code, data.getInviteCode(), data.getAuthExtra(), new WnsNativeCallback(callback, data.getDelUsers()));
                    return result;
                }
                // without a code, falls through to the QQ login
            }
            case 3:
            case 9:
            case 13:
            case 16: {
                String uid = data.getOpenId();
                String openKey = data.getToken();
                String pic_openid = data.getSecret();
                // The openId goes in as uid, the token as openKey and the secret in the pic_openid
                // slot. The expiry is passed as a decimal string, so 7200 becomes "7200".
                int result = nativeLoginQQ(uid, openKey, Long.toString(data.getExpireTime()), pic_openid, data.getSessionId(), data.getSmsId(), data.getInviteCode(), data.getAuthExtra(), new WnsNativeCallback(callback, data.getDelUsers()));
                return result;
            }
            case 2: {
                // This is the only branch whose WnsNativeCallback is built without the getDelUsers
                // list.
                int result = nativeLoginAnonymous(data.getNameAccount(), data.getAuthExtra(), new WnsNativeCallback(callback));
                return result;
            }
            default: break;
        }
        // Reached only by types with no case above. The result is -1 and no native login starts.
        return -1;
    }

    /**
     * Always uses login type 7, and the WnsNativeCallback wraps no IRemoteCallback.
     */
    public static int widLogin() {
        nativeSetLoginAccType(7);
        return nativeLoginWid(new WnsNativeCallback(null));
    }

    /**
     * For an extended account with action "auth", the master account's stored openId and A2 ticket
     * replace the caller's values. A missing openId, a null ticket, or a null or empty A2 reports
     * -101 through callbackExtendAccount and returns -1 without calling native code. All other
     * requests pass the caller's token unchanged, and the master openId stays null.
     */
    public static int switchAccount(RemoteData.SwitchArgs data, IRemoteCallback callback) throws RemoteException {
        String pic_openId_master = null;
        String token = data.getToken();

        if (data.isExtendAccount()
                && "auth".equals(data.getAction())) {
            String pic_openId_master_tmp = AuthManager.getInstance().getOpenId(data.getMasterUid());
            if (TextUtils.isEmpty(pic_openId_master_tmp)) {
                callbackExtendAccount(-101, data, callback);
                return -1;
            }
            A2Ticket a2Ticket_master = AuthManager.getInstance().getA2Ticket(data.getMasterUid());
            if (a2Ticket_master == null) {
                callbackExtendAccount(-101, data, callback);
                return -1;
            }
            byte[] a2_master = a2Ticket_master.getA2();
            if (a2_master == null || a2_master.length == 0) {
                callbackExtendAccount(-101, data, callback);
                return -1;
            }

            pic_openId_master = pic_openId_master_tmp;
            // The A2 bytes become the token string through the platform default charset.
            token = new String(a2_master);
        }

        WnsNativeCallback msllback = new WnsNativeCallback(callback, data.getMasterUid(), data.getDelUsers());
        // "auth" maps to 0, and any other action, including null, maps to 1.
        return nativeSwitchAccount(!"auth".equals(data.getAction()) ? 1 : 0,
                data.getLoginType(), data.getUid(), data.getOpenid(), token,
                Long.toString(data.getExpireTime()), data.getCode(), data.getAnonyId(), data.getSecret(),
                data.isExtendAccount(), data.getMasterUid(), pic_openId_master, data.getSessionId(), data.getSmsId(),
                data.getIgnoreTick(), data.getAuthExtra(), msllback);
    }

    /**
     * Gives an early failure the same SwitchResult shape as other switch results: step 0, bizCode
     * 0, and the message for the error code. A RemoteException is swallowed, so switchAccount
     * still returns -1.
     */
    private static void callbackExtendAccount(int wnsErrCode, RemoteData.SwitchArgs data, IRemoteCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            RemoteData.SwitchResult result = new RemoteData.SwitchResult();
            result.setAction(data.getAction());
            result.setStep(0);
            result.setLoginType(data.getLoginType());
            result.setUid(data.getUid());
            result.setResultCode(wnsErrCode);
            result.setBizCode(0);
            result.setErrMsg(com.tencent.wns.data.Error.getErrorMessage(wnsErrCode));
            result.setExtendAccount(data.isExtendAccount());
            callback.onRemoteCallback(result.toBundle());
        } catch (RemoteException ex) {
        }
    }

    /**
     * When retrySend is false, the three listed profile, song info and activity commands are still
     * forced to send in time. The arguments are passed by position, with the constant 2 and an
     * empty string in fixed slots. The native return value is discarded, so results come back only
     * through the WnsNativeCallback.
     */
    public static void transfer(RemoteData.TransferArgs data, IRemoteCallback callback) {
        String command = data.getCommand();
        boolean sendInTime = data.getRetrySend();
        if (!sendInTime && ("kg.profile.getProfile".equals(command) || "kg.ksonginfo.get".equals(command) || "kg.flower.get_activity_entry".equals(command))) {
            sendInTime = true;
        }

        nativeSendBizData(command, data.getBusiData(), data.getTimeout(), data.isTlvFlag(),
                2, data.getPriority(), data.getReqType(), data.getAppId(), data.isNeedCompress(),
                data.isNeedCompress(), data.getRetryFlag(), data.getRetryCount(), data.getRetryPkgId(),
                "", data.getTraceId(), data.getUid() ,sendInTime, new WnsNativeCallback(callback));
    }

    /**
     * An empty clientId marks the data dirty and returns -1 without changing pushState. Otherwise
     * dirty is cleared, and pushState decides what happens. NotDone and Failed always register.
     * Success registers again only when bGexinPush is true. Doing never registers, but it marks
     * the data dirty when bGexinPush is true. When nothing is registered, the method returns 0.
     */
    public static int registerPush(String clientId, boolean bGexinPush, WnsBinder.PushRegData data, short msgFlag)
    {
        int errCode = 0;
        if (TextUtils.isEmpty(clientId))
        {
            data.isDirty = true;
            return -1;
        }
        data.isDirty = false;

        boolean needToRegister = false;;
        switch (data.pushState)
        {
            case NotDone:
            {
                needToRegister = true;
            }
            break;
            case Failed:
            {
                needToRegister = true;
            }
            break;
            case Doing:
            {
                if (bGexinPush)
                {
                    data.isDirty = true;
                }
            }
            break;

            case Success:
            {
                if (bGexinPush)
                {
                    needToRegister = true;
                }
            }
            break;
            default:
                break;
        }

        if (needToRegister)
        {
            // a zero scene reuses the last one, otherwise it is remembered
            if (msgFlag == 0)
            {
                msgFlag = sLastPushScene;
            }
            else
            {
                sLastPushScene = msgFlag;
            }
            // doRegister is sticky: once true it stays true, and each attempt consumes
            // needRegister.
            data.doRegister = data.doRegister || data.needRegister;
            data.needRegister = false;

            // pushState becomes Doing right after the native call, whatever errCode it returned.
            // The active flags record the notification settings that were actually sent.
            errCode = nativeRegisterRemoteNotification(clientId, data.bAppEnableNotification, data.bSystemEnableNotification, msgFlag, data.xiaomiId, data.vivoId, data.oppoId, data.fcmId, data.huaweiId, data.meizuId, data.getuiId, data.honorToken, data.doRegister);
            data.pushState = WnsBinder.PushRegState.Doing;
            data.bActiveAppEnableNotification = data.bAppEnableNotification;
            data.bActiveSystemEnableNotification = data.bSystemEnableNotification;
        }

        return errCode;
    }

    /**
     * An UnsatisfiedLinkError on the first call triggers loadNativeSo and one retry. A second link
     * failure is only logged. Any other throwable, including one raised by loadNativeSo itself,
     * still propagates.
     */
    public static void safeReportData(boolean isAutoReport, String desc, int eventCode, long reportTime, int subCode1, int subCode2, int subCode3,
                                      String param0, String param1, String param2, short userId, String commandAction, int result, String traceId, String paramName, int rankValue) {

        try {
            nativeReportData(isAutoReport, desc, eventCode, reportTime, subCode1, subCode2,
                    subCode3, param0, param1, param2, userId, commandAction, result, traceId,
                    paramName, rankValue);
        } catch(UnsatisfiedLinkError er){
            Log.e(TAG, "call native error:" + er);
            loadNativeSo();
            try {
                nativeReportData(isAutoReport, desc, eventCode, reportTime, subCode1, subCode2,
                        subCode3, param0, param1, param2, userId, commandAction, result, traceId,
                        paramName, rankValue);
            }catch (UnsatisfiedLinkError e)
            {
                Log.e(TAG, "call second native error:" + e);
            }
        }
    }
    /**
     * Returns the native logger's long value. After a link failure it reloads and calls again, but
     * that retry is not wrapped, so a second UnsatisfiedLinkError reaches the caller and the -1
     * default is never returned.
     */
    public static long initLogger(boolean debugMode, String sLogFileDir, String sLogSubdir, String appName) {
        long lLogId = -1;
        try {
            lLogId = nativeInitLogger(debugMode, sLogFileDir, sLogSubdir, appName);
        }catch(UnsatisfiedLinkError er){
            Log.e(TAG, "init logger error:" + er);
            loadNativeSo();
            lLogId = nativeInitLogger(debugMode, sLogFileDir, sLogSubdir, appName);
        }
        return lLogId;
    }
}
