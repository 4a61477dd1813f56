/*
 * Holds one search response body: ten plain string fields, a nested SemtipNode and a list of
 * ItemSongNode items. XStream fills it from XML, and Android can pass it between components as a
 * Parcelable. Every accessor, describeContents, writeToParcel and both CREATOR methods first test
 * one bit of SwordSwitches.switches4. When that array exists and the bit is set, SwordProxy is
 * called with a numeric id for that method, and a supported result replaces the normal return,
 * assignment or write. writeToParcel and the private Parcel constructor must list the fields in
 * the same order, because Parcel values are read back by position.
 */
package com.tencent.qqmusiccar.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

/**
 * Instances come from XStream through the annotations below, from the public no-arg constructor
 * (strings null, empty song list), or from CREATOR reading a Parcel.
 */
public class SearchBodyNode implements Parcelable {

    /**
     * The ten String fields are kept exactly as set, with no parsing, trimming or null checks, and
     * any of them may be null.
     */
    private String direct;
    private String singertype;
    private String singeruin;
    private String dinfo1;
    private String dinfo2;
    private String dinfo3;
    private String dinfo4;
    private String binfo1;
    private String binfo2;
    private String qc;
    /**
     * XStream reads the child element named semtip into this field, and the field stays null when
     * that element is absent.
     */
    @XStreamAlias("semtip")
    private SemtipNode semtip;
    /**
     * With XStreamImplicit, each repeated item_song element is added straight to this list, with
     * no wrapping collection element in the XML. The initializer gives objects built by the public
     * constructor an empty, non-null list.
     */
    @XStreamImplicit(itemFieldName = "item_song")
    private ArrayList<ItemSongNode> itemSongNode = new ArrayList<>();

    public String getBinfo1() {
        // Every accessor reads the switch array once into a local and calls SwordProxy only when
        // the array is non-null and the tested bit is set. For example, if switches4[613] is 2,
        // then (2 >> 1) & 1 is 1 and the proxy is consulted; if it is 0 or 1, the result is 0 and
        // the field is returned directly.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[613] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38506);
            // An unsupported result falls through to the plain field read, so the proxy can
            // decline and leave normal behaviour in place.
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return binfo1;
    }

