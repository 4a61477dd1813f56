/*
 * Assembles the report request objects and converts them to and from bytes. buildPerfRequestPkg
 * turns each ReportData into a PerformanceUpload, wraps the list, encodes it with encodeJceStruct
 * and places the bytes in a PerfRequestPkg stamped with Global.comInfo fields.
 * buildUserInfoPackage maps UserInfoBeans through buildSummaryInfo and adds device, config and
 * custom data, while buildRequestPkg wraps any given payload. Global.comInfo must already be
 * filled by FireEye's constructor and setters. All methods are static and open with the same
 * SwordProxy guard, and most signal bad input or failure by returning null instead of throwing.
 */
package com.lordaren.fireeye.lib.base.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.fireeye.lib.base.ConfigManager;
import com.lordaren.fireeye.lib.base.FireEyeLog;
import com.lordaren.fireeye.lib.base.Global;
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerfRequestPkg;
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerformanceUpload;
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerformanceUploadPackage;
import com.lordaren.fireeye.lib.base.protocol.fireeye.RequestPkg;
import com.lordaren.fireeye.lib.base.protocol.fireeye.SummaryInfo;
import com.lordaren.fireeye.lib.base.protocol.fireeye.UserInfoPackage;
import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;
import com.lordaren.fireeye.lib.base.report.ReportData;
import com.lordaren.fireeye.lib.base.report.uv.UserInfoBean;
import com.lordaren.fireeye.lib.base.util.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求包组装
 */
public class ProtocolHelper {

