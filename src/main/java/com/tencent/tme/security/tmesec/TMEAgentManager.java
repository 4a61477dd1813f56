/*
 * Declares the contract that the static TMESec facade drives: an object holding the application
 * context and some throttling state, with abstract hooks for one-time native initialization,
 * building tokens (direct or through a callback), wrapping secret messages, uploading data and
 * checking the device environment.
 */
package com.tencent.tme.security.tmesec;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tencent.tme.security.finerprint.TMEBasicProvider;
import com.tencent.tme.security.finerprint.TMEEmuaCallback;
import com.tencent.tme.security.finerprint.TMEEmuaProvider;
import com.tencent.tme.security.finerprint.TMESecChannel;

public abstract class TMEAgentManager {

    /**
     * Throttling state that only the subclass's refresh check reads and updates. Because
     * lastCheckTime starts at -1, the first elapsed-time comparison is made against a far-past
     * value.
     */
    protected String lastUid = "";
    protected long lastCheckTime = -1;
    protected int checkCount = 0;

    protected Context appContext;

    protected TMEAgentManager(Context context) {
        // Keeps the application-level context rather than the caller's, so an Activity passed to
        // init is not held for the life of the process.
        appContext = context.getApplicationContext();
    }

    protected abstract void initialize();

    public abstract String buildEmuaToken(TMEEmuaProvider provider);

    public abstract void requestEmua(TMEEmuaProvider provider, TMEEmuaCallback callback);

    protected abstract String buildBlockToken(TMEBasicProvider provider);

    protected abstract String buildEmuaTokenAlt(TMEEmuaProvider provider);

    protected abstract void requestEmuaAlt(TMEEmuaProvider provider, TMEEmuaCallback callback);

    protected abstract String buildEmuaId(TMEEmuaProvider provider);

    protected abstract String buildSecretMsg(TMEBasicProvider provider, int msgType, String message);

    protected abstract void uploadData(Context context, TMEEmuaProvider provider, TMESecChannel uploadChannel);

    protected abstract boolean checkEmu();

    protected abstract boolean checkRoot();

    protected abstract boolean checkVirtualApp();

    public abstract boolean checkAutomatorActivity(Activity activity);

    public abstract boolean checkAutomatorView(View view);
}
