/*
 * Carries one outgoing request: an action, a tag, an extras Bundle, string params, an optional
 * playback snapshot, and state and retry settings. It can cross process boundaries as a
 * Parcelable. writeToParcel and readFromParcel must handle the same fields in the same order:
 * action, tag, extras marker and Bundle, params count and pairs, then PlayStatus. Apart from the
 * constructors and addHeader, each method first tests its own bit of SwordSwitches.switches7. When
 * that bit is set and SwordProxy reports isSupported, the proxy's result replaces the method body.
 */
package com.tencent.qqmusic.module.common.connect;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Only action, tag, extras, params and playStatus are parceled. url, headers, the flags, counters,
 * timestamps, isDownload and retryStrategy take their initializer values again on the side that
 * unparcels.
 */
public class RequestMsg implements Parcelable {
    public String action = null;
    public String tag;
    /**
     * Private, unlike the other payload fields, so access goes through getExtras and setExtras.
     */
    private Bundle extras;
    /**
     * Null until addParam is first called; once readFromParcel's own body has run it is a non-null
     * map, even when the sender had none.
     */
    public HashMap<String, String> params;
    public String url;
    /**
     * Optional; a null value is written by writeParcelable and read back by readParcelable as
     * null.
     */
    public PlayStatus playStatus = null;
    public boolean cancelled = false;
    public boolean finished = false;
    public long timestamp = 0L;
    public boolean async = false;
    public boolean needResponse = false;
    public int priority = 0;
    public long startTime = 0;
    public boolean retryable = true;
    public int maxRetries = 2;
    public int errorCode = -1;
    public int resultCode = -1;
    /**
     * create() builds a fresh RetryStrategy when not proxied, so changing this request's counts or
     * hosts leaves RetryStrategy.DEFAULT and other requests untouched.
     */
    public RetryStrategy retryStrategy = RetryStrategy.create();
    public boolean connected = false;
    public boolean sent = false;
    /** The request downloads a file (e.g. a style zip) rather than fetching a reply. */
    public boolean isDownload = false;

    /**
     * Only action is set; params, headers and extras stay null until something is added.
     */
    public RequestMsg(String action) {
        this.action = action;
    }