    public String getBinfo2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[613] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38508);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return binfo2;
    }

    public String getDinfo1() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[612] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38498);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dinfo1;
    }

    public String getDinfo2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[612] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38500);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dinfo2;
    }

    public String getDinfo3() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[612] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38502);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dinfo3;
    }

    public String getDinfo4() {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 7 still works on a signed byte: (byte) 0x80 is -128, shifting it right by 7 gives -1
        // after sign extension, and & 1 yields 1.
        if (switches4 != null && (switches4[612] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38504);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dinfo4;
    }

    public String getDirect() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[611] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38492);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return direct;
    }

    public ArrayList<ItemSongNode> getItemSongNode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[614] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38514);
            if (result.isSupported) {
                return (ArrayList<ItemSongNode>) result.result;
            }
        }
        // The live list is returned, not a copy, so a caller that adds or removes items changes
        // this node's contents and what writeToParcel later writes.
        return itemSongNode;
    }

    public String getQc() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[613] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38510);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return qc;
    }

    public SemtipNode getSemtip() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[613] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38512);
            if (result.isSupported) {
                return (SemtipNode) result.result;
            }
        }
        return semtip;
    }

    public String getSingertype() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[611] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38494);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return singertype;
    }

    public String getSingeruin() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[611] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38496);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return singeruin;
    }

    public void setBinfo1(String binfo1) {
        byte[] switches4 = SwordSwitches.switches4;
        // The && short-circuits, so SwordProxy is called only when the bit is set. A supported
        // result returns early and leaves binfo1 unchanged.
        if (switches4 != null && (switches4[613] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(binfo1, this, 38507).isSupported) {
            return;
        }
        this.binfo1 = binfo1;
    }

    public void setBinfo2(String binfo2) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[613] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(binfo2, this, 38509).isSupported) {
            return;
        }
        this.binfo2 = binfo2;
    }

    public void setDinfo1(String dinfo1) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[612] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(dinfo1, this, 38499).isSupported) {
            return;
        }
        this.dinfo1 = dinfo1;
    }

    public void setDinfo2(String dinfo2) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[612] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(dinfo2, this, 38501).isSupported) {
            return;
        }
        this.dinfo2 = dinfo2;
    }

    public void setDinfo3(String dinfo3) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[612] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(dinfo3, this, 38503).isSupported) {
            return;
        }
        this.dinfo3 = dinfo3;
    }

    public void setDinfo4(String dinfo4) {
        byte[] switches4 = SwordSwitches.switches4;
        // This setter tests bit 0 of byte 613, the byte after the one its getter reads. The switch
        // bits and ids for this class run on in member order across bytes 611 to 614 and ids 38490
        // to 38517.
        if (switches4 != null && (switches4[613] & 1) > 0
                && SwordProxy.proxyOneArg(dinfo4, this, 38505).isSupported) {
            return;
        }
        this.dinfo4 = dinfo4;
    }

    public void setDirect(String direct) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[611] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(direct, this, 38493).isSupported) {
            return;
        }
        this.direct = direct;
    }

    public void setItemSongNode(ArrayList<ItemSongNode> itemSongNode) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[614] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(itemSongNode, this, 38515).isSupported) {
            return;
        }
        // The given list reference is stored as is, null included. A null list would make
        // getItemSongNode return null and would reach writeList as null.
        this.itemSongNode = itemSongNode;
    }

    public void setQc(String qc) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[613] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(qc, this, 38511).isSupported) {
            return;
        }
        this.qc = qc;
    }

    public void setSemtip(SemtipNode semtip) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[614] & 1) > 0
                && SwordProxy.proxyOneArg(semtip, this, 38513).isSupported) {
            return;
        }
        this.semtip = semtip;
    }

    public void setSingertype(String singertype) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[611] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(singertype, this, 38495).isSupported) {
            return;
        }
        this.singertype = singertype;
    }

    public void setSingeruin(String singeruin) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[612] & 1) > 0
                && SwordProxy.proxyOneArg(singeruin, this, 38497).isSupported) {
            return;
        }
        this.singeruin = singeruin;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[614] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38516);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Zero means the flattened data carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[614] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 38517).isSupported) {
            return;
        }
        // Write order must match the read order in the private constructor: ten strings, then
        // semtip, then the list. Adding, removing or reordering a field on one side only shifts
        // every later value and corrupts the read.
        dest.writeString(direct);
        dest.writeString(singertype);
        dest.writeString(singeruin);
        dest.writeString(dinfo1);
        dest.writeString(dinfo2);
        dest.writeString(dinfo3);
        dest.writeString(dinfo4);
        dest.writeString(binfo1);
        dest.writeString(binfo2);
        dest.writeString(qc);
        // writeParcelable also records the nested object's class, so readParcelable can rebuild a
        // SemtipNode, or null when semtip was null.
        dest.writeParcelable(semtip, 0);
        // writeList writes each element tagged with its type, and readArrayList below decodes
        // those elements with ItemSongNode's class loader.
        dest.writeList(itemSongNode);
    }

    public SearchBodyNode() {}

    /**
     * Being private, this constructor can be reached from outside the class only through CREATOR.
     */
    private SearchBodyNode(Parcel source) {
        direct = source.readString();
        singertype = source.readString();
        singeruin  = source.readString();
        dinfo1 = source.readString();
        dinfo2 = source.readString();
        dinfo3 = source.readString();
        dinfo4 = source.readString();
        binfo1 = source.readString();
        binfo2 = source.readString();
        qc = source.readString();
        // The class loader lets readParcelable locate SemtipNode and its CREATOR for the nested
        // object.
        semtip = source.readParcelable(SemtipNode.class.getClassLoader());
        // readArrayList returns a new, untyped ArrayList that replaces the initializer's empty
        // list, so the element type depends on what writeList stored.
        itemSongNode = source.readArrayList(ItemSongNode.class.getClassLoader());
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR field, which Parcel uses
     * to rebuild single objects and arrays.
     */
    public static final Creator<SearchBodyNode> CREATOR = new Creator<SearchBodyNode>() {
        @Override
        public SearchBodyNode createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[611] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 38490);
                if (result.isSupported) {
                    return (SearchBodyNode) result.result;
                }
            }
            // Without a supported proxy result, the node is built by the private constructor,
            // reading from the Parcel's current position.
            return new SearchBodyNode(source);
        }

        @Override
        public SearchBodyNode[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[611] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38491);
                if (result.isSupported) {
                    return (SearchBodyNode[]) result.result;
                }
            }
            // Returns an array of the requested length with every slot null, left for the caller
            // to fill.
            return new SearchBodyNode[size];
        }
    };
}
