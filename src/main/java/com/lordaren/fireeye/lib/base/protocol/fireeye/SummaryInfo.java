package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * One user's activity summary in a UV report: who (user and device id), when registered, the
 * channel, whether on wifi, the user type of the report, and extra key/values.
 */
public final class SummaryInfo extends JceStruct {
    static Map<String, String> cache_extraInfo;
    public long registerTime = 0L;
    public String channel = "";
    public String userId = "";
    public String deviceId = "";
    public boolean wifi = false;
    public byte userType = 0;
    public Map<String, String> extraInfo = null;

    // Sample that tells the reader which map entry types to decode
    static {
        (cache_extraInfo = new HashMap<>()).put("", "");
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.registerTime = _is.read(this.registerTime, 0, true);
        this.channel = _is.readString(1, false);
        this.userId = _is.readString(2, false);
        this.deviceId = _is.readString(3, false);
        this.wifi = _is.read(this.wifi, 4, false);
        this.userType = _is.read(this.userType, 5, true);
        this.extraInfo = (Map) _is.read(cache_extraInfo, 6, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.registerTime, 0);
        if (this.channel != null) {
            _os.write(this.channel, 1);
        }
        if (this.userId != null) {
            _os.write(this.userId, 2);
        }
        if (this.deviceId != null) {
            _os.write(this.deviceId, 3);
        }
        _os.write(this.wifi, 4);
        _os.write(this.userType, 5);
        if (this.extraInfo != null) {
            _os.write(this.extraInfo, 6);
        }
    }
}
