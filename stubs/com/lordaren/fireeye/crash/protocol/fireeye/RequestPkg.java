// Stand-in for the crash SDK's upload protocol struct RequestPkg (protocol.fireeye): a request's command, app and device, and its coded body, JCE-coded.
package com.lordaren.fireeye.crash.protocol.fireeye;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RequestPkg extends JceStruct {
    public int cmd;
    public String appId = "";
    public String appVersion = "";
    public String deviceId = "";
    public byte[] sBuffer;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(cmd, 0);
        os.write(appId, 1);
        os.write(appVersion, 2);
        os.write(deviceId, 3);
        if (sBuffer != null) {
            os.write(sBuffer, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        cmd = is.read(cmd, 0, true);
        appId = is.readString(1, true);
        appVersion = is.readString(2, true);
        deviceId = is.readString(3, true);
        sBuffer = is.read(new byte[0], 4, false);
    }
}
