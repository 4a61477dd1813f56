// Stand-in for the WNS SDK's push API (PUSHAPI): one pushed message, its data and tag.
package PUSHAPI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STMsg extends JceStruct {
    public byte[] Data = null;
    public long MsgTag = 0;

    @Override
    public void readFrom(JceInputStream _is) {
        Data = _is.read(new byte[0], 0, false);
        MsgTag = _is.read(MsgTag, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (Data != null) {
            _os.write(Data, 0);
        }
        _os.write(MsgTag, 1);
    }
}