    /**
     * A null reportData yields null, which buildPerfRequestPkg drops; ReportData.fillUpload does
     * the filling.
     */
    public static PerformanceUpload buildPerformanceUpload(Context application, ReportData reportData) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[468] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{application, reportData}, null, 70951);
            if (proxyResult.isSupported) {
                return (PerformanceUpload) proxyResult.result;
            }
        }
        if (reportData == null) {
            return null;
        }
        PerformanceUpload uploadRequest = new PerformanceUpload();
        ReportData.fillUpload(application, uploadRequest, reportData);
        return uploadRequest;
    }

    public static PerfRequestPkg buildPerfRequestPkg(Context application, List<ReportData> reportData) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[468] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{application, reportData}, null, 70950);
            if (proxyResult.isSupported) {
                return (PerfRequestPkg) proxyResult.result;
            }
        }
        // A null context, or a null or empty list, returns null and nothing is encoded.
        if (application == null || reportData == null || reportData.size() == 0) {
            return null;
        }
        // 构建 perfUploadRequest
        PerformanceUploadPackage perfUploadPkg = new PerformanceUploadPackage();
        perfUploadPkg.uploads = new ArrayList<>();
        // Entries that build to null are dropped, so uploads can be shorter than reportData or
        // even empty.
        for (ReportData reportDatum : reportData) {
            PerformanceUpload perfUploadRequest = buildPerformanceUpload(application, reportDatum);
            if (perfUploadRequest != null) {
                perfUploadPkg.uploads.add(perfUploadRequest);
            }
        }
        // 打包
        byte[] bytes = encodeJceStruct(perfUploadPkg);
        // 构造请求包
        PerfRequestPkg rp = new PerfRequestPkg();
        rp.requestType = Global.comInfo.getRequestType();
        rp.sessionId = Global.comInfo.getSessionId();
        rp.appKey = Global.comInfo.getAppId();
        rp.deviceId = Global.comInfo.getDeviceId();
        rp.osVersion = Global.comInfo.getOsVersion();
        rp.deviceModel = Global.comInfo.getDeviceModel();
        rp.networkType = 515;
        // If encoding failed and returned null, an empty byte array is sent instead, so payload is
        // never null.
        rp.payload = bytes == null ? "".getBytes() : bytes;
        rp.tag = Global.comInfo.getTag();
        rp.traceId = Global.comInfo.getTraceId();
        rp.remark = Global.comInfo.getProductIdentify();
        rp.timestamp = System.currentTimeMillis();
        // The device network type from DeviceInfo goes into defaultBytes and is read with
        // Global.application, not the application argument.
        rp.defaultBytes = DeviceInfo.getNetType(Global.application);
        // headers
        rp.headers = new HashMap<>();
        // Values are joined with "" so that a null getter result becomes the string "null" rather
        // than a null map value.
        rp.headers.put("A26", "" + Global.comInfo.getSdkVersion());
        rp.headers.put("A62", "" + Global.comInfo.getCpuAbi());
        rp.headers.put("A63", "" + Global.comInfo.getRomName());
        rp.headers.put("D3", Global.comInfo.getBuildType() + "");
        return rp;
    }

    public static UserInfoPackage buildUserInfoPackage(List<UserInfoBean> beans, List<String> reportItems, List<String> inSafeModeList, int reportType) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[471] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{beans, reportItems, inSafeModeList, reportType}, null, 70969);
            if (proxyResult.isSupported) {
                return (UserInfoPackage) proxyResult.result;
            }
        }
        // Null or empty beans return null before any other work is done.
        if (beans == null || beans.size() == 0) {
            return null;
        }
        // 构建UserInfo
        UserInfoPackage up = new UserInfoPackage();
        // userInfo infoId
        up.infoId = Global.comInfo.getInfoId();
        up.productId = Global.comInfo.getProductIdentify();
        // Beans whose summary builds to null, such as those with an unsupported user type, are
        // skipped.
        ArrayList<SummaryInfo> summaryInfos = new ArrayList<>();
        for (UserInfoBean bean : beans) {
            SummaryInfo si = buildSummaryInfo(bean);
            if (si != null) {
                summaryInfos.add(si);
            }
        }
        // userInfo summary
        up.summaries = summaryInfos;
        // Device facts from Global.comInfo are stored under fixed keys.
        up.extraInfo = new HashMap<>();
        up.extraInfo.put("A7", "" + Global.comInfo.getCpuName());
        up.extraInfo.put("A6", "" + Global.comInfo.getTotalMemory());
        up.extraInfo.put("A5", "" + Global.comInfo.getTotalStorage());
        up.extraInfo.put("A2", "" + Global.comInfo.getManufacturer());
        up.extraInfo.put("A1", "" + Global.comInfo.getBrand());
        up.extraInfo.put("A24", "" + Global.comInfo.getTraceId());
        up.extraInfo.put("A17", "" + Global.comInfo.getScreenSize());
        up.extraInfo.put("A15", "" + Global.comInfo.getLanguage());
        up.extraInfo.put("A13", "" + Global.comInfo.getTimeZone());
        up.extraInfo.put("F08", "" + Global.comInfo.getFirstLaunchTime());
        up.extraInfo.put("F09", "" + Global.comInfo.getLaunchCount());
        // 用户不可用的列表
        if (inSafeModeList != null && inSafeModeList.size() > 0) {
            // The safe mode list is sent as its toString form; for an ArrayList of a and b this is
            // "[a, b]".
            up.extraInfo.put("inSafeModeList", inSafeModeList.toString());
        }
        // The config URL and its timestamp are added together, and only when the URL is non-empty.
        String pcfgUrl = ConfigManager.INSTANCE.getPerfCfgUrl();
        if (!android.text.TextUtils.isEmpty(pcfgUrl)) {
            up.extraInfo.put("perfCfgUrl", pcfgUrl);
            up.extraInfo.put("perfCfgTs", String.valueOf(ConfigManager.INSTANCE.getPerfCfgTs()));
        }
        // 自定义info
        if (!Global.comInfo.getExtras().isEmpty()) {
            // Iterates getExtrasCopy rather than the live map and prefixes each key with C03_, so
            // key k from putCustomInfo becomes C03_k.
            for (Map.Entry<String, String> v : Global.comInfo.getExtrasCopy().entrySet()) {
                up.extraInfo.put("C03_" + v.getKey(), v.getValue());
            }
        }

        // Items are joined by commas with no trailing comma, so [cpu, mem] gives "cpu,mem"; a null
        // or empty list leaves reportItems unset.
        if (reportItems != null && reportItems.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0, size = reportItems.size(); i < size; i++) {
                builder.append(reportItems.get(i));
                if (i < size - 1) {
                    builder.append(",");
                }
            }
            up.reportItems = builder.toString();
        }
        // Only report types 1 and 2 are accepted. Any other value discards the package built above
        // and returns null.
        switch (reportType) {
            case 1:
                up.reportType = 1;
                break;
            case 2:
                up.reportType = 2;
                break;
            default:
                return null;
        }

        return up;
    }

    public static SummaryInfo buildSummaryInfo(UserInfoBean bean) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[468] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bean, null, 70952);
            if (proxyResult.isSupported) {
                return (SummaryInfo) proxyResult.result;
            }
        }
        // A null bean gives null, and buildUserInfoPackage skips it.
        if (bean == null) {
            return null;
        }
        SummaryInfo info = new SummaryInfo();
        info.registerTime = bean.getRegisterTime();
        info.channel = bean.getChannel();
        info.userId = bean.getUserId();
        info.deviceId = bean.getDeviceId();
        // wifi is true only when the bean's net type equals 1.
        info.wifi = bean.getNetType() == 1;
        // User types are remapped: 1 stays 1, 2 becomes 4, 3 becomes 2 and 4 becomes 3. Values 10
        // to 19 pass through unchanged as a byte, and anything else returns null, so type 15 gives
        // 15 and type 5 gives null.
        switch (bean.getUserType()) {
            case 2:
                info.userType = 4;
                break;
            case 4:
                info.userType = 3;
                break;
            case 3:
                info.userType = 2;
                break;
            case 1:
                info.userType = 1;
                break;
            default:
                if (bean.getUserType() >= 10 && bean.getUserType() < 20) {
                    info.userType = (byte) bean.getUserType();
                } else {
                    return null;
                }
        }
        info.extraInfo = new HashMap<>();
        // 累计重试次数
        if (bean.getRetryCount() >= 0) {
            info.extraInfo.put("C01", bean.getRetryCount() + "");
        }
        // index page
        if (bean.getPageIndex() >= 0) {
            info.extraInfo.put("C02", bean.getPageIndex() + "");
        }
        // extra params
        if (bean.getExtraParams() != null && bean.getExtraParams().size() > 0) {
            for (Map.Entry<String, String> val : bean.getExtraParams().entrySet()) {
                info.extraInfo.put("C03_" + val.getKey(), val.getValue());
            }
        }
        // Headers use a C04_ prefix and extra params use C03_, so the same key coming from both
        // does not overwrite.
        if (bean.getHeaders() != null && bean.getHeaders().size() > 0) {
            for (Map.Entry<String, String> val : bean.getHeaders().entrySet()) {
                info.extraInfo.put("C04_" + val.getKey(), val.getValue());
            }
        }
        // 其余信息
        info.extraInfo.put("A36", (!bean.getLoggedIn()) + "");
        info.extraInfo.put("F02", bean.getLastLoginTime() + "");
        info.extraInfo.put("F03", bean.getLoginTime() + "");
        info.extraInfo.put("F04", bean.getChannel() + "");
        info.extraInfo.put("F05", bean.getUpdateTime() + "");
        info.extraInfo.put("F06", bean.getOsVersion() + "");
        info.extraInfo.put("F10", bean.getSessionDuration() + "");

        return info;
    }

    /**
     * Any exception thrown while filling the package is swallowed and null is returned.
     */
    public static RequestPkg buildRequestPkg(Context application, int appKey, byte[] payload) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[471] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{application, appKey, payload}, null, 70975);
            if (proxyResult.isSupported) {
                return (RequestPkg) proxyResult.result;
            }
        }
        try {
            RequestPkg rp = new RequestPkg();
            rp.requestType = Global.comInfo.getRequestType();
            rp.sessionId = Global.comInfo.getSessionId();
            rp.productVersion = "";
            rp.deviceId = Global.comInfo.getDeviceId();
            rp.sdkVersion = "";
            rp.deviceModel = Global.comInfo.getDeviceModel();
            rp.appKey = appKey;
            // A null payload becomes an empty array, as in buildPerfRequestPkg.
            rp.payload = payload == null ? "".getBytes() : payload;
            rp.tag = Global.comInfo.getTag();
            rp.traceId = Global.comInfo.getTraceId();
            rp.headers = new HashMap<>();
            rp.reserved = "";
            rp.reservedValue = 0;
            rp.productId = Global.comInfo.getProductIdentify();
            rp.netType = DeviceInfo.getNetType(application);
            rp.timestamp = System.currentTimeMillis();
            rp.remark = "";
            rp.productIdText = Global.comInfo.getProductIdentify() + "";
            // apn repeats the net type read just above.
            rp.apn = rp.netType;
            rp.osVersion = Global.comInfo.getOsVersion();

            rp.headers.put("A26", Global.comInfo.getSdkVersion() + "");
            rp.headers.put("A62", Global.comInfo.getCpuAbi() + "");
            rp.headers.put("A63", Global.comInfo.getRomName() + "");
            rp.headers.put("D3", Global.comInfo.getBuildType() + "");
            return rp;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Strings are encoded as UTF-8. Any failure, including a null jceStruct, is logged and null is
     * returned.
     */
    public static byte[] encodeJceStruct(JceStruct jceStruct) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[473] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(jceStruct, null, 70985);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        try {
            JceOutputStream os = new JceOutputStream();
            os.setServerEncoding("utf-8");
            jceStruct.writeTo(os);
            return os.toByteArray();
        } catch (Throwable t) {
            FireEyeLog.errorThrowable("ProtocolHelper", "[encodeJceStruct] err=", t);
        }
        return null;
    }

    /**
     * newInstance needs an accessible no-argument constructor on clazz. Null or empty bytes, or
     * any failure while reading, return null.
     */
    public static <T extends JceStruct> T decodeJceStruct(byte[] bytes, Class<T> clazz) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[468] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{bytes, clazz}, null, 70949);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        if (bytes != null && bytes.length > 0) {
            try {
                JceStruct st = clazz.newInstance();
                JceInputStream is = new JceInputStream(bytes);
                is.setServerEncoding("utf-8");
                st.readFrom(is);
                return (T) st;
            } catch (Throwable e) {
                FireEyeLog.errorThrowable("ProtocolHelper", "[decode2JceStruct] err", e);
            }
        }
        return null;
    }

}
