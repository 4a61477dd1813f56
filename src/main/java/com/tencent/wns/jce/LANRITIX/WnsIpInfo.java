/*
 * Describes one address entry as a JCE struct: an int ip at tag 0, a short port at tag 1, a byte
 * apn at tag 2 and an optional remark string at tag 3. writeTo and readFrom must keep these tags
 * and Java types in step, because the types decide which read and write overloads run. equals
 * compares all four fields, and clone makes an independent shallow copy.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsIpInfo extends JceStruct implements Cloneable {
    public int ip = 0;
    /**
     * Java short is signed, so a port above 32767 is stored as a negative. For example, 40000 is
     * held as 40000 - 65536 = -25536, and port & 0xFFFF gives 40000 back.
     */
    public short port = 0;
    public byte apn = 0;
    public String remark = "";

    public WnsIpInfo() {
    }

    public WnsIpInfo(int ip, short port, byte apn, String remark) {
        this.ip = ip;
        this.port = port;
        this.apn = apn;
        this.remark = remark;
    }

    /**
     * The three numeric fields are always written. remark is skipped when null, so its tag is then
     * absent from the stream.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ip, 0);
        _os.write(this.port, 1);
        _os.write(this.apn, 2);
        if (this.remark != null) {
            _os.write(this.remark, 3);
        }

    }

    /**
     * Passing the current field as the default selects the int, short and byte read overloads and
     * keeps the old value when a tag is missing. All four reads are optional.
     */
    public void readFrom(JceInputStream _is) {
        this.ip = _is.read(this.ip, 0, false);
        this.port = _is.read(this.port, 1, false);
        this.apn = _is.read(this.apn, 2, false);
        this.remark = _is.readString(3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.ip, "ip");
        _ds.display(this.port, "port");
        _ds.display(this.apn, "apn");
        _ds.display(this.remark, "remark");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.ip, true);
        _ds.displaySimple(this.port, true);
        _ds.displaySimple(this.apn, true);
        _ds.displaySimple(this.remark, false);
    }

    /**
     * Equality requires ip, port, apn and remark all to match through JceUtil. A null argument
     * gives false.
     */
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        } else {
            WnsIpInfo e = (WnsIpInfo) o;
            return JceUtil.equals(this.ip, e.ip) && JceUtil.equals(this.port, e.port) && JceUtil.equals(this.apn, e.apn) && JceUtil.equals(this.remark, e.remark);
        }
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * All fields are primitives or an immutable String, so the shallow Object.clone copy is fully
     * independent.
     */
    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }

        return o;
    }

    /**
     * className returns the module-qualified struct name, while fullClassName returns the Java
     * package path.
     */
    public String className() {
        return "LANRITIX.WnsIpInfo";
    }

    public String fullClassName() {
        return "com.tencent.wns.jce.LANRITIX.WnsIpInfo";
    }

    public int getIp() {
        return this.ip;
    }

    public void setIp(int ip) {
        this.ip = ip;
    }

    public short getPort() {
        return this.port;
    }

    public void setPort(short port) {
        this.port = port;
    }

    public byte getApn() {
        return this.apn;
    }

    public void setApn(byte apn) {
        this.apn = apn;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
