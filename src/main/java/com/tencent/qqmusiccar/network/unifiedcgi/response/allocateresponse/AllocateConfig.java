/*
 * Holds allocation settings that Gson fills from a JSON response by the keys in the
 * @SerializedName annotations: scalar values, two nested configs holding string lists, and a raw
 * JsonObject. Each getter and setter first checks one bit of SwordSwitches.switches4. When that
 * bit is set and SwordProxy reports isSupported, the proxy's result replaces the field read, or
 * the write is skipped. Otherwise the plain field is used.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response.allocateresponse;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class AllocateConfig {
    public static final String TAG = "AllocateConfig";
    /**
     * Gson builds this class through its implicit no-argument constructor, so this initializer
     * runs and 800 stays when the JSON has no car_race_speed key.
     */
    @SerializedName("car_race_speed")
    private int mRaceSpeed = 800;

    private int code;
    private int subcode;
    @SerializedName("car_channel_config")
    public CarChannelConfig mChannelConfig;
    @SerializedName("car_machine_config")
    public CarMachinelConfig mMachineConfig;
    /**
     * Kept as an untyped JsonObject, so nothing checks its contents here; readers must look its
     * keys up by name and allow for them being absent.
     */
    @SerializedName("car_play_stuck")
    public JsonObject mPlayStuckConfig;

    public int getCode() {
        byte[] switches4 = SwordSwitches.switches4;
        // The test shifts the byte and keeps only the low bit: a byte of 32 gives 32 >> 5 = 1, so
        // the proxy is consulted. Sign extension of a negative byte does no harm, since only bit 0
        // of the shifted value is checked.
        if (switches4 != null && (switches4[546] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37974);
            // If the proxy does not report isSupported, its result is ignored and the stored field
            // is returned.
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.code;
    }

    public int getRaceSpeed() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[547] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37978);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.mRaceSpeed;
    }

    public int getSubcode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[546] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37976);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.subcode;
    }

    public void setCode(int code) {
        byte[] switches4 = SwordSwitches.switches4;
        // Short-circuiting calls the proxy only when switches4 exists and its bit is set; a
        // supported call swallows the write, leaving code unchanged.
        if (switches4 != null && (switches4[546] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(code), this, 37975).isSupported) {
            return;
        }
        this.code = code;
    }

    public void setRaceSpeed(int raceSpeed) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[547] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(raceSpeed), this, 37979).isSupported) {
            return;
        }
        this.mRaceSpeed = raceSpeed;
    }

    public void setSubcode(int subcode) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[547] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(subcode), this, 37977).isSupported) {
            return;
        }
        this.subcode = subcode;
    }

    /**
     * A JSON key absent from the response leaves the matching list null, so callers must check
     * before iterating.
     */
    public static class CarChannelConfig {
        @SerializedName("noUpdate")
        public List<String> noUpdateList;
    }

    public static class CarMachinelConfig {
        @SerializedName("extraMediaProcess")
        public List<String> extraMediaProcessList;
        @SerializedName("hardDecode")
        public List<String> hardDecodeList;
    }
}
