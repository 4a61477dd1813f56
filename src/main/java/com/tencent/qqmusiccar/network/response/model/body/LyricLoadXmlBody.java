/*
 * Holds a lyric response as a meta part and a body node, and moves it across Android Parcels.
 * Every accessor and Parcelable method first tests one bit of the shared SwordSwitches.switches4
 * table. When that bit is set, the call goes to SwordProxy, and a result marked isSupported
 * replaces the plain field read or write. Otherwise getters return the field and setters assign
 * it. writeToParcel and the private Parcel constructor must keep the same order, meta then body,
 * so that CREATOR rebuilds exactly what was written.
 */
package com.tencent.qqmusiccar.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.BaseInfo;
import com.tencent.qqmusiccar.network.response.model.meta.LyricLoadMeta;
import com.tencent.qqmusiccar.network.response.model.node.LyricLoadNode;

public class LyricLoadXmlBody extends BaseInfo implements Parcelable {

    private LyricLoadMeta meta;
    private LyricLoadNode body;

    public LyricLoadNode getBody() {
        // A null table skips the test and returns the field directly. The shift and mask pick one
        // bit of one byte, and only that single flag decides whether the proxy is consulted.
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[725] >> 1) & 1) <= 0) {
            return this.body;
        }
        // The proxy gets no argument besides this instance. If it reports isSupported, its result
        // is cast to LyricLoadNode, so any other type there throws ClassCastException.
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39402);
        return result.isSupported ? (LyricLoadNode) result.result : this.body;
    }

    public LyricLoadMeta getMeta() {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[724] >> 7) & 1) <= 0) {
            return this.meta;
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39400);
        return result.isSupported ? (LyricLoadMeta) result.result : this.meta;
    }

    public void setBody(LyricLoadNode lyricLoadNode) {
        byte[] switches = SwordSwitches.switches4;
        // Short-circuit order matters here. The proxy is called only when the table exists and the
        // bit is set, and the assignment is skipped only when the proxy reports isSupported.
        if (switches != null && ((switches[725] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(lyricLoadNode, this, 39403).isSupported) {
            return;
        }
        this.body = lyricLoadNode;
    }

    public void setMeta(LyricLoadMeta lyricLoadMeta) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[725] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(lyricLoadMeta, this, 39401).isSupported) {
            return;
        }
        this.meta = lyricLoadMeta;
    }

    @Override
    public int describeContents() {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[725] >> 3) & 1) <= 0) {
            return 0;
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39404);
        return result.isSupported ? ((Integer) result.result).intValue() : 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[725] >> 4) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 39405).isSupported) {
            return;
        }
        // Each nested object is written with flags 0. A null meta or body is written as a null
        // marker and comes back as null on read.
        parcel.writeParcelable(this.meta, 0);
        parcel.writeParcelable(this.body, 0);
    }

    public static final Creator<LyricLoadXmlBody> CREATOR = new Creator<LyricLoadXmlBody>() {

        @Override
        public LyricLoadXmlBody createFromParcel(Parcel parcel) {
            byte[] switches = SwordSwitches.switches4;
            if (switches == null || ((switches[715] >> 1) & 1) <= 0) {
                return new LyricLoadXmlBody(parcel);
            }
            SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 39322);
            return result.isSupported ? (LyricLoadXmlBody) result.result : new LyricLoadXmlBody(parcel);
        }

        @Override
        public LyricLoadXmlBody[] newArray(int i) {
            byte[] switches = SwordSwitches.switches4;
            if (switches == null || ((switches[715] >> 2) & 1) <= 0) {
                return new LyricLoadXmlBody[i];
            }
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 39323);
            return result.isSupported ? (LyricLoadXmlBody[]) result.result : new LyricLoadXmlBody[i];
        }
    };

    public LyricLoadXmlBody() {
    }

    /**
     * Reads in the write order. The declared types' class loaders are used to find each nested
     * Parcelable's CREATOR.
     */
    private LyricLoadXmlBody(Parcel parcel) {
        this.meta = parcel.readParcelable(LyricLoadMeta.class.getClassLoader());
        this.body = parcel.readParcelable(LyricLoadNode.class.getClassLoader());
    }
}
