/*
 * Holds eleven String fields of one add-or-delete result item and moves them through a Parcel. The
 * getters and setters are plain field access behind a shared guard. Each tests one bit of
 * SwordSwitches.switches4 and, if it is set, passes the call to SwordProxy under its own id, and a
 * supported result replaces the normal body. writeToParcel and the private Parcel constructor walk
 * the fields in one fixed order, seq through info1. CREATOR.createFromParcel depends on that order
 * when it rebuilds an instance.
 */
package com.tencent.qqmusiccar.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * All fields start as null from the public constructor. Nothing here parses or validates them, so
 * every value, the return code included, stays a raw String.
 */
public class MyFavAddOrDeleteSubNode implements Parcelable {

    /**
     * 序号
     */
    private String seq;
    /**
     * 名字
     */
    private String name;
    /**
     * 编号
     */
    private String cid;
    /**
     * 返回码
     */
    private String retcode;
    /**
     * This is written to the Parcel fifth, after retcode, and read back at the same position.
     */
    private String gt;
    /**
     * This is the sixth value in the Parcel order.
     */
    private String tid;
    /**
     * This is the seventh value in the Parcel order.
     */
    private String gl;
    /**
     * This is the eighth value in the Parcel order.
     */
    private String foldertimetag;
    /**
     * This is the ninth value in the Parcel order.
     */
    private String href2;
    /**
     * This is the tenth value in the Parcel order.
     */
    private String href3;
    /**
     * This is the eleventh and last value written and read.
     */
    private String info1;

