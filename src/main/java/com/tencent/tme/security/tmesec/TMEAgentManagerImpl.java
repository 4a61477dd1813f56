/*
 * Implements the manager by handing almost all work to the native bridge. Init status, environment
 * checks and secret messages are numeric commands sent to TMEBridge. Token builders collect data
 * through TMEEmuaHandle.collectData with a mode number and pass the result to sendToBridge. Every
 * token has the shape tokenPrefix + app key + "_" + payload, and the payload is empty when
 * collection yields null. The callback variants run the same steps on the shared TMESecTask
 * executor. buildBlockToken is also gated by shouldRefresh, which changes the instance's uid and
 * timing fields.
 */
package com.tencent.tme.security.tmesec;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.tme.security.finerprint.TMEBasicProvider;
import com.tencent.tme.security.finerprint.TMEEmuaBase;
import com.tencent.tme.security.finerprint.TMEEmuaCallback;
import com.tencent.tme.security.finerprint.TMEEmuaData;
import com.tencent.tme.security.finerprint.TMEEmuaHandle;
import com.tencent.tme.security.finerprint.TMEEmuaProvider;
import com.tencent.tme.security.finerprint.TMESecChannel;
import com.tencent.tme.security.finerprint.TMESecTask;
import com.tencent.tme.security.finerprint.network.QMUpload;
import com.tencent.tme.security.finerprint.network.TMEInternalInterceptor;
import com.tencent.tme.security.log.TMESecLog;

public class TMEAgentManagerImpl extends TMEAgentManager {

    protected TMEAgentManagerImpl(Context context) {
        super(context);
    }

    /**
     * Asks native code for its init result. A null reply counts as failure. A non-zero first
     * element is logged together with the library's last error message and also counts as failure.
     * The cast assumes element 0 is an Integer.
     */
    private boolean queryInitStatus() {
        Object[] objectArr = TMEBridge.doCommand(101, new Object[1]);
        if (objectArr == null) {
            return false;
        }
        int errCode = (int) objectArr[0];
        if (errCode == 0) {
            return true;
        } else {
            TMESecLog.logException(new RuntimeException("errCode: " + errCode + ", msg :" + TMECode.libErrorMsg));
            return false;
        }
    }

    // 判断是否需要重新上报
    private boolean shouldRefresh(String s) {
        // A null or empty uid never triggers a refresh and leaves all state unchanged.
        if (TextUtils.isEmpty(s))
            return false;

        boolean result = false;
        // A uid different from the last one triggers at once, but only after at least one report
        // has happened. Before the first report, a new uid falls through to the 10-second rule.
        if (!s.equals(lastUid) && checkCount > 0) {
            lastUid = s;
            lastCheckTime = System.currentTimeMillis();
            checkCount++;
            result = true;
        } else if (appContext != null) {
            lastUid = s;
            long current = System.currentTimeMillis();
            if (checkCount < 1) { // 尚未上报：间隔至少10秒
                result = (current - lastCheckTime) >= 10 * 1000;
                if (result) {
                    checkCount++;
                    lastCheckTime = current;
                }
            } else { // 已上报过：间隔至少30分钟
                result = (current - lastCheckTime) >= 1000 * 1800;
                if (result) {
                    checkCount++;
                    lastCheckTime = current;
                }
            }
        }
        return result;
    }

    @Override
    protected void initialize() {
        // Skips the query after a successful one. Without the loaded library the flag is forced
        // false, because the bridge's native methods cannot be called.
        if (TMESec.isInitSuccess) {
            return;
        }
        if (!TMESec.isSoLoaded) {
            TMESec.isInitSuccess = false;
            return;
        }
        TMESec.isInitSuccess = queryInitStatus();
    }

    @Override
    public String buildEmuaToken(TMEEmuaProvider provider) {
        TMEEmuaBase emuaHandle = new TMEEmuaHandle(appContext, provider);
        // Uses collection mode 1. The same key-prefixed format is returned whether or not data was
        // collected; only the payload after "_" differs.
        TMEEmuaData emuaData = emuaHandle.collectData(1);
        String libCode = provider.getAppKey();
        String emua = "";
        if (emuaData != null) {
            emua = emuaData.sendToBridge();
            return new String(TMECode.tokenPrefix) + libCode + "_" + emua;
        }
        return new String(TMECode.tokenPrefix) + libCode + "_" + emua;
    }

