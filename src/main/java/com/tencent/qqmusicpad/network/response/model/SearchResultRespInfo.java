/*
 * Carries one search reply: a realtime int, meta and body parts, an MV query string, a list of
 * plain strings and a list of smart direct items, with getters and Parcelable support.
 * writeToParcel and the Parcel constructor form a pair whose order must match field for field:
 * isrealtime, meta, body, mv_query, DirectItem, item. Any new field has to go into both at the
 * same position.
 */
package com.tencent.qqmusicpad.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusicpad.network.response.model.body.SearchResultBody;
import com.tencent.qqmusicpad.network.response.model.item.SearchResultSmartDirectItem;
import com.tencent.qqmusicpad.network.response.model.meta.SearchResultMeta;

import java.util.List;

public class SearchResultRespInfo extends BaseInfo implements Parcelable {
    public int isrealtime;
    public SearchResultMeta meta;
    public SearchResultBody body;
    public String mv_query;
    public List<String> item;
    public List<SearchResultSmartDirectItem> DirectItem;

    public SearchResultRespInfo() {
        super();
    }

    public int getIsrealtime() {
        return isrealtime;
    }

    public SearchResultMeta getMeta() {
        return meta;
    }

    public SearchResultBody getBody() {
        return body;
    }

    public String getMv_query() {
        return mv_query;
    }

    public List<SearchResultSmartDirectItem> getDirectItem() {
        return DirectItem;
    }

    public List<String> getItem() {
        return item;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.isrealtime);
        // writeParcelable records the concrete class with each object, so readParcelable can
        // rebuild meta and body; a null field is written as a null marker and read back as null.
        dest.writeParcelable(this.meta, flags);
        dest.writeParcelable(this.body, flags);
        dest.writeString(this.mv_query);
        // The typed list goes before the string list, and the reader depends on that order;
        // swapping them would read one list's data as the other's.
        dest.writeTypedList(this.DirectItem);
        dest.writeStringList(this.item);
    }

    /**
     * Rebuilds an instance field by field in the writer's order, passing each part's class loader
     * so its concrete class can be found.
     */
    protected SearchResultRespInfo(Parcel in) {
        this.isrealtime = in.readInt();
        this.meta = (SearchResultMeta) in.readParcelable(SearchResultMeta.class.getClassLoader());
        this.body = (SearchResultBody) in.readParcelable(SearchResultBody.class.getClassLoader());
        this.mv_query = in.readString();
        // DirectItem elements are recreated one by one through
        // SearchResultSmartDirectItem.CREATOR, the same type writeTypedList wrote.
        this.DirectItem = in.createTypedArrayList(SearchResultSmartDirectItem.CREATOR);
        this.item = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SearchResultRespInfo> CREATOR = new Parcelable.Creator<SearchResultRespInfo>() {
        public SearchResultRespInfo createFromParcel(Parcel source) {
            return new SearchResultRespInfo(source);
        }

        public SearchResultRespInfo[] newArray(int size) {
            return new SearchResultRespInfo[size];
        }
    };

}
