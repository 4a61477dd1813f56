package com.tencent.wns.data;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Stand-in for the WNS SDK's push message: the payload of one push as the WNS service hands it
 * to the app in a broadcast Intent ("push.type" 1, the pushes under "push.data").
 */
public class PushData implements Parcelable {

    private static final String EXTRA_TYPE = "push.type";
    private static final String EXTRA_DATA = "push.data";

    private byte[] data;
    private boolean refTokenExpired;

    public static PushData create() {
        return new PushData();
    }

    public PushData() {
    }

    protected PushData(Parcel in) {
        data = in.createByteArray();
        refTokenExpired = in.readInt() != 0;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isRefTokenExpired() {
        return refTokenExpired;
    }

    public void setRefTokenExpired(boolean refTokenExpired) {
        this.refTokenExpired = refTokenExpired;
    }

    /** Puts one push into the intent. */
    public static void toIntent(Intent intent, PushData push) {
        toIntent(intent, new PushData[]{push});
    }

    /** Puts the pushes into the intent. */
    public static void toIntent(Intent intent, PushData[] pushes) {
        ArrayList<PushData> list = new ArrayList<>();
        if (pushes != null) {
            for (PushData push : pushes) {
                if (push != null) {
                    list.add(push);
                }
            }
        }
        intent.putExtra(EXTRA_TYPE, 1);
        intent.putParcelableArrayListExtra(EXTRA_DATA, list);
    }

    /** The pushes of an intent made by toIntent (none when it holds no pushes). */
    public static PushData[] fromIntent(Intent intent) {
        if (intent == null) {
            return new PushData[0];
        }
        intent.setExtrasClassLoader(PushData.class.getClassLoader());
        ArrayList<PushData> list = intent.getParcelableArrayListExtra(EXTRA_DATA);
        return list == null ? new PushData[0] : list.toArray(new PushData[0]);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
        dest.writeInt(refTokenExpired ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushData> CREATOR = new Creator<PushData>() {
        @Override
        public PushData createFromParcel(Parcel in) {
            return new PushData(in);
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
        }
    };
}
