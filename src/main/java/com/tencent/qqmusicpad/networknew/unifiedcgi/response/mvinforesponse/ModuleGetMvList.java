/*
 * Wraps the MV list module, a GetMvInfoListData payload and an int code, and parcels them as data
 * then code. GetMvListRoot nests this class as its request field, so the write and read order here
 * also decides where that root's ts is read from.
 */
package com.tencent.qqmusicpad.networknew.unifiedcgi.response.mvinforesponse;

import android.os.Parcel;
import android.os.Parcelable;

public class ModuleGetMvList implements Parcelable {

    private GetMvInfoListData data;
    private int code;

    public ModuleGetMvList() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested GetMvInfoListData carries only its BaseJsonInfo state across the parcel,
        // because its own writeToParcel only calls the superclass.
        dest.writeParcelable(this.data, flags);
        dest.writeInt(this.code);
    }

    protected ModuleGetMvList(Parcel in) {
        this.data = in.readParcelable(GetMvInfoListData.class.getClassLoader());
        this.code = in.readInt();
    }

    public static final Parcelable.Creator<ModuleGetMvList> CREATOR = new Parcelable.Creator<ModuleGetMvList>() {
        public ModuleGetMvList createFromParcel(Parcel source) {
            return new ModuleGetMvList(source);
        }

        public ModuleGetMvList[] newArray(int size) {
            return new ModuleGetMvList[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public int getCode() {
        return code;
    }

    public GetMvInfoListData getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(GetMvInfoListData data) {
        this.data = data;
    }
}
