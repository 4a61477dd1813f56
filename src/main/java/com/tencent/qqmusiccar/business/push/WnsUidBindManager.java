/*
 * Tracks the current user id in a static field and asks QQMusicWnsManager to register when a new
 * usable id arrives. setUid is the entry point: it drops empty ids and "UnknownUserId", ignores a
 * repeat of the stored id, stores the new one, then calls bindWnsIfReady.
 */
package com.tencent.qqmusiccar.business.push;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager.QQMusicWnsManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class WnsUidBindManager {
    private static volatile String uid;
    /**
     * Starts true; bindWnsIfReady refuses to register while it is false.
     */
    private static volatile boolean bound = true;

    private static boolean bindWnsIfReady() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[781] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39853);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Both a uid and bound are required; bound starts true, so each new uid starts
        // registration.
        if (TextUtils.isEmpty(uid) || !bound) {
            return false;
        }
        MLog.d("WnsUidBindManager", "bind wns with " + uid);
        QQMusicWnsManager.INSTANCE.registerIfNeeded(true);
        return true;
    }

    /**
     * The class lock makes the compare-and-store of uid atomic, so two callers cannot both see the
     * old value and both register.
     */
    public static synchronized void setUid(String newUid) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[781] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(newUid, null, 39851).isSupported) {
            MLog.i("WnsUidBindManager", "sUid:" + uid + " uid:" + newUid);
            if (!TextUtils.isEmpty(newUid) && !newUid.equals("UnknownUserId")) {
                // Example: with "123" stored, another "123" does nothing, while "456" replaces it
                // and registers again.
                if (TextUtils.isEmpty(uid) || !uid.equals(newUid)) {
                    uid = newUid;
                    bindWnsIfReady();
                }
            }
        }
    }
}
