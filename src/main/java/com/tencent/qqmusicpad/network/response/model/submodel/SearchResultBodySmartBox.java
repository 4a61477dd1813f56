/*
 * Carries one smart-box search result: a meta object, a typed list of direct items and a list of
 * plain strings, all in public fields. It moves across Parcels with writeToParcel and a protected
 * constructor that handle the three values in the same order. CREATOR builds instances through
 * that constructor.
 */
package com.tencent.qqmusicpad.network.response.model.submodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusicpad.network.response.model.item.SearchResultSmartDirectItem;
import com.tencent.qqmusicpad.network.response.model.meta.SearchResultMeta;

import java.util.List;

public class SearchResultBodySmartBox implements Parcelable {
    public static final Parcelable.Creator<SearchResultBodySmartBox> CREATOR = new Parcelable.Creator<SearchResultBodySmartBox>() {
        public SearchResultBodySmartBox[] newSmartBoxArray(int size) {
            return new SearchResultBodySmartBox[size];
        }

        public SearchResultBodySmartBox readSmartBox(Parcel in) {
            return new SearchResultBodySmartBox(in);
        }

        @Override
        public SearchResultBodySmartBox createFromParcel(Parcel in) {
            return readSmartBox(in);
        }

        @Override
        public SearchResultBodySmartBox[] newArray(int size) {
            return newSmartBoxArray(size);
        }
    };
    public List<SearchResultSmartDirectItem> DirectItem;

    public List<String> item;
    public SearchResultMeta meta;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is meta, DirectItem, item, which is not the declaration order. The
        // Parcel constructor must read the values in this same order.
        dest.writeParcelable(this.meta, 0);
        dest.writeTypedList(this.DirectItem);
        dest.writeStringList(this.item);
    }

    public SearchResultBodySmartBox() {
    }

    /**
     * Mirrors writeToParcel. A null list written with writeTypedList or writeStringList comes back
     * as null here, not as an empty list.
     */
    protected SearchResultBodySmartBox(Parcel in) {
        this.meta = (SearchResultMeta) in.readParcelable(SearchResultMeta.class.getClassLoader());
        this.DirectItem = in.createTypedArrayList(SearchResultSmartDirectItem.CREATOR);
        this.item = in.createStringArrayList();
    }
}
