/*
 * Keeps one lazily created helper that reads the stored WNS wid once, parses JSON replies for
 * their integer "code", and records in TvPreferences whether the wid was registered. Each method
 * first checks a bit of SwordSwitches.switches4. When that bit is set and SwordProxy reports the
 * call as supported, the proxy's result is returned and the normal body is skipped. The bind
 * response listener reaches the private parser through readResultCode, and calls saveRegisterState
 * when the code is 0.
 */
package com.tencent.qqmusiccar.business.push;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccommon.ConfigPreferences;

import org.json.JSONObject;

public class WnsPushRegisterHelper {
    private static final String TAG = "WnsPushRegisterHelper";

    /**
     * Guards only the TvPreferences write in saveRegisterState; getInstance locks on the class
     * object instead.
     */
    private static final Object lock = new Object();

    /**
     * Assigned only in the constructor from ConfigPreferences, so this instance keeps the wid it
     * saw when it was first created.
     */
    private long wnsId = 0;
    private static volatile WnsPushRegisterHelper instance;

    private WnsPushRegisterHelper() { wnsId = ConfigPreferences.getInstance().getWnsWid(); }

    // Lets the response listeners reach the private parser.
    static int readResultCode(WnsPushRegisterHelper helper, String json) {
        return helper.parseResultCode(json);
    }

    public static WnsPushRegisterHelper getInstance() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[781] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39854);
            if (result.isSupported) {
                return (WnsPushRegisterHelper) result.result;
            }
        }
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // object, and the second check inside the lock stops two threads from each constructing
        // one.
        if (instance == null) {
            synchronized (WnsPushRegisterHelper.class) {
                if (instance == null) {
                    instance = new WnsPushRegisterHelper();
                }
            }
        }
        return instance;
    }

    private int parseResultCode(String json) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[782] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(json, this, 39858);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        try {
            // Expects a top-level integer "code", for example {"code":0} gives 0; a missing key, a
            // non-integer value or malformed JSON all end in the catch below.
            int i = new JSONObject(json).getInt("code");
            MLog.d(TAG, "result code: " + i);
            return i;
        } catch (Exception e) {
            MLog.e(TAG, "WnsRegisterData parse error:" + e.getMessage());
            // -1 marks a parse failure; the bind listener treats only 0 as success, so -1 leaves
            // the registered flag unchanged.
            return -1;
        }
    }

    public long getWnsId() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[781] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39856);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return this.wnsId;
    }

    public void saveRegisterState(boolean registered) {
        byte[] switches = SwordSwitches.switches4;
        // Inverted guard: the preference write runs unless the bit is set and the proxy handled
        // the call.
        if (switches == null || ((switches[782] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(registered), this, 39861).isSupported) {
            synchronized (lock) {
                TvPreferences.getInstance().setWnsWidRegistered(registered);
            }
        }
    }
}
