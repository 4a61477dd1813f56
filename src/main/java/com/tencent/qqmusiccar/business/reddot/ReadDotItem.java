/*
 * Gson-mapped payload of a red dot reply, holding a total and a list of RedDotEntry items, which
 * can be written into an Android Parcel.
 */
package com.tencent.qqmusiccar.business.reddot;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.BaseInfo;

import java.util.List;

public class ReadDotItem extends BaseInfo implements Parcelable {

    @SerializedName("total")
    public int total;

    @SerializedName("items")
    public List<RedDotEntry> items;

    @Override
    public int describeContents() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[810] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40088);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // 0 tells the platform the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[811] >> 0) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 40089).isSupported) {
            parcel.writeInt(total);
            // RedDotEntry is Serializable rather than Parcelable, so writeList stores each entry
            // in serialized form; any reader must take total first, then the list.
            parcel.writeList(items);
        }
    }

}
