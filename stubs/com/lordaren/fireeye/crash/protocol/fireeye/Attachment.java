// Stand-in for the crash SDK's upload protocol struct Attachment (protocol.fireeye): a named file sent with a crash, JCE-coded.
package com.lordaren.fireeye.crash.protocol.fireeye;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Attachment extends JceStruct {
    public byte type;
    public String fileName = "";
    public byte[] buffer;

    public Attachment() {
    }

    public Attachment(byte type, String fileName, byte[] buffer) {
        this.type = type;
        this.fileName = fileName;
        this.buffer = buffer;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(type, 0);
        os.write(fileName, 1);
        if (buffer != null) {
            os.write(buffer, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        type = is.read(type, 0, true);
        fileName = is.readString(1, true);
        buffer = is.read(new byte[0], 2, false);
    }
}
