/*
 * Holds a reporting strategy: enable flags, report URLs, a string map of values, an update time,
 * and event count and interval limits, encoded under Jce tags 0 to 9. readFrom and writeTo share
 * the tag order, display prints the same ten fields through JceDisplayer, and equals compares them
 * with JceUtil. Every method, including clone, equals and hashCode, first checks a bit in
 * SwordSwitches.switches7. When that bit is set and SwordProxy reports the call handled, the
 * method returns or uses the proxy's result instead.
 */
package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.fireeye.lib.base.protocol.jce.JceDisplayer;
import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;
import com.lordaren.fireeye.lib.base.protocol.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class PrefStrategy extends JceStruct implements Cloneable {
    static Map<String, String> cache_valueMap;
    public int eventRecordCount;
    public int eventTimeInterval;
    public String httpsExpUrl;
    public String httpsUrl;
    public long lastUpdateTime;
    public String perfUrl;
    public Map<String, String> valueMap;
    /**
     * The three flags default to true, both here and again in the constructor.
     */
    public boolean enable = true;
    public boolean enableQuery = true;
    public String url = "";
    public boolean enableReport = true;

    // Sample that tells the reader which map entry types to decode
    static {
        (cache_valueMap = new HashMap<>()).put("", "");
    }

    public PrefStrategy() {
        this.enable = true;
        this.enableQuery = true;
        this.url = "";
        this.perfUrl = "";
        // valueMap starts null, so tag 4 is omitted on write until it is set.
        this.valueMap = null;
        this.lastUpdateTime = 0L;
        this.httpsUrl = "";
        this.httpsExpUrl = "";
        this.eventRecordCount = 0;
        this.eventTimeInterval = 0;
        this.enableReport = true;
    }

    @Override
    public void display(StringBuilder sb, int level) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[480] >> 6 & 1) > 0
               && SwordProxy.proxyMoreArgs(new Object[]{sb, Integer.valueOf(level)}, this, 71047).isSupported) {
           return;
       }
       // Appends each tagged field under a label, in tag order; lastUpdateTime is labelled
       // strategylastUpdateTime.
       JceDisplayer _jd = new JceDisplayer(sb, level);
       _jd.display(this.enable, "enable");
       _jd.display(this.enableQuery, "enableQuery");
       _jd.display(this.url, "url");
       _jd.display(this.perfUrl, "perfUrl");
       _jd.display(this.valueMap, "valueMap");
       _jd.display(this.lastUpdateTime, "strategylastUpdateTime");
       _jd.display(this.httpsUrl, "httpsUrl");
       _jd.display(this.httpsExpUrl, "httpsExpUrl");
       _jd.display(this.eventRecordCount, "eventRecordCount");
       _jd.display(this.eventTimeInterval, "eventTimeInterval");
    }

    @Override
    public void readFrom(JceInputStream _is) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[480] >> 3 & 1) > 0
               && SwordProxy.proxyOneArg(_is, this, 71044).isSupported) {
           return;
       }
       // Only the two flags at tags 0 and 1 are required; tags 2 to 9 are optional.
       this.enable = _is.read(this.enable, 0, true);
       this.enableQuery = _is.read(this.enableQuery, 1, true);
       this.url = _is.readString(2, false);
       this.perfUrl = _is.readString(3, false);
       this.valueMap = (Map) _is.read(cache_valueMap, 4, false);
       this.lastUpdateTime = _is.read(this.lastUpdateTime, 5, false);
       this.httpsUrl = _is.readString(6, false);
       this.httpsExpUrl = _is.readString(7, false);
       this.eventRecordCount = _is.read(this.eventRecordCount, 8, false);
       this.eventTimeInterval = _is.read(this.eventTimeInterval, 9, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[480] >> 2 & 1) > 0
               && SwordProxy.proxyOneArg(_os, this, 71043).isSupported) {
           return;
       }
       // The flags, lastUpdateTime and the two counters are primitives and always written; the
       // strings and the map are skipped when null.
       _os.write(this.enable, 0);
       _os.write(this.enableQuery, 1);
       String url = this.url;
       if (url != null) {
           _os.write(url, 2);
       }
       String perfUrl = this.perfUrl;
       if (perfUrl != null) {
           _os.write(perfUrl, 3);
       }
       Map<String, String> valueMap = this.valueMap;
       if (valueMap != null) {
           _os.write(valueMap, 4);
       }
       _os.write(this.lastUpdateTime, 5);
       String httpsUrl = this.httpsUrl;
       if (httpsUrl != null) {
           _os.write(httpsUrl, 6);
       }
       String httpsExpUrl = this.httpsExpUrl;
       if (httpsExpUrl != null) {
           _os.write(httpsExpUrl, 7);
       }
       _os.write(this.eventRecordCount, 8);
       _os.write(this.eventTimeInterval, 9);
    }

    @Override
    public Object clone()
    {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[480] & 1) > 0) {
            // When proxied, the proxy's result is returned in place of a copy.
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 71041);
            if (result.isSupported) {
                return result.result;
            }
        }
        try {
            // If the superclass refuses to clone, the catch returns null instead of propagating
            // the exception.
            return super.clone();
        } catch (CloneNotSupportedException ignored) {
            return null;
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[479] >> 5 & 1) > 0) {
            // The argument is passed to the proxy, whose result must be a Boolean for the unboxing
            // below to succeed.
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 71038);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Null or an object of another class returns false before the cast.
        if (!(obj instanceof PrefStrategy)) {
            return false;
        }
        PrefStrategy prefStrategy = (PrefStrategy) obj;
        // Fields are compared pairwise through JceUtil in tag order, and the chain stops at the
        // first mismatch; for example, two instances that differ only in eventTimeInterval
        // evaluate nine equal pairs before returning false.
        return JceUtil.equals(this.enable, prefStrategy.enable) && JceUtil.equals(this.enableQuery, prefStrategy.enableQuery) && JceUtil.equals(this.url, prefStrategy.url) && JceUtil.equals(this.perfUrl, prefStrategy.perfUrl) && JceUtil.equals(this.valueMap, prefStrategy.valueMap) && JceUtil.equals(this.lastUpdateTime, prefStrategy.lastUpdateTime) && JceUtil.equals(this.httpsUrl, prefStrategy.httpsUrl) && JceUtil.equals(this.httpsExpUrl, prefStrategy.httpsExpUrl) && JceUtil.equals(this.eventRecordCount, prefStrategy.eventRecordCount) && JceUtil.equals(this.eventTimeInterval, prefStrategy.eventTimeInterval);
    }

    @Override
    public int hashCode() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[479] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 71040);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            // Unless proxied, the method prints the stack trace of an exception it creates and
            // returns 0, so every instance gets the same hash code. This stays consistent with
            // equals, since equal objects share 0.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
