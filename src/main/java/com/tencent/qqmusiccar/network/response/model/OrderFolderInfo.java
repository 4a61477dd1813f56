/*
 * Stores one saved-folder record from the server, made of a response code, the owner's uin, two
 * timestamps and the folder id. It exposes plain getters and setters. It also flattens these
 * values into a Parcel and rebuilds them through CREATOR.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 歌单实体类
 */
public class OrderFolderInfo extends BaseInfo {

    /**
     * The fields are package-private, so code in the same package can also set them without the
     * setters.
     */
    int code;
    long uin;                // 收藏者uin
    long ordertime ;         // 创建时间
    long modifytime;        // 歌单最后更新时间，用作同步，服务器返回
    long disstid ;          // 歌单ID，创建
    public OrderFolderInfo() {
    }

    public int getCode() {
        return code;
    }


    public long getDisstid() {
        return disstid;
    }

    public long getModifytime() {
        return modifytime;
    }

    public long getOrdertime() {
        return ordertime;
    }


    public long getUin() {
        return uin;
    }



    public void setCode(int code) {
        this.code = code;
    }


    public void setDisstid(long disstid) {
        this.disstid = disstid;
    }

    public void setModifytime(long modifytime) {
        this.modifytime = modifytime;
    }


    public void setOrdertime(long ordertime) {
        this.ordertime = ordertime;
    }


    public void setUin(long uin) {
        this.uin = uin;
    }



    /**
     * Returning 0 declares that no file descriptors are written into the Parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the base fields first, then code, uin, ordertime, modifytime and disstid in that
     * fixed order; any reader must consume them in the same sequence.
     */
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(code);
        out.writeLong(uin);
        out.writeLong(ordertime);
        out.writeLong(modifytime);
        out.writeLong(disstid);
    }

    /**
     * createFromParcel hands off to the Parcel constructor. newArray only allocates an array of
     * null slots.
     */
    public static final Parcelable.Creator<OrderFolderInfo> CREATOR = new Parcelable.Creator<OrderFolderInfo>() {
        public OrderFolderInfo createFromParcel(Parcel in) {
            return new OrderFolderInfo(in);
        }

        public OrderFolderInfo[] newArray(int size) {
            return new OrderFolderInfo[size];
        }
    };

    /**
     * Reads code, uin, ordertime, modifytime and disstid in that order, one value per field, with
     * no call to the base constructor.
     */
    public OrderFolderInfo(Parcel in) {
        code = in.readInt();
        uin = in.readLong();
        ordertime = in.readLong();
        modifytime = in.readLong();
        disstid = in.readLong();
    }


}
