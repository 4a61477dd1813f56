/*
 * Carries an int display value and a tip string, parceled in that order by writeToParcel and read
 * back in the same order by the Parcel constructor; SearchResultBody writes and reads it with
 * writeParcelable and readParcelable.
 */
package com.tencent.qqmusicpad.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResultBodySemtip implements Parcelable {

    public int display;
    public String tip;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.display);
        dest.writeString(this.tip);
    }

    public SearchResultBodySemtip() {
    }

    /**
     * The read order must match writeToParcel, int first and then String, or the tip would be read
     * from the int's slot.
     */
    protected SearchResultBodySemtip(Parcel in) {
        this.display = in.readInt();
        this.tip = in.readString();
    }

    public static final Creator<SearchResultBodySemtip> CREATOR = new Creator<SearchResultBodySemtip>() {
        @Override
        public SearchResultBodySemtip createFromParcel(Parcel source) {
            return new SearchResultBodySemtip(source);
        }

        @Override
        public SearchResultBodySemtip[] newArray(int size) {
            return new SearchResultBodySemtip[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
