/*
 * A Jce message with one string field, sUID, kept at tag 0. readFrom fills the field from an input
 * stream, writeTo writes it to an output stream, and display prints it under the name "sUID".
 */
package LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Reply to a push register request: the uid the push channel is bound to.
 */
public final class WnsCmdPushRegisterRsp extends JceStruct implements Cloneable {
    public String sUID = "";

    public WnsCmdPushRegisterRsp() {
    }

    public WnsCmdPushRegisterRsp(String sUID) {
        this.sUID = sUID;
    }

    public String className() {
        return "LANRITIX.WnsCmdPushRegisterRsp";
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.i(this.sUID, "sUID");
    }

    public void readFrom(JceInputStream _is) {
        this.sUID = _is.B(0, false);
    }

    public void writeTo(JceOutputStream _os) {
        // When sUID is null, nothing is written, so tag 0 is left out of the output.
        if (this.sUID != null) {
            _os.m(this.sUID, 0);
        }
    }
}
