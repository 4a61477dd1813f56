/*
 * Keeps a list of integer rows and turns rows 0, 1 and 2 into lazily cached QualityIdentityAccess
 * objects for play, download and cache. The three getters share parseAccess, getOrNull and unbox
 * to do this. The rows move as JSON in the "v_alerts" database column, as a flat sequence of ints
 * in a Parcel, and through Gson via the nested deserializer. Apart from the constructors and
 * copyFrom(Object), each method first checks a bit of SwordSwitches.switches1; when that bit is
 * set and SwordProxy reports support, the proxy's result is returned instead of the method's own
 * work.
 */
package com.tencent.qqmusicplayerprocess.songinfo.definition;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.GsonHelper;
import com.tencent.qqmusicplayerprocess.songinfo.module.CursorType;
import com.tencent.qqmusicplayerprocess.songinfo.module.SongFunc;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ArrayList directly, so the rows are the list itself, and the JsonAdapter makes Gson
 * build instances through VAlertGsonSerializer.
 */
@Keep
@JsonAdapter(value = VAlerts.VAlertGsonSerializer.class)
public class VAlerts extends ArrayList<List<Integer>> implements CursorType, SongFunc<VAlerts> {

    /**
     * Rebuilds instances from a Parcel in the layout writeToParcel writes, using the
     * VAlerts(Parcel) constructor.
     */
    public static final Parcelable.Creator<VAlerts> CREATOR = new Parcelable.Creator<VAlerts>() {
        @Override
        public VAlerts createFromParcel(Parcel source) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[305] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 2445);
                if (result.isSupported) {
                    return (VAlerts) result.result;
                }
            }
            return new VAlerts(source);
        }

        @Override
        public VAlerts[] newArray(int size) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[305] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 2446);
                if (result.isSupported) {
                    return (VAlerts[]) result.result;
                }
            }
            return new VAlerts[size];
        }
    };
    /**
     * Parsed views of rows 0, 1 and 2, null until the matching getter parses a non-empty row or a
     * setter stores a value; they are transient, and neither copyFrom nor writeToParcel carries
     * them.
     */
    private transient com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess playAccess = null;
    private transient com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess downloadAccess = null;
    private transient com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess cacheAccess = null;
    /**
     * Returns null instead of throwing when i is out of range at either end: for a list of size 3,
     * both i = 3 and i = -1 give null. The getters also use it on this, so a missing row reads as
     * null.
     */
    private static <T> T getOrNull(List<T> l, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[307] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{l, i},
                    null, 2460);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        return i < l.size() && i >= 0 ? l.get(i) : null;
    }

    /**
     * Maps row entries to the QualityIdentityAccess constructor by position: indices 0 to 9 in
     * order, then 11, 12 and 10. Missing entries become 0 through getOrNull and unbox, so the row
     * [5, 1] yields 5 and 1 for the first two arguments and 0 for all the others.
     */
    private com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess parseAccess(List<Integer> l) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[307] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(l, this, 2459);
            if (result.isSupported) {
                return (com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess) result.result;
            }
        }

        // index 13 is read but not passed on
        unbox(getOrNull(l, 13));
        return new com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess(
                unbox(getOrNull(l, 0)),
                unbox(getOrNull(l, 1)),
                unbox(getOrNull(l, 2)),
                unbox(getOrNull(l, 3)),
                unbox(getOrNull(l, 4)),
                unbox(getOrNull(l, 5)),
                unbox(getOrNull(l, 6)),
                unbox(getOrNull(l, 7)),
                unbox(getOrNull(l, 8)),
                unbox(getOrNull(l, 9)),
                unbox(getOrNull(l, 11)),
                unbox(getOrNull(l, 12)),
                unbox(getOrNull(l, 10))
        );
    }

    /**
     * A null entry becomes 0, so parseAccess never unboxes null; any other value passes through.
     */
    private int unbox(Integer i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[307] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(i, this, 2461);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return i == null ? 0 : i;
    }

    /**
     * Casts and forwards to copyFrom(VAlerts), so a non-VAlerts argument throws
     * ClassCastException; the result is a new object and this stays unchanged.
     */
    public Object copyFrom(Object o) {
        return copyFrom((VAlerts) o);
    }

    public com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess getCacheAccess() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[307] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2458);
            if (result.isSupported) {
                return (com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess) result.result;
            }
        }
        // Row 2 is parsed at most once. After a successful parse, or after setCacheAccess stores a
        // non-null value, the cached object is returned without rereading the row.
        if (cacheAccess == null) {
            List<Integer> l = VAlerts.getOrNull(this, 2);
            if (l != null && !l.isEmpty()) {
                cacheAccess = parseAccess(l);
            }
        }

        // When row 2 is missing or empty, every call returns a fresh default QualityIdentityAccess
        // and nothing is cached, so a row added later is still picked up.
        return cacheAccess == null ? new com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess() : cacheAccess;
    }

    public com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess getDownloadAccess() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[307] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2457);
            if (result.isSupported) {
                return (com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess) result.result;
            }
        }
        // Same lazy scheme as getCacheAccess, reading row 1.
        if (downloadAccess == null) {
            List<Integer> l = VAlerts.getOrNull(this, 1);
            if (l != null && !l.isEmpty()) {
                downloadAccess = parseAccess(l);
            }
        }

        return downloadAccess == null ? new com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess() : downloadAccess;
    }

    public com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess getPlayAccess() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[306] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2456);
            if (result.isSupported) {
                return (com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess) result.result;
            }
        }
        // Same lazy scheme as getCacheAccess, reading row 0.
        if (playAccess == null) {
            List<Integer> l = VAlerts.getOrNull(this, 0);
            if (l != null && !l.isEmpty()) {
                playAccess = parseAccess(l);
            }
        }

        return playAccess == null ? new com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess() : playAccess;
    }

    public void readFromCursor(Cursor cursor) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[306] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(cursor, this, 2450);
            if (result.isSupported) {
                return;
            }
        }
        // Parsed rows are appended with addAll rather than replacing the contents, so on a
        // non-empty instance the old rows stay ahead of the new ones. The cached access fields are
        // not reset, so a getter that already parsed keeps its earlier value.
        if (cursor != null) {
            String alertsStr = cursor.getString(cursor.getColumnIndex("v_alerts"));
            // An empty column value, or a null or empty parse result, leaves the list as it was.
            if (!TextUtils.isEmpty(alertsStr)) {
                java.lang.reflect.Type type = new TypeToken<List<List<Integer>>>() {
                }.getType();
                List<List<Integer>> alerts = GsonHelper.safeFromJsonType(alertsStr, type);
                if (alerts != null && !alerts.isEmpty()) {
                    addAll(alerts);
                }
            }
        }
    }

    /**
     * The getter returns this value as is; passing null makes the next getCacheAccess reparse row
     * 2.
     */
    public void setCacheAccess(com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess cacheAccess) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[306] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(cacheAccess, this, 2455);
            if (result.isSupported) {
                return;
            }
        }
        this.cacheAccess = cacheAccess;
    }

    /**
     * Replaces the value getDownloadAccess returns; null makes it reparse row 1.
     */
    public void setDownloadAccess(com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess access) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[306] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(access, this, 2454);
            if (result.isSupported) {
                return;
            }
        }
        this.downloadAccess = access;
    }

    /**
     * Replaces the value getPlayAccess returns; null makes it reparse row 0.
     */
    public void setPlayAccess(com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess playAccess) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[306] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(playAccess, this, 2453);
            if (result.isSupported) {
                return;
            }
        }
        this.playAccess = playAccess;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[306] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 2449);
            if (result.isSupported) {
                return;
            }
        }
        // Writes the row count, then for each row its length followed by its ints: [[1, 2], null,
        // [3]] becomes 3, 2, 1, 2, 0, 1, 3.
        dest.writeInt(this.size());
        for (List<Integer> item : this) {
            if (item != null) {
                dest.writeInt(item.size());
                for (Integer i : item) {
                    dest.writeInt(i);
                }
            } else {
                // A null row is written as length 0, so the Parcel constructor rebuilds it as an
                // empty list.
                dest.writeInt(0);
            }
        }
    }

    public void writeToValues(ContentValues values) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[306] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(values, this, 2452);
            if (result.isSupported) {
                return;
            }
        }
        // An empty list puts nothing, leaving any "v_alerts" value already in values untouched;
        // readFromCursor reads the same key back.
        if (!isEmpty()) {
            String objectStr = GsonHelper.safeObjectToString(this);
            if (!TextUtils.isEmpty(objectStr)) {
                values.put("v_alerts", objectStr);
            }
        }
    }

    public VAlerts copyFrom(VAlerts o) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[306] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(o, this, 2451);
            if (result.isSupported) {
                return (VAlerts) result.result;
            }
        }

        // Builds a new VAlerts instead of filling this, and a null or empty o gives an empty copy.
        // Each row goes into its own ArrayList and null rows become empty lists, so later edits to
        // o's rows do not show in the copy. Cached access objects are not carried over, so the
        // copy parses its rows again on demand.
        VAlerts copy = new VAlerts();
        if (o != null && !o.isEmpty()) {
            for (List< Integer> item : o) {
                ArrayList<Integer> i = new ArrayList<>();
                if (item != null && !item.isEmpty()) {
                    i.addAll(item);
                }
                copy.add(i);
            }
        }
        return copy;

    }

    /**
     * Reads the layout written by writeToParcel; every row, including one written as null, comes
     * back as an ArrayList.
     */
    public VAlerts(Parcel source) {
        int listSize = source.readInt();
        for (int i = 0; i < listSize; i++) {
            int itemSize = source.readInt();
            ArrayList<Integer> item = new ArrayList<>();
            for (int j = 0; j < itemSize; j++) {
                int jItem = source.readInt();
                item.add(jItem);
            }
            this.add(item);
        }
    }

    @Override
    public int describeContents() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[305] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2448);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        // No file descriptors or other special objects are written, so the flags are 0.
        return 0;
    }

    public VAlerts() {
    }

    /**
     * Only deserialization is customized here; the class implements no serializer.
     */
    public static class VAlertGsonSerializer implements JsonDeserializer<VAlerts> {
        @Override
        public VAlerts deserialize(JsonElement json, java.lang.reflect.Type typeOfT,
                                   JsonDeserializationContext context) throws JsonParseException {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[305] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{json, typeOfT, context},
                        this, 2447);
                if (result.isSupported) {
                    return (VAlerts) result.result;
                }
            }
            VAlerts alerts = new VAlerts();
            // Only a JsonElement that is an array is converted. Anything else gives an
            // empty VAlerts, and so does a failed parse.
            if (json != null && json.isJsonArray()) {
                java.lang.reflect.Type type = new TypeToken<List<List<Integer>>>() {
                }.getType();
                // The element is written back to a JSON string and reparsed as List<List<Integer>>
                // by GsonHelper.
                List<List<Integer>> result3 = GsonHelper.safeFromJsonType(json.toString(), type);
                if (result3 != null && !result3.isEmpty()) {
                    alerts.addAll(result3);
                }
            }
            return alerts;
        }
    }
}
