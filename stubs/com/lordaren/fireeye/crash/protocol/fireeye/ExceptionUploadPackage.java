// Stand-in for the crash SDK's upload protocol struct ExceptionUploadPackage (protocol.fireeye): the crashes of one upload, JCE-coded.
package com.lordaren.fireeye.crash.protocol.fireeye;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ExceptionUploadPackage extends JceStruct {
    public ArrayList<ExceptionUpload> list;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(list, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        ArrayList<ExceptionUpload> proto = new ArrayList<>();
        proto.add(new ExceptionUpload());
        list = (ArrayList<ExceptionUpload>) is.read(proto, 0, true);
    }
}
