/*
 * Holds a crash-reporting strategy: feature flags, upload and crash URLs, an encryption key,
 * timing thresholds and a string map, and it is passed across processes as a Parcelable. Both
 * constructors start from the same defaults. The no-arg constructor then stamps createTime with
 * the current time, while the Parcel constructor overwrites fields in the order writeToParcel
 * wrote them. CREATOR and the Parcelable methods first test a bit of SwordSwitches.switches7 and
 * return SwordProxy's result when the proxy reports the call supported. The static defaultUrl and
 * defaultCrashUrl supply the URLs each new instance starts with.
 */
package com.lordaren.fireeye.crash.comm.strategy;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.fireeye.crash.comm.utils.Utils;

import java.util.Map;

public class StrategyBean implements Parcelable {
    public static final String CREDIBLE_CLOUD_NORTHAMERICA_HTTPS_URL = "https://report.crash-service.example/api/v1/crash";
    public static final String CREDIBLE_CLOUD_OVERSEA_HTTPS_URL = "https://report.crash-service.example/api/v1/crash";
    public static final String CREDIBLE_HTTPS_URL = "https://report.crash-service.example/api/v1/crash";
    /**
     * These are static and non-final, so reassigning them changes the URLs of beans built
     * afterwards but not of beans that already exist.
     */
    public static String defaultCrashUrl = CREDIBLE_HTTPS_URL;
    public static String defaultUrl = CREDIBLE_HTTPS_URL;
    /**
     * Static, and reassigned by every constructor call of either kind, so one value is shared by
     * all instances.
     */
    public static String encPubKey;
    public static final Creator<StrategyBean> CREATOR = new Creator<StrategyBean>() {

        @Override
        public StrategyBean createFromParcel(Parcel in) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[480] >> 7 & 1) > 0) {
                // When the proxy handles the call, its result is returned as is and the Parcel is
                // not read here.
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 71048);
                if (result.isSupported) {
                    return (StrategyBean) result.result;
                }
            }

            return new StrategyBean(in);
        }

        @Override
        public StrategyBean[] newArray(int size) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[481] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 71051);
                if (result.isSupported) {
                    return (StrategyBean[]) result.result;
                }
            }

            // The array's slots are all null; the Parcelable machinery fills them.
            return new StrategyBean[size];
        }
    };
    /**
     * _id, foregroundMsgThreshold and foregroundMsgThresholdOV are not written by writeToParcel. A
     * bean built by the Parcel constructor therefore keeps -1, 2000 and 2000 for them.
     */
    public long _id;
    public long createTime;
    public boolean enableAnr;
    public boolean enableBlock;
    public boolean enableCocos;
    public boolean enableCrashReport;
    public boolean enableH5;
    public boolean enableQuery;
    public boolean enableSession;
    public boolean enableSessionTimer;
    public boolean enableUserInfo;
    public String url;
    public String crashUrl;
    public String encKey;
    public long foregroundMsgThreshold;
    public long foregroundMsgThresholdOV;
    public long sessionOverTime;
    public Map<String, String> valueMap;
    public long strategyLastUpdateTime;
    public int uploadUserInfoMaxNum;
    public long userInfoTimerInterval;
    public long blockThresholdMillis;

    public StrategyBean() {
        // createTime starts at -1 and is replaced below by System.currentTimeMillis. enableBlock
        // is the only flag here that defaults to false.
        this._id = (long)-1;
        this.createTime = (long)-1;
        this.enableCrashReport = true;
        this.enableUserInfo = true;
        this.enableQuery = true;
        this.enableAnr = true;
        this.enableBlock = false;
        this.enableCocos = true;
        this.enableH5 = true;
        this.enableSession = true;
        this.enableSessionTimer = true;
        this.sessionOverTime = (long)30000;
        this.url = defaultUrl;
        this.crashUrl = defaultCrashUrl;
        this.uploadUserInfoMaxNum = 10;
        this.userInfoTimerInterval = (long)300000;
        this.blockThresholdMillis = (long)-1;
        this.foregroundMsgThreshold = (long)2000;
        this.foregroundMsgThresholdOV = (long)2000;
        this.createTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        builder.append("ENC_PUB_KEY_PLACEHOLDER");
        encPubKey = builder.toString();
        // Resetting the shared builder with setLength(0) keeps the encPubKey text from becoming a
        // prefix of encKey.
        builder.setLength(0);
        builder.append("ENC_KEY_PLACEHOLDER");
        this.encKey = builder.toString();
    }

    @Override
    public int describeContents() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[482] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object)null, this, 71062);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[482] >> 6 & 1) > 0) {
            // A supported proxy call has already handled the write, so returning keeps the fields
            // from being written a second time.
            boolean supported = SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 71063).isSupported;
            if (supported) {
                return;
            }
        }

        // This write order is the wire format. StrategyBean(Parcel) reads the same fields, with
        // the same types, in the same order, so adding or moving a field needs the same change in
        // both places. Each boolean goes as one byte, 1 for true and 0 for false.
        dest.writeLong(this.createTime);
        dest.writeByte((byte)(this.enableCrashReport?1:0));
        dest.writeByte((byte)(this.enableUserInfo?1:0));
        dest.writeByte((byte)(this.enableQuery?1:0));
        dest.writeString(this.url);
        dest.writeString(this.crashUrl);
        dest.writeString(this.encKey);
        // The map sits between encKey and enableAnr. Its layout is set by Utils.writeStrMap2Parcel
        // and must match what Utils.readStrMapFromParcel reads back.
        Utils.writeStrMap2Parcel(dest, this.valueMap);
        dest.writeByte((byte)(this.enableAnr?1:0));
        dest.writeByte((byte)(this.enableBlock?1:0));
        dest.writeByte((byte)(this.enableSession?1:0));
        dest.writeByte((byte)(this.enableSessionTimer?1:0));
        dest.writeLong(this.sessionOverTime);
        dest.writeByte((byte)(this.enableCocos?1:0));
        dest.writeByte((byte)(this.enableH5?1:0));
        dest.writeLong(this.strategyLastUpdateTime);
        dest.writeInt(this.uploadUserInfoMaxNum);
        dest.writeLong(this.userInfoTimerInterval);
        dest.writeLong(this.blockThresholdMillis);
    }

    /**
     * Repeats the no-arg defaults, except that createTime stays -1 until it is read, so any field
     * the parcel does not carry keeps its default.
     */
    public StrategyBean(Parcel in) {
        this._id = (long)-1;
        this.createTime = (long)-1;
        this.enableCrashReport = true;
        this.enableUserInfo = true;
        this.enableQuery = true;
        this.enableAnr = true;
        this.enableBlock = false;
        this.enableCocos = true;
        this.enableH5 = true;
        this.enableSession = true;
        this.enableSessionTimer = true;
        this.sessionOverTime = (long)30000;
        this.url = defaultUrl;
        this.crashUrl = defaultCrashUrl;
        this.uploadUserInfoMaxNum = 10;
        this.userInfoTimerInterval = (long)300000;
        this.blockThresholdMillis = (long)-1;
        this.foregroundMsgThreshold = (long)2000;
        this.foregroundMsgThresholdOV = (long)2000;

        // An exception partway through leaves the fields read so far from the parcel and the rest
        // at their defaults. The exception is only printed, so the caller receives a partly filled
        // bean rather than an error.
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("ENC_PUB_KEY_PLACEHOLDER");
            encPubKey = builder.toString();
            this.createTime = in.readLong();
            // Only the byte 1 reads as true; any other value, including 0, gives false.
            this.enableCrashReport = in.readByte() == 1;
            this.enableUserInfo = in.readByte() == 1;
            this.enableQuery = in.readByte() == 1;
            this.url = in.readString();
            this.crashUrl = in.readString();
            this.encKey = in.readString();
            this.valueMap = Utils.readStrMapFromParcel(in);
            this.enableAnr = in.readByte() == 1;
            this.enableBlock = in.readByte() == 1;
            this.enableSession = in.readByte() == 1;
            this.enableSessionTimer = in.readByte() == 1;
            this.sessionOverTime = in.readLong();
            this.enableCocos = in.readByte() == 1;
            this.enableH5 = in.readByte() == 1;
            this.strategyLastUpdateTime = in.readLong();
            this.uploadUserInfoMaxNum = in.readInt();
            this.userInfoTimerInterval = in.readLong();
            this.blockThresholdMillis = in.readLong();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
