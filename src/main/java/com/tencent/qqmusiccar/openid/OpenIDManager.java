/*
 * Runs OpenID authorization for third-party callers of the music app. Incoming URIs are routed by
 * their cmd to a login screen or to a verification check. Token checks and auth requests go to the
 * OpenId.OpenIdServer module and report back through callbacks. Both resolve the caller through
 * Binder.getCallingUid against OpenIDPermissionCache, so they must run while an IPC call is being
 * handled. The cache's per-package user-auth time is the shared state: a successful CheckToken
 * writes it, checkToken reads it to skip the network, and notifyLoginOut clears it. Each method
 * first tests a bit of SwordSwitches.switches4; when that bit is set and SwordProxy reports
 * isSupported, the proxy's result replaces the method body.
 */
package com.tencent.qqmusiccar.openid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.third.api.component.openid.OpenIDPermissionCache;
import com.tencent.qqmusic.third.api.component.openid.PermissionUnit;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.app.activity.VerifyActivity;
import com.tencent.qqmusiccar.network.unifiedcgi.response.openid.OpenIDAuthRsp;
import com.tencent.qqmusiccar.network.unifiedcgi.response.openid.OpenIDCheckTokenRsp;
import com.tencent.qqmusiccar.openid.query.OpenIDLoginQuery;
import com.tencent.qqmusiccar.openid.query.OpenIDValidQuery;
import com.tencent.qqmusiccar.service.QQMusicCarServiceHelper;
import com.tencent.qqmusiccar.third.api.ActiveAppStatistics;
import com.tencent.qqmusiccar.v2.activity.third.LoginActivityForThird;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem;
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener;
import com.tencent.qqmusiccommon.util.CarUtil4Phone;
import com.tencent.qqmusiccommon.util.GsonHelper;
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences;

public class OpenIDManager {
    private static final String TAG = "OpenIDManager";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile OpenIDManager instance;

