/*
 * Holds one report record as a JCE struct with seven fields, each bound to a fixed tag from 0 to
 * 6: an int type, a string ID, two long times, a string tag and two int codes. writeTo and
 * readFrom walk the fields in the same tag order with the same types, so a record written on one
 * side decodes field for field on the other. display and displaySimple render the same fields as
 * text, and the accessors expose the public fields directly.
 */
package com.tencent.wns.jce.LANRITIX.WNS_PUSH_SDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PushReportElement extends JceStruct implements Cloneable {
    static int cache_iBlockedReason;
    static int cache_iPlatform;
    static int cache_iReportType;
    /**
     * These defaults of 0 and empty strings are what a record built with the no-argument
     * constructor writes, and what readFrom hands back as the fallback for absent numeric tags.
     */
    public int iReportType = 0;
    public String strPushID = "";
    public long iSendTime = 0L;
    public long iClientTime = 0L;
    public String strTag = "";
    public int iPlatform = 0;
    public int iBlockedReason = 0;

    public PushReportElement() {
    }

    public PushReportElement(int iReportType, String strPushID, long iSendTime, long iClientTime, String strTag, int iPlatform, int iBlockedReason) {
        this.iReportType = iReportType;
        this.strPushID = strPushID;
        this.iSendTime = iSendTime;
        this.iClientTime = iClientTime;
        this.strTag = strTag;
        this.iPlatform = iPlatform;
        this.iBlockedReason = iBlockedReason;
    }

    /**
     * Each numeric field is always written under its tag. A null string is left out of the stream
     * rather than written, so the reader sees that tag as absent.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iReportType, 0);
        if (this.strPushID != null) {
            _os.write(this.strPushID, 1);
        }

        _os.write(this.iSendTime, 2);
        _os.write(this.iClientTime, 3);
        if (this.strTag != null) {
            _os.write(this.strTag, 4);
        }

        _os.write(this.iPlatform, 5);
        _os.write(this.iBlockedReason, 6);
    }

    /**
     * Tags and types must match writeTo exactly. Every read passes false for required, so a stream
     * lacking any tag still decodes. Numeric reads pass the current value as the default, which
     * leaves the field unchanged when its tag is missing.
     */
    public void readFrom(JceInputStream _is) {
        this.iReportType = _is.read(this.iReportType, 0, false);
        this.strPushID = _is.readString(1, false);
        this.iSendTime = _is.read(this.iSendTime, 2, false);
        this.iClientTime = _is.read(this.iClientTime, 3, false);
        this.strTag = _is.readString(4, false);
        this.iPlatform = _is.read(this.iPlatform, 5, false);
        this.iBlockedReason = _is.read(this.iBlockedReason, 6, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iReportType, "iReportType");
        _ds.display(this.strPushID, "strPushID");
        _ds.display(this.iSendTime, "iSendTime");
        _ds.display(this.iClientTime, "iClientTime");
        _ds.display(this.strTag, "strTag");
        _ds.display(this.iPlatform, "iPlatform");
        _ds.display(this.iBlockedReason, "iBlockedReason");
    }

    /**
     * Every field passes true except the last, which passes false to mark the end of the record.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iReportType, true);
        _ds.displaySimple(this.strPushID, true);
        _ds.displaySimple(this.iSendTime, true);
        _ds.displaySimple(this.iClientTime, true);
        _ds.displaySimple(this.strTag, true);
        _ds.displaySimple(this.iPlatform, true);
        _ds.displaySimple(this.iBlockedReason, false);
    }

    /**
     * Two records are equal only when all seven fields match pairwise through JceUtil. A null
     * argument gives false.
     */
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        } else {
            PushReportElement e = (PushReportElement) o;
            return JceUtil.equals(this.iReportType, e.iReportType) && JceUtil.equals(this.strPushID, e.strPushID) && JceUtil.equals(this.iSendTime, e.iSendTime) && JceUtil.equals(this.iClientTime, e.iClientTime) && JceUtil.equals(this.strTag, e.strTag) && JceUtil.equals(this.iPlatform, e.iPlatform) && JceUtil.equals(this.iBlockedReason, e.iBlockedReason);
        }
    }

    /**
     * Each call builds and catches an exception, prints its stack trace and returns 0, so all
     * instances share one hash value.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Object.clone gives a field-by-field copy. Since every field is a primitive or an immutable
     * String, the copy changes independently of the original.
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
     * className gives the struct's name qualified by its module, while fullClassName gives the
     * Java package path.
     */
    public String className() {
        return "WNS_PUSH_SDK.PushReportElement";
    }

    public String fullClassName() {
        return "com.tencent.wns.jce.LANRITIX.WNS_PUSH_SDK.PushReportElement";
    }

    /**
     * The accessors below read and write the public fields with no checks, so a setter accepts a
     * null string, which writeTo then leaves out.
     */
    public int getIReportType() {
        return this.iReportType;
    }

    public void setIReportType(int iReportType) {
        this.iReportType = iReportType;
    }

    public String getStrPushID() {
        return this.strPushID;
    }

    public void setStrPushID(String strPushID) {
        this.strPushID = strPushID;
    }

    public long getISendTime() {
        return this.iSendTime;
    }

    public void setISendTime(long iSendTime) {
        this.iSendTime = iSendTime;
    }

    public long getIClientTime() {
        return this.iClientTime;
    }

    public void setIClientTime(long iClientTime) {
        this.iClientTime = iClientTime;
    }

    public String getStrTag() {
        return this.strTag;
    }

    public void setStrTag(String strTag) {
        this.strTag = strTag;
    }

    public int getIPlatform() {
        return this.iPlatform;
    }

    public void setIPlatform(int iPlatform) {
        this.iPlatform = iPlatform;
    }

    public int getIBlockedReason() {
        return this.iBlockedReason;
    }

    public void setIBlockedReason(int iBlockedReason) {
        this.iBlockedReason = iBlockedReason;
    }
}
