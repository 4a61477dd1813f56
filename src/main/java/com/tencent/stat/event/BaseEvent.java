/*
 * Supplies the fields shared by every reported event and defines how one is serialized. The
 * constructor captures timestamp, session, app key, channel, version, device info and a sequence
 * index, with StatSpecifyReportedInfo overriding the configured defaults. fillCommonFields writes
 * those values and then calls the subclass's fillEventFields, so subclass keys are added last and
 * replace any common key of the same name. mid and jbFlag are static, filled once and shared by
 * all events.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatSpecifyReportedInfo;
import com.tencent.stat.StatStore;
import com.tencent.stat.common.DeviceInfo;
import com.tencent.stat.common.StatCommonHelper;
import com.tencent.stat.common.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本的事件。是所有Event的基类
 * 
 */
public abstract class BaseEvent {

    /**
     * Shared by all events; the constructor reloads it only while the current value fails the mid
     * validity check.
     */
    protected static String mid;

    /**
     * -1：表示初始状态
     */
    protected static int jbFlag = -1;

    private StatSpecifyReportedInfo reportedInfo;
    protected String appVersion;
    protected String channel;
    protected Context context;
    protected String customUserId;
    protected DeviceInfo deviceInfo;
    protected String key;
    protected boolean important;
    /**
     * Sent as "si"; NetworkDetectorEvent always passes 0.
     */
    protected int sessionId;
    protected long timestamp;
    protected int index;

    BaseEvent(Context context, int sessionId,
            StatSpecifyReportedInfo reportedInfo) {
        this.key = null;
        this.deviceInfo = null;
        this.customUserId = null;
        this.channel = null;
        this.appVersion = null;
        this.important = false;
        this.reportedInfo = null;
        this.context = context;
        // Stored in seconds, so "ts" holds seconds: 1700000000123 ms becomes 1700000000.
        this.timestamp = System.currentTimeMillis() / 1000L;
        this.sessionId = sessionId;
        this.channel = StatConfig.getInstallChannel(context);
        this.appVersion = StatCommonHelper.getAppVersion(context);
        this.key = StatConfig.getAppKey(context);
        // A reportedInfo value replaces the configured one only when its string passes
        // isStringValid; "important" is copied from it unconditionally, so without reportedInfo
        // events stay non-important.
        if (reportedInfo != null) {
            this.reportedInfo = reportedInfo;
            if (StatCommonHelper.isStringValid(reportedInfo.getAppKey())) {
                this.key = reportedInfo.getAppKey();
            }
            if (StatCommonHelper.isStringValid(reportedInfo.getInstallChannel())) {
                this.channel = reportedInfo.getInstallChannel();
            }
            if (StatCommonHelper.isStringValid(reportedInfo.getVersion())) {
                this.appVersion = reportedInfo.getVersion();
            }
            this.important = reportedInfo.isImportant();
        }
        // The device info comes from the StatStore singleton, not from reportedInfo.
        this.customUserId = StatConfig.getCustomUserId(context);
        this.deviceInfo = ((StatStore.getInstance(context)).getDeviceInfo(context));
        // getEventType is called before subclass fields are assigned, so every override returns a
        // constant. NETWORK_DETECTOR events take the negative of their type code and do not
        // advance the shared event index.
        this.index = ((this.getEventType() != EventType.NETWORK_DETECTOR) ? StatCommonHelper.getNextEventIndex(context).intValue() : -EventType.NETWORK_DETECTOR.getCode());
        
        // fall back to "0" when no valid mid is available
        if (!com.tencent.mid.util.Util.isMidValid(mid)) {
            mid = StatConfig.getMid(context);
            if (!StatCommonHelper.isStringValid(mid))
                mid = "0";
        }
        
        // Read once per process; later events reuse the cached flag.
        if(jbFlag == -1)
            jbFlag = StatCommonHelper.getJailbreakFlag(context);
    }

    /**
     * 获取事件类型。
     * 
     * @return EventType
     */
    public abstract EventType getEventType();

    /**
     * 判断是否是重要事件。
     * 
     * @return boolean
     */
    public boolean isImportant() {
        return important;
    }

    /**
     * The boolean from fillCommonFields is not checked, so whatever was written before a failure
     * is still serialized. "" is returned only if an error escapes to this catch.
     */
    public String toJsonString() {
        try {
            JSONObject jsonobject = new JSONObject();
            fillCommonFields(jsonobject);
            return jsonobject.toString();
        } catch (Throwable ignore) {
        }
        return "";
    }

    public Context getContext() {
        return context;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getKey() {
        return key;
    }

    public StatSpecifyReportedInfo getReportedInfo() {
        return reportedInfo;
    }

    public abstract boolean fillEventFields(JSONObject jsonobject)
            throws JSONException;

    /**
     * Returns the subclass's result, or false when anything throws; in that case the object may be
     * left partly filled.
     */
    public boolean fillCommonFields(JSONObject jsonobject) {
        try {
            Util.jsonPut(jsonobject, "ky", key);
            jsonobject.put("et", getEventType().getCode());
            if (deviceInfo != null) {
                jsonobject.put("ui", deviceInfo.getUid());
                Util.jsonPut(jsonobject, "mc", deviceInfo.getMac());
                // The user type is always sent as "ut"; "ia" is added only for type 0 with the
                // inside-app flag equal to 1.
                int userType = deviceInfo.getUserType();
                jsonobject.put("ut", userType);

                /*
                 * 只在用户类型为 0 时上报 ia
                 */
                if (userType == 0 && StatCommonHelper.getInsideAppFlag(context) == 1) {
                    jsonobject.put("ia", 1);
                }
            }
            Util.jsonPut(jsonobject, "cui", customUserId);
            // With a custom version "2.0" and a detected version "1.3", "av" is 2.0 and "appv" is
            // 1.3; without one, "av" is 1.3 and "appv" is absent.
            String appv = StatConfig.getCustomAppVersion();
            if(!StatCommonHelper.isStringValid(appv)){
                Util.jsonPut(jsonobject, "av", appVersion);
            } else {
                //用户自定义版本
                Util.jsonPut(jsonobject, "av", appv);
                Util.jsonPut(jsonobject, "appv", appVersion);
            }
            Util.jsonPut(jsonobject, "ch", channel);
            if (important)
                jsonobject.put("impt", 1);
            Util.jsonPut(jsonobject, "mid", mid);
            jsonobject.put("idx", index);
            jsonobject.put("si", sessionId);
            jsonobject.put("ts", timestamp);
            // "ts" is the capture time, while "dts" is computed when the event is serialized.
            jsonobject.put("dts", StatCommonHelper.getDiffTime(context, false));
            jsonobject.put("os", 1);
            Util.jsonPut(jsonobject, "ov", Integer.toString(android.os.Build.VERSION.SDK_INT));
            Util.jsonPut(jsonobject, "md", android.os.Build.MODEL);
            jsonobject.put("jb", jbFlag);
            Util.jsonPut(jsonobject, "mf", android.os.Build.MANUFACTURER);
            JSONObject jsonobject1 = StatConfig.getCustomConfig();
            // Sent as a string, not a nested object, and only when the custom config is non-empty.
            if (jsonobject1 != null && jsonobject1.length() > 0) {
                jsonobject.put("cc", jsonobject1.toString());
            }
            // Called last so event-specific keys such as MonitorEvent's "av" override the common
            // ones.
            return fillEventFields(jsonobject);
        } catch (Throwable ignore) {
        }
        return false;
    }
}
