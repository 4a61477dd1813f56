/*
 * Holds one record of a process's user and session state (timestamps, session id, foreground flag,
 * current activity, scene tags, two string maps, version and cold-start value) and carries it
 * across a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor
 * reads them back in exactly that order, so the two must always be changed together. Each
 * Parcelable entry point first checks one bit of SwordSwitches.switches7; when that bit is set and
 * SwordProxy reports the call as supported, the proxy's result replaces the normal behaviour.
 */
package com.lordaren.fireeye.crash.comm.biz;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.fireeye.crash.comm.utils.Utils;

import java.util.Map;

// 用户信息表
public class UserInfoBean implements Parcelable {
    public static final int TYPE_LAUNCHED           = 1;
    public static final int TYPE_USER_SETTED        = 2;
    public static final int TYPE_NEXTDAY            = 3;
    public static final int TYPE_LAUNCHED_HOT       = 4;

    public static final int RECORD_ERROR_DB_ACCESS          = 10;
    public static final int RECORD_ERROR_DROPPED            = 11;
    public static final int RECORD_ERROR_REQUEST_FAIL       = 12;
    // broadcast收到消息(start/end)
    public static final int RECORD_BCRECV_CALL_START        = 13;
    public static final int RECORD_BCRECV_CALL_END          = 14;

    public long   _id;

    public int     type;
    public String  processName;
    public String  userName;
    public long    recordTime;
    public long    uploadTime;
    public long    resumeTime;
    public long    pauseTime;
    // 上次会话操作
    public long    lastSessionTime;
    public String  lastSessionId;

    // 两次冷启动之间的间隔时间
    public long    intervalOfColdLaunch        = 0l;

    // 实时数据
    public boolean isFrontProcess = false;            // 前台是否可见
    // 本地场景
    public String  currentActivityName = "unknown";   // 当前activity名称
    public int     userSceneTag = -1;
    public int     serverSceneTag = -1;

    // 自定义键值对
    public Map<String, String> userKeyValue = null;
    public Map<String, String> serverKeyValue = null;
    public String              verName;
    public int                 coldStart;

    /**
     * createFromParcel is gated by bit 6 of switches7[418] and newArray by bit 7 of the same byte.
     */
    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            byte[] switches = SwordSwitches.switches7;
            // For example, if switches7[418] is 0x40, then (0x40 >> 6) & 1 is 1, so the proxy is
            // consulted; if the byte is 0x00, the proxy is skipped.
            if (switches != null && ((switches[418] >> 6) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source, this, 70551);
                if (proxyResult.isSupported) {
                    return (UserInfoBean) proxyResult.result;
                }
            }
            // This is reached when the switches array is null, the bit is clear, or the proxy
            // reports the call as unsupported.
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[418] >> 7) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 70552);
                if (proxyResult.isSupported) {
                    return (UserInfoBean[]) proxyResult.result;
                }
            }
            return new UserInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        byte[] switches = SwordSwitches.switches7;
        // A null array or a clear bit 3 of switches7[419] returns 0 without calling the proxy at
        // all.
        if (switches == null || ((switches[419] >> 3) & 1) <= 0) {
            return 0;
        }
        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 70556);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches = SwordSwitches.switches7;
        // Because of short-circuiting, the proxy is called only when the array is non-null and bit
        // 4 of switches7[419] is set. The fields are written whenever that check fails or the
        // proxy reports the call as unsupported.
        if (switches == null || ((switches[419] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 70557).isSupported) {
            dest.writeInt(type);
            dest.writeString(processName);
            dest.writeString(userName);
            dest.writeLong(recordTime);
            dest.writeLong(uploadTime);
            dest.writeLong(resumeTime);
            dest.writeLong(pauseTime);
            dest.writeLong(lastSessionTime);
            dest.writeString(lastSessionId);
            dest.writeLong(intervalOfColdLaunch);
            // The boolean is stored as a single byte, 1 or 0.
            dest.writeByte(isFrontProcess ? (byte) 1 : 0);
            dest.writeString(currentActivityName);
            dest.writeInt(userSceneTag);
            dest.writeInt(serverSceneTag);
            // The user map is written before the server map, and the constructor reads them back
            // in that same order.
            Utils.writeStrMap2Parcel(dest, userKeyValue);
            Utils.writeStrMap2Parcel(dest, serverKeyValue);
            dest.writeString(verName);
            dest.writeInt(coldStart);
        }
    }

    /**
     * The no-arg constructor leaves the field initializers in place: currentActivityName is
     * "unknown", both scene tags are -1 and both maps are null.
     */
    public UserInfoBean() {
    }

    /**
     * _id is neither written nor read here, so an instance rebuilt from a Parcel always has _id 0.
     */
    public UserInfoBean(Parcel in) {
        type = in.readInt();
        processName = in.readString();
        userName = in.readString();
        recordTime = in.readLong();
        uploadTime = in.readLong();
        resumeTime = in.readLong();
        pauseTime = in.readLong();
        lastSessionTime = in.readLong();
        lastSessionId = in.readString();
        intervalOfColdLaunch = in.readLong();
        // Any byte other than 1 is read back as false.
        isFrontProcess = in.readByte() == 1;
        currentActivityName = in.readString();
        userSceneTag = in.readInt();
        serverSceneTag = in.readInt();
        userKeyValue = Utils.readStrMapFromParcel(in);
        serverKeyValue = Utils.readStrMapFromParcel(in);
        verName = in.readString();
        coldStart = in.readInt();
    }
}
