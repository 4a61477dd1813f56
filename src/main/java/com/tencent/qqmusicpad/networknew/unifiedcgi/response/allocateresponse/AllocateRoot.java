/*
 * Adds a message list and a long ts to the fields of BaseJsonInfo and carries both across Parcels.
 * writeToParcel and the Parcel constructor let the base class handle its part first, then this
 * class's two values in a fixed order.
 */
package com.tencent.qqmusicpad.networknew.unifiedcgi.response.allocateresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.report.BaseJsonInfo;

public class AllocateRoot extends BaseJsonInfo implements Parcelable {
    public static final Parcelable.Creator<AllocateRoot> CREATOR = new Parcelable.Creator<AllocateRoot>() {
        @Override
        public AllocateRoot createFromParcel(Parcel source) {
            return new AllocateRoot(source);
        }

        @Override
        public AllocateRoot[] newArray(int size) {
            return new AllocateRoot[size];
        }
    };
    private MessageList messageList;
    private long ts;

    public void setMessageList(MessageList messageList) {
        this.messageList = messageList;
    }

    public MessageList getMessageList() {
        return this.messageList;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public long getTs() {
        return this.ts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes its fields first so that super(in) in the Parcel constructor reads
        // them back before this class's values. After that come messageList, then ts.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.messageList, flags);
        dest.writeLong(this.ts);
    }

    public AllocateRoot() {
    }

    /**
     * Must read in the same order writeToParcel wrote: the base fields through super, then
     * messageList, then ts.
     */
    protected AllocateRoot(Parcel in) {
        super(in);
        this.messageList = (MessageList) in.readParcelable(MessageList.class.getClassLoader());
        this.ts = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