    /**
     * Creates the map on first use; a repeated key replaces the earlier value, and HashMap also
     * accepts a null key or value.
     */
    public void addParam(String key, String value) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[975] >> 1) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 75002).isSupported) {
            return;
        }
        if (this.params == null)
            this.params = new HashMap();
        this.params.put(key, value);
    }

    /** Headers to send with the request, created lazily like params. */
    public HashMap<String, String> headers;

    /**
     * Same lazy creation and overwrite rule as addParam, but with no switch check, and headers are
     * never written by writeToParcel.
     */
    public void addHeader(String key, String value) {
        if (this.headers == null)
            this.headers = new HashMap<>();
        this.headers.put(key, value);
    }

    public String getAction() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[975] >> 3) & 1) > 0) {
            SwordProxyResult sword = SwordProxy.proxyOneArg(null, this, 75004);
            if (sword.isSupported) {
                return (String) sword.result;
            }
        }
        return this.action;
    }

    /**
     * Returns the stored Bundle itself, or null when none was set or the parcel carried the -1
     * marker.
     */
    public Bundle getExtras() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[975] >> 5) & 1) > 0) {
            SwordProxyResult sword = SwordProxy.proxyOneArg(null, this, 75006);
            if (sword.isSupported) {
                return (Bundle) sword.result;
            }
        }
        return this.extras;
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes become part of the request;
     * it may be null before any addParam.
     */
    public HashMap<String, String> getParams() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[975] >> 2) & 1) > 0) {
            SwordProxyResult sword = SwordProxy.proxyOneArg(null, this, 75003);
            if (sword.isSupported) {
                return (HashMap<String, String>) sword.result;
            }
        }
        return this.params;
    }

    /**
     * Keeps the reference given, so later changes to that Bundle are what gets parceled; null
     * makes writeToParcel emit the -1 marker.
     */
    public void setExtras(Bundle bundle) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[975] >> 6) & 1) > 0
                && SwordProxy.proxyOneArg(bundle, this, 75007).isSupported) {
            return;
        }
        this.extras = bundle;
    }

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
        if (switches != null && ((switches[976] >> 1) & 1) > 0) {
            SwordProxyResult sword = SwordProxy.proxyOneArg(null, this, 75010);
            if (sword.isSupported) {
                return ((Integer) sword.result).intValue();
            }
        }
        // 0 declares that the marshalled contents include no file descriptors.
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
        if (switches != null && ((switches[976] >> 2) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 75011).isSupported) {
            return;
        }
        // The two strings lead the stream, and readFromParcel reads them first in the same order.
        dest.writeString(this.action);
        dest.writeString(this.tag);

        // Marker 0 means a Bundle follows and -1 means none; the reader only calls readBundle when
        // it sees 0.
        if (this.extras != null) {
            dest.writeInt(0);
            dest.writeBundle(this.extras);
        } else {
            dest.writeInt(-1);
        }

        // Writes the entry count, then each key followed by its value; HashMap order is arbitrary,
        // but each pair stays adjacent. Example: {"id":"7"} writes 1, "id", "7"; a null map writes
        // -1 and an empty map writes 0.
        if (this.params != null) {
            dest.writeInt(this.params.size());
            Iterator localIterator = this.params.keySet().iterator();
            while (localIterator.hasNext()) {
                String key = (String) localIterator.next();
                dest.writeString(key);
                dest.writeString(this.params.get(key));
            }
        } else {
            dest.writeInt(-1);
        }

        // Written last to match the final readParcelable call; flags are passed on to
        // PlayStatus.writeToParcel.
        dest.writeParcelable(this.playStatus, flags);
    }

    /**
     * Android looks up this static CREATOR to unparcel a RequestMsg. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<RequestMsg> CREATOR = new Creator<RequestMsg>() {
        @Override
        public RequestMsg createFromParcel(Parcel paramAnonymousParcel) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[973] >> 6) & 1) > 0) {
                SwordProxyResult sword = SwordProxy.proxyOneArg(paramAnonymousParcel, this, 74991);
                if (sword.isSupported) {
                    return (RequestMsg) sword.result;
                }
            }
            return new RequestMsg(paramAnonymousParcel);
        }

        @Override
        public RequestMsg[] newArray(int paramAnonymousInt) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[973] >> 7) & 1) > 0) {
                SwordProxyResult sword = SwordProxy.proxyOneArg(paramAnonymousInt, this, 74992);
                if (sword.isSupported) {
                    return (RequestMsg[]) sword.result;
                }
            }
            return new RequestMsg[paramAnonymousInt];
        }
    };

    /**
     * Generate Parcelable from Parcel
     *
     * @param parcel Parcel
     */
    public RequestMsg(Parcel parcel) {
        // Field initializers have already run by this point, so every field that is not parceled
        // keeps its default.
        this.action = null;
        readFromParcel(parcel);
    }

    public void readFromParcel(Parcel parcel) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[977] >> 7) & 1) > 0
                && SwordProxy.proxyOneArg(parcel, this, 75024).isSupported) {
            return;
        }
        this.action = parcel.readString();
        this.tag = parcel.readString();

        try {
            // A Bundle is read only for marker 0. Any exception is swallowed, leaving extras null,
            // and reading continues at whatever position the parcel reached.
            if (parcel.readInt() == 0) {
                this.extras = parcel.readBundle();
            }
        } catch (Exception localException) {
        }

        try {
            // The map is created before the count is read, so both the -1 and 0 markers yield an
            // empty, non-null map. A failure partway through keeps the pairs already read.
            this.params = new HashMap();
            int size = parcel.readInt();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    String str1 = parcel.readString();
                    String str2 = parcel.readString();
                    this.params.put(str1, str2);
                }
            }
        } catch (Exception ex) {
        }

        // Passes PlayStatus's class loader so readParcelable can resolve the nested class.
        this.playStatus = ((PlayStatus) parcel.readParcelable(PlayStatus.class.getClassLoader()));
    }

    /**
     * Playback snapshot parceled as four ints in declaration order, with playing encoded as 1 or
     * 0.
     */
    public static class PlayStatus implements Parcelable {
        public boolean playing;
        public int currentPosition;
        public int duration;
        public int bufferProgress;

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
            if (switches != null && ((switches[974] >> 2) & 1) > 0) {
                SwordProxyResult sword = SwordProxy.proxyOneArg(null, this, 74995);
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
            if (switches != null && ((switches[974] >> 3) & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 74996).isSupported) {
                return;
            }
            dest.writeInt(this.playing ? 1 : 0);
            dest.writeInt(this.currentPosition);
            dest.writeInt(this.duration);
            dest.writeInt(this.bufferProgress);
        }

        /**
         * Same delegation as RequestMsg.CREATOR: createFromParcel goes to the Parcel constructor,
         * and newArray yields nulls.
         */
        public static final Parcelable.Creator<PlayStatus> CREATOR = new Parcelable.Creator<RequestMsg.PlayStatus>() {
            @Override
            public RequestMsg.PlayStatus createFromParcel(Parcel paramAnonymousParcel) {
                byte[] switches = SwordSwitches.switches7;
                if (switches != null && (switches[974] & 1) > 0) {
                    SwordProxyResult sword = SwordProxy.proxyOneArg(paramAnonymousParcel, this, 74993);
                    if (sword.isSupported) {
                        return (RequestMsg.PlayStatus) sword.result;
                    }
                }
                return new RequestMsg.PlayStatus(paramAnonymousParcel);
            }

            @Override
            public RequestMsg.PlayStatus[] newArray(int paramAnonymousInt) {
                byte[] switches = SwordSwitches.switches7;
                if (switches != null && ((switches[974] >> 1) & 1) > 0) {
                    SwordProxyResult sword = SwordProxy.proxyOneArg(paramAnonymousInt, this, 74994);
                    if (sword.isSupported) {
                        return (RequestMsg.PlayStatus[]) sword.result;
                    }
                }
                return new RequestMsg.PlayStatus[paramAnonymousInt];
            }
        };

        /**
         * Generate Parcelable from Parcel
         *
         * @param parcel Parcel
         */
        public PlayStatus(Parcel parcel) {
            readFromParcel(parcel);
        }

        public void readFromParcel(Parcel parcel) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[974] >> 4) & 1) > 0
                    && SwordProxy.proxyOneArg(parcel, this, 74997).isSupported) {
                return;
            }
            // Only a stored 1 counts as playing; any other int reads as false.
            this.playing = (parcel.readInt() == 1);
            this.currentPosition = parcel.readInt();
            this.duration = parcel.readInt();
            this.bufferProgress = parcel.readInt();
        }

        /**
         * Leaves playing false and the three ints at 0.
         */
        public PlayStatus() {
        }
    }
}
