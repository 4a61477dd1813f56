/*
 * Formats the current thread's stack trace as a single string.
 */
package com.tencent.qqmusiccommon.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CallStack {
	public static String getCallStack() {
        byte[] switches = SwordSwitches.switches1;
        if ((switches != null) && ((switches[123] >> 5 & 0x1) > 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 990);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
		try {
			String out = "\n";
			StackTraceElement[] ses = Thread.currentThread().getStackTrace();
			int len = ses.length;
			for (int i = 0; i < len; i++) {
				// After a leading newline, each frame takes one line, and getStackTrace's and this
				// method's own frames are included. Any exception returns the fixed marker string
				// instead.
				out += ses[i].toString() + "\n";
			}
			return out;
		} catch (Exception e) {
			return "<callStackException>";
		}
	}
}
