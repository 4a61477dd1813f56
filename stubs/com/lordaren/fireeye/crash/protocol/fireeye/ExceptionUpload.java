// Stand-in for the crash SDK's upload protocol struct ExceptionUpload (protocol.fireeye): one crash as the SDK sends it, JCE-coded.
package com.lordaren.fireeye.crash.protocol.fireeye;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Map;

public final class ExceptionUpload extends JceStruct {
    public String type = "";
    public long crashTime;
    public String expName = "";
    public String expMessage = "";
    public String expAddr = "";
    public String callStack = "";
    public Map<String, String> allStacks;
    public String expuid = "";
    public String session;
    public String userid = "";
    public String deviceId = "";
    public String crashThread = "";
    public AppInfo appInfo;
    public String libInfos;
    public ArrayList<AppInfo> plugins;
    public int crashCount;
    public ArrayList<Attachment> attaches;
    public Map<String, String> valueMap;
    public Map<String, String> userMap;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(type, 0);
        os.write(crashTime, 1);
        os.write(expName, 2);
        os.write(expMessage, 3);
        os.write(expAddr, 4);
        os.write(callStack, 5);
        if (allStacks != null) {
            os.write(allStacks, 6);
        }
        os.write(expuid, 7);
        if (session != null) {
            os.write(session, 8);
        }
        os.write(userid, 9);
        os.write(deviceId, 10);
        os.write(crashThread, 11);
        if (appInfo != null) {
            os.write(appInfo, 12);
        }
        if (libInfos != null) {
            os.write(libInfos, 13);
        }
        if (plugins != null) {
            os.write(plugins, 14);
        }
        os.write(crashCount, 15);
        if (attaches != null) {
            os.write(attaches, 16);
        }
        if (valueMap != null) {
            os.write(valueMap, 17);
        }
        if (userMap != null) {
            os.write(userMap, 18);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        type = is.readString(0, true);
        crashTime = is.read(crashTime, 1, true);
        expName = is.readString(2, true);
        expMessage = is.readString(3, true);
        expAddr = is.readString(4, true);
        callStack = is.readString(5, true);
        expuid = is.readString(7, true);
        session = is.readString(8, false);
        userid = is.readString(9, true);
        deviceId = is.readString(10, true);
        crashThread = is.readString(11, true);
        libInfos = is.readString(13, false);
        crashCount = is.read(crashCount, 15, true);
    }
}
