// Stand-in for the crash SDK's protocol coder (comm.upload.ProtocolHelper): JCE-codes a struct and wraps a coded body in a request package with the app's and device's ids.
package com.lordaren.fireeye.crash.comm.upload;

import android.content.Context;

import com.lordaren.fireeye.crash.comm.info.ComInfoManager;
import com.lordaren.fireeye.crash.protocol.fireeye.RequestPkg;
import com.qq.taf.jce.JceStruct;

public class ProtocolHelper {
    /** The struct's JCE bytes, or null when it cannot be coded. */
    public static byte[] encodeJceStruct(JceStruct struct) {
        if (struct == null) {
            return null;
        }
        try {
            return struct.toByteArray();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static RequestPkg encode2RequestPkg(Context context, int cmd, byte[] data) {
        if (data == null) {
            return null;
        }
        ComInfoManager info = ComInfoManager.getCommonInfo(context);
        RequestPkg pkg = new RequestPkg();
        pkg.cmd = cmd;
        if (info != null) {
            pkg.appId = info.getAppId();
            pkg.appVersion = info.getAppVersion();
            pkg.deviceId = info.getDeviceId();
        }
        pkg.sBuffer = data;
        return pkg;
    }
}
