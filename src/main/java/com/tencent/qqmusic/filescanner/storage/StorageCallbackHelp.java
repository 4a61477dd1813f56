/*
 * Acts as one process-wide StorageInf that forwards both path queries to whatever StorageInf was
 * last passed to setListener, and returns null while none is set. The listener sits in a static
 * field, so replacing it affects every caller of the shared instance. Each method first checks a
 * SwordSwitches bit and may return a proxy's result instead.
 */
package com.tencent.qqmusic.filescanner.storage;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class StorageCallbackHelp implements StorageInf {
    private static StorageCallbackHelp instance = null;
    private static StorageInf listener = null;

    private StorageCallbackHelp() {
    }

    public static StorageCallbackHelp getInstance() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[28] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, (Object) null,
                    228);
            if (proxyOneArg.isSupported) {
                return (StorageCallbackHelp) proxyOneArg.result;
            }
        }
        // The unlocked read serves the common case. The lock and the second null check mean that
        // racing first callers create only one instance.
        StorageCallbackHelp current = instance;
        if (current != null) {
            return current;
        }
        synchronized (StorageCallbackHelp.class) {
            if (instance == null) {
                instance = new StorageCallbackHelp();
            }
        }
        return instance;
    }

    @Override
    public ArrayList<String> getStoragePaths() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[28] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 230);
            if (proxyOneArg.isSupported) {
                return (ArrayList) proxyOneArg.result;
            }
        }
        // Copying the listener to a local keeps the null check and the call on the same object,
        // even if setListener runs in between.
        StorageInf current = listener;
        if (current != null) {
            return current.getStoragePaths();
        }
        // Null, not an empty list, means no listener is set.
        return null;
    }

    @Override
    public ArrayList<String> getExternalPaths() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[28] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 231);
            if (proxyOneArg.isSupported) {
                return (ArrayList) proxyOneArg.result;
            }
        }
        StorageInf current = listener;
        if (current != null) {
            return current.getExternalPaths();
        }
        return null;
    }

    public void setListener(StorageInf storageInf) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[28] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) storageInf, this, 229);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        // Passing null removes the listener, after which both getters return null.
        listener = storageInf;
    }
}
