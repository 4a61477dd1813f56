package com.tencent.wns.jce.QMF_PROTOCAL;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Stand-in for the WNS SDK's QMF downstream packet header, as far as this app reads it: the
 * sequence number (tag 0) and the service command (tag 1), the uin and uid, the WNS and business codes,
 * the business error message and the business data (tags 2 to 7). Only the developer wire hook of
 * WnsNativeCallback looks at it.
 */
public final class QmfDownstream extends JceStruct {

    public int Seq = 0;
    public String ServiceCmd = "";
    public long Uin = 0;
    public String Uid = "";
    public int WnsCode = 0;
    public int BizCode = 0;
    public String BizErrorMsg = "";
    public byte[] BusiBuff = null;

    public QmfDownstream() {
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
        Uin = _is.read(Uin, 2, false);
        Uid = _is.readString(3, false);
        WnsCode = _is.read(WnsCode, 4, false);
        BizCode = _is.read(BizCode, 5, false);
        BizErrorMsg = _is.readString(6, false);
        BusiBuff = _is.read(new byte[0], 7, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(Seq, 0);
        if (ServiceCmd != null) {
            _os.write(ServiceCmd, 1);
        }
        _os.write(Uin, 2);
        if (Uid != null) {
            _os.write(Uid, 3);
        }
        _os.write(WnsCode, 4);
        _os.write(BizCode, 5);
        if (BizErrorMsg != null) {
            _os.write(BizErrorMsg, 6);
        }
        if (BusiBuff != null) {
            _os.write(BusiBuff, 7);
        }
    }
}
