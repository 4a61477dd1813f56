// Stand-in for the wlogin sign-in SDK (oicq.wlogin_sdk). The sign-in service of that SDK can't
// be reached from here, so every request ends in the SDK's network-error result (-1000) with an
// ErrMsg saying so: synchronous calls return it, asynchronous ones hand it to the listener on the
// main thread, so the app's own login flow goes down its failure path. No account is ever signed
// in, so no basic info or tickets are found.
package oicq.wlogin_sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

import oicq.wlogin_sdk.code2d.fetch_code;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginHelper {
    /** Result of a request whose answer comes later through the listener. */
    public static final int E_PENDING = -1001;
    /** Result of a request that could not reach the sign-in service. */
    public static final int E_NETWORK = -1000;

    private static final String NO_SERVICE = "sign-in service not available";
    private static String logDir;

    public static class QuickLoginParam {
        public long appid;
        public long subAppid;
        public int sigMap;
        public WUserSigInfo userSigInfo = new WUserSigInfo();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WtloginListener listener;
    private int clientVersion;
    private int timeOut;

    public WtloginHelper(Context context) {
        this.context = context;
    }

    public static void customizeLogDir(String dir) {
        logDir = dir;
    }

    public void SetAppClientVersion(int version) {
        clientVersion = version;
    }

    public void SetListener(WtloginListener listener) {
        this.listener = listener;
    }

    public void SetTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    private static ErrMsg noService() {
        return new ErrMsg(E_NETWORK, "", NO_SERVICE);
    }

    private void deliver(java.util.function.Consumer<WtloginListener> call) {
        WtloginListener l = listener;
        if (l != null) {
            handler.post(() -> call.accept(l));
        }
    }

    public int FetchCodeSig(long appid, long subAppid, fetch_code.QRCodeCustom custom, WUserSigInfo userSigInfo) {
        deliver(l -> l.OnFetchCodeSig(null, 0, 0, userSigInfo,
                NO_SERVICE.getBytes(StandardCharsets.UTF_8), E_NETWORK));
        return E_PENDING;
    }

    public int QueryCodeResult(long appid, WUserSigInfo userSigInfo) {
        deliver(l -> l.OnQueryCodeResult(0, null, 0, userSigInfo,
                NO_SERVICE.getBytes(StandardCharsets.UTF_8), E_NETWORK));
        return E_PENDING;
    }

    public int getStWithQrSig(String userAccount, long appid, long subAppid, int sigMap, WUserSigInfo userSigInfo) {
        deliver(l -> l.onGetStWithQrSig(userAccount, appid, sigMap, subAppid, userSigInfo, E_NETWORK, noService()));
        return E_PENDING;
    }

    public int GetStWithoutPasswd(String userAccount, long srcAppid, long dstAppid, WUserSigInfo userSigInfo) {
        return GetStWithoutPasswd(userAccount, srcAppid, dstAppid, 1, 0, userSigInfo);
    }

    public int GetStWithoutPasswd(String userAccount, long srcAppid, long dstAppid, long subDstAppid,
                                  int sigMap, WUserSigInfo userSigInfo) {
        deliver(l -> l.OnGetStWithoutPasswd(userAccount, srcAppid, dstAppid, sigMap, subDstAppid, userSigInfo,
                E_NETWORK, noService()));
        return E_PENDING;
    }

    /** Synchronous: returns the result at once. */
    public int GetStWithPasswd(String userAccount, long appid, String password, WUserSigInfo userSigInfo,
                               int sigMap) {
        return E_NETWORK;
    }

    /** Synchronous: returns the result at once. */
    public int CheckPictureAndGetSt(String userAccount, byte[] userInput, WUserSigInfo userSigInfo, int sigMap) {
        return E_NETWORK;
    }

    /** The verification picture last sent for the account; none, as none was ever received. */
    public byte[] GetPictureData(String userAccount) {
        return null;
    }

    public void ClearUserLoginData(String userAccount) {
        // Nothing is kept for any account.
    }

    /** Fills info for a signed-in account; false, as no account is signed in. */
    public boolean GetBasicUserInfo(String userAccount, WloginSimpleInfo info) {
        return false;
    }

    /** The ticket of the given sig-map type among those of userSigInfo, or null. */
    public static Ticket GetUserSigInfoTicket(WUserSigInfo userSigInfo, int type) {
        if (userSigInfo == null || userSigInfo._tickets == null) {
            return null;
        }
        for (Ticket t : userSigInfo._tickets) {
            if (t != null && t._type == type) {
                return t;
            }
        }
        return null;
    }

    /** Hands sign-in over to the messenger app; it is not there, so this fails at once. */
    public int quickLogin(Activity activity, long appid, long subAppid, String appVersion, QuickLoginParam param) {
        return E_NETWORK;
    }

    /** Reads the result the messenger app sent back; the tickets are then asked of the service. */
    public int onQuickLoginActivityResultData(QuickLoginParam param, Intent data) {
        deliver(l -> l.onQuickLogin(null, param, E_NETWORK, noService()));
        return E_PENDING;
    }
}
