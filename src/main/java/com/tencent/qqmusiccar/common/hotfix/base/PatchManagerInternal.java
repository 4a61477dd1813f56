/*
 * Holds the application Context passed at construction, plus the current Patch and IPatchProvider
 * given through its setters. getHotfixDir builds a directory path under the app data directory
 * reported by SoLibraryManager.
 */
package com.tencent.qqmusiccar.common.hotfix.base;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.util.soloader.SoLibraryManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

/**
 * 管理器,管理自身,管理传入的provider
 */
public class PatchManagerInternal implements PatchConfig {

    private Context context;
    /**
     * provider and patch both start null and change only through setProvider and setPatch.
     */
    private IPatchProvider provider = null;
    private Patch patch = null;

    public PatchManagerInternal(Context context) {
        this.context = context;
    }

    public Context getContext() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[179] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1435);
            if (proxyResult.isSupported) {
                return (Context) proxyResult.result;
            }
        }
        return context;
    }

    public String getHotfixDir() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[179] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1434);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Example: for app data directory D, the result is D, then files, then one more constant
        // folder name, each followed by File.separator. The trailing separator lets callers append
        // a file name directly. The directory is not created here.
        return SoLibraryManager.getAppDataDir() + File.separator + "files" + File.separator + "hotfix" + File.separator;
    }

    public void setPatch(Patch patch) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[179] & 1) > 0 && SwordProxy.proxyOneArg(patch, this, 1433).isSupported) {
            return;
        }
        this.patch = patch;
    }

    public void setProvider(IPatchProvider provider) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[178] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(provider, this, 1431).isSupported) {
            return;
        }
        this.provider = provider;
    }
}
