package com.tencent.wns.jce.QMF_PROTOCAL;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Stand-in for the WNS SDK's QMF upstream packet header, as far as this app reads it: the
 * sequence number (tag 0) and the service command (tag 1). Only the developer wire hook of
 * WnsNativeCallback looks at it.
 */
public final class QmfUpstream extends JceStruct {

    public int Seq = 0;
    public String ServiceCmd = "";

    public QmfUpstream() {
    }

    public int getSeq() {
        return Seq;
    }

    public String getServiceCmd() {
        return ServiceCmd;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        Seq = _is.read(Seq, 0, false);
        ServiceCmd = _is.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(Seq, 0);
        if (ServiceCmd != null) {
            _os.write(ServiceCmd, 1);
        }
    }
}
