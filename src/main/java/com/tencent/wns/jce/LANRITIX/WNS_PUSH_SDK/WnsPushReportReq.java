/*
 * Carries a batch of report records for one user ID string as a JCE struct, with the ID at tag 0
 * and the record list at tag 1. writeTo leaves out either field when it is null. readFrom decodes
 * the list by passing the static cache_vctReport as the element template. equals, display and the
 * accessors all work over these two fields.
 */
package com.tencent.wns.jce.LANRITIX.WNS_PUSH_SDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class WnsPushReportReq extends JceStruct implements Cloneable {
    public String sUID = "";
    /**
     * The list starts null, so a request built with the no-argument constructor writes only tag 0
     * until a list is set.
     */
    public ArrayList<PushReportElement> vctReport = null;

    public WnsPushReportReq() {
    }

    public WnsPushReportReq(String sUID, ArrayList<PushReportElement> vctReport) {
        this.sUID = sUID;
        this.vctReport = vctReport;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.sUID != null) {
            _os.write(this.sUID, 0);
        }

        if (this.vctReport != null) {
            _os.write(this.vctReport, 1);
        }

    }

    public void readFrom(JceInputStream _is) {
        this.sUID = _is.readString(0, false);
        // cache_vctReport is passed only so the decoder knows the list's element type. The untyped
        // result is cast back to the field's ArrayList.
        this.vctReport = (ArrayList) _is.read(cache_vctReport, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sUID, "sUID");
        _ds.display(this.vctReport, "vctReport");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sUID, true);
        // The list is the last field, so it passes false where the ID passes true.
        _ds.displaySimple(this.vctReport, false);
    }

    public boolean equals(Object o) {
        if (null == o) {
            return false;
        } else {
            WnsPushReportReq e = (WnsPushReportReq) o;
            return JceUtil.equals(this.sUID, e.sUID) && JceUtil.equals(this.vctReport, e.vctReport);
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
     * The copy is shallow, so the clone and the original share one vctReport list, and edits to
     * its elements show in both.
     */
    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }

        return o;
    }

    public String className() {
        return "WNS_PUSH_SDK.WnsPushReportReq";
    }

    public String fullClassName() {
        return "com.tencent.wns.jce.LANRITIX.WNS_PUSH_SDK.WnsPushReportReq";
    }

    public String getSUID() {
        return this.sUID;
    }

    public void setSUID(String sUID) {
        this.sUID = sUID;
    }

    public ArrayList<PushReportElement> getVctReport() {
        return this.vctReport;
    }

    public void setVctReport(ArrayList<PushReportElement> vctReport) {
        this.vctReport = vctReport;
    }

    /**
     * This static prototype list is built once per class load. Its single default
     * PushReportElement gives readFrom a sample element to decode each entry into.
     */
    static ArrayList<PushReportElement> cache_vctReport = new ArrayList();

    static {
        PushReportElement element = new PushReportElement();
        cache_vctReport.add(element);
    }
}
