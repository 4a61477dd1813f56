/*
 * Declares a native calc that takes two byte arrays and returns a String, and loadLibrary loads
 * the native mer library, because native methods can only be called once their library is loaded.
 */
package com.tencent.qqmusic.modular.framework.encrypt.logic;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MERJni {
    public static native String calc(byte[] module0, byte[] module1);

    public static void loadLibrary() {
        // A supported patch proxy replaces the method body
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[966] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(null, null, 74932).isSupported) {
            return;
        }
        System.loadLibrary("mer");
    }
}
