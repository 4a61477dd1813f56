// Stand-in for the crash SDK's upload protocol struct AppInfo (protocol.fireeye): a plug-in's name, UUID and version sent with a crash, JCE-coded.
package com.lordaren.fireeye.crash.protocol.fireeye;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AppInfo extends JceStruct {
    public String name = "";
    public String UUID = "";
    public String ver = "";

    @Override
    public void writeTo(JceOutputStream os) {
        if (name != null) {
            os.write(name, 0);
        }
        if (UUID != null) {
            os.write(UUID, 1);
        }
        if (ver != null) {
            os.write(ver, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        name = is.readString(0, false);
        UUID = is.readString(1, false);
        ver = is.readString(2, false);
    }
}
