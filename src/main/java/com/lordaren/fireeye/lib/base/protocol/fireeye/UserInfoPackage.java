package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Payload of a UV (daily active user) report: the user summaries, the device's extra info, the
 * enabled report items (comma separated) and the report type (1 new user, 2 returning user).
 */
public final class UserInfoPackage extends JceStruct {
    static ArrayList<SummaryInfo> cache_summaries;
    static Map<String, String> cache_extraInfo;
    public String infoId = "";
    public String productId = "";
    public ArrayList<SummaryInfo> summaries = null;
    public Map<String, String> extraInfo = null;
    public String reportItems = "";
    public int reportType = 0;

    // Samples that tell the reader which element types to decode
    static {
        (cache_summaries = new ArrayList<>()).add(new SummaryInfo());
        (cache_extraInfo = new HashMap<>()).put("", "");
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.infoId = _is.readString(0, false);
        this.productId = _is.readString(1, false);
        this.summaries = (ArrayList) _is.read(cache_summaries, 2, true);
        this.extraInfo = (Map) _is.read(cache_extraInfo, 3, false);
        this.reportItems = _is.readString(4, false);
        this.reportType = _is.read(this.reportType, 5, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.infoId != null) {
            _os.write(this.infoId, 0);
        }
        if (this.productId != null) {
            _os.write(this.productId, 1);
        }
        _os.write(this.summaries, 2);
        if (this.extraInfo != null) {
            _os.write(this.extraInfo, 3);
        }
        if (this.reportItems != null) {
            _os.write(this.reportItems, 4);
        }
        _os.write(this.reportType, 5);
    }
}
