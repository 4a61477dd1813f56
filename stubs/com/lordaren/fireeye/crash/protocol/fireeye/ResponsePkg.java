// Stand-in for the crash SDK's upload protocol struct ResponsePkg (protocol.fireeye): the server's result and coded body, JCE-coded.
package com.lordaren.fireeye.crash.protocol.fireeye;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ResponsePkg extends JceStruct {
    public int result;
    public byte[] sBuffer;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(result, 0);
        if (sBuffer != null) {
            os.write(sBuffer, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        result = is.read(result, 0, true);
        sBuffer = is.read(new byte[0], 1, false);
    }
}
