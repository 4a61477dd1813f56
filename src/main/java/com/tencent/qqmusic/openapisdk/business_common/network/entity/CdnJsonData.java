/*
 * Holds a CDN configuration response deserialized with Gson. Each @SerializedName gives the JSON
 * key a field is bound to, so Java names such as featureList or lanrenHosts can differ from their
 * keys. The three host lists hold nested CdnInfo entries, one per CDN. toString prints most scalar
 * fields for logging and defers to SwordProxy when its switch bit is set.
 */
package com.tencent.qqmusic.openapisdk.business_common.network.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class CdnJsonData {

    /**
     * Starts as an empty list so the field stays non-null when the response omits the key; sip is
     * set up the same way.
     */
    @SerializedName("freeflowsip")
    @NonNull
    public List<String> featureList = new ArrayList<>();

    @SerializedName("sip")
    @NonNull
    public List<String> sip = new ArrayList<>();

    @SerializedName("msg")
    public String msg;
    @SerializedName("retcode")
    public int retcode;
    @SerializedName("testfile2g")
    public String testfile2g;
    @SerializedName("testfilewifi")
    public String testfilewifi;
    @SerializedName("uin")
    public String uin;
    @SerializedName("vkey")
    @Nullable
    public String vkey;
    @SerializedName("servercheck")
    @Nullable
    public String serverCheck;
    @SerializedName("keepalivefile")
    @Nullable
    public String keepAliveFile;
    @SerializedName("userip")
    @Nullable
    public String userip;
    @SerializedName("testfile")
    public String testfile;
    @SerializedName("cacheTime")
    public long cacheTime;
    @SerializedName("refreshTime")
    public long refreshTime;
    /**
     * Has no default, so it stays null when the response has no "kuwo" array; the same holds for
     * the other two host lists.
     */
    @SerializedName("kuwo")
    public List<CdnInfo> kuwoHosts;

    @SerializedName("lazy")
    public List<CdnInfo> lanrenHosts;

    @SerializedName("kugo")
    public List<CdnInfo> kugouHosts;

    class P2PUpload {
        @SerializedName("onoff")
        public int onoff;
    }

    /**
     * Describes one CDN host entry; its integer fields are copied from the JSON as given and are
     * not interpreted here.
     */
    public class CdnInfo {
        @SerializedName("cdn")
        public String cdn;

        @SerializedName("encryptquic")
        public int encryptQuic;

        @SerializedName("quichost")
        public String quicHost;

        @SerializedName("plaintextquic")
        public int plainTextQuick;

        @SerializedName("ipstack")
        public int ipstack;

    }

    @Override
    public String toString() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[468] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 48552);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Labels the featureList value "freeflowsip" to match its JSON key; keepAliveFile and the
        // three host lists are left out.
        return "CdnJsonData{" +
                "freeflowsip='" + featureList + '\'' +
                ", sip='" + sip + '\'' +
                ", msg='" + msg + '\'' +
                ", retcode=" + retcode +
                ", testfile2g=" + testfile2g +
                ", testfilewifi=" + testfilewifi +
                ", uin=" + uin +
                ", vkey=" + vkey +
                ", serverCheck=" + serverCheck +
                ", testfile= " + testfile +
                ", userip= " + userip +
                ", cacheTime= " + cacheTime +
                ", refreshTime= " + refreshTime +
                '}';
    }
}
