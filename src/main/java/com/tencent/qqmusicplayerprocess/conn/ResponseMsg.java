/*
 * Carries a response code, optional payload bytes, extras, statistics and a message across
 * processes as a Parcelable. Fields are written and read in the order code, data, extras,
 * statistics, message. Each optional part is preceded by a length or presence flag. Two responses
 * are equal when their codes match, and hashCode depends on the code alone, so the two agree.
 */
package com.tencent.qqmusicplayerprocess.conn;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiccommon.statistics.VelocityStatistics;

public class ResponseMsg implements Parcelable {
    private int code;
    private byte[] data;
    private Bundle extras;
    private String message;
    private VelocityStatistics statistics;

    public ResponseMsg() {
        this.message = "";
    }

    public boolean equals(Object o) {
        return o != null && (o instanceof ResponseMsg) && this.code == ((ResponseMsg) o).getCode();
    }

    public void readFromParcel(Parcel parcel) {
        this.code = parcel.readInt();
        try {
            // A size of 0, written for both null and empty data, leaves data null after reading;
            // failures in this block are ignored.
            int size = parcel.readInt();
            if (size > 0) {
                byte[] val = new byte[size];
                this.data = val;
                parcel.readByteArray(val);
            }
        } catch (Exception ex) {
        }

        try {
            // Here a flag of 1 marks presence, while RequestMsg uses 0 to mark extras present.
            if (parcel.readInt() == 1) {
                this.extras = parcel.readBundle();
            }
            if (parcel.readInt() == 1) {
                this.statistics = parcel.readParcelable(VelocityStatistics.class.getClassLoader());
            }
        } catch (Exception ex) {
        }

        // setMessage turns a null string into "", so getMessage never returns null once reading
        // finishes.
        setMessage(parcel.readString());
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.code);

        if (this.data != null && this.data.length > 0) {
            parcel.writeInt(this.data.length);
            parcel.writeByteArray(this.data);
        } else {
            parcel.writeInt(0);
        }

        if (this.extras != null) {
            parcel.writeInt(1);
            parcel.writeBundle(this.extras);
        } else {
            parcel.writeInt(0);
        }
        if (this.statistics != null) {
            parcel.writeInt(1);
            parcel.writeParcelable(this.statistics, flags);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeString(this.message);
    }

    public ResponseMsg(Parcel parcel) {
        this.message = "";
        readFromParcel(parcel);
    }

    public String getMessage() {
        return this.message;
    }

    public Bundle getExtras() {
        return this.extras;
    }

    public int getCode() {
        return this.code;
    }

    public byte[] getData() {
        return this.data;
    }

    public int describeContents() {
        return 0;
    }

    public VelocityStatistics getStatistics() {
        return this.statistics;
    }

    public void setMessage(String message) {
        this.message = message == null ? "" : message;
    }

    public int hashCode() {
        // Adds a constant to the code, so equal codes give equal hashes as equals requires; for
        // example, code 5 gives 296.
        return this.code + 291;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setStatistics(VelocityStatistics statistics) {
        this.statistics = statistics;
    }

    public static final Parcelable.Creator<ResponseMsg> CREATOR = new Parcelable.Creator<ResponseMsg>() {
        public ResponseMsg createFromParcel(Parcel parcel) {
            return new ResponseMsg(parcel);
        }

        public ResponseMsg[] newArray(int i) {
            return new ResponseMsg[i];
        }
    };
}
