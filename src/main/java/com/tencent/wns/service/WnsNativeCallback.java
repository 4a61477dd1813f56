/*
 * Bridges a native networking core to Android and to the WNS service layer. Static methods answer
 * queries for device, network, traffic and stored login data, run named repeating timers and a
 * cellular socket request that report back through WnsNative function handles, and relay status,
 * push, auth, switch and transfer events to WnsBinder or to a per-request IRemoteCallback after
 * wrapping them in RemoteData bundles. An instance only carries one request's remote callback,
 * optional master uid and list of users to delete after auth. Shared static state includes the
 * handle-to-NetworkCallback map guarded by the class lock, the traffic counters behind
 * getNetStatsInfo, an optional packet hook and the cached cellular APN string.
 */
package com.tencent.wns.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.tencent.base.Global;
import com.tencent.base.os.clock.AlarmClock;
import com.tencent.base.os.clock.AlarmClockService;
import com.tencent.base.os.clock.Clock;
import com.tencent.base.os.clock.JobClock;
import com.tencent.base.os.clock.JobClockService;
import com.tencent.base.os.clock.OnClockListener;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.NetworkState;
import com.tencent.base.os.info.NetworkType;
import com.tencent.base.os.info.WifiDash;
import com.tencent.karaoke.common.assist.KaraAssistState;
import com.tencent.wns.account.AuthManager;
import com.tencent.wns.account.ExtendAuthManager;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.JniUserData;
import com.tencent.wns.data.UserId;
import com.tencent.wns.data.UserInfoObj;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfUpstream;
import com.tencent.wns.util.DeviceInfos;
import com.tencent.wns.util.WupTool;
import com.lordaren.statistic.Statistic;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WnsNativeCallback {
    public static final String TAG = "WnsNativeCallback";
    /**
     * One registered NetworkCallback per session handle. Every read and write happens under the
     * WnsNativeCallback.class lock, so replacing, adding and removing an entry each happen as one
     * step.
     */
    private static final HashMap<Long, ConnectivityManager.NetworkCallback> mNetworkCallbackMap = new HashMap<>();
    /**
     * Byte counters and wall-clock time from the previous getNetStatsInfo sample; a time of 0
     * means no sample has been taken yet, so no speed can be computed.
     */
    private static long mAppRxBytes = 0;
    private static long mAppTxBytes = 0;
    private static long mLastCalcSpeedTime = 0;
    private static PowerManager.WakeLock sWakeLock = null;
    /**
     * Non-null exactly while acquireNetCheckWakeLock holds the lock; set back to null on release
     * so the next acquire creates a fresh one.
     */
    private static PowerManager.WakeLock sNetCheckWakeLock = null;
    /**
     * Optional hook that may rewrite upstream and downstream packets in onUpImpl and onDownImpl;
     * null leaves every packet untouched.
     */
    private static WnsWireShakeCallback sWireShakeCallback = null;
    /**
     * First non-empty extra info seen on a cellular NetworkInfo, lowercased; once filled,
     * getApnValue keeps returning it for the rest of the process.
     */
    private static String sCellularExtraInfo = "";

    /**
     * Substrings that apnNameToInt looks for inside a lowercased APN name, plus the fixed values
     * getApnValue returns for wifi, no connection and unknown.
     */
    public static final class APNName {
        public static final String NAME_CMNET = "cmnet";
        public static final String NAME_CMWAP = "cmwap";
        public static final String NAME_CMCC = "cmcc";
        public static final String NAME_UNINET = "uninet";
        public static final String NAME_UNIWAP = "uniwap";
        public static final String NAME_3GNET = "3gnet";
        public static final String NAME_3GWAP = "3gwap";
        public static final String NAME_CTNET = "ctnet";
        public static final String NAME_CTWAP = "ctwap";
        public static final String NAME_CMCT = "cmct";
        public static final String NAME_UNICOM = "unicom";
        public static final String NAME_777 = "#777";
        public static final String NAME_WIFI = "wifi";
        public static final String NAME_NONE = "none";
        public static final String NAME_UNKNOWN = "unknown";
    }

    /**
     * Cancels the job clock registered under timerId; an unknown id is a no-op.
     */
    private static void KillJobTimer(String timerId) {
        JobClock timer = JobClockService.get(timerId);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Registers a repeating alarm clock keyed by timerId whose tick passes the alarm name to the
     * native function handle callbackFunc. An empty id, a non-positive interval or a zero handle
     * is traced and ignored. An existing timer with the same id keeps its original callback; only
     * its interval is updated, and it is set again so the service reschedules it.
     */
    private static void setAlarmTimer(final String timerId, long interval, final long callbackFunc) {
        if (TextUtils.isEmpty(timerId) || interval <= 0 || callbackFunc == 0) {
            WnsTracer.autoTrace(16, TAG, "setTimer invalid param", null);
            return;
        }

        AlarmClock timer = AlarmClockService.get(timerId);
        if (timer == null) {
            AlarmClockService.set(new AlarmClock(timerId, interval, new OnClockListener() {
                @Override
                public boolean onClockArrived(Clock clock) {
                    AlarmClock timer = (AlarmClock) clock;
                    WnsNative.nativeCallNativeStrFunc(callbackFunc, timer.getAlarmName());
                    return false;
                }
            }));
        } else {
            if (timer.getInterval() != interval) {
                timer.setInterval(interval);
            }
            AlarmClockService.set(timer);
        }
    }

    /**
     * Job-clock counterpart of setAlarmTimer with the same argument checks and tick behaviour. For
     * an existing timer only the interval is changed; the clock is not passed to
     * JobClockService.set again.
     */
    private static void setJobTimer(final String timerId, long interval, final long callbackFunc) {
        if (TextUtils.isEmpty(timerId) || interval <= 0 || callbackFunc == 0) {
            WnsTracer.autoTrace(16, TAG, "setTimer invalid param", null);
            return;
        }

        Clock timer = JobClockService.get(timerId);
        if (timer == null) {
            JobClockService.set(new JobClock(timerId, interval, new OnClockListener() {
                @Override
                public boolean onClockArrived(Clock clock) {
                    JobClock timer = (JobClock) clock;
                    WnsNative.nativeCallNativeStrFunc(callbackFunc, timer.getJobName());
                    return false;
                }
            }));
        } else {
            if (timer.getInterval() != interval) {
                timer.setInterval(interval);
            }
        }
    }

    private static void KillAlarmTimer(final String timerId) {
        AlarmClock timer = AlarmClockService.get(timerId);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * The public timer API always uses the alarm-based clocks; the job-based helpers are not
     * reached from here.
     */
    public static void setTimer(final String timerId, long interval, final long callbackFunc) {
        setAlarmTimer(timerId, interval, callbackFunc);
    }

    /**
     * Cancels only the alarm clock for timerId, matching setTimer.
     */
    public static void KillTimer(String timerId) {
        KillAlarmTimer(timerId);
    }

    public static void acquireWakeLock(boolean isOn) {
    }

    /**
     * A partial wake lock kept while a network check runs. When isSetCheckWakeLock is off, acquire
     * requests are dropped but release still runs, so a lock taken earlier can always be released.
     * A repeated acquire while the lock is held does nothing, so one release frees it.
     */
    public static void acquireNetCheckWakeLock(boolean isOn) {
        if (!WnsGlobal.isSetCheckWakeLock() && isOn) {  // 默认常态不拿锁
            return;
        }

        try {
            if (isOn) {
                if (sNetCheckWakeLock == null) {
                    Context context = Global.getContext();
                    if (context != null) {
                        WnsLog.w(TAG, "NetCheck Wakelock ACQUIRED :)");
                        // Uses the application context so the PowerManager lookup does not depend
                        // on which Context Global returns.
                        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                        sNetCheckWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wnsservice:netcheck:wakelock");
                        sNetCheckWakeLock.acquire();
                    }
                }
            } else {
                if (sNetCheckWakeLock != null) {
                    WnsLog.w(TAG, "NetCheck Wakelock release :)");
                    sNetCheckWakeLock.release();
                    sNetCheckWakeLock = null;
                }
            }
        } catch (Exception e) {
            WnsLog.e(TAG, "acquireNetCheckWakeLock exception", e);
        }
    }

    public static void onStatusChanged(int status, int error) {
        WnsBinder.OnWnsStatusChanged(status, error);
    }

    public static void onTmePushMsg(int nType, final String strPushMsg) {
        WnsBinder.OnTmePushMsg(nType, strPushMsg);
    }

    /**
     * Returns a distinct String with the same characters, or null for null, so WnsBinder never
     * gets the same instances that were passed in.
     */
    private static String deepCopyString(String value) {
        if (value != null) {
            return new String(value);
        }
        else {
            return null;
        }
    }

    /**
     * Each of the seven strings is copied with deepCopyString before it is forwarded; nulls stay
     * null.
     */
    public static void onNativePostNotification(String name, String value1, String value2, String value3,
            String value4, String value5, String value6) {
        WnsBinder.OnNativePostNotification(deepCopyString(name), deepCopyString(value1), deepCopyString(value2),
                deepCopyString(value3), deepCopyString(value4), deepCopyString(value5), deepCopyString(value6));
    }

    public static void onWnsCommandResult(String command, int result) {
        WnsBinder.OnWnsCommandResult(command, result);
    }

    /**
     * Filled only by the four-argument constructor; onSwitchCallback uses a non-empty value to
     * mark the result as an extend account and to stamp the master uid on the account.
     */
    private String mMasterUid = "";   // 拓展账号uid，为空即非拓展账号
    private IRemoteCallback mCallback;
    /**
     * Users that WnsBinder removes once an auth succeeds fully; null when the constructor did not
     * receive a list.
     */
    private ArrayList<String> mDelUsers;

    WnsNativeCallback() {
    }

    WnsNativeCallback(IRemoteCallback callback) {
        this.mCallback = callback;
    }

    WnsNativeCallback(IRemoteCallback callback, ArrayList<String> delUsers) {
        this.mCallback = callback;
        this.mDelUsers = delUsers;
    }

    WnsNativeCallback(IRemoteCallback callback, String masterUid, ArrayList<String> delUsers) {
        this.mCallback = callback;
        this.mMasterUid = masterUid;
        this.mDelUsers = delUsers;
    }

    /**
     * Turns a native auth result into an OAuthResult bundle. When retCode is 0, it fills account
     * details into the stored AccountInfo for uid, or a new one, and derives the ticket from
     * sessionTicketKey. Only when ssoRetcode is also 0 does it persist the login, record the auth
     * and delete the listed users. The bundle goes to cb first; an accountType of 7 then also
     * reaches onWidLoginFinished, whatever the result codes.
     */
    public static void onAuthCallback(WnsNativeCallback cb, int cmdId, int appId, int retCode, int ssoRetcode, String ssoReturnMsg,
        byte[] extendInfo, String uid, String openId, String nickName, int accountType, int subAccountType,
        int isNewRegister, int gender, String country, String province, String city, String logo, int closed,
        byte[] a2Ticket, byte[] sessionTicket, byte[] sessionTicketKey) {

        RemoteData.OAuthResult result = new RemoteData.OAuthResult();
        result.setResultCode(retCode);
        result.setBizResultCode(ssoRetcode);
        result.setExtraObj(new UserInfoObj());

        // The error message and the biz buffer are set only when non-empty, so an empty string or
        // zero-length array leaves the bundle field unset.
        if (!TextUtils.isEmpty(ssoReturnMsg)) {
            result.setErrorMessage(ssoReturnMsg);
        }
        if ((extendInfo != null) && (extendInfo.length != 0)) {
            result.setBizBuffer(extendInfo);
        }

        if (retCode == 0) {
            AccountInfo accountInfo = null;

            try {
                // A failing lookup is swallowed on purpose, so a broken account store falls back
                // to a fresh AccountInfo instead of losing the result.
                accountInfo = AuthManager.getInstance().getAccountInfo(uid);
            }
            catch (Exception e) {
                //ignore
            }

            if (accountInfo == null) {
                accountInfo = new AccountInfo();
            }

            accountInfo.setNameAccount(openId);
            accountInfo.setUserId(new UserId(uid, 0));
            accountInfo.setCountry(country);
            accountInfo.setProvince(province);
            accountInfo.setCity(city);
            accountInfo.setNickName(nickName);
            accountInfo.setGender(gender);
            accountInfo.setClosed(closed != 0);
            accountInfo.setLogo(logo);
            accountInfo.setLocalLoginType(accountType);
            accountInfo.setOpenId(openId);
            accountInfo.setRegister(isNewRegister != 0);
            accountInfo.setMainTokenType(subAccountType);
            result.setAccountInfo(accountInfo);

            result.setTicket(AuthManager.getInstance().getA2TicketFromToken(sessionTicketKey));

            // A transport success with a business failure still returns account details to the
            // caller but stores nothing and deletes no users.
            if (ssoRetcode == 0) {
                AuthManager.getInstance().setInfo(uid, openId, accountType);
                WnsBinder.getInstance().addAuthRecord(openId, accountType);
                WnsBinder.getInstance().delUsersAfterAuth(uid, cb != null ? cb.mDelUsers : null);
            }
        }

        if (cb != null) {
            cb.onRemoteCallback(result.toBundle());
        }
        // Runs even when cb is null or the login failed, so the WID flow always learns the
        // outcome.
        if (accountType == 7) {
            WnsBinder.getInstance().onWidLoginFinished(retCode, ssoRetcode, uid, accountType);
        }
    }

    public static void onQueryHttpDns(WnsNativeCallback cb, String host, int retCode, int errCode, String errMsg, String ips) {
        if (cb != null && cb.mCallback != null) {
            RemoteData.HttpDnsQueryResult result = new RemoteData.HttpDnsQueryResult();
            result.setHost(host);
            result.setResultCode(retCode);
            result.setBizCode(errCode);
            if (!TextUtils.isEmpty(errMsg)) {
                result.setErrMsg(errMsg);
            }
            if (null != ips) {
                result.setIPs(ips.split(";"));
            }
            cb.onRemoteCallback(result.toBundle());
        }
    }

    /**
     * Delivers a bundle across IPC; without a remote callback this does nothing, and a
     * RemoteException is only logged, so the caller never sees the failure.
     */
    public void onRemoteCallback(Bundle bundle) {
        try {
            if (null != mCallback) {
                mCallback.onRemoteCallback(bundle);
            }
        } catch (RemoteException e) {
            WnsLog.e(TAG, "onRemoteCallback exception: " + e);
        }
    }

    public static void onRegisterCallback(int i, int uin, String strxLoginKey) {
        WnsBinder.getInstance().onPushRegister(i, uin, strxLoginKey);
    }

    public static void onPushCallback(String srvc, byte[] msgBuff) {
        WnsBinder.getInstance().onPushData(srvc, msgBuff);
    }

    public static void onLogout(int type) {
        WnsBinder.getInstance().notifyLogoutResult(type);
    }

    /**
     * requestId holds an encoded QmfUpstream, not an id. Null, empty or undecodable input returns
     * null, and so does any packet the hook leaves alone, so null always means the packet is
     * unchanged.
     */
    public static byte[] onUp(byte[] requestId) {
        if (requestId != null && requestId.length != 0) {
            QmfUpstream ups = WupTool.<QmfUpstream>decodeWup(QmfUpstream.class, requestId);
            if (ups == null) return null;
            return onUpImpl(ups);
        }

        return null;
    }

    /**
     * Logs command and sequence, then lets the hook return a replacement packet that is re-encoded
     * for the caller.
     */
    public static byte[] onUpImpl(QmfUpstream ups) {
        Log.i(TAG, "dev up, cmd:" + ups.getServiceCmd() + ", seq:" + ups.getSeq());

        if (sWireShakeCallback != null) {
            ups = sWireShakeCallback.onUpStream(ups);

            if (ups != null) {  // 如果为空，即原封不动
                return WupTool.encodeWup( ups );
            }
        }
        return null;
    }

    /**
     * cmd is not used; the store lookup is keyed by guid and type, with an empty byte array as its
     * third argument.
     */
    public static byte[] getUserLoginInfo(String guid, int cmd, int type) {
        byte[] rsp = AuthManager.getInstance().getLoginValue(guid, type, new byte[0]);
        return rsp;
    }

    /**
     * reqBuffer must decode to a JniUserData; its data is stored under guid and cmd.
     */
    public static void setUserLoginInfo(String guid, int cmd, byte[] reqBuffer) {
        JniUserData req = WupTool.decodeWup(JniUserData.class,reqBuffer);
        AuthManager.getInstance().setInfo(guid, cmd, req.data);
    }

    public static void delUserLoginInfo(String guid, int cmd) {
        AuthManager.getInstance().delInfo(guid, cmd);
    }

    /**
     * Decodes the request, asks the store for the matching entries and returns them re-encoded as
     * a JniUserData; returns null when the store has none.
     */
    public static byte[] getUserLoginInfo(String guid, int cmd, byte[] reqBuffer) {
        JniUserData req = WupTool.decodeWup(JniUserData.class,reqBuffer);

        Map<Integer, byte[]> data = AuthManager.getInstance().getInfo(guid, cmd, req.data);

        if (data == null) {
            return null;
        }

        return WupTool.encodeWup(new JniUserData(data));
    }

    /**
     * Mirror of onUp for downstream packets: null, empty or undecodable input and an untouched
     * packet all return null.
     */
    public static byte[] onDown(byte[] responseId) {
        if (responseId != null && responseId.length != 0) {
            QmfDownstream downs = WupTool.<QmfDownstream>decodeWup(QmfDownstream.class, responseId);
            if (downs == null) return null;
            return onDownImpl(downs);
        }
        return null;
    }

    public static byte[] onDownImpl(QmfDownstream downs) {
        Log.i(TAG, "dev down, cmd:" + downs.getServiceCmd() + ", seq:" + downs.getSeq());
        if (sWireShakeCallback != null) {
            downs = sWireShakeCallback.onDownStream(downs);

            if (downs != null) {  // 如果为空，即原封不动
                return WupTool.encodeWup( downs );
            }
        }
        return null;
    }

    /**
     * Installs or, with null, removes the packet hook used by onUpImpl and onDownImpl.
     */
    public static void setCapMockCallback(WnsWireShakeCallback callback) {
        sWireShakeCallback = callback;
    }

    public static void onConfigUpdate(byte[] buffer) {
        WnsBinder.OnConfigUpdate(buffer);
    }

    /**
     * Answers a native query for one device or environment value by key. key must be non-null,
     * because a switch on a String throws NullPointerException for null; unknown keys return "".
     * "uuid" is freshly random on each call. "simplenetworkstatus" maps the cached state, while
     * "networkstatus" refreshes it first.
     */
    public static String getSingleFeatureByKey(String key)
    {
        switch (key) {
            case "deviceinfo":
                return DeviceInfos.getInstance().getSimpleDeviceInfos(false);
            case "platform":
                return "2";
            case "uuid":
                return UUID.randomUUID().toString();
            case "runmode":
                return getRunMode();
            case "apn":
                return getApn();
            case "simplenetworkstatus":
                return networkStatusToNative(NetworkDash.getCurrState());
            case "networkstatus":
                return getNetworkStatus();
            case "wifibssid":
                return WnsBinder.getInstance().getBSSID();
            case "cachepath":
                return Global.getContext().getCacheDir().getAbsolutePath();
            case "homepath":
                String dir = WnsTracer.getLogDir();
                // Uses the log directory when one is configured, otherwise the parent of the cache
                // directory, which is the same path "documentpath" returns.
                return !TextUtils.isEmpty(dir) ? dir : Global.getContext().getCacheDir().getParent();
            case "deviceid":
                return DeviceInfos.getID();
            case "documentpath":
                return Global.getContext().getCacheDir().getParent();
            default:
                return "";
        }
    }

    /**
     * Foreground maps to "1", Background to "2", PowerSaving to "3"; any other state stays "0".
     */
    public static String runModeToNative(WnsGlobal.RuntimeState runtimeState) {
        String runMode = "0";

        switch (runtimeState) {
            case Foreground:
                runMode = "1";
                break;
            case Background:
                runMode = "2";
                break;
            case PowerSaving:
                runMode = "3";
                break;
        }

        return runMode;
    }

    public static String getRunMode() {
        return runModeToNative(WnsGlobal.getRuntimeState());
    }

    /**
     * Null, disconnected or NONE give "1"; 2G, 3G and 4G give their digit; wifi and ethernet share
     * "5", so 5G uses "6"; any other connected type gives "0".
     */
    public static String networkStatusToNative(NetworkState state) {
        String netStatus = "1";

        if (state != null && state.isConnected()) {
            NetworkType netType = state.getType();
            if (netType == NetworkType.NONE) {
                netStatus = "1";
            } else if (netType == NetworkType.MOBILE_2G) {
                netStatus = "2";
            } else if (netType == NetworkType.MOBILE_3G) {
                netStatus = "3";
            } else if (netType == NetworkType.MOBILE_4G) {
                netStatus = "4";
            } else if (netType == NetworkType.MOBILE_5G) {
                netStatus = "6";
            } else if (netType == NetworkType.ETHERNET || netType == NetworkType.WIFI) {
                netStatus = "5";
            } else {
                netStatus = "0";
            }
        }

        return netStatus;
    }

    /**
     * Forces a state refresh before mapping, so the answer reflects the current network rather
     * than the last cached one.
     */
    public static String getNetworkStatus() {
        NetworkDash.updateNetworkState(false, false, false);
        return networkStatusToNative(NetworkDash.getCurrState());
    }

    /**
     * Reports 0 when there is no ready SIM or the telephony lookup throws; otherwise the level
     * comes from NetworkDash.
     */
    public static int getCellLevel() {
        int level = 0;

        try {
            final TelephonyManager tm = (TelephonyManager) Global.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                level = NetworkDash.getCellLevel();
            }
        } catch (Exception e) {
            Log.e(TAG, "getCellLevel error: " + e);
        }

        return level;
    }

    /**
     * Reads the data-enabled flag by invoking TelephonyManager's getDataEnabled through
     * reflection. The result stays false when the SIM is not ready or any reflection step throws.
     */
    public static boolean isMobileDataEnable() {
        boolean isMobileDataEnabled = false; // 初始定义
        Context context = Global.getContext();
        try {
            TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyService.getSimState() != TelephonyManager.SIM_STATE_READY) {
                return isMobileDataEnabled;
            }
            Method getMobileDataEnabledMethod = telephonyService.getClass().getDeclaredMethod("getDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            isMobileDataEnabled = (boolean) getMobileDataEnabledMethod.invoke(telephonyService);
        } catch (Exception e) {
            Log.e(TAG, "isMobileDataEnable error: " + e);
        }
        return isMobileDataEnabled;
    }

    /**
     * Returns "0" when disconnected or the provider is unrecognised, "4" on wifi, or "1" to "3" by
     * provider. A missing cached state triggers one forced refresh before the check.
     */
    private static String getApn() {
        final String APN_CMNET = "1"; // 中国移动
        final String APN_UNINET = "2"; // 中国联通
        final String APN_TELECOM = "3"; // 中国电信
        final String APN_WIFI = "4";
        String apn = "0";

        NetworkState state = NetworkDash.getCurrState();
        if (state == null) {
            // 强刷一次网络状态，再取结果
            NetworkDash.updateNetworkState(false, false, false);
            state = NetworkDash.getCurrState();
        }

        if (state != null && state.isConnected()){
            if (NetworkDash.isWifi()) {
                apn = APN_WIFI;
            } else {
                switch (NetworkDash.getProvider()) {
                    case CHINA_MOBILE:
                        apn = APN_CMNET;
                        break;
                    case CHINA_UNICOM:
                        apn = APN_UNINET;
                        break;
                    case CHINA_TELECOM:
                        apn = APN_TELECOM;
                        break;
                    default:
                        apn = "0";
                        break;
                }
            }
        }

        return apn;
    }

    /**
     * -1 when offline, 0 when online but not on wifi, otherwise the wifi link speed from WifiDash.
     */
    public static int getLinkSpeed() {
        final int DISCONNECTED = -1;
        final int NULL_SPEED = 0;
        int result = DISCONNECTED;

        if (NetworkDash.getCurrState() != null && NetworkDash.getCurrState().isOnline()) {
            result = NULL_SPEED;

            if (NetworkDash.isWifi()) {
                result = WifiDash.getLinkSpeed();
            }
        }

        return result;
    }

    /**
     * Same pattern as getLinkSpeed: -1 offline, 0 for non-wifi, otherwise the wifi signal level.
     */
    public static int getSignalLevel() {
        final int DISCONNECTED = -1;
        final int LEVEL_NULL = 0;
        int result = DISCONNECTED;

        if (NetworkDash.getCurrState() != null && NetworkDash.getCurrState().isOnline())
        {
            result = LEVEL_NULL;

            if (NetworkDash.isWifi()) {
                result = WifiDash.getSignalLevel();
            }
        }

        return result;
    }

    /**
     * Per-uid byte counters from TrafficStats; on devices without support they return -1, which
     * getNetStatsInfo treats as 0.
     */
    public static long getAppRxBytes() {
        int uid = android.os.Process.myUid();
        return TrafficStats.getUidRxBytes(uid);
    }

    public static long getAppTxBytes() {
        int uid = android.os.Process.myUid();
        return TrafficStats.getUidTxBytes(uid);
    }

    /**
     * Builds a JSON fragment without braces, such as "rx_speed":2500,"tx_speed":100, in bytes per
     * second since the previous call. Example: a stored rx of 10000 at time 1000 ms and a current
     * rx of 15000 at 3000 ms give (5000 × 1000) / 2000 = 2500. The first call, and a call in the
     * same millisecond, report 0 and only store the new sample.
     */
    public static String getNetStatsInfo() {
        String info = "";

        try {
            long curTime = System.currentTimeMillis();
            long rxBytes = getAppRxBytes();
            long txBytes = getAppTxBytes();
            long rxSpeed = 0;
            long txSpeed = 0;

            if (mLastCalcSpeedTime != 0 && curTime - mLastCalcSpeedTime != 0) {
                rxSpeed = (rxBytes - mAppRxBytes) * 1000 / (curTime - mLastCalcSpeedTime);
                txSpeed = (txBytes - mAppTxBytes) * 1000 / (curTime - mLastCalcSpeedTime);
            }

            // An unsupported counter (-1) is stored as 0, so the next delta measures from zero
            // instead of from -1.
            mAppRxBytes = rxBytes == -1 ? 0 : rxBytes;
            mAppTxBytes = txBytes == -1 ? 0 : txBytes;
            mLastCalcSpeedTime = curTime;
            info += "\"rx_speed\":" + rxSpeed;
            info += ",\"tx_speed\":" + txSpeed;
        } catch (Exception e) {
            Log.e(TAG, "getNetStatsInfo error: " + e);
        }

        return info;
    }

    public static String getExtendAccountWebKey(String strUid) {
        return ExtendAuthManager.getInstance().getWebKey(strUid);
    }

    public static String getExtendAccountWebKeyExpire(String strUid) {
        return ExtendAuthManager.getInstance().getWebKeyExpire(strUid);
    }

    public static void setExtendAccountInfo(String strUid, String strOpenId, String strWebKey) {
        ExtendAuthManager.getInstance().setAuthInfo(strUid, strOpenId, strWebKey);
    }

    public static void uploadLogQnu(String strCmdAppID, long lUin, String strTraceID) {
        WnsBinder.getInstance().uploadLogQnu(strCmdAppID, lUin, strTraceID);
    }

    /**
     * Wraps a bind result in a bundle for the caller; retry is not put into the result, and
     * nothing is sent when callback is null.
     */
    public static void onBindUidCallback(
            WnsNativeCallback callback, boolean retry, int retCode, int ssoRetcode, String ssoReturnMsg) {
        if (callback != null) {
            RemoteData.BindResult result = new RemoteData.BindResult();
            result.setWnsCode(retCode);
            result.setBizCode(ssoRetcode);
            result.setBizDesc(ssoReturnMsg);
            callback.onRemoteCallback(result.toBundle());
        }
    }

    public static void onWebTokenUpdated(String token) {
        WnsLog.i(TAG, "web token update:" + token);
        WnsBinder.OnWebTokenUpdated(token);
    }

    public static void onUploadFullLogCallback(int index, long fileSize, long sectionFileSize, long totalFileSize,
            int retryTimes, int errCode, int callBackType) {
        WnsBinder.getInstance().onUploadFullLogCallback(index, fileSize, sectionFileSize, totalFileSize, retryTimes,
                errCode, callBackType);
    }

    /**
     * Forwards one full-log upload progress step to the request's callback; dropped when callback
     * or its remote callback is null.
     */
    public static void onFullLogUploadCallback(
            WnsNativeCallback callback, int index, long fileSize, long sectionFileSize, long totalFileSize,
            int retryTimes, int errCode, int callbackType) {
        if (callback != null && callback.mCallback != null) {
            RemoteData.FullUploadLogCallbackArgs args = new RemoteData.FullUploadLogCallbackArgs();
            args.setIndex(index);
            args.setFileSize(fileSize);
            args.setSectionFileSize(sectionFileSize);
            args.setTotalFileSize(totalFileSize);
            args.setRetryTimes(retryTimes);
            args.setErrCode(errCode);
            args.setCallbackType(callbackType);

            callback.onRemoteCallback(args.toBundle());
        }
    }

    /**
     * Reports an account switch. result 0 is an auth switch that builds an OAuthResult much as
     * onAuthCallback does, except that no auth record is added and a non-empty master uid is
     * stamped on the account. Any other result is a silent login that succeeds when wnsResultCode
     * is 0 and attaches the stored account if one exists. Both paths end in onSwitchAccountImpl
     * with the success flag and the request's remote callback, which may be null.
     */
    public static void onSwitchCallback(
            WnsNativeCallback cb, int result, int step, int wnsResultCode, int bizResultCode, String error,
            byte[] extendInfo, String uid, String openId, String nickName, int accountType, int subAccountType,
            int isNewRegister, int gender, String country, String province, String city, String logo, int closed,
            byte[] a2Ticket, byte[] sessionTicket, byte[] sessionTicketKey) {
        RemoteData.SwitchResult switchResult = new RemoteData.SwitchResult();
        boolean success = false;

        switchResult.setAction(0 == result ? "auth" : "login");
        switchResult.setLoginType(accountType);
        switchResult.setUid(uid);
        switchResult.setStep(step);
        switchResult.setResultCode(wnsResultCode);
        switchResult.setBizCode(bizResultCode);

        if (0 != result) // 静默登录
        {
            AccountInfo accountInfo = null;

            if (wnsResultCode == 0) {
                success = true;
                accountInfo = AuthManager.getInstance().getAccountInfo(uid);
                if (accountInfo != null) {
                    switchResult.setLoginInfo(accountInfo);
                }
            } else {
                switchResult.setErrMsg(error);
            }
        } else {
            RemoteData.OAuthResult authResult = new RemoteData.OAuthResult();

            authResult.setResultCode(wnsResultCode);
            authResult.setBizResultCode(bizResultCode);

            UserInfoObj extObj = new UserInfoObj();
            authResult.setExtraObj(extObj);

            // A negative business code carries the error text on both results; zero or positive
            // passes extendInfo through as the biz buffer, even when it is null.
            if (bizResultCode < 0) {
                authResult.setErrorMessage(error);
                switchResult.setErrMsg(error);
            } else {
                authResult.setBizBuffer(extendInfo);
            }

            if (wnsResultCode == 0) {
                AccountInfo accountInfo = null;

                try {
                    accountInfo = AuthManager.getInstance().getAccountInfo(uid);
                }
                catch (Exception e) {
                    //ignore
                }

                if (accountInfo == null) {
                    accountInfo = new AccountInfo();
                }

                accountInfo.setNameAccount(openId);
                accountInfo.setUserId(new UserId(uid, 0));
                accountInfo.setCountry(country);
                accountInfo.setProvince(province);
                accountInfo.setCity(city);
                accountInfo.setNickName(nickName);
                accountInfo.setGender(gender);
                accountInfo.setClosed(closed != 0);
                accountInfo.setLogo(logo);
                accountInfo.setLocalLoginType(accountType);
                accountInfo.setOpenId(openId);
                accountInfo.setRegister(isNewRegister != 0);
                accountInfo.setMainTokenType(subAccountType);
                if (cb != null && !TextUtils.isEmpty(cb.mMasterUid)) {
                    accountInfo.setMasterUid(cb.mMasterUid);
                }
                authResult.setAccountInfo(accountInfo);

                authResult.setTicket(AuthManager.getInstance().getA2TicketFromToken(sessionTicketKey));

                // Success on the auth path needs both codes at 0; only then is the login persisted
                // and the listed users deleted.
                if (bizResultCode == 0) {
                    success = true;
                    AuthManager.getInstance().setInfo(uid, openId, accountType);

                    WnsBinder.getInstance().delUsersAfterAuth(uid, cb == null ? null : cb.mDelUsers);
                }
            } else {
                switchResult.setErrMsg(error);
            }

            switchResult.setAuthInfo(authResult);
        }
        // The extend-account flag is true only when the request carried a non-empty master uid.
        switchResult.setExtendAccount(cb != null && !TextUtils.isEmpty(cb.mMasterUid));

        IRemoteCallback callback = cb ==null ? null : cb.mCallback;
        WnsBinder.getInstance().onSwitchAccountImpl(success, uid, accountType, callback, switchResult);
    }

    /**
     * Wraps a verification-code result; each null string is left unset. cb must be non-null, since
     * it is used without a check.
     */
    public static void onGetCodeCallback(
            WnsNativeCallback cb, int retCode, int errCode, String openId,
            String verifyId, String url, String errMsg, String msgSender) {
        RemoteData.GetCodeResult result = new RemoteData.GetCodeResult();
        result.setResultCode(retCode);
        result.setBizCode(errCode);

        if (openId != null) {
            result.setOpenId(openId);
        }
        if (verifyId != null) {
            result.setVerifyId(verifyId);
        }
        if (url != null) {
            result.setUrl(url);
        }
        if (errMsg != null) {
            result.setErrMsg(errMsg);
        }
        if (msgSender != null) {
            result.setSender(msgSender);
        }

        cb.onRemoteCallback(result.toBundle());
    }

    /**
     * Wraps a transfer result and passes it through WnsBinder.CallbackTransfer rather than calling
     * cb directly. appCode is 1 in assist mode and 0 otherwise; nothing is sent when cb is null.
     */
    public static void onTransferCallback(WnsNativeCallback cb, int wnsCode, int bizCode, String bizMsg,
            byte[] bizBuffer, boolean tlv, boolean hasNext, String traceId) {
        RemoteData.TransferResult result = new RemoteData.TransferResult();
        result.setWnsCode(wnsCode);
        result.setBizCode(bizCode);
        result.setBizMsg(bizMsg);
        result.setBizBuffer(bizBuffer);
        result.setHasNext(hasNext);
        result.setTlv(tlv);
        result.setTraceId(traceId);
        if (KaraAssistState.isAssistMode) {
            result.setAppCode(1);
        } else {
            result.setAppCode(0);
        }
        if (cb != null) {
            WnsBinder.CallbackTransfer(cb, result.toBundle());
        }
    }

    /**
     * Hands the guid to Statistic as its decimal string, for example 42 becomes "42".
     */
    public static void setUDID(long guid) {
        Statistic.getInstance().saveCachedData(Long.toString(guid));
    }

    /**
     * Unregisters and forgets the callback stored under networkHandle; an unknown handle returns
     * early. Java locks are reentrant, so this can run while the caller already holds the class
     * lock, as requestOpenCellularNet does.
     */
    @RequiresApi
    public static void removeNetworkCallback(long networkHandle) {
        Log.i("WnsNativeCallback", "removeNetworkCallback: " + networkHandle);

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) Global.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            synchronized (WnsNativeCallback.class) {
                ConnectivityManager.NetworkCallback oldNetworkCallback = mNetworkCallbackMap.get(networkHandle);

                if (oldNetworkCallback == null) return;

                connectivityManager.unregisterNetworkCallback(oldNetworkCallback);
                mNetworkCallbackMap.remove(networkHandle);
            }
        } catch (Exception ee) {
            Log.e("WnsNativeCallback", "removeNetworkCallback error: " + ee);
        }
    }

    /**
     * Records networkCallback under networkHandle, first unregistering any callback already stored
     * there so the system never keeps two for one session. It does not register the new callback;
     * the caller must do that. A null callback is ignored.
     */
    @RequiresApi
    private static void addNetworkCallback(long networkHandle, ConnectivityManager.NetworkCallback networkCallback) {
        if (networkCallback == null) return;

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) Global.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            synchronized (WnsNativeCallback.class) {
                ConnectivityManager.NetworkCallback oldNetworkCallback = mNetworkCallbackMap.get(networkHandle);

                if (oldNetworkCallback != null) {
                    connectivityManager.unregisterNetworkCallback(oldNetworkCallback);
                    mNetworkCallbackMap.remove(networkHandle);
                }

                mNetworkCallbackMap.put(networkHandle, networkCallback);
            }
        } catch (Exception ee) {
            Log.e("WnsNativeCallback", "addNetworkCallback error: " + ee);
        }
    }

    /**
     * Maps an APN name to the native code by substring match, checking the groups in order: "1"
     * group, "2" group, "3" group, then wifi, else 0. The first match wins, so "cmnet.apn" gives 1
     * and "none" or "unknown" give 0. apnName must be non-null.
     */
    public static int apnNameToInt(String apnName) {
        if (apnName.contains(APNName.NAME_CMNET)
                || apnName.contains(APNName.NAME_CMWAP)
                || apnName.contains(APNName.NAME_CMCC)) {
            return 1;  //APN_CMNET;
        }

        if (apnName.contains(APNName.NAME_UNINET)
                || apnName.contains(APNName.NAME_UNIWAP)
                || apnName.contains(APNName.NAME_UNICOM)
                || apnName.contains(APNName.NAME_3GNET)
                || apnName.contains(APNName.NAME_3GWAP)) {
            return 2;  //APN_UNINET;
        }

        if (apnName.contains(APNName.NAME_CTWAP)
                || apnName.contains(APNName.NAME_CTNET)
                || apnName.contains(APNName.NAME_CMCT)
                || apnName.contains(APNName.NAME_777)) {
            return 3;  //APN_TELECOM;
        }

        if (apnName.contains(APNName.NAME_WIFI)) {
            return 4;  //APN_WIFI;
        }

        return 0;  //APN_UNKNOWN;
    }

    /**
     * Asks the system for a cellular network with Internet capability and returns 0 at once. The
     * outcome arrives later through nativeSetCellNetFd: a socket descriptor, the target IP and an
     * APN code on success, or -1, "" and -1 on failure. The callback stays registered under
     * sessionHandle until removeNetworkCallback runs.
     */
    @RequiresApi
    public static int requestOpenCellularNet(String domain, String ipIpv4, int port, long sessionHandle) {
        Log.i(TAG, "requestOpenCellularNet domain=" + domain + ", ip=" + ipIpv4
                + ", port=" + port + ", session=" + sessionHandle);

        Context context = Global.getContext();

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

            NetworkRequest networkRequest = builder.build();

            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);

                    LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                    NetworkCapabilities cap = connectivityManager.getNetworkCapabilities(network);
                    NetworkInfo netInfo = connectivityManager.getNetworkInfo(network);

                    // A network that is not connected reports failure and drops this session's
                    // registration, so no stale callback remains.
                    if (netInfo == null || !netInfo.isConnected()) {
                        Log.e(TAG, "not connected!");
                        WnsNative.nativeSetCellNetFd(-1, sessionHandle, "", -1);
                        removeNetworkCallback(sessionHandle);
                        return;
                    }

                    Log.d(TAG, "onAvailable network: " + network.toString());
                    if (linkProperties != null) Log.d(TAG, "linkProperties: " + linkProperties.toString());
                    if (cap != null) Log.d(TAG, "capabilities: " + cap);

                    try {
                        String domainIp = ipIpv4;
                        // With no IPv4 address given, the domain is resolved through the cellular
                        // network itself rather than the default network.
                        if (domainIp.isEmpty()) {
                            domainIp = network.getByName(domain).getHostAddress();
                            Log.d(TAG, "domainIP=" + domainIp);
                        }

                        String extraInfo = WnsNativeCallback.getApnValue(netInfo);

                        // The socket comes from the cellular network's factory, so the connection
                        // goes over cellular even when wifi is the default.
                        Socket socket = network.getSocketFactory().createSocket(domainIp, port);
                        InetSocketAddress sockAddress = (InetSocketAddress)socket.getRemoteSocketAddress();
                        ParcelFileDescriptor pfd;

                        try {
                            // fromSocket holds a duplicate of the socket's descriptor, so closing
                            // the Java socket in finally leaves the duplicate open; detachFd then
                            // hands ownership of it to native code.
                            pfd = ParcelFileDescriptor.fromSocket(socket);
                        } finally {
                            socket.close();
                        }

                        if (pfd != null) {
                            WnsNative.nativeSetCellNetFd(pfd.detachFd(), sessionHandle, domainIp,
                                    WnsNativeCallback.apnNameToInt(extraInfo));
                        }
                    } catch (IOException ie) {
                        Log.e(TAG, "requestOpenCellularNet onAvailable error: " + ie);

                        // A resolve or connect failure is reported to native code, but the
                        // registration for this session is kept.
                        WnsNative.nativeSetCellNetFd(-1, sessionHandle, "", -1);
                    }
                }
            };

            // The callback is registered with the system first and then recorded under
            // sessionHandle, both under the class lock, so removeNetworkCallback can later
            // unregister it by handle.
            synchronized (WnsNativeCallback.class) {
                connectivityManager.requestNetwork(networkRequest, networkCallback);
                addNetworkCallback(sessionHandle, networkCallback);
            }
        } catch (Exception e) {
            // Any failure while building or registering the request is reported to native code at
            // once.
            Log.e(TAG, "requestOpenCellularNet error: " + e);
            WnsNative.nativeSetCellNetFd(-1, sessionHandle, "", -1);
        }

        return 0;
    }

    /**
     * Returns "none" when not connected, "wifi" for wifi, or the cached lowercase cellular extra
     * info. The first non-empty extra info is cached and reused for every later cellular lookup.
     * "unknown" is returned when none is available or anything throws.
     */
    public static String getApnValue(NetworkInfo networkInfo) {
        try {
            if (networkInfo == null || !networkInfo.isConnected()) {
                return APNName.NAME_NONE;
            }

            if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                return APNName.NAME_WIFI;
            } else {
                if (TextUtils.isEmpty(sCellularExtraInfo)) {
                    String extraInfo = networkInfo.getExtraInfo();
                    if (!TextUtils.isEmpty(extraInfo)) {
                        sCellularExtraInfo = extraInfo.toLowerCase();
                    }
                }
                if (!TextUtils.isEmpty(sCellularExtraInfo)) {
                    return sCellularExtraInfo;
                }
            }

            Log.e(TAG, "extraInfo null");
            return APNName.NAME_UNKNOWN;
        } catch (Throwable e) {
            Log.e(TAG, "e: " + e);
        }

        return APNName.NAME_UNKNOWN;
    }

    /**
     * Resolves through the system resolver and returns one address as text, or null after logging
     * any failure.
     */
    public static String getDomainIp(String strDomain) {
        try {
            InetAddress address = InetAddress.getByName(strDomain);
            return address.getHostAddress();
        }catch (Exception ex) {
            WnsLog.e(TAG, "getDomainIp exception:", ex);
        }

        return null;
    }

    /**
     * Each method gets a decoded packet and returns a replacement, or null to leave the original
     * as it is.
     */
    public interface WnsWireShakeCallback
    {
        QmfDownstream onDownStream(QmfDownstream rsp);

        QmfUpstream onUpStream(QmfUpstream req);
    }

}
