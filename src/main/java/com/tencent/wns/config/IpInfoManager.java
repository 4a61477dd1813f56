/*
 * Holds the client's server address lists by role (optimum, backup, report, picture report) and an
 * optimum server per WiFi SSID, and picks the entry that matches the current carrier.
 * onConfigUpdate decodes a config map, parses JSON address lists with JsonStrToIpList and replaces
 * each cached list through updateIpList, which uses saveIpInfo to restamp each entry's type. The
 * getters, reached directly or through get(String), seed hardcoded entries into an empty list and
 * then match on the operator code from getOperatorType. The lists are shared state guarded by the
 * synchronized instance methods, but getOperatorType itself is not synchronized.
 */
package com.tencent.wns.config;

import com.qq.jce.wup.UniAttribute;
import com.tencent.base.data.Convert;
import com.tencent.base.os.info.AccessPoint;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.WifiDash;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.LANRITIX.WnsIpInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IpInfoManager {

    /**
     * APN type codes; initApnMap maps access-point names onto these same numbers, and getAPN
     * returns wifi (7) whenever the device is not on a mobile network.
     */
    public static final byte unknow = 0;
    public static final byte cmnet = 1;
    public static final byte cmwap = 2;
    public static final byte _3gnet = 3;
    public static final byte _3gwap = 4;
    public static final byte uninet = 5;
    public static final byte uniwap = 6;
    public static final byte wifi = 7;
    public static final byte ctwap = 8;
    public static final byte ctnet = 9;
    public static final byte cmcc = 10;
    public static final byte unicom = 11;
    public static final byte cmct = 12;

    public static final String CDN_DNS = "";
    /**
     * Names accepted by get(String); WIFI_OPTIMAL_SERVER has the same text as the "WifiOptimalSer"
     * key that onConfigUpdate reads.
     */
    public static final String BACKUP_SERVER = "BackupServer";
    public static final String DEFAULT_IP = "defaultIP";
    public static final String BACKUP_REPORT_SERVER = "BackupReportServer";
    public static final String BACKUP_PIC_REPORT_SERVER = "BackupPicReportServer";
    public static final String WIFI_OPTIMAL_SERVER = "WifiOptimalSer";
    /**
     * Mutable and static, set through setDefaultDns; getDefaultIPInfo starts every result from
     * this value, so a change affects all instances.
     */
    public static String DEFAULT_DNS = "";


    private static final String TAG = "com.tencent.wns.config.IpInfoManager";

    public static final String TAG_IP = "";
    public static final String TAG_IP_ARRAY = "";
    public static final String TAG_PORT = "port";
    public static final String TAG_APN = "";
    /**
     * Role tags stored in IpInfo.type; updateIpList stamps the matching tag onto every entry it
     * saves.
     */
    public static final int OPTIMUM_IP = 1;
    public static final int BACK_SERVER_IP = 0;
    public static final int REPORT_SERVER_IP  = 2;
    public static final int PIC_REPORT_IP  = 3;

    /**
     * Config key under which setOperator persists the raw operator code.
     */
    public static String WIFI_OPERATOR = "WIFI_OPERATOR";
    public static final int MAX_PROTOCOL = 2;
    public static final int TCP_PROTOCOL = 0,HTTP_PROTOCOL = 1;

    // 缓存最优服务器IP
    private List<IpInfo> optimumIPList = new ArrayList<IpInfo>();
    // 缓存Server列表IP
    private List<IpInfo> backupServerIPList = new ArrayList<IpInfo>();
    // 缓存上报服务器列表
    private List<IpInfo> backupReportServerIPList = new ArrayList<IpInfo>();
    private List<IpInfo> backupPicReportServerIPList = new ArrayList<IpInfo>();
    // 按WiFi缓存最优服务器
    private ConcurrentHashMap<String, IpInfo> WifiOptimalServer = new ConcurrentHashMap<String, IpInfo>();

    private int HONEYCOMB = 11;
    // operator操作符。默认设为UNKOWN.
    private byte mOperator = Operator.Unknown.operatorCode();
    // APN名称到编码的映射
    private Map<String, Byte> apnMap = new HashMap<String, Byte>();


    /**
     * apnMap must be filled before getAPN can look up access-point names.
     */
    public IpInfoManager() {
        initApnMap();
    }

    /*
     根据收到的Json转化为其操作符和ip
     */
    public static List<IpInfo> JsonStrToIpList(String ipListStr){
        // Null or empty input yields an empty list, which updateIpList still accepts and uses to
        // clear the target list.
        List<IpInfo> list = new ArrayList<IpInfo>();
        if(ipListStr==null || ipListStr.length()<1){
            return list;
        }
        // A JSONException on any element ends the loop and returns the entries parsed so far; a
        // non-numeric operator string throws NumberFormatException, which is not caught here and
        // reaches the caller.
        try {
            JSONObject jsonRoot = new JSONObject(ipListStr);
            JSONArray jsonArray = jsonRoot.getJSONArray(TAG_IP_ARRAY);
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String ip = jsonObject.getString(TAG_IP);
                int port = jsonObject.getInt(TAG_PORT);
                String operator = jsonObject.getString(TAG_APN);
                int operatorCode = Integer.parseInt(operator);
                // Every parsed entry is tagged OPTIMUM_IP whatever list it is bound for;
                // saveIpInfo later overwrites the tag with the real role.
                IpInfo ipInfo = new IpInfo(Convert.i(ip), port, OPTIMUM_IP, operatorCode);
                list.add(ipInfo);
            }
        } catch (JSONException e) {
        }
        return list;
    }


    /**
     * Seeds two entries (Unicom and CMCT) when the list is empty. On Unknown or WIFI it wants the
     * Unicom entry, otherwise an exact operator match, e.g. a CMCT mobile network picks the CMCT
     * entry.
     */
    private synchronized IpInfo getPicReportServerIP() {
        if ( backupPicReportServerIPList.size() <= 0) {
            if(backupPicReportServerIPList.size()<=0) {
                backupPicReportServerIPList.add(new IpInfo(new byte[] {}, 80, PIC_REPORT_IP, Operator.Unicom.operatorCode()));
                backupPicReportServerIPList.add(new IpInfo(new byte[] {}, 80, PIC_REPORT_IP, Operator.CMCT.operatorCode()));
            }
        }

        byte operatorType = getOperatorType();
        IpInfo ipInfo = null;
        for (IpInfo info:backupPicReportServerIPList) {
            if ((operatorType == Operator.Unknown.operatorCode() || operatorType==Operator.WIFI.operatorCode())?
                    info.operator == Operator.Unicom.operatorCode(): operatorType == info.operator) {
                ipInfo =  info;
                break;
            }

        }

        // No match falls back to the first entry; the seeding above leaves the list non-empty, so
        // index 0 exists.
        if (ipInfo == null) {
            ipInfo = backupPicReportServerIPList.get(0);
        }

        return ipInfo;
    }

    /**
     * NEVER_HEARD and NONE both map to 0, the unknow code.
     */
    private void initApnMap() {
        apnMap.put(AccessPoint.NEVER_HEARD.getName(), (byte) 0);
        apnMap.put(AccessPoint.NONE.getName(), (byte) 0);
        apnMap.put(AccessPoint.CMNET.getName(), (byte) 1);
        apnMap.put(AccessPoint.CMWAP.getName(), (byte) 2);
        apnMap.put(AccessPoint.UNINET.getName(), (byte) 5);
        apnMap.put(AccessPoint.UNIWAP.getName(), (byte) 6);
        apnMap.put(AccessPoint._3GNET.getName(), (byte) 3);
        apnMap.put(AccessPoint._3GWAP.getName(), (byte) 4);
        apnMap.put(AccessPoint.CTNET.getName(), (byte) 9);
        apnMap.put(AccessPoint.CTWAP.getName(), (byte) 8);
    }

    /**
     * Changes the type of the caller's IpInfo objects in place and appends them; it does not clear
     * listback, so updateIpList clears it first.
     */
    private synchronized void saveIpInfo(List<IpInfo> iplist, List<IpInfo> listback, int type) {
        WnsLog.i(TAG, "saveToDabaBase type = " + type + " size = " + iplist.size());
        for (IpInfo info : iplist) {
            info.type = type;
            listback.add(info);
        }
    }

    public static void setDefaultDns(String defaultDns) {
        DEFAULT_DNS = defaultDns;
    }

    /**
     * The operator comes from the wire apn field and the remark is kept as received.
     */
    public  static IpInfo toIpInfo(WnsIpInfo wnsIpInfo, int type) {
        IpInfo info = new IpInfo();
        info.operator = wnsIpInfo.apn;
        info.ip = Convert.a(Convert.g(wnsIpInfo.ip));
        info.port = wnsIpInfo.port;
        info.type = type;
        info.remark = wnsIpInfo.remark;
        return info;

    }
    /**
     * apn is filled from the role type rather than the operator, and the port narrows to short, so
     * a port above 32767 wraps to a negative value.
     */
    public static WnsIpInfo toWnsIpInfo(IpInfo ipInfo) {
        WnsIpInfo info = new WnsIpInfo();
        info.apn = (byte) ipInfo.type;
        info.ip = Convert.c(Convert.i(ipInfo.ip));
        info.port = (short) ipInfo.port;
        info.remark = null;
        return info;
    }

    /**
     * Any other name, including WIFI_OPTIMAL_SERVER, returns null; the WiFi server is read through
     * getWifiOptimalServer instead.
     */
    public synchronized IpInfo get(String type) {
        if (DEFAULT_IP.equals(type)) {
            return getDefaultIPInfo();
        } else if (BACKUP_REPORT_SERVER.equals(type)) {
            return getBackupReportServerIP();
        } else if (BACKUP_SERVER.equals(type)) {
            return getBackupServerIP();
        } else if (BACKUP_PIC_REPORT_SERVER.equals(type)) {
            return getPicReportServerIP();
        }

        return null;

    }


    /**
     * @return 当前移动网络APN对应的编码；WiFi下返回wifi
     */
    public synchronized byte getAPN() {

        // A mobile network whose access point is null falls through and returns 0.
        if (NetworkDash.isMobile()) {
            AccessPoint ap = NetworkDash.getAccessPoint();
            if (ap != null) {
                byte buf = apnMap.get(ap.getName());
                return buf;
            }
        } else {
            return wifi;
        }
        return 0;
    }

    /**
     * Seeds entries with operator codes 1, 2 and 3 when empty, then returns the first exact
     * operator match or, failing that, the first entry.
     */
    public synchronized IpInfo getBackupReportServerIP() {
        byte buf = 0;
        if(backupReportServerIPList!=null) {
            if (backupReportServerIPList.isEmpty() && backupReportServerIPList.isEmpty()) {
                backupReportServerIPList.add(new IpInfo(new byte[]{}, 80, REPORT_SERVER_IP, 1));
                backupReportServerIPList.add(new IpInfo(new byte[]{}, 80, REPORT_SERVER_IP, 2));
                backupReportServerIPList.add(new IpInfo(new byte[]{}, 80, REPORT_SERVER_IP, 3));
            }

            buf=getOperatorType();
            IpInfo ipInfo=null;
            for(IpInfo info:backupReportServerIPList){
                if(buf==info.operator){
                    ipInfo= info;
                    break;
                }
            }

            if(ipInfo==null && !backupReportServerIPList.isEmpty()){
                ipInfo=backupReportServerIPList.get(0);
            }

            return ipInfo;
        }else{
            return null;
        }
    }

    /**
     * Seeds four entries, the last for Unknown, so on the seeded list an Unknown code always finds
     * a match; a list replaced by config may lack that operator, and then null is returned.
     */
    public synchronized IpInfo getBackupServerIP() {
        if (backupServerIPList.size() <= 0) {
            backupServerIPList.add(new IpInfo(new byte[]{}, 80, BACK_SERVER_IP, Operator.CMCC.operatorCode()));
            backupServerIPList.add(new IpInfo(new byte[]{}, 80, BACK_SERVER_IP, Operator.Unicom.operatorCode()));
            backupServerIPList.add(new IpInfo(new byte[]{}, 80, BACK_SERVER_IP, Operator.CMCT.operatorCode()));
            backupServerIPList.add(new IpInfo(new byte[]{}, 80, BACK_SERVER_IP, Operator.Unknown.operatorCode()));
        }
        byte operatorCode = getOperatorType();
        if (Operator.WIFI.operatorCode() == operatorCode) {
            // On WiFi the carrier comes from the persisted code, with the same mapping as
            // setOperator: 8 is CMCC, 3 is CMCT, 5 is Unicom. An unparsable or absent value gives
            // Unknown.
            try {
                String code = ExtraConfig.readOperator();
                int codeInt = Integer.parseInt(code);
                switch (codeInt) {
                    case 8:
                        operatorCode = Operator.CMCC.operatorCode();
                        break;
                    case 3:
                        operatorCode = Operator.CMCT.operatorCode();
                        break;
                    case 5:
                        operatorCode = Operator.Unicom.operatorCode();
                        break;
                    default:
                        operatorCode = Operator.Unknown.operatorCode();
                }
            } catch (NumberFormatException e) {
                operatorCode = Operator.Unknown.operatorCode();
            }
        }

        for (IpInfo info : backupServerIPList) {
            if (operatorCode == info.operator) {
                return info;
            }
        }

        return null;
    }

    /**
     * Returns the IP of the first entry that differs from oldIP, or oldIP itself when every entry
     * equals it; oldIP must be non-null because equals is called on it.
     */
    public synchronized String getBackupServerIPByOldIP(String oldIP) {
        if (backupServerIPList.size() <= 0) {
            if (backupServerIPList.size() <= 0) {
                backupServerIPList.add(new IpInfo(new byte[]{}, 80, BACK_SERVER_IP, Operator.CMCC.operatorCode()));
                backupServerIPList.add(new IpInfo(new byte[]{}, 80, BACK_SERVER_IP, Operator.Unicom.operatorCode()));
                backupServerIPList.add(new IpInfo(new byte[]{}, 80, BACK_SERVER_IP, Operator.CMCT.operatorCode()));
            }
        }

        String ip = oldIP;
        for (IpInfo info : backupServerIPList) {
            if (!oldIP.equals(info.ip)) {
                ip = info.ip;
                break;
            }
        }

        return ip;
    }

    /**
     * On WiFi it returns DEFAULT_DNS with operator 7 without looking at the optimum list. On
     * mobile it takes the first optimum entry for the current operator and keeps DEFAULT_DNS when
     * none matches.
     */
    public synchronized IpInfo getDefaultIPInfo() {
        IpInfo info = new IpInfo();
        info.ip = DEFAULT_DNS;

        if (NetworkDash.isWifi()) {
            info.operator = (byte) 7;
            return info;
        }

        byte operatorCode = getOperatorType();
        if (optimumIPList != null) {
            for (IpInfo i : optimumIPList) {
                if (i.operator == operatorCode) {
                    info.ip = i.ip;
                    info.operator = operatorCode;
                    return info;
                }
            }
            info.operator = operatorCode;
            return info;
        } else {
            info.operator = operatorCode;
            return info;
        }
    }

    /**
     * Every non-mobile state, including no network, is reported as WIFI.
     */
    public byte getOperatorType() {
        if (NetworkDash.isMobile()) {
            String name = NetworkDash.getAccessPoint().getProvider().getName();
            return Operator.getProviderCode(name);
        }
        return Operator.WIFI.operatorCode();
    }

    public String getProxyIp() {
        return System.getProperty("http.proxyHost");
    }

    /**
     * A missing property makes parseInt throw NumberFormatException, so the result is -1.
     */
    public int getProxyPort() {
        int port = -1;
        try {
            port = Integer.parseInt(System.getProperty("http.proxyPort"));
        } catch (NumberFormatException e) {
            return port;
        }
        return port;
    }

    /**
     * Looks up the entry cached for the current SSID; no cached entries, no SSID or an exception
     * all give null.
     */
    public synchronized IpInfo getWifiOptimalServer() {

        try {
            if (WifiOptimalServer == null || WifiOptimalServer.isEmpty()) {
                return null;
            }
            IpInfo ipInfo = null;
            String ssid = WifiDash.getSSID();
            if (ssid != null) {
                ipInfo = WifiOptimalServer.get(ssid);
            }
            return ipInfo;
        } catch (Exception e) {
            WnsLog.i(TAG, "getWifiOptimalServer fail", e);
        }

        return null;
    }

    /**
     * Each of the four JSON fields replaces its list. A missing or empty field clears that list,
     * and the matching getter then reseeds its defaults on the next call.
     */
    public synchronized void onConfigUpdate(Map<String, byte[]> map) {

        String key = new String("WNSServerList");
        if (map != null && map.containsKey(key)) {
            byte value[] = map.get(key);
            if (value != null) {
                UniAttribute unipackage = new UniAttribute();
                unipackage.b(value);
                String optimunServerIP = (String)unipackage.i("OptimumIP");
                List<IpInfo> list = JsonStrToIpList(optimunServerIP);
                updateIpList(list, optimumIPList, OPTIMUM_IP);
                String backupServerIP = (String)unipackage.i("BackupServer");
                List<IpInfo> list2 = JsonStrToIpList(backupServerIP);
                updateIpList(list2, backupServerIPList, BACK_SERVER_IP);
                String reportServerIP = (String)unipackage.i("BackupReportServer");
                List<IpInfo> list3 = JsonStrToIpList(reportServerIP);
                updateIpList(list3, backupReportServerIPList, REPORT_SERVER_IP);
                String picReportServerIP = (String)unipackage.i("BackupPicReportServer");
                List<IpInfo> list4 = JsonStrToIpList(picReportServerIP);
                updateIpList(list4, backupPicReportServerIPList, PIC_REPORT_IP);
            }

        }

        // The WiFi server is stored under the SSID connected when the config arrives, so it is
        // returned only while that same network is current. If the port text is absent, the port
        // keeps its default.
        if (map != null && map.containsKey("WifiOptimalSer")) {
            try {
                byte value[] = map.get("WifiOptimalSer");
                UniAttribute unipackage = new UniAttribute();
                unipackage.b(value);
                IpInfo ipInfo = new IpInfo();
                String port = (String)unipackage.i(TAG_PORT);
                if (null != port) {
                    ipInfo.port = Integer.parseInt(port);
                }
                ipInfo.ip = (String)unipackage.i(TAG_IP);
                if (WifiDash.getSSID() != null) {
                    WifiOptimalServer.put(WifiDash.getSSID(), ipInfo);
                }
            } catch (NumberFormatException e) {
                WnsLog.e(TAG, "NumberFormatException fail!");
            } catch (Exception e) {
                WnsLog.e(TAG, "Exception fail!");
            }
        }
    }

    /**
     * Maps the code to mOperator (3 is CMCT, 5 is Unicom, 8 is CMCC, anything else is Unknown) and
     * persists the raw code. It also writes "code:millis" under the SSID on WiFi, or under the
     * lowercased network name on mobile, e.g. "5:<millis>" for code 5.
     */
    public synchronized void setOperator(int code) {
        if (code == 3) {
            this.mOperator = Operator.CMCT.operatorCode();
        } else if (code == 5) {
            this.mOperator = Operator.Unicom.operatorCode();
        } else if (code == 8) {
            this.mOperator = Operator.CMCC.operatorCode();
        } else {
            this.mOperator = Operator.Unknown.operatorCode();
        }
        ExtraConfig.writeConfig(WIFI_OPERATOR, String.valueOf(code));
        if (NetworkDash.isWifi()) {
            String ssid = WifiDash.getSSID();
            if (ssid != null) {
                ExtraConfig.writeConfig(ssid, String.valueOf(code) + ":" + System.currentTimeMillis());
            }
        }
        if (NetworkDash.isMobile()) {
            String srcName = NetworkDash.getNetworkName();
            if (srcName != null) {
                ExtraConfig.writeConfig(srcName.toLowerCase(), String.valueOf(code) + ":" + System.currentTimeMillis());
            }
        }
    }

    /**
     * Clears and refills the cached list in place, so the field keeps the same list object; a null
     * argument leaves the list untouched.
     */
    public synchronized void updateIpList(List<IpInfo> ipList, List<IpInfo> ipListRoot, int type) {
        if (ipList == null || ipListRoot == null) {
            return;
        }

        ipListRoot.clear();
        saveIpInfo(ipList, ipListRoot, type);
    }
}
