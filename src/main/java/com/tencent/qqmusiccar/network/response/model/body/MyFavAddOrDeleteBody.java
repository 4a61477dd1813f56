/*
 * Holds the reply to a favourite add-or-delete request, mapped from XML by XStream. In that XML
 * the root element is named root and its children are ret and body. Each method gates on one bit
 * of SwordSwitches.switches4; when the bit is set, SwordProxy may answer in place of the plain
 * field access by reporting isSupported. The Parcel form carries the body node only, written by
 * writeToParcel and read back by the private constructor.
 */
package com.tencent.qqmusiccar.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.BaseInfo;
import com.tencent.qqmusiccar.network.response.model.node.MyFavAddOrDeleteNode;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("root")
public class MyFavAddOrDeleteBody extends BaseInfo implements Parcelable {

    /**
     * XStream fills this from the ret child element of root.
     */
    @XStreamAlias("ret")
    private int ret;
    /**
     * XStream maps the body child element onto this node.
     */
    @XStreamAlias("body")
    private MyFavAddOrDeleteNode body;

    public MyFavAddOrDeleteNode getBody() {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[713] >> 5) & 1) <= 0) {
            return this.body;
        }
        // Only an isSupported result is used, cast to MyFavAddOrDeleteNode. Any other outcome
        // falls back to the stored field.
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39310);
        return result.isSupported ? (MyFavAddOrDeleteNode) result.result : this.body;
    }

    public void setBody(MyFavAddOrDeleteNode myFavAddOrDeleteNode) {
        byte[] switches = SwordSwitches.switches4;
        // The assignment is skipped only when the bit is set and the proxy reports isSupported. A
        // null table always assigns.
        if (switches != null && ((switches[713] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(myFavAddOrDeleteNode, this, 39311).isSupported) {
            return;
        }
        this.body = myFavAddOrDeleteNode;
    }

    @Override
    public int describeContents() {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[713] >> 7) & 1) <= 0) {
            return 0;
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39312);
        return result.isSupported ? ((Integer) result.result).intValue() : 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[714] >> 0) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 39313).isSupported) {
            return;
        }
        // This single write must stay paired with the single read in the private constructor.
        // Adding a field means adding it at the same position in both.
        parcel.writeParcelable(this.body, 0);
    }

    public static final Creator<MyFavAddOrDeleteBody> CREATOR = new Creator<MyFavAddOrDeleteBody>() {

        @Override
        public MyFavAddOrDeleteBody createFromParcel(Parcel parcel) {
            byte[] switches = SwordSwitches.switches4;
            // With a null table or a clear bit, the Parcel constructor builds the instance
            // directly, without the proxy.
            if (switches == null || ((switches[714] >> 7) & 1) <= 0) {
                return new MyFavAddOrDeleteBody(parcel);
            }
            SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 39320);
            return result.isSupported ? (MyFavAddOrDeleteBody) result.result : new MyFavAddOrDeleteBody(parcel);
        }

        @Override
        public MyFavAddOrDeleteBody[] newArray(int i) {
            byte[] switches = SwordSwitches.switches4;
            // Without a proxy answer this returns i null slots for the Parcel machinery to fill.
            // For example, i = 3 yields three nulls.
            if (switches == null || ((switches[715] >> 0) & 1) <= 0) {
                return new MyFavAddOrDeleteBody[i];
            }
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 39321);
            return result.isSupported ? (MyFavAddOrDeleteBody[]) result.result : new MyFavAddOrDeleteBody[i];
        }
    };

    public MyFavAddOrDeleteBody() {
    }

    /**
     * Uses the node class's own loader so readParcelable can locate its CREATOR. A null written
     * earlier is read back as null.
     */
    private MyFavAddOrDeleteBody(Parcel parcel) {
        this.body = parcel.readParcelable(MyFavAddOrDeleteNode.class.getClassLoader());
    }
}
