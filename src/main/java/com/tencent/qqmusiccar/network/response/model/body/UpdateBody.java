/*
 * Holds an update response as a meta part and a body part, and lets it pass between Android
 * components through a Parcel. Every getter, setter and Parcelable callback first reads a flag
 * from the shared SwordSwitches.switches4 array. When the array is non-null, the flag is set and
 * SwordProxy reports the call as supported, the proxy's outcome replaces the plain field access.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order: meta,
 * then body.
 */
package com.tencent.qqmusiccar.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.BaseInfo;
import com.tencent.qqmusiccar.network.response.model.meta.UpdateMeta;
import com.tencent.qqmusiccar.network.response.model.node.UpdateBodyNode;

/**
 * 更新响应对象
 *
 */
public class UpdateBody extends BaseInfo implements Parcelable {

    private UpdateMeta meta;

    private UpdateBodyNode body;

    public UpdateBodyNode getBody() {
        byte[] switches4 = SwordSwitches.switches4;
        // The shift-and-mask picks one flag bit out of the shared byte array. If the array is null
        // or the bit is clear, the proxy is skipped and the field is returned directly.
        if (switches4 != null && (switches4[712] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39304);
            if (result.isSupported) {
                return (UpdateBodyNode) result.result;
            }
        }
        return body;
    }

    public UpdateMeta getMeta() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[712] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39302);
            if (result.isSupported) {
                return (UpdateMeta) result.result;
            }
        }
        return meta;
    }

    public void setBody(UpdateBodyNode body) {
        byte[] switches4 = SwordSwitches.switches4;
        // The conditions short-circuit, so the proxy is only called when the flag is set. If the
        // proxy handles the call, the field keeps its previous value.
        if (switches4 != null && (switches4[713] & 1) > 0 && SwordProxy.proxyOneArg(body, this, 39305).isSupported) {
            return;
        }
        this.body = body;
    }

    public void setMeta(UpdateMeta meta) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[712] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(meta, this, 39303).isSupported) {
            return;
        }
        this.meta = meta;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[713] >> 2 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 39307).isSupported) {
            return;
        }
        // Nested objects are written with flags 0, not with the incoming flags. Meta goes first
        // because the Parcel constructor reads meta first, and a Parcel is read by position.
        dest.writeParcelable(this.meta, 0);
        dest.writeParcelable(this.body, 0);
    }

    public UpdateBody() {
    }

    /**
     * Reached through CREATOR. Each nested object is read with its own class's loader so that the
     * Parcel can build UpdateMeta and UpdateBodyNode instances.
     */
    private UpdateBody(Parcel in) {
        this.meta = in.readParcelable(UpdateMeta.class.getClassLoader());
        this.body = in.readParcelable(UpdateBodyNode.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[713] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39306);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // 0 signals that the flattened contents hold no special objects such as file descriptors.
        return 0;
    }

    /**
     * The Parcel framework needs this public static field to rebuild instances and arrays. Both
     * methods run the same proxy check before the default path.
     */
    public static final Creator<UpdateBody> CREATOR = new Creator<UpdateBody>() {
        public UpdateBody createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[714] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 39314);
                if (result.isSupported) {
                    return (UpdateBody) result.result;
                }
            }
            return new UpdateBody(in);
        }

        public UpdateBody[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[714] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 39315);
                if (result.isSupported) {
                    return (UpdateBody[]) result.result;
                }
            }
            return new UpdateBody[size];
        }
    };
}
