/*
 * Carries one reply, made of a numeric code, a raw byte payload, an optional extras Bundle and an
 * error text, and moves it across processes as a Parcelable. readFromParcel must read the code,
 * data length and bytes, extras marker and Bundle, then error text, exactly in writeToParcel's
 * order. Instances compare and hash by code alone. As in RequestMsg, each non-constructor method
 * defers to SwordProxy when its SwordSwitches.switches7 bit is set and the proxy reports
 * isSupported.
 */
package com.tencent.qqmusic.module.common.connect;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ResponseMsg implements Parcelable {
    public byte[] data;
    /**
     * Within this class only readFromParcel assigns code, so an instance built with the no-arg
     * constructor keeps 0.
     */
    private int code;
    private Bundle extras;
    /**
     * Never null: it starts as an empty string, and setErrorText turns null into an empty string.
     */
    private String errorText = "";

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[980] & 1) > 0) {
            SwordProxyResult sword = SwordProxy.proxyOneArg(null, this, 75041);
            if (sword.isSupported) {
                return ((Integer) sword.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[980] >> 1) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 75042).isSupported) {
            return;
        }
        dest.writeInt(this.code);

        // Null and empty payloads are both written as length 0, and either one arrives as null
        // data. writeByteArray adds its own length prefix after this one. Example: a 3-byte
        // payload writes 3, then the array.
        if (this.data != null && this.data.length > 0) {
            dest.writeInt(this.data.length);
            dest.writeByteArray(this.data);
        } else {
            dest.writeInt(0);
        }

        // This marker is 1 or 0, unlike RequestMsg's 0 or -1; readFromParcel checks for 1.
        if (this.extras != null) {
            dest.writeInt(1);
            dest.writeBundle(this.extras);
        } else {
            dest.writeInt(0);
        }

        // errorText is never null here, so the reader always gets a string back.
        dest.writeString(this.errorText);
    }

    public int getCode() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[979] >> 2) & 1) > 0) {
            SwordProxyResult sword = SwordProxy.proxyOneArg(null, this, 75035);
            if (sword.isSupported) {
                return ((Integer) sword.result).intValue();
            }
        }
        return this.code;
    }

    public static final Creator<ResponseMsg> CREATOR = new Creator<ResponseMsg>() {
        @Override
        public ResponseMsg createFromParcel(Parcel paramAnonymousParcel) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[978] >> 6) & 1) > 0) {
                SwordProxyResult sword = SwordProxy.proxyOneArg(paramAnonymousParcel, this, 75031);
                if (sword.isSupported) {
                    return (ResponseMsg) sword.result;
                }
            }
            return new ResponseMsg(paramAnonymousParcel);
        }

        @Override
        public ResponseMsg[] newArray(int paramAnonymousInt) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[978] >> 7) & 1) > 0) {
                SwordProxyResult sword = SwordProxy.proxyOneArg(paramAnonymousInt, this, 75032);
                if (sword.isSupported) {
                    return (ResponseMsg[]) sword.result;
                }
            }
            return new ResponseMsg[paramAnonymousInt];
        }
    };

    /**
     * Generate Parcelable from Parcel
     *
     * @param parcel Parcel
     */
    public ResponseMsg(Parcel parcel) {
        readFromParcel(parcel);
    }

    public ResponseMsg() {
    }

    public void readFromParcel(Parcel parcel) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[980] >> 3) & 1) > 0
                && SwordProxy.proxyOneArg(parcel, this, 75044).isSupported) {
            return;
        }
        this.code = parcel.readInt();

        try {
            // A positive length allocates an array of exactly that size, which
            // readByteArray(byte[]) fills. Any exception is ignored, and reading goes on with the
            // extras marker.
            int i = parcel.readInt();
            if (i > 0) {
                this.data = new byte[i];
                parcel.readByteArray(this.data);
            }
        } catch (Exception localException1) {
        }

        try {
            if (parcel.readInt() == 1)
                this.extras = parcel.readBundle();
        } catch (Exception localException2) {
        }

        // Goes through setErrorText so a null string from the parcel becomes an empty string.
        setErrorText(parcel.readString());
    }

    public boolean equals(Object o) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[981] >> 3) & 1) > 0) {
            SwordProxyResult sword = SwordProxy.proxyOneArg(o, this, 75052);
            if (sword.isSupported) {
                return ((Boolean) sword.result).booleanValue();
            }
        }
        // Only code matters, read from the other object through getCode(). data, extras and
        // errorText are ignored, so two replies with the same code are equal.
        return (null != o) && (o instanceof ResponseMsg) && (this.code == ((ResponseMsg) o).getCode());
    }

    public void setErrorText(String str) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[981] >> 6) & 1) > 0
                && SwordProxy.proxyOneArg(str, this, 75055).isSupported) {
            return;
        }
        if (str == null) {
            str = "";
        }
        this.errorText = str;
    }

    public int hashCode() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[981] >> 4) & 1) > 0) {
            SwordProxyResult sword = SwordProxy.proxyOneArg(null, this, 75053);
            if (sword.isSupported) {
                return ((Integer) sword.result).intValue();
            }
        }
        // Depends only on code, matching equals. Example: code 5 gives 296; the int addition wraps
        // for codes near Integer.MAX_VALUE.
        return 291 + this.code;
    }

    public String toString() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[981] >> 7) & 1) > 0) {
            SwordProxyResult sword = SwordProxy.proxyOneArg(null, this, 75056);
            if (sword.isSupported) {
                return (String) sword.result;
            }
        }
        // Decodes data with the platform default charset; the labels mExtra and mId print extras
        // and code.
        String dataStr = this.data != null ? new String(this.data) : "";
        return "ResponseMsg{" +
                "data=" + dataStr +
                ", mExtra=" + this.extras +
                ", mId=" + this.code +
                ", mErrorText='" + this.errorText + '\'' +
                '}';
    }
}
