/*
 * Holds one recorded change to a keyed value: an operation code, the key, an optional value with
 * its type code, and a timestamp. The change moves between processes as a Parcelable.
 * writeToParcel writes the value through ParcelUtil. writeNoData writes the same header with a
 * null marker in place of the value. The Parcel constructor, reached through CREATOR, reads both
 * forms back. The abandoned flag stays in the local process and is never parceled.
 */
package com.tencent.qqmusic.splib;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OpUnit implements Parcelable {
    public final int operation;

    @NonNull
    public final String key;

    @Nullable
    public final Object data;

    public final int valueType;

    public final long timeStamp;

    /**
     * Set by abandon and read by isAbandoned. A unit built from a Parcel starts as false because
     * this field is never written.
     */
    private boolean abandoned;

    /**
     * @param operation 1, 2 or 3
     * @param key       must not be null
     * @param data      any data type, can be null
     * @param valueType 0 to 6
     * @throws IllegalArgumentException invalid operation or valueType
     */
    public OpUnit(int operation, @NonNull String key, @Nullable Object data, int valueType)
            throws IllegalArgumentException {
        // Stamps the unit with the current wall-clock time in milliseconds.
        this(operation, key, data, valueType, System.currentTimeMillis());
    }

    /**
     * @param operation 1, 2 or 3
     * @param key       must not be null
     * @param data      any data type, can be null
     * @param valueType 0 to 6
     * @throws IllegalArgumentException invalid operation or valueType
     */
    public OpUnit(int operation, @NonNull String key, @Nullable Object data, int valueType,
                  long timeStamp) throws IllegalArgumentException {
        // The NonNull annotation is not enforced at run time, so null is checked here.
        if (key == null) {
            throw new IllegalArgumentException("key can't by null!");
        }
        switch (operation) {
            case 1:
            case 2:
            case 3:
                break;
            default:
                throw new IllegalArgumentException("invalid operation: " + operation);
        }
        // Only type codes 0 to 6 pass, the same range ParcelUtil handles; with 0 the data is
        // always written as null.
        switch (valueType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default:
                throw new IllegalArgumentException("invalid valueType: " + valueType);

        }
        this.abandoned = false;
        this.operation = operation;
        this.key = key;
        this.data = data;
        this.valueType = valueType;
        this.timeStamp = timeStamp;
    }

    void abandon() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[1149] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 76394).isSupported) {
            return;
        }
        this.abandoned = true;
    }

    boolean isAbandoned() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[1149] & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 76393);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return this.abandoned;
    }

    @Override
    public String toString() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[1149] >> 5 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 76398);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return "OpUnit{" +
                "operation=" + operation +
                ", key='" + key + '\'' +
                ", data=" + data +
                ", valueType=" + valueType +
                ", timeStamp=" + timeStamp +
                '}';
    }

    /**
     * Writes this unit without its data; the data slot is written as null (-1).
     */
    void writeNoData(Parcel out) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[1150] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(out, this, 76405).isSupported) {
            return;
        }

        // Same field order as writeToParcel, so the Parcel constructor can read either form.
        out.writeInt(this.operation);
        out.writeString(this.key);
        out.writeInt(this.valueType);
        out.writeLong(this.timeStamp);
        // -1 is ParcelUtil's null marker. ParcelUtil.read returns null on it without reading a
        // value, whatever valueType is.
        out.writeInt(-1);
    }

    @Override
    public int describeContents() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[1149] >> 2 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 76395);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[1149] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{out, flags}, this, 76396).isSupported) {
            return;
        }
        out.writeInt(this.operation);
        out.writeString(this.key);
        out.writeInt(this.valueType);
        out.writeLong(this.timeStamp);
        // Writes a marker int and then the value in the layout for valueType. For example,
        // valueType 1 with data 7 writes 1 then 7, and null data writes only -1.
        ParcelUtil.write(out, this.data, this.valueType);
    }

    public static final Creator<OpUnit> CREATOR = new Creator<>() {
        @Override
        public OpUnit createFromParcel(Parcel source) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[1127] >> 7 & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyOneArg(source, this, 76224);
                if (proxy.isSupported) {
                    return (OpUnit) proxy.result;
                }
            }
            return new OpUnit(source);
        }

        @Override
        public OpUnit[] newArray(int size) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[1128] & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyOneArg(size, this, 76225);
                if (proxy.isSupported) {
                    return (OpUnit[]) proxy.result;
                }
            }
            return new OpUnit[size];
        }
    };

    /**
     * Reads fields in writeToParcel order. Unlike the other constructors, this one does not check
     * operation or valueType. An unknown valueType with a non-null marker makes ParcelUtil.read
     * throw.
     */
    public OpUnit(Parcel in) {
        this.operation = in.readInt();
        this.key = in.readString();
        this.valueType = in.readInt();
        this.timeStamp = in.readLong();
        this.data = ParcelUtil.read(in, this.valueType);
    }
}