    /**
     * The gate is bit 3 of switches4[591]. For example, a byte value of 8 gives (8 >> 3) & 1 = 1,
     * so id 38332 goes to the proxy and its String is returned if supported. A value of 4 gives 0,
     * so cid is returned directly.
     */
    public String getCid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[591] >> 3 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38332);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return cid;
    }

    /**
     * Bit 5 of switches4[592] with id 38342 guards this read of foldertimetag.
     */
    public String getFoldertimetag() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[592] >> 5 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38342);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return foldertimetag;
    }

    /**
     * Returns gl unless bit 3 of switches4[592] routes id 38340 to a proxy that reports support.
     */
    public String getGl() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[592] >> 3 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38340);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return gl;
    }

    /**
     * This read is gated by bit 7 of switches4[591] with id 38336. The proxy result is cast to
     * String, so it must be a String or null.
     */
    public String getGt() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[591] >> 7 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38336);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return gt;
    }

    /**
     * Bit 7 of switches4[592] with id 38344 guards this read.
     */
    public String getHref2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[592] >> 7 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38344);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return href2;
    }

    /**
     * The gate is bit 1 of switches4[593] with id 38346, and otherwise href3 is returned as
     * stored.
     */
    public String getHref3() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[593] >> 1 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38346);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return href3;
    }

    /**
     * Bit 3 of switches4[593] with id 38348 guards this read of the last field.
     */
    public String getInfo1() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[593] >> 3 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38348);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return info1;
    }

    /**
     * The gate is bit 1 of switches4[591] with id 38330.
     */
    public String getName() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[591] >> 1 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38330);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return name;
    }

    /**
     * Returns retcode exactly as stored, without interpreting it, unless bit 5 of switches4[591]
     * routes id 38334 to the proxy.
     */
    public String getRetcode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[591] >> 5 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38334);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return retcode;
    }

    /**
     * This getter uses the lowest id in the class, 38328, and its gate is bit 7 of switches4[590].
     */
    public String getSeq() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[590] >> 7 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38328);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return seq;
    }

    /**
     * Bit 1 of switches4[592] with id 38338 guards this read.
     */
    public String getTid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[592] >> 1 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38338);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return tid;
    }

    /**
     * Ids come in getter and setter pairs, with the setter one higher: getCid is 38332 and setCid
     * is 38333. A supported proxy result ends the call without assigning cid.
     */
    public void setCid(String paramCid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[591] >> 4 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(paramCid, this, 38333);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.cid = paramCid;
    }

    /**
     * The gate is bit 6 of switches4[592]. A null argument is stored as is, because nothing checks
     * it.
     */
    public void setFoldertimetag(String paramFoldertimetag) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[592] >> 6 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(paramFoldertimetag, this, 38343);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.foldertimetag = paramFoldertimetag;
    }

    /**
     * The gate is bit 4 of switches4[592] with id 38341.
     */
    public void setGl(String paramGl) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[592] >> 4 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(paramGl, this, 38341);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.gl = paramGl;
    }

    /**
     * There is no shift here, so (switches4[592] & 1) tests bit 0. Any odd byte value, such as 1,
     * routes id 38337 to the proxy.
     */
    public void setGt(String paramGt) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[592] & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(paramGt, this, 38337);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.gt = paramGt;
    }

    /**
     * This also tests bit 0 without a shift, in switches4[593], with id 38345.
     */
    public void setHref2(String paramHref2) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[593] & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(paramHref2, this, 38345);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.href2 = paramHref2;
    }

    /**
     * The gate is bit 2 of switches4[593] with id 38347.
     */
    public void setHref3(String paramHref3) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[593] >> 2 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(paramHref3, this, 38347);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.href3 = paramHref3;
    }

    /**
     * The gate is bit 4 of switches4[593] with id 38349, the highest accessor id in this class.
     */
    public void setInfo1(String paramInfo1) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[593] >> 4 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(paramInfo1, this, 38349);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.info1 = paramInfo1;
    }

    /**
     * The gate is bit 2 of switches4[591] with id 38331.
     */
    public void setName(String paramName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[591] >> 2 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(paramName, this, 38331);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.name = paramName;
    }

    /**
     * The gate is bit 6 of switches4[591]. The value is kept as a String with no parsing.
     */
    public void setRetcode(String paramRetcode) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[591] >> 6 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(paramRetcode, this, 38335);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.retcode = paramRetcode;
    }

    /**
     * This tests bit 0 of switches4[591] directly, with id 38329.
     */
    public void setSeq(String paramSeq) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[591] & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(paramSeq, this, 38329);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.seq = paramSeq;
    }

    /**
     * The gate is bit 2 of switches4[592] with id 38339.
     */
    public void setTid(String paramTid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[592] >> 2 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(paramTid, this, 38339);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.tid = paramTid;
    }

    /**
     * Returns 0 because only Strings are written, unless bit 5 of switches4[593] diverts the call.
     */
    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[593] >> 5 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38350);
            if (localSwordProxyResult.isSupported) {
                return (Integer) localSwordProxyResult.result;
            }
        }
        return 0;
    }

    /**
     * The eleven strings are written in declaration order. Adding, removing or reordering a field
     * needs the same change in the private Parcel constructor, or every later read lands on the
     * wrong field. Nulls survive the round trip through writeString and readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[593] >> 6 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 38351);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        dest.writeString(this.seq);
        dest.writeString(this.name);
        dest.writeString(this.cid);
        dest.writeString(this.retcode);
        dest.writeString(this.gt);
        dest.writeString(this.tid);
        dest.writeString(this.gl);
        dest.writeString(this.foldertimetag);
        dest.writeString(this.href2);
        dest.writeString(this.href3);
        dest.writeString(this.info1);
    }

    public MyFavAddOrDeleteSubNode() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Unlike the accessors, it has
     * no switch gate.
     */
    private MyFavAddOrDeleteSubNode(Parcel in) {
        this.seq = in.readString();
        this.name = in.readString();
        this.cid = in.readString();
        this.retcode = in.readString();
        this.gt = in.readString();
        this.tid = in.readString();
        this.gl = in.readString();
        this.foldertimetag = in.readString();
        this.href2 = in.readString();
        this.href3 = in.readString();
        this.info1 = in.readString();
    }

    /**
     * Its two methods are gated by bits 1 and 2 of switches4[634], with ids 38674 and 38675.
     */
    public static final Creator<MyFavAddOrDeleteSubNode> CREATOR = new Creator<MyFavAddOrDeleteSubNode>() {

        @Override
        public MyFavAddOrDeleteSubNode createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[634] >> 1 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(source, this, 38674);
                if (localSwordProxyResult.isSupported) {
                    return (MyFavAddOrDeleteSubNode) localSwordProxyResult.result;
                }
            }
            return new MyFavAddOrDeleteSubNode(source);
        }

        @Override
        public MyFavAddOrDeleteSubNode[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[634] >> 2 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(size, this, 38675);
                if (localSwordProxyResult.isSupported) {
                    return (MyFavAddOrDeleteSubNode[]) localSwordProxyResult.result;
                }
            }
            // The array starts with every element null.
            return new MyFavAddOrDeleteSubNode[size];
        }
    };
}