    /**
     * True only for a non-empty path containing "aidl"; for example "/aidl/start" gives true,
     * while a null or empty path gives false.
     */
    public static boolean isAidlUri(Uri uri) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[301] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(uri, null, 36012);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        String path = uri.getPath();
        return !TextUtils.isEmpty(path) && path.contains("aidl");
    }

    private OpenIDManager() {
    }

    public static OpenIDManager getInstance() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[301] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 36011);
            if (proxyOneArg.isSupported) {
                return (OpenIDManager) proxyOneArg.result;
            }
        }
        // Checked again inside the lock so two threads racing past the first check still create
        // only one instance.
        if (instance == null) {
            synchronized (OpenIDManager.class) {
                if (instance == null) {
                    instance = new OpenIDManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first package sharing the calling uid whose cached unit has both a package name
     * and an app id, or null. Outside a binder transaction the calling uid is this process's own,
     * so callers must invoke it on the IPC thread.
     */
    private static PermissionUnit getPermissionUnit() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[302] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 36020);
            if (proxyOneArg.isSupported) {
                return (PermissionUnit) proxyOneArg.result;
            }
        }
        String[] packagesForUid = MusicApplication.getContext().getPackageManager().getPackagesForUid(Binder.getCallingUid());
        // getPackagesForUid returns null for a uid the package manager does not know.
        if (packagesForUid == null) {
            return null;
        }
        OpenIDPermissionCache.Companion companion = OpenIDPermissionCache.Companion;
        OpenIDPermissionCache companion2 = companion.getOrCreate(MusicApplication.getContext());
        // Several packages can share one uid; the package manager's order decides which matching
        // unit wins.
        for (String str : packagesForUid) {
            if (!TextUtils.isEmpty(str)) {
                PermissionUnit permissionUnit = companion2.getPermissionUnit(str);
                if (permissionUnit != null && !TextUtils.isEmpty(permissionUnit.getPackageName())
                        && !TextUtils.isEmpty(permissionUnit.getAppId())) {
                    return permissionUnit;
                }
            }
        }
        return null;
    }

    /**
     * Asks the player service whether the package is already authorized and opens the verification
     * screen only when it is not. handleStart defers this until the player service is open.
     */
    private void checkVerifyStatus(final OpenIDValidQuery openIDValidQuery) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || ((bArr[302] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(openIDValidQuery, this, 36024).isSupported) {
            boolean verified = QQMusicServiceProxyHelper.checkThirdAppAuth(openIDValidQuery.packageName);
            String str = "verifyStatus:" + verified;
            MLog.i("OpenIDManager",  str);
            if (!verified) {
                startVerifyActivity(MusicApplication.getContext(), openIDValidQuery.appId, openIDValidQuery.packageName, openIDValidQuery.encryptString, openIDValidQuery.callbackUrl);
            }
        }
    }

    /**
     * The context passed in is the application context, not an Activity, so FLAG_ACTIVITY_NEW_TASK
     * is required or startActivity throws.
     */
    private void startLoginActivity(Context context, String str) {
        byte[] bArr = SwordSwitches.switches4;
        if ((bArr == null || ((bArr[301] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{context, str}, this, 36016).isSupported)) {
            Bundle bundle = new Bundle();
            bundle.putString("callbackUrl", str);
            Intent intent = new Intent(context, LoginActivityForThird.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Passes appId, packageName, encryptString and callbackUrl (str to str4) to the verification
     * screen. The intent is built on the application context, so it also needs NEW_TASK.
     */
    private void startVerifyActivity(Context context, String str, String str2, String str3, String str4) {
        byte[] bArr = SwordSwitches.switches4;
        if ((bArr == null || (1 & (bArr[302])) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{context, str, str2, str3, str4}, this, 36017).isSupported)) {
            Bundle bundle = new Bundle();
            bundle.putString("appId", str);
            bundle.putString("packageName", str2);
            bundle.putString("encryptString", str3);
            bundle.putString("callbackUrl", str4);
            Intent intent = new Intent(MusicApplication.getContext(), VerifyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Reports 204 when the caller has no permission unit. It reports 0 when the cache already
     * marks the package authorized or when the server returns ret 0. It reports 203 on a network
     * error or a non-zero ret. The early results arrive synchronously; the server results arrive
     * later from the request listener. str is the openId and str2 is the openToken.
     */
    public void checkToken(final String str, String str2, final AuthCallback authCallback) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || ((bArr[302] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, str2, authCallback}, this, 36021).isSupported) {
            final PermissionUnit permissionUnit = getPermissionUnit();
            if (permissionUnit == null) {
                MLog.e(TAG, "[checkToken] OpenidPreference is null!");
                authCallback.onResult(204);
                return;
            }
            String appId = permissionUnit.getAppId();
            final String packageName = permissionUnit.getPackageName();
            // A cache hit answers without a network round trip.
            if (OpenIDPermissionCache.Companion.getOrCreate(MusicApplication.getContext()).isUserAuthorized(packageName)) {
                MLog.i(TAG, "checkToken pass in cache");
                authCallback.onResult(0);
                return;
            }
            JsonRequest jsonRequest = new JsonRequest();
            jsonRequest.putString("appId", appId);
            jsonRequest.putString("openId", str);
            jsonRequest.putString("openToken", str2);
            // The appId sent comes from the caller's cached permission unit, not from the
            // arguments.
            ModuleRequestItem jsonParam = ModuleRequestItem.of("OpenId.OpenIdServer", "CheckToken").setJsonParam(jsonRequest);
            ModuleRequestArgs.create().addItem(jsonParam).buildRequest().request(new ModuleRespItemListener<OpenIDCheckTokenRsp>() {
                @Override
                public void onError(int i) {
                    byte[] bArr = SwordSwitches.switches4;
                    if ((bArr == null || ((bArr[300] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(i), this, 36005).isSupported)) {
                        String str = "checkToken fail: " + i;
                        MLog.d(OpenIDManager.TAG,  str);
                        authCallback.onResult(203);
                    }
                }

                @Override
                public void onParsed(@NonNull OpenIDCheckTokenRsp openIDCheckTokenRsp) {
                    byte[] bArr = SwordSwitches.switches4;
                    if ((bArr == null || ((bArr[300] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(openIDCheckTokenRsp, this, 36004).isSupported)) {
                        // On success the current time is stored as the package's user-auth time,
                        // which lets later checkToken calls pass from the cache until
                        // notifyLoginOut clears it.
                        if (openIDCheckTokenRsp != null && openIDCheckTokenRsp.ret == 0) {
                            MLog.d(OpenIDManager.TAG, "checkToken suc");
                            long currentTimeMillis = System.currentTimeMillis();
                            OpenIDPermissionCache.Companion companion = OpenIDPermissionCache.Companion;
                            companion.getOrCreate(MusicApplication.getContext()).updateUserAuthTime(packageName, currentTimeMillis);
                            authCallback.onResult(0);
                            return;
                        }
                        MLog.d(OpenIDManager.TAG, "checkToken fail");
                        System.currentTimeMillis();
                        authCallback.onResult(203);
                    }
                }
            });
        }
    }

    /**
     * Dispatches on the cmd field of the URI: "login" goes to handleLogin and "start" goes to
     * handleStart. An empty or unknown cmd is ignored.
     */
    public void handleUri(Uri uri) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || ((bArr[301] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(uri, this, 36013).isSupported) {
            String parseCmd = UrlParser.parseCmd(uri);
            if (!TextUtils.isEmpty(parseCmd)) {
                parseCmd.hashCode();
                if (parseCmd.equals("login")) {
                    handleLogin(UrlParser.parseLoginQuery(uri));
                } else if (parseCmd.equals("start")) {
                    handleStart(UrlParser.parseValidQuery(uri));
                }
            }
        }
    }

    /**
     * Argument order is encryptString (str), callback, packageName (str2) and appId (str3). The
     * request adds the device name and is sent to OpenId.OpenIdServer Auth. The answer is a Bundle
     * with a "code": 201 on a network error, 0 plus the server's encryptString when ret is 0, 7
     * when ret is 1000, and 203 otherwise.
     */
    public void fetchOpenApiAuth(final String str, final IQQMusicApiCallback iQQMusicApiCallback, String str2, final String str3) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || ((bArr[302] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, iQQMusicApiCallback, str2, str3}, this, 36019).isSupported) {
            JsonRequest jsonRequest = new JsonRequest();
            jsonRequest.putString("appId", str3);
            jsonRequest.putString("packageName", str2);
            jsonRequest.putString("devName", CarUtil4Phone.getDeviceName());
            jsonRequest.putString("encryptString", str);
            ModuleRequestItem jsonParam = ModuleRequestItem.of("OpenId.OpenIdServer", "Auth").setJsonParam(jsonRequest);
            MLog.d(TAG, "getOpenApiAuth req: " + GsonHelper.elementToString(jsonRequest.getParams()));
            ModuleRequestArgs.create().addItem(jsonParam).buildRequest().request(new ModuleRespItemListener<OpenIDAuthRsp>() {
                @Override
                public void onError(int i) {
                    byte[] bArr = SwordSwitches.switches4;
                    if ((bArr == null || ((bArr[301] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(i), this, 36010).isSupported)) {
                        String str = "getOpenApiAuth fail: " + i;
                        MLog.d(OpenIDManager.TAG,  str);
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", 201);
                        try {
                            // If the remote callback throws RemoteException, the exception is
                            // swallowed and reportAuthResult is skipped, because it follows in the
                            // same try.
                            iQQMusicApiCallback.onReturn(bundle);
                            OpenIDManager.this.reportAuthResult(str3, 0, -1);
                        } catch (RemoteException ignored) {
                        }
                    }
                }

                @Override
                public void onParsed(@NonNull OpenIDAuthRsp openIDAuthRsp) {
                    byte[] bArr = SwordSwitches.switches4;
                    if ((bArr == null || (bArr[301] & 1) <= 0 || !SwordProxy.proxyOneArg(openIDAuthRsp, this, 36009).isSupported)) {
                        // The code defaults to 203 and i to -1, and both change only when ret is
                        // 0. For ret 1000 the caller gets code 7 while the report still carries
                        // -1.
                        int i = -1;
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", 203);
                        MLog.d(OpenIDManager.TAG,  "getOpenApiAuth: " + GsonHelper.safeObjectToString(openIDAuthRsp));
                        if (openIDAuthRsp != null && openIDAuthRsp.ret == 0) {
                            MLog.d(OpenIDManager.TAG, "getOpenApiAuth suc");
                            i = 0;
                            bundle.putInt("code", i);
                            bundle.putString("encryptString", openIDAuthRsp.encryptString);
                        } else if (openIDAuthRsp != null && openIDAuthRsp.ret == 1000) {
                            MLog.d(OpenIDManager.TAG, "getOpenApiAuth fail 1000");
                            bundle.putInt("code", 7);
                        } else {
                            MLog.d(OpenIDManager.TAG, "getOpenApiAuth fail");
                        }
                        try {
                            iQQMusicApiCallback.onReturn(bundle);
                            OpenIDManager.this.reportAuthResult(str3, 0, i);
                        } catch (RemoteException ignored) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing when callbackUrl is empty. Any exception from starting the login screen is
     * logged and not passed to the caller.
     */
    public void handleLogin(OpenIDLoginQuery openIDLoginQuery) {
        byte[] bArr = SwordSwitches.switches4;
        if ((bArr == null || ((bArr[301] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(openIDLoginQuery, this, 36015).isSupported)) {
            if (TextUtils.isEmpty(openIDLoginQuery.callbackUrl)) {
                return;
            }
            try {
                startLoginActivity(MusicApplication.getContext(), openIDLoginQuery.callbackUrl);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    /**
     * The ActiveAppStatistics event, tagged with the stored AIDL package name, is recorded before
     * the null check, so it counts even a query that failed to parse.
     */
    public void handleStart(OpenIDValidQuery openIDValidQuery) {
        byte[] bArr = SwordSwitches.switches4;
        if ((bArr == null || ((bArr[301] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(openIDValidQuery, this, 36014).isSupported)) {
            new ActiveAppStatistics(2000057, 1, QQPlayerPreferences.getInstance().getAidlPackageName());
            if (openIDValidQuery == null) {
                return;
            }
            // The verification check waits until the player service is open, because
            // checkVerifyStatus queries it.
            QQMusicCarServiceHelper.runOnPlayerServiceOpen(() -> checkVerifyStatus(openIDValidQuery));
        }
    }

    /**
     * Clearing the cached user auth forces the next checkToken for any package back to the server.
     */
    public void notifyLoginOut() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || ((bArr[302] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 36022).isSupported) {
            MLog.d(TAG, "notifyLoginOut");
            OpenIDPermissionCache.Companion.getOrCreate(MusicApplication.getContext()).clearUserAuth();
            OpenIDAuthController openIDAuthController = OpenIDAuthController.INSTANCE;
            openIDAuthController.reserved();
        }
    }

    /**
     * Forwards to OpenIDAuthResultStatics, which stores i2 under key int1 and i under int2.
     */
    public void reportAuthResult(String str, int i, int i2) {
        byte[] bArr = SwordSwitches.switches4;
        if ((bArr == null || ((bArr[302] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, Integer.valueOf(i), Integer.valueOf(i2)}, this, 36023).isSupported)) {
            new OpenIDAuthResultStatics(str, i, i2);
        }
    }

    /**
     * 根据调用方的权限信息向服务器请求鉴权
     *
     * @param str  加密的原始数据
     * @param iQQMusicApiCallback   AIDL 回调
     */
    public void requestAuth(String str, IQQMusicApiCallback iQQMusicApiCallback) throws RemoteException {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[302] >> 1) & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{str, iQQMusicApiCallback}, this, 36018).isSupported) {
                return;
            }
        }

        // With no callback there is nowhere to report, so the request is dropped silently.
        if (iQQMusicApiCallback == null) {
            return;
        }

        // Empty encrypted data is answered with code 4.
        if (TextUtils.isEmpty(str)) {
            MLog.e(TAG, "appUnit or pkgNae is null");
            Bundle bundle = new Bundle();
            bundle.putInt("code", 4);
            bundle.putString("error", "Illegal argument!");
            iQQMusicApiCallback.onReturn(bundle);
            return;
        }
        // A caller with no permission unit is answered with code 5.
        PermissionUnit permissionUnit = getPermissionUnit();
        if (permissionUnit == null) {
            MLog.e(TAG, "permissionUnit is null");
            Bundle bundle = new Bundle();
            bundle.putInt("code", 5);
            bundle.putString("error", "No permission!");
            iQQMusicApiCallback.onReturn(bundle);
            return;
        }
        String packageName = permissionUnit.getPackageName();
        String appId = permissionUnit.getAppId();
        // A unit missing either its package name or its app id is answered with the same code 5.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appId)) {
            MLog.e(TAG, "appUnit or pkgNae or appId is null");
            Bundle bundle = new Bundle();
            bundle.putInt("code", 5);
            bundle.putString("error", "No permission!");
            iQQMusicApiCallback.onReturn(bundle);
            return;
        }
        // From here the result reaches the callback asynchronously from the network listener.
        fetchOpenApiAuth(str, iQQMusicApiCallback, packageName, appId);
    }

    /**
     * checkToken passes it 0, 203 or 204.
     */
    public interface AuthCallback {
        void onResult(int i);
    }
}