    @Override
    public void requestEmua(TMEEmuaProvider provider, TMEEmuaCallback callback) {
        // The work is submitted to the shared executor, so the callback is called from inside that
        // task on whatever thread the executor uses. Provider and callback are captured from the
        // outer call.
        TMESecTask.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                TMEEmuaBase emuaHandle = new TMEEmuaHandle(appContext, provider);
                String libCode = provider.getAppKey();
                TMEEmuaData emuaData = emuaHandle.collectData(1);

                // A null collection and an empty payload are both reported as error -2000, with
                // the init error message in place of the payload.
                if (emuaData != null) {
                    String emua = emuaData.sendToBridge();
                    if (TextUtils.isEmpty(emua)) {
                        callback.onError(-2000, new String(TMECode.tokenPrefix) + libCode + "_" + TMECode.emuaInitErrorMsg);
                    } else {
                        callback.onSuccess(new String(TMECode.tokenPrefix) + libCode + "_" + emua);
                    }
                } else {
                    callback.onError(-2000, new String(TMECode.tokenPrefix) + libCode + "_" + TMECode.emuaInitErrorMsg);
                }
            }
        });
    }

    @Override
    protected String buildBlockToken(TMEBasicProvider provider) {
        String libCode = provider.getAppKey();

        String uid = provider.getUid();
        // When the throttle says no, this returns an empty string with no prefix. The other
        // builders instead return a prefixed result with an empty payload. Collection uses mode 4.
        if (shouldRefresh(uid)) {
            TMEEmuaHandle emuaHandle = new TMEEmuaHandle(appContext, provider);
            TMEEmuaData emuaData = emuaHandle.collectData(4);
            return TMECode.tokenPrefix + libCode + "_" + (emuaData != null ? emuaData.sendToBridge() : "");
        }
        return "";
    }

    @Override
    protected String buildEmuaTokenAlt(TMEEmuaProvider provider) {
        TMEEmuaBase emuaHandle = new TMEEmuaHandle(appContext, provider);
        // Same flow as buildEmuaToken, but with collection mode 2.
        TMEEmuaData emuaData = emuaHandle.collectData(2);
        String libCode = provider.getAppKey();
        String emua = "";
        if (emuaData != null) {
            emua = emuaData.sendToBridge();
            return new String(TMECode.tokenPrefix) + libCode + "_" + emua;
        }
        return new String(TMECode.tokenPrefix) + libCode + "_" + emua;
    }

    @Override
    protected void requestEmuaAlt(TMEEmuaProvider provider, TMEEmuaCallback callback) {
        TMESecTask.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                TMEEmuaBase emuaHandle = new TMEEmuaHandle(appContext, provider);
                // Mode-2 counterpart of requestEmua, with the same -2000 error paths.
                TMEEmuaData emuaData = emuaHandle.collectData(2);
                String libCode = provider.getAppKey();

                if (emuaData != null) {
                    String emua = emuaData.sendToBridge();
                    if (TextUtils.isEmpty(emua)) {
                        callback.onError(-2000, new String(TMECode.tokenPrefix) + libCode + "_" + TMECode.emuaInitErrorMsg);
                    } else {
                        callback.onSuccess(new String(TMECode.tokenPrefix) + libCode + "_" + emua);
                    }
                } else {
                    callback.onError(-2000, new String(TMECode.tokenPrefix) + libCode + "_" + TMECode.emuaInitErrorMsg);
                }
            }
        });
    }

    @Override
    protected String buildEmuaId(TMEEmuaProvider provider) {
        TMEEmuaHandle emuaHandle = new TMEEmuaHandle(appContext, provider);
        // Uses collection mode 3. A null result gives a token that ends in "_".
        TMEEmuaData emuaData = emuaHandle.collectData(3);
        String libCode = provider.getAppKey();
        String emua = emuaData != null ? emuaData.sendToBridge() : "";
        return TMECode.tokenPrefix + libCode + "_" + emua;
    }

    @Override
    protected String buildSecretMsg(TMEBasicProvider provider, int msgType, String message) {
        // A null message is normalized to an empty string, so native code always receives a
        // non-null String.
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        // Command 104 receives, in this order: message type, message, provider extra, uid, a fixed
        // version string and app key. Only a String in element 0 of the reply is used; a null or
        // empty reply leaves the payload empty.
        Object[] result = TMEBridge.doCommand(104, new Object[]{msgType, message, provider.getExtra(), provider.getUid(), "1.1.6.3", provider.getAppKey()});
        String miscInfo = "";
        if (result != null && result.length >= 1) {
            miscInfo = (String) result[0];
        }
        return TMECode.tokenPrefix + provider.getAppKey() + "_" + miscInfo;
    }

    @Override
    protected void uploadData(Context context, TMEEmuaProvider provider, TMESecChannel uploadChannel) {
        // A new uploader with the internal interceptor is built on every call, so no uploader
        // state carries over between uploads.
        QMUpload qmUpload = new QMUpload.Builder()
                .withInterceptor(new TMEInternalInterceptor())
                .create();
        qmUpload.start(context, provider, uploadChannel);
    }

    @Override
    protected boolean checkEmu() {
        // Each environment check counts a positive first reply element as a hit, and a null or
        // empty reply as a miss.
        Object[] result = TMEBridge.doCommand(1001);
        boolean isEmu = false;
        if (result != null && result.length >= 1) {
            int ret = (int) result[0];
            isEmu = ret > 0;
        }
        return isEmu;
    }

    @Override
    protected boolean checkRoot() {
        Object[] result = TMEBridge.doCommand(1003);
        boolean isRoot = false;
        if (result != null && result.length >= 1) {
            int ret = (int) result[0];
            isRoot = ret > 0;
        }
        return isRoot;
    }

    @Override
    protected boolean checkVirtualApp() {
        Object[] result = TMEBridge.doCommand(1002);
        boolean isVA = false;
        if (result != null && result.length >= 1) {
            int ret = (int) result[0];
            isVA = ret > 0;
        }
        return isVA;
    }

    @Override
    public boolean checkAutomatorActivity(Activity activity) {
        // Both automator checks return false whatever argument they receive.
        return false;
    }

    @Override
    public boolean checkAutomatorView(View view) {
        return false;
    }
}
