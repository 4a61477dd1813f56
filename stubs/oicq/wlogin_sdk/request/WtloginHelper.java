// Stand-in for the wlogin sign-in SDK (oicq.wlogin_sdk). The SDK's sign-in service can't be
// reached from here, so this stand-in signs accounts in on the device itself: every sign-in
// request succeeds for the account it names and gets one ticket for each bit of its sig map.
// Where the caller names no account, the stand-in makes one up: a QR code is taken as scanned and
// confirmed at its first query and names an account made from the code's own sig, and quick login
// plays the messenger app's part and sends back a new account as the activity's result.
// Asynchronous results reach the listener on the main thread, as the SDK's do.
package oicq.wlogin_sdk.request;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oicq.wlogin_sdk.code2d.fetch_code;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginHelper {
    /** Result of a request whose answer comes later through the listener. */
    public static final int E_PENDING = -1001;
    /** Result of a request that could not reach the sign-in service. */
    public static final int E_NETWORK = -1000;
    /** Result of a QR code query when no code is waiting (none fetched, or already used). */
    public static final int E_NO_CODE = 17;
    /** Result of a quick login answer that names no account. */
    public static final int E_NO_ACCOUNT = 1;
    /** Request code under which quick login's result comes back to the activity. */
    public static final int QUICK_LOGIN_REQUEST_CODE = 1201;
    /** Lifetime of a QR code, and the pause between queries of its state, in seconds. */
    private static final long CODE_EXPIRE_SECONDS = 120;
    private static final long CODE_QUERY_SECONDS = 2;
    private static final String EXTRA_ACCOUNT = "quick_login_account";
    private static final long MIN_UIN = 10000L;
    private static final long UIN_RANGE = 4_000_000_000L - MIN_UIN;

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Signed-in accounts (shared by all helpers, as the SDK's shared store is) and their sig maps. */
    private static final Map<String, Integer> SIGNED_IN = new ConcurrentHashMap<>();
    private static String logDir;
    /** The account signed in last (GetLastLoginInfo), or null. */
    private static volatile String lastAccount;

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
    /** Sig of the QR code fetched last and not yet confirmed, or null. */
    private Long pendingCodeSig;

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

    private static ErrMsg ok() {
        return new ErrMsg(0, "", "");
    }

    private void deliver(java.util.function.Consumer<WtloginListener> call) {
        WtloginListener l = listener;
        if (l != null) {
            handler.post(() -> call.accept(l));
        }
    }

    /** The number of an account: the account itself when numeric, else made from its name. */
    private static long uinOf(String userAccount) {
        try {
            return Long.parseLong(userAccount);
        } catch (NumberFormatException e) {
            return MIN_UIN + Math.floorMod((long) userAccount.hashCode(), UIN_RANGE);
        }
    }

    /** Signs the account in and puts a fresh ticket for each bit of sigMap into userSigInfo. */
    private static void signIn(String userAccount, long appid, int sigMap, WUserSigInfo userSigInfo) {
        SIGNED_IN.put(userAccount, sigMap);
        lastAccount = userAccount;
        if (userSigInfo == null) {
            return;
        }
        userSigInfo._tickets = new ArrayList<>();
        for (int bit = 1; bit != 0; bit <<= 1) {
            if ((sigMap & bit) != 0) {
                userSigInfo._tickets.add(new Ticket(bit, newSig(userAccount, appid, bit), newSig(userAccount, appid, ~bit)));
            }
        }
        userSigInfo._userStSig = newSig(userAccount, appid, sigMap);
        if (userSigInfo._userPasswdSig == null || userSigInfo._userPasswdSig.length == 0) {
            userSigInfo._userPasswdSig = newSig(userAccount, appid, 0);
        }
    }

    /** A new signature (hex text) over the account, appid and ticket type and a random nonce. */
    private static byte[] newSig(String userAccount, long appid, int type) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update((userAccount + ":" + appid + ":" + type + ":" + RANDOM.nextLong())
                    .getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().getBytes(StandardCharsets.US_ASCII);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** PNG picture of a QR code holding text, with modules of the given size in pixels (at least 1). */
    private static byte[] qrPicture(String text, int moduleSize) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
            int scale = Math.max(1, moduleSize);
            int w = matrix.getWidth() * scale, h = matrix.getHeight() * scale;
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x / scale, y / scale) ? Color.BLACK : Color.WHITE;
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        } catch (WriterException e) {
            return null;
        }
    }

    public int FetchCodeSig(long appid, long subAppid, fetch_code.QRCodeCustom custom, WUserSigInfo userSigInfo) {
        long codeSig = RANDOM.nextLong();
        pendingCodeSig = codeSig;
        byte[] picture = qrPicture(Long.toHexString(codeSig), custom == null ? 1 : custom.Size);
        deliver(l -> l.OnFetchCodeSig(picture, CODE_EXPIRE_SECONDS, CODE_QUERY_SECONDS, userSigInfo, new byte[0], 0));
        return E_PENDING;
    }

    public int QueryCodeResult(long appid, WUserSigInfo userSigInfo) {
        Long codeSig = pendingCodeSig;
        pendingCodeSig = null;
        if (codeSig == null) {
            deliver(l -> l.OnQueryCodeResult(0, null, 0, userSigInfo,
                    "no QR code waiting".getBytes(StandardCharsets.UTF_8), E_NO_CODE));
        } else {
            long uin = MIN_UIN + Math.floorMod(codeSig, UIN_RANGE);
            deliver(l -> l.OnQueryCodeResult(uin, new ArrayList<>(), codeSig, userSigInfo, new byte[0], 0));
        }
        return E_PENDING;
    }

    public int getStWithQrSig(String userAccount, long appid, long subAppid, int sigMap, WUserSigInfo userSigInfo) {
        signIn(userAccount, appid, sigMap, userSigInfo);
        deliver(l -> l.onGetStWithQrSig(userAccount, appid, sigMap, subAppid, userSigInfo, 0, ok()));
        return E_PENDING;
    }

    /** Refreshes the tickets the account was last signed in with (the skey and st ones if none). */
    public int GetStWithoutPasswd(String userAccount, long srcAppid, long dstAppid, WUserSigInfo userSigInfo) {
        Integer sigMap = SIGNED_IN.get(userAccount);
        return GetStWithoutPasswd(userAccount, srcAppid, dstAppid, 1, sigMap != null ? sigMap : 4096 | 128,
                userSigInfo);
    }

    public int GetStWithoutPasswd(String userAccount, long srcAppid, long dstAppid, long subDstAppid,
                                  int sigMap, WUserSigInfo userSigInfo) {
        signIn(userAccount, dstAppid, sigMap, userSigInfo);
        deliver(l -> l.OnGetStWithoutPasswd(userAccount, srcAppid, dstAppid, sigMap, subDstAppid, userSigInfo,
                0, ok()));
        return E_PENDING;
    }

    /** Synchronous: 0 once signed in; 1 (wrong password) when neither a password nor a password sig is given. */
    public int GetStWithPasswd(String userAccount, long appid, String password, WUserSigInfo userSigInfo,
                               int sigMap) {
        boolean hasPasswdSig = userSigInfo != null && userSigInfo._userPasswdSig != null
                && userSigInfo._userPasswdSig.length > 0;
        if ((password == null || password.isEmpty()) && !hasPasswdSig) {
            return 1;
        }
        signIn(userAccount, appid, sigMap, userSigInfo);
        return 0;
    }

    /** Synchronous: no picture is ever asked for, so the input is taken and the account signed in. */
    public int CheckPictureAndGetSt(String userAccount, byte[] userInput, WUserSigInfo userSigInfo, int sigMap) {
        signIn(userAccount, 0, sigMap, userSigInfo);
        return 0;
    }

    /** The verification picture last sent for the account; none, as none is ever asked for. */
    public byte[] GetPictureData(String userAccount) {
        return null;
    }

    /** The account signed in last on this device, or null when none was. */
    public WloginLastLoginInfo GetLastLoginInfo() {
        String account = lastAccount;
        return account == null ? null : new WloginLastLoginInfo(account);
    }

    public void ClearUserLoginData(String userAccount) {
        SIGNED_IN.remove(userAccount);
    }

    /** Fills info for a signed-in account (its nick is its number, having no profile); false if not signed in. */
    public boolean GetBasicUserInfo(String userAccount, WloginSimpleInfo info) {
        if (userAccount == null || !SIGNED_IN.containsKey(userAccount)) {
            return false;
        }
        info._uin = uinOf(userAccount);
        info._nick = String.valueOf(info._uin).getBytes(StandardCharsets.UTF_8);
        return true;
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

    /**
     * Hands sign-in over to the messenger app. None is on this machine, so the stand-in answers in
     * its place: the activity gets, under QUICK_LOGIN_REQUEST_CODE, a result naming a new account.
     */
    public int quickLogin(Activity activity, long appid, long subAppid, String appVersion, QuickLoginParam param) {
        long uin = MIN_UIN + Math.floorMod(RANDOM.nextLong(), UIN_RANGE);
        Intent result = new Intent().putExtra(EXTRA_ACCOUNT, String.valueOf(uin));
        try {
            activity.createPendingResult(QUICK_LOGIN_REQUEST_CODE, result, PendingIntent.FLAG_ONE_SHOT)
                    .send(Activity.RESULT_OK);
            return 0;
        } catch (PendingIntent.CanceledException e) {
            return E_NETWORK;
        }
    }

    /** Reads the account the messenger app sent back and signs it in with the tickets param asks for. */
    public int onQuickLoginActivityResultData(QuickLoginParam param, Intent data) {
        String userAccount = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (userAccount == null) {
            return E_NO_ACCOUNT;
        }
        signIn(userAccount, param.appid, param.sigMap, param.userSigInfo);
        deliver(l -> l.onQuickLogin(userAccount, param, 0, ok()));
        return E_PENDING;
    }
}
