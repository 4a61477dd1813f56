/*
 * Holds the purchased-album result, made up of a nested BuyAlbumInfo and the total count of bought
 * albums. Gson-style fields sit behind getters and setters. The object crosses a Parcel by writing
 * the base fields, then the nested parcelable, then the count, and the Parcel constructor reads
 * them back in that order.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiccar.network.response.model.submodel.BuyAlbumInfo;

/**
 * 已购专辑列表内容
 */
public class PurchaseAlbumListInfo extends BaseJsonInfo implements Parcelable {

    private BuyAlbumInfo buyalbum;     // 已购专辑信息
    /**
     * Stays 0 when no value has been set or parsed.
     */
    private int totalbuy = 0;     //总共购买专辑的数量


    public BuyAlbumInfo getBuyalbum() {
        return this.buyalbum;
    }

    public int getTotalbuy() {
        return totalbuy;
    }

    public void setBuyalbum(BuyAlbumInfo buyalbum) {
        this.buyalbum = buyalbum;
    }

    public void setTotalbuy(int totalbuy) {
        this.totalbuy = totalbuy;
    }



    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // writeParcelable writes a null marker when buyalbum is null, and readParcelable returns
        // null for it, so an empty album entry still round-trips.
        out.writeParcelable(buyalbum, flags);
        out.writeInt(totalbuy);
    }

    public static final Creator<PurchaseAlbumListInfo> CREATOR = new Creator<PurchaseAlbumListInfo>() {
        public PurchaseAlbumListInfo createFromParcel(Parcel in) {
            return new PurchaseAlbumListInfo(in);
        }

        public PurchaseAlbumListInfo[] newArray(int size) {
            return new PurchaseAlbumListInfo[size];
        }
    };

    /**
     * Leaves buyalbum null and totalbuy at 0 until setters or parsing fill them.
     */
    public PurchaseAlbumListInfo() {

    }

    public PurchaseAlbumListInfo(Parcel in) {
        super(in);
        // BuyAlbumInfo's class loader is passed so the nested type can be resolved when it is
        // rebuilt from the Parcel.
        buyalbum = in.readParcelable(BuyAlbumInfo.class.getClassLoader());
        totalbuy = in.readInt();
    }

}
