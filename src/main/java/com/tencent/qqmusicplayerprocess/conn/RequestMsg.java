/*
 * Carries one request, plus an optional playback snapshot, between processes as a Parcelable. The
 * constructors set defaults: POST method, asynchronous unless told otherwise, not local, not
 * one-way. Callers then add headers, extras, data and the code stamped by the connection service.
 * writeToParcel and readFromParcel must handle the same fields in the same order, and some values
 * change shape on the round trip.
 */
package com.tencent.qqmusicplayerprocess.conn;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class RequestMsg implements Parcelable {
    public boolean async;
    private Bundle extras;
    private String tag;
    private int code;
    private String body;
    private HashMap<String, String> headers;
    public boolean oneWay;
    private boolean persistent;
    private String method;
    private boolean local;
    public boolean gzipped;
    private byte[] data;
    private long timestamp;
    public PlayStatus playStatus;
    private boolean sent;

    /**
     * Playback snapshot parcelled as four ints in the order playing, position, duration,
     * bufferPercent; readFromParcel and writeToParcel must keep that order.
     */
    public static class PlayStatus implements Parcelable {
        public int bufferPercent;
        public int duration;
        public boolean playing;
        public int position;
        public static final Parcelable.Creator<PlayStatus> CREATOR = new Parcelable.Creator<PlayStatus>() {
            public PlayStatus createFromParcel(Parcel parcel) {
                return new PlayStatus(parcel);
            }

            public PlayStatus[] newArray(int i) {
                return new PlayStatus[i];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public PlayStatus() {
        }

        public PlayStatus(Parcel in) {
            readFromParcel(in);
        }

        public void readFromParcel(Parcel in) {
            // Any value other than 1 reads as not playing.
            this.playing = in.readInt() == 1;
            this.position = in.readInt();
            this.duration = in.readInt();
            this.bufferPercent = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            if (this.playing) {
                out.writeInt(1);
            } else {
                out.writeInt(0);
            }
            out.writeInt(this.position);
            out.writeInt(this.duration);
            out.writeInt(this.bufferPercent);
        }
    }

    public RequestMsg() {
        this(null, null, true, 0);
    }

    public RequestMsg(boolean async) {
        this(null, null, async, 0);
    }

    public RequestMsg(String tag, String body) {
        this(tag, body, true, 0);
    }

    public RequestMsg(String tag, String body, boolean async) {
        this(tag, body, async, 0);
    }

    /**
     * Only type 1 makes the message one-way; 0, 2 and every other value leave oneWay false. Tag
     * and body may be null here.
     */
    public RequestMsg(String tag, String body, boolean async, int type) {
        this.method = "POST";
        this.sent = false;
        this.gzipped = false;
        this.persistent = false;
        this.timestamp = 0L;
        this.playStatus = null;
        this.async = async;
        this.tag = tag;
        this.body = body;
        setLocal(false);
        if (1 == type) {
            this.oneWay = true;
        } else if (2 == type) {
            this.oneWay = false;
        } else if (type == 0) {
            this.oneWay = false;
        } else {
            this.oneWay = false;
        }
    }

    public boolean isLocal() {
        return this.local;
    }

    public String getTag() {
        return this.tag;
    }

    public int describeContents() {
        return 0;
    }

    public Bundle getExtras() {
        return this.extras;
    }

    public HashMap<String, String> getHeaders() {
        return this.headers;
    }

    public int getCode() {
        return this.code;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * The map is created on the first header, so getHeaders returns null until then. Adding an
     * existing name replaces its value.
     */
    public void addHeader(String name, String value) {
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        this.headers.put(name, value);
    }

    /**
     * Returns the text between the first <cid> and the first </cid> in the body. For
     * "<x><cid>42</cid></x>", start is 3 and end is 10, so substring(8, 10) gives "42". It returns
     * null when the body is null, either tag is missing, or the closing tag comes first.
     */
    public String getCid() {
        String body = this.body;
        if (body != null) {
            int startPos = body.indexOf("<cid>");
            int endPos = this.body.indexOf("</cid>");
            if (endPos > startPos && startPos >= 0) {
                return this.body.substring(startPos + 5, endPos);
            }
        }
        return null;
    }

    /**
     * Applies the constructor defaults first, then overwrites them with the values read from the
     * parcel.
     */
    public RequestMsg(Parcel in) {
        this(null, null, true, 0);
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        this.code = in.readInt();
        this.tag = in.readString();
        this.method = in.readString();
        this.body = in.readString();
        try {
            // A leading 0 means extras follow, as writeToParcel writes it; -1 leaves extras unset.
            // Any failure while reading extras is ignored.
            if (in.readInt() == 0) {
                this.extras = in.readBundle();
            }
        } catch (Exception ex) {
        }
        try {
            // Headers always come back as a map. A null map on the sending side is written as -1,
            // which skips the loop, so the receiver gets an empty map instead of null.
            this.headers = new HashMap<>();
            int hsize = in.readInt();
            if (hsize > 0) {
                for (int i = 0; i < hsize; i++) {
                    this.headers.put(in.readString(), in.readString());
                }
            }
        } catch (Exception e2) {
        }
        this.gzipped = in.readInt() == 1;
        this.async = in.readInt() == 1;
        this.persistent = in.readInt() == 1;
        this.oneWay = in.readInt() == 1;
        this.local = in.readInt() == 1;
        int size = in.readInt();
        // A length of 0, written for both null and empty data, leaves data null on this side.
        if (size > 0) {
            byte[] val = new byte[size];
            this.data = val;
            in.readByteArray(val);
        }
        this.timestamp = in.readLong();
        // The class loader lets Parcel create PlayStatus; a null playStatus comes back as null.
        this.playStatus = in.readParcelable(PlayStatus.class.getClassLoader());
        this.sent = in.readInt() == 1;
    }

    public String getBody() {
        return this.body;
    }

    public String getMethod() {
        return this.method;
    }

    public byte[] getData() {
        return this.data;
    }

    public boolean isSent() {
        return this.sent;
    }

    public void setLocal(boolean z) {
        this.local = z;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.tag);
        dest.writeString(this.method);
        // The null body is replaced with an empty string in this object too, so getBody returns ""
        // after writing instead of null.
        if (this.body == null) {
            this.body = "";
        }
        dest.writeString(this.body);
        if (this.extras != null) {
            dest.writeInt(0);
            dest.writeBundle(this.extras);
        } else {
            dest.writeInt(-1);
        }
        if (this.headers != null) {
            dest.writeInt(this.headers.size());
            // Keys and values are written as alternating pairs after the count, matching the read
            // loop.
            for (String key : this.headers.keySet()) {
                dest.writeString(key);
                dest.writeString(this.headers.get(key));
            }
        } else {
            dest.writeInt(-1);
        }
        dest.writeInt(this.gzipped ? 1 : 0);
        dest.writeInt(this.async ? 1 : 0);
        dest.writeInt(this.persistent ? 1 : 0);
        dest.writeInt(this.oneWay ? 1 : 0);
        dest.writeInt(this.local ? 1 : 0);
        byte[] bArr = this.data;
        if (bArr != null && bArr.length > 0) {
            dest.writeInt(bArr.length);
            dest.writeByteArray(this.data);
        } else {
            dest.writeInt(0);
        }
        dest.writeLong(this.timestamp);
        dest.writeParcelable(this.playStatus, flags);
        dest.writeInt(this.sent ? 1 : 0);
    }

    public static final Parcelable.Creator<RequestMsg> CREATOR = new Parcelable.Creator<RequestMsg>() {
        public RequestMsg createFromParcel(Parcel source) {
            return new RequestMsg(source);
        }

        public RequestMsg[] newArray(int size) {
            return new RequestMsg[size];
        }
    };
}
