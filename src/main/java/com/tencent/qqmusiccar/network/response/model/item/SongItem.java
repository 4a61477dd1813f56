/*
 * Holds one song's metadata, which Gson maps from JSON through the field names and @SerializedName
 * keys, and which Android can carry between components as a Parcelable. All getters and setters,
 * describeContents, writeToParcel and both CREATOR methods first read the shared static
 * SwordSwitches.switches4 byte array. When a chosen bit in it is set, they offer the call to
 * SwordProxy with a method-specific id, and a result flagged isSupported replaces the normal body.
 * Otherwise getters return the stored field; several text fields pass through Util.decodeBase64,
 * and two string fields become ints through Util.decodeInteger on every read. writeToParcel and
 * the private Parcel constructor must handle the fields in the same order, because CREATOR
 * rebuilds instances by reading the values back by position.
 */
package com.tencent.qqmusiccar.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.BaseInfo;

/**
 * The Parcelable contract is met by describeContents, writeToParcel and the public static CREATOR
 * field; the Android framework looks that field up by its exact name when it unparcels a SongItem.
 */
public class SongItem extends BaseInfo implements Parcelable {
    /**
     * String fields start as "" rather than null, so a new instance, or one Gson fills from JSON
     * that lacks a key, reads back empty strings from the plain getters. A null can still be
     * stored through a setter or come back from a Parcel.
     */
    private String songid = "";
    private String songmid = "";
    private String songname = "";
    /**
     * Kept as a string. getSongtype turns it into an int through Util.decodeInteger with 1 as the
     * second argument, while setSongtype still takes a String, so reads and writes use different
     * types.
     */
    private String songtype = "";
    private String singerid = "";
    private String singertype = "";
    private String singeruin = "";
    private String singermid = "";
    private String singername = "";
    private String singerdesc = "";
    private String albumid = "";
    private String albummid = "";
    private String albumname = "";
    /**
     * Stored as a string but exposed as an int by getLongradio, which passes it to
     * Util.decodeInteger with 0 as the second argument; setLongradio accepts only the string form.
     */
    private String longradio  = "";
    private String vid  = "";
    private String desc  = "";
    private String url = "";
    /**
     * Numeric fields default to 0 and their plain getters return them unchanged; no setter
     * range-checks its argument, so negative or out-of-range values are stored as given.
     */
    private int playtime = 0;
    private int addtime = 0;
    private int nGoSoso = 0;
    /**
     * Gson reads the JSON key "size" into this field, so the Java name nsize never appears in the
     * JSON itself.
     */
    @SerializedName("size")
    private int nsize = 0;
    private int n64Size = 0;
    private int n128Size = 0;
    @SerializedName("320size")
    private int n320size = 0;
    private int flacsize = 0;
    private int aacsize = 0;
    private int isonly = 0;
    private String kmid = "";
    private String genre = "";
    /**
     * protect is a long, unlike its int neighbours, so its getter unwraps a proxied Long and the
     * Parcel code uses writeLong and readLong at its position.
     */
    private long protect = 0;
    private int eq = 0;
    private int action = 0;
    private int msgId = 0;
    /**
     * albumdesc holds the string exactly as it arrived, whether from JSON, a setter or a Parcel;
     * only getAlbumdesc converts it, by handing it to Util.decodeBase64 on every read.
     */
    private String albumdesc = "";
    private int payTrackMonth = 0;
    private int payTrackPrice   = 0;
    private int payAlbumPrice = 0;
    private int payPlay = 0;
    private int payDownload = 0;
    private int payStatus = 0;
    private int trySize = 0;
    private int tryBegin = 0;
    private int tryEnd = 0;
    @SerializedName("switch")
    private int nswitch = 0;
    private String alert = "";
    private String strMediaMid = "";
    private int followflag = 0;

    /**
     * cdIdx and belongCD are longs; their getters unwrap a proxied result with ((Long)
     * result.result).longValue() rather than with an Integer cast.
     */
    private long cdIdx = 0;
    private long belongCD = 0;
    private int nForbitFlag = 0;

    private int is_word = 0;
    private int copy_right = 0;

    /**
     * The three Tran strings, like the orig strings below, are read back through Util.decodeBase64
     * by their getters and stored unchanged by their setters.
     */
    private String strSongTran = "";
    private String strSingerTran = "";
    private String strAlbumTran = "";

    //原名
    private String songorig = "";
    private String singerorig = "";
    private String albumorig = "";

    /**
     * msgShare, msgFav and msgDown are the last three values writeToParcel writes and the Parcel
     * constructor reads, all as longs.
     */
    private long msgShare = 0;
    private long msgFav = 0;
    private long msgDown = 0;

    /**
     * Leaves every field at its declared default. Gson can build instances through this public
     * no-argument constructor, so those defaults stay in place for any key the JSON omits.
     */
    public SongItem() {

    }

    /**
     * Each getter here has this shape. It reads switches4 once into a local. Only when the array
     * is non-null and one chosen bit of one byte is set does it call SwordProxy.proxyOneArg, with
     * null as the argument, this instance and an id. If the result reports isSupported,
     * result.result is cast to the return type and returned; otherwise, or when the bit is clear,
     * the stored aacsize comes back.
     */
    public int getAacsize() {
        // Copying the static reference into a local means the null check and the indexing below
        // use the same array, even if SwordSwitches.switches4 is reassigned in the meantime.
        byte[] switches4 = SwordSwitches.switches4;
        // Shifting the byte right and masking with 1 isolates a single bit. For a byte value of 4
        // and a shift of 2 this gives 1, so the proxy is consulted; for a value of 3 it gives 0,
        // so the field is returned directly.
        if (switches4 != null && (switches4[664] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38915);
            if (result.isSupported) {
                // The cast unboxes an Integer into the int return type, so on this path the proxy
                // must supply an Integer.
                return (Integer) result.result;
            }
        }
        return aacsize;
    }

    /**
     * Returns action unchanged unless the proxy handles the call, using the same gate as
     * getAacsize.
     */
    public int getAction() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[665] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38927);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return action;
    }

    public int getAddtime() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[662] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38901);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return addtime;
    }

    /**
     * Unlike the plain getters, this one transforms the stored value: albumdesc passes through
     * Util.decodeBase64 on every call. The decoded text is never cached, and the field keeps the
     * form it was given.
     */
    public String getAlbumdesc() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[666] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38931);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(albumdesc);
    }

    /**
     * Returns albumid exactly as stored, with no decoding, unlike getAlbumname below.
     */
    public String getAlbumid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[660] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38887);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return albumid;
    }

    public String getAlbummid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[661] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38889);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return albummid;
    }

    /**
     * Decodes albumname with Util.decodeBase64 before returning it. A supported proxied result is
     * returned as is and skips that decoding.
     */
    public String getAlbumname() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[661] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38891);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(albumname);
    }

    /**
     * Reads albumorig through Util.decodeBase64, the same treatment getSongorig and getSingerorig
     * give their fields.
     */
    public String getAlbumorig() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[672] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38979);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(albumorig);
    }

    /**
     * alert is returned raw; unlike desc or albumdesc, it gets no decoding step.
     */
    public String getAlert() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[669] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38953);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return alert;
    }

    /**
     * The proxied value is cast to Long and unwrapped with longValue to match the long field; on
     * this path the proxy must supply a Long, because an Integer would fail the cast.
     */
    public long getBelongCD() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[670] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38961);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return belongCD;
    }

    /**
     * Same long handling as getBelongCD, applied to cdIdx.
     */
    public long getCdIdx() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[669] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38959);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return cdIdx;
    }

    /**
     * Returns copy_right unchanged; the underscore name is the field's own and is kept in the
     * accessor.
     */
    public int getCopy_right() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[670] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38967);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return copy_right;
    }

    /**
     * desc is decoded on read through Util.decodeBase64, while setDesc stores its argument
     * unchanged. A caller that sets desc must therefore supply the form this decoder expects in
     * order to read text back.
     */
    public String getDesc() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[661] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38895);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(desc);
    }

    public int getEq() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[665] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38925);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return eq;
    }

    /**
     * Returns the stored flacsize. It sits beside nsize, n64Size, n128Size, n320size and aacsize,
     * each with its own getter and setter and no cross-checks among them.
     */
    public int getFlacsize() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[664] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38913);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return flacsize;
    }

    /**
     * Returns followflag unchanged; nothing in this class reads or updates it apart from this
     * getter, its setter and the Parcel code.
     */
    public int getFollowflag() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[669] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38957);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return followflag;
    }

    /**
     * genre is text but is returned raw, not decoded.
     */
    public String getGenre() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[665] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38921);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return genre;
    }

    /**
     * Returns is_word unchanged, following the underscore naming of its field.
     */
    public int getIs_word() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[670] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38965);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return is_word;
    }

    public int getIsonly() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[664] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38917);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return isonly;
    }

    /**
     * kmid is returned exactly as stored.
     */
    public String getKmid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[664] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38919);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return kmid;
    }

    /**
     * Converts the string field on every call, through Util.decodeInteger with 0 as its second
     * argument. The int returned here cannot be passed straight back, because setLongradio takes a
     * String.
     */
    public int getLongradio() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[659] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38873);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return Util.decodeInteger(longradio, 0);
    }

    /**
     * The long returned here comes from msgDown, or from a proxied Long when the gate opens.
     */
    public long getMsgDown() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[673] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38985);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return msgDown;
    }

    public long getMsgFav() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[672] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38983);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return msgFav;
    }

    /**
     * msgId is an int, unlike the three msg counters near the end of the field list, which are
     * longs.
     */
    public int getMsgId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[666] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38929);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return msgId;
    }

    public long getMsgShare() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[672] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38981);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return msgShare;
    }

    public int getN128Size() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[663] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38909);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return n128Size;
    }

    /**
     * n320size holds the JSON "320size" value; the getter follows the field's name, not the key.
     */
    public int getN320size() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[663] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38911);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return n320size;
    }

    public int getN64Size() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[663] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38907);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return n64Size;
    }

    /**
     * nsize holds the JSON "size" value; the getter name follows the field, not the JSON key.
     */
    public int getNsize() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[663] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38905);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return nsize;
    }

    /**
     * Returns the value Gson read from the JSON key "switch".
     */
    public int getNswitch() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[668] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38951);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return nswitch;
    }

    /**
     * The pay getters return their ints unchanged; none of them is computed from another field.
     */
    public int getPayAlbumPrice() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[667] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38937);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return payAlbumPrice;
    }

    public int getPayDownload() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[667] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38941);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return payDownload;
    }

    public int getPayPlay() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[667] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38939);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return payPlay;
    }

    public int getPayStatus() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[667] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38943);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return payStatus;
    }

    public int getPayTrackMonth() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[666] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38933);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return payTrackMonth;
    }

    public int getPayTrackPrice() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[666] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38935);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return payTrackPrice;
    }

    /**
     * playtime is returned unchanged; any unit conversion is left to callers.
     */
    public int getPlaytime() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[662] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38899);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return playtime;
    }

    /**
     * protect is the only long among the fields declared before cdIdx, hence the Long unwrap on
     * the proxied path.
     */
    public long getProtect() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[665] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38923);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return protect;
    }

    /**
     * Decodes singerdesc through Util.decodeBase64 on each read.
     */
    public String getSingerdesc() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[660] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38885);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(singerdesc);
    }

    /**
     * singerid stays a string here, with no numeric conversion, unlike songtype and longradio.
     */
    public String getSingerid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[659] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38875);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return singerid;
    }

    public String getSingermid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[660] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38881);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return singermid;
    }

    /**
     * Decodes singername through Util.decodeBase64; setSingername stores its argument without
     * encoding it.
     */
    public String getSingername() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[660] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38883);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(singername);
    }

    /**
     * singerorig gets the same Util.decodeBase64 step as the other orig fields.
     */
    public String getSingerorig() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[672] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38977);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(singerorig);
    }

    /**
     * singertype stays a string on both read and write, unlike songtype, whose getter converts it
     * to an int.
     */
    public String getSingertype() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[659] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38877);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return singertype;
    }

    public String getSingeruin() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[659] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38879);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return singeruin;
    }

    /**
     * songid is returned exactly as stored, with no conversion to a number.
     */
    public String getSongid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[658] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38865);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return songid;
    }

    public String getSongmid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[658] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38867);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return songmid;
    }

    /**
     * Decodes songname through Util.decodeBase64 on each call; a supported proxied result is
     * returned without that step.
     */
    public String getSongname() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[658] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38869);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(songname);
    }

    /**
     * songorig is decoded on read in the same way as songname.
     */
    public String getSongorig() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[671] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38975);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(songorig);
    }

    /**
     * Returns an int derived from the string songtype by Util.decodeInteger with 1 as the second
     * argument, so its second argument differs from getLongradio's 0. The proxied branch must
     * supply an Integer.
     */
    public int getSongtype() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[658] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38871);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return Util.decodeInteger(songtype, 1);
    }

    /**
     * strAlbumTran is decoded on read through Util.decodeBase64.
     */
    public String getStrAlbumTran() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[671] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38973);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(strAlbumTran);
    }

    /**
     * strMediaMid is returned raw, although its neighbours in the Tran group are decoded.
     */
    public String getStrMediaMid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[669] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38955);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return strMediaMid;
    }

    /**
     * strSingerTran is decoded on read through Util.decodeBase64.
     */
    public String getStrSingerTran() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[671] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38971);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(strSingerTran);
    }

    /**
     * strSongTran is decoded on read through Util.decodeBase64.
     */
    public String getStrSongTran() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[671] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38969);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(strSongTran);
    }

    /**
     * tryBegin, tryEnd and trySize are independent ints; nothing here requires tryBegin to be
     * below tryEnd or ties trySize to either of them.
     */
    public int getTryBegin() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[668] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38947);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return tryBegin;
    }

    public int getTryEnd() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[668] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38949);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return tryEnd;
    }

    public int getTrySize() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[668] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38945);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return trySize;
    }

    /**
     * url is returned exactly as stored; it is neither checked nor decoded.
     */
    public String getUrl() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[662] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38897);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return url;
    }

    public String getVid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[661] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38893);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return vid;
    }

    /**
     * The lower-case n after get mirrors the field name nForbitFlag; the value is returned
     * unchanged.
     */
    public int getnForbitFlag() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[670] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38963);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return nForbitFlag;
    }

    /**
     * The lower-case n after get mirrors the field name nGoSoso; the value is returned unchanged.
     */
    public int getnGoSoso() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[662] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38903);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return nGoSoso;
    }

    /**
     * Setters gate the same way, but here the bit sits one place above getAacsize's (shift 3
     * against 2) and the id is one higher. The whole test is one && chain, so the proxy is called
     * only when the array exists and the bit is set. If it answers isSupported, the assignment is
     * skipped and aacsize keeps its previous value.
     */
    public void setAacsize(int aacsize) {
        byte[] switches4 = SwordSwitches.switches4;
        // The int is boxed with Integer.valueOf because proxyOneArg receives the new value as an
        // object, in the same slot the getters fill with null.
        if (switches4 != null && (switches4[664] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(aacsize), this, 38916).isSupported) {
            return;
        }
        this.aacsize = aacsize;
    }

    public void setAction(int action) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[665] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(action), this, 38928).isSupported) {
            return;
        }
        this.action = action;
    }

    public void setAddtime(int addtime) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[662] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(addtime), this, 38902).isSupported) {
            return;
        }
        this.addtime = addtime;
    }

    /**
     * Stores albumdesc without encoding it; getAlbumdesc later decodes whatever is stored here.
     */
    public void setAlbumdesc(String albumdesc) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[666] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(albumdesc, this, 38932).isSupported) {
            return;
        }
        this.albumdesc = albumdesc;
    }

    /**
     * A null argument is stored as given; getAlbumid would then return null rather than the
     * initial "".
     */
    public void setAlbumid(String albumid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[660] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(albumid, this, 38888).isSupported) {
            return;
        }
        this.albumid = albumid;
    }

    public void setAlbummid(String albummid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[661] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(albummid, this, 38890).isSupported) {
            return;
        }
        this.albummid = albummid;
    }

    /**
     * Stores albumname as given; getAlbumname decodes it on the way out, so the getter and setter
     * are not symmetric.
     */
    public void setAlbumname(String albumname) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[661] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(albumname, this, 38892).isSupported) {
            return;
        }
        this.albumname = albumname;
    }

    public void setAlbumorig(String albumorig) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[672] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(albumorig, this, 38980).isSupported) {
            return;
        }
        this.albumorig = albumorig;
    }

    public void setAlert(String alert) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[669] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(alert, this, 38954).isSupported) {
            return;
        }
        this.alert = alert;
    }

    /**
     * Long.valueOf boxes the long argument for the proxy call; when the proxy declines, belongCD
     * is overwritten.
     */
    public void setBelongCD(long belongCD) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[670] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(belongCD), this, 38962).isSupported) {
            return;
        }
        this.belongCD = belongCD;
    }

    public void setCdIdx(long cdIdx) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[669] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(cdIdx), this, 38960).isSupported) {
            return;
        }
        this.cdIdx = cdIdx;
    }

    public void setCopy_right(int copy_right) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[670] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(copy_right), this, 38968).isSupported) {
            return;
        }
        this.copy_right = copy_right;
    }

    /**
     * Stores desc unchanged; only getDesc applies Util.decodeBase64.
     */
    public void setDesc(String desc) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[661] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(desc, this, 38896).isSupported) {
            return;
        }
        this.desc = desc;
    }

    public void setEq(int eq) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[665] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(eq), this, 38926).isSupported) {
            return;
        }
        this.eq = eq;
    }

    public void setFlacsize(int flacsize) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[664] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(flacsize), this, 38914).isSupported) {
            return;
        }
        this.flacsize = flacsize;
    }

    public void setFollowflag(int followflag) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[669] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(followflag), this, 38958).isSupported) {
            return;
        }
        this.followflag = followflag;
    }

    public void setGenre(String genre) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[665] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(genre, this, 38922).isSupported) {
            return;
        }
        this.genre = genre;
    }

    public void setIs_word(int is_word) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[670] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(is_word), this, 38966).isSupported) {
            return;
        }
        this.is_word = is_word;
    }

    public void setIsonly(int isonly) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[664] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(isonly), this, 38918).isSupported) {
            return;
        }
        this.isonly = isonly;
    }

    public void setKmid(String kmid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[664] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(kmid, this, 38920).isSupported) {
            return;
        }
        this.kmid = kmid;
    }

    /**
     * Takes the string form that getLongradio converts. Any string, including null, is accepted
     * here; what number it yields later depends on Util.decodeInteger.
     */
    public void setLongradio(String longradio) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[659] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(longradio, this, 38874).isSupported) {
            return;
        }
        this.longradio = longradio;
    }

    public void setMsgDown(long msgDown) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[673] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(msgDown), this, 38986).isSupported) {
            return;
        }
        this.msgDown = msgDown;
    }

    public void setMsgFav(long msgFav) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[672] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(msgFav), this, 38984).isSupported) {
            return;
        }
        this.msgFav = msgFav;
    }

    public void setMsgId(int msgId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[666] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(msgId), this, 38930).isSupported) {
            return;
        }
        this.msgId = msgId;
    }

    /**
     * Boxes the long with Long.valueOf for the proxy call, like the other long setters.
     */
    public void setMsgShare(long msgShare) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[672] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(msgShare), this, 38982).isSupported) {
            return;
        }
        this.msgShare = msgShare;
    }

    public void setN128Size(int n128Size) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[663] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(n128Size), this, 38910).isSupported) {
            return;
        }
        this.n128Size = n128Size;
    }

    public void setN320size(int n320size) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[663] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(n320size), this, 38912).isSupported) {
            return;
        }
        this.n320size = n320size;
    }

    public void setN64Size(int n64Size) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[663] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(n64Size), this, 38908).isSupported) {
            return;
        }
        this.n64Size = n64Size;
    }

    public void setNsize(int nsize) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[663] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(nsize), this, 38906).isSupported) {
            return;
        }
        this.nsize = nsize;
    }

    public void setNswitch(int nswitch) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[668] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(nswitch), this, 38952).isSupported) {
            return;
        }
        this.nswitch = nswitch;
    }

    public void setPayAlbumPrice(int payAlbumPrice) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[667] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(payAlbumPrice), this, 38938).isSupported) {
            return;
        }
        this.payAlbumPrice = payAlbumPrice;
    }

    public void setPayDownload(int payDownload) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[667] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(payDownload), this, 38942).isSupported) {
            return;
        }
        this.payDownload = payDownload;
    }

    public void setPayPlay(int payPlay) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[667] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(payPlay), this, 38940).isSupported) {
            return;
        }
        this.payPlay = payPlay;
    }

    public void setPayStatus(int payStatus) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[667] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(payStatus), this, 38944).isSupported) {
            return;
        }
        this.payStatus = payStatus;
    }

    public void setPayTrackMonth(int payTrackMonth) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[666] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(payTrackMonth), this, 38934).isSupported) {
            return;
        }
        this.payTrackMonth = payTrackMonth;
    }

    public void setPayTrackPrice(int payTrackPrice) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[666] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(payTrackPrice), this, 38936).isSupported) {
            return;
        }
        this.payTrackPrice = payTrackPrice;
    }

    public void setPlaytime(int playtime) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[662] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(playtime), this, 38900).isSupported) {
            return;
        }
        this.playtime = playtime;
    }

    public void setProtect(long protect) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[665] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(protect), this, 38924).isSupported) {
            return;
        }
        this.protect = protect;
    }

    public void setSingerdesc(String singerdesc) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[660] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(singerdesc, this, 38886).isSupported) {
            return;
        }
        this.singerdesc = singerdesc;
    }

    public void setSingerid(String singerid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[659] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(singerid, this, 38876).isSupported) {
            return;
        }
        this.singerid = singerid;
    }

    public void setSingermid(String singermid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[660] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(singermid, this, 38882).isSupported) {
            return;
        }
        this.singermid = singermid;
    }

    /**
     * Stores singername as given; getSingername decodes it on the way out.
     */
    public void setSingername(String singername) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[660] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(singername, this, 38884).isSupported) {
            return;
        }
        this.singername = singername;
    }

    public void setSingerorig(String singerorig) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[672] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(singerorig, this, 38978).isSupported) {
            return;
        }
        this.singerorig = singerorig;
    }

    public void setSingertype(String singertype) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[659] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(singertype, this, 38878).isSupported) {
            return;
        }
        this.singertype = singertype;
    }

    public void setSingeruin(String singeruin) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[659] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(singeruin, this, 38880).isSupported) {
            return;
        }
        this.singeruin = singeruin;
    }

    public void setSongid(String songid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[658] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(songid, this, 38866).isSupported) {
            return;
        }
        this.songid = songid;
    }

    public void setSongmid(String songmid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[658] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(songmid, this, 38868).isSupported) {
            return;
        }
        this.songmid = songmid;
    }

    /**
     * Stores songname as given; getSongname decodes it on the way out.
     */
    public void setSongname(String songname) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[658] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(songname, this, 38870).isSupported) {
            return;
        }
        this.songname = songname;
    }

    public void setSongorig(String songorig) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[671] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(songorig, this, 38976).isSupported) {
            return;
        }
        this.songorig = songorig;
    }

    /**
     * Accepts songtype as a string, although getSongtype returns an int converted with 1 as the
     * second argument to Util.decodeInteger.
     */
    public void setSongtype(String songtype) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[658] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(songtype, this, 38872).isSupported) {
            return;
        }
        this.songtype = songtype;
    }

    public void setStrAlbumTran(String strAlbumTran) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[671] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(strAlbumTran, this, 38974).isSupported) {
            return;
        }
        this.strAlbumTran = strAlbumTran;
    }

    public void setStrMediaMid(String strMediaMid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[669] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(strMediaMid, this, 38956).isSupported) {
            return;
        }
        this.strMediaMid = strMediaMid;
    }

    public void setStrSingerTran(String strSingerTran) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[671] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(strSingerTran, this, 38972).isSupported) {
            return;
        }
        this.strSingerTran = strSingerTran;
    }

    /**
     * Stores strSongTran unchanged; getStrSongTran decodes it on read.
     */
    public void setStrSongTran(String strSongTran) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[671] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(strSongTran, this, 38970).isSupported) {
            return;
        }
        this.strSongTran = strSongTran;
    }

    public void setTryBegin(int tryBegin) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[668] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(tryBegin), this, 38948).isSupported) {
            return;
        }
        this.tryBegin = tryBegin;
    }

    public void setTryEnd(int tryEnd) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[668] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(tryEnd), this, 38950).isSupported) {
            return;
        }
        this.tryEnd = tryEnd;
    }

    /**
     * Changing trySize has no effect on tryBegin or tryEnd, which are set through their own
     * setters.
     */
    public void setTrySize(int trySize) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[668] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(trySize), this, 38946).isSupported) {
            return;
        }
        this.trySize = trySize;
    }

    public void setUrl(String url) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[662] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(url, this, 38898).isSupported) {
            return;
        }
        this.url = url;
    }

    public void setVid(String vid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[661] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(vid, this, 38894).isSupported) {
            return;
        }
        this.vid = vid;
    }

    /**
     * Follows the lower-case-n naming of nForbitFlag; the int is boxed for the proxy and otherwise
     * stored.
     */
    public void setnForbitFlag(int nForbitFlag) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[670] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(nForbitFlag), this, 38964).isSupported) {
            return;
        }
        this.nForbitFlag = nForbitFlag;
    }

    public void setnGoSoso(int nGoSoso) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[662] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(nGoSoso), this, 38904).isSupported) {
            return;
        }
        this.nGoSoso = nGoSoso;
    }

    /**
     * Returns 0, the Parcelable value for no special contents such as file descriptors, unless the
     * proxy supplies another Integer.
     */
    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[673] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38987);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Flattens each field declared in this class into dest in a fixed sequence. Parcel stores
     * values by position with no names, so the private SongItem(Parcel) constructor must read them
     * in exactly this order and with the same types. Adding, removing or reordering a write
     * without the matching read change shifts every later value onto the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        // proxyMoreArgs packs both parameters into an Object array; when it reports isSupported,
        // this method writes nothing to dest.
        if (switches4 != null && (switches4[673] >> 3 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 38988).isSupported) {
            return;
        }
        // The raw stored strings go out, not the decoded text the getters return, so the receiving
        // side decodes them again on read. A null stored through a setter is written as null and
        // comes back as null, not as "".
        dest.writeString(songid);
        dest.writeString(songmid);
        dest.writeString(songname);
        dest.writeString(songtype);
        dest.writeString(singerid);
        dest.writeString(singertype);
        dest.writeString(singeruin);
        dest.writeString(singermid);
        dest.writeString(singername);
        dest.writeString(singerdesc);
        dest.writeString(albumid);
        dest.writeString(albummid);
        dest.writeString(albumname);
        dest.writeString(longradio);
        dest.writeString(vid);
        dest.writeString(desc);
        dest.writeString(url);
        // The int fields start here, after the seventeen leading strings that end with url.
        dest.writeInt(playtime);
        dest.writeInt(addtime);
        dest.writeInt(nGoSoso);
        dest.writeInt(nsize);
        dest.writeInt(n64Size);
        dest.writeInt(n128Size);
        dest.writeInt(n320size);
        dest.writeInt(flacsize);
        dest.writeInt(aacsize);
        dest.writeInt(isonly);
        dest.writeString(kmid);
        dest.writeString(genre);
        // protect is written with writeLong; the readLong at the same position in the constructor
        // keeps the two in step.
        dest.writeLong(protect);
        dest.writeInt(eq);
        dest.writeInt(action);
        dest.writeInt(msgId);
        dest.writeString(albumdesc);
        dest.writeInt(payTrackMonth);
        dest.writeInt(payTrackPrice);
        dest.writeInt(payAlbumPrice);
        dest.writeInt(payPlay);
        dest.writeInt(payDownload);
        dest.writeInt(payStatus);
        dest.writeInt(trySize);
        dest.writeInt(tryBegin);
        dest.writeInt(tryEnd);
        dest.writeInt(nswitch);
        dest.writeString(alert);
        dest.writeString(strMediaMid);
        dest.writeInt(followflag);
        // cdIdx and belongCD are longs, written in the same order the constructor reads them.
        dest.writeLong(cdIdx);
        dest.writeLong(belongCD);
        dest.writeInt(nForbitFlag);
        dest.writeInt(is_word);
        dest.writeInt(copy_right);
        dest.writeString(strSongTran);
        dest.writeString(strSingerTran);
        dest.writeString(strAlbumTran);
        dest.writeString(songorig);
        dest.writeString(singerorig);
        dest.writeString(albumorig);
        // The last three values are the msg longs; adding a field means appending it here and in
        // the constructor in the same position.
        dest.writeLong(msgShare);
        dest.writeLong(msgFav);
        dest.writeLong(msgDown);
    }

    /**
     * Android finds this public static final field by the name CREATOR to rebuild SongItem objects
     * and arrays from a Parcel; renaming it or changing its type would break unparceling.
     */
    public static final Creator<SongItem> CREATOR = new Creator<SongItem>() {
        @Override
        public SongItem createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[656] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 38852);
                if (result.isSupported) {
                    return (SongItem) result.result;
                }
            }
            return new SongItem(source);
        }

        @Override
        public SongItem[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[656] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38853);
                if (result.isSupported) {
                    return (SongItem[]) result.result;
                }
            }
            return new SongItem[size];
        }
    };

    /**
     * Rebuilds every field in the order writeToParcel wrote them, overwriting the field
     * initializers. Reading starts wherever source is positioned, so it must sit at the start of
     * one SongItem's data. Unlike every other method here, this constructor has no proxy gate.
     */
    private SongItem(Parcel source) {
        // readString can return null where a null was written, so string fields may be null after
        // this even though they start as "".
        this.songid = source.readString();
        this.songmid = source.readString();
        this.songname = source.readString();
        this.songtype = source.readString();
        this.singerid = source.readString();
        this.singertype = source.readString();
        this.singeruin = source.readString();
        this.singermid = source.readString();
        this.singername = source.readString();
        this.singerdesc = source.readString();
        this.albumid = source.readString();
        this.albummid = source.readString();
        this.albumname = source.readString();
        this.longradio = source.readString();
        this.vid = source.readString();
        this.desc = source.readString();
        this.url = source.readString();
        // The int fields start here, matching the first writeInt in writeToParcel.
        this.playtime = source.readInt();
        this.addtime = source.readInt();
        this.nGoSoso = source.readInt();
        this.nsize = source.readInt();
        this.n64Size = source.readInt();
        this.n128Size = source.readInt();
        this.n320size = source.readInt();
        this.flacsize = source.readInt();
        this.aacsize = source.readInt();
        this.isonly = source.readInt();
        this.kmid = source.readString();
        this.genre = source.readString();
        // protect is read as a long, matching its writeLong.
        this.protect = source.readLong();
        this.eq = source.readInt();
        this.action = source.readInt();
        this.msgId = source.readInt();
        this.albumdesc = source.readString();
        this.payTrackMonth = source.readInt();
        this.payTrackPrice = source.readInt();
        this.payAlbumPrice = source.readInt();
        this.payPlay = source.readInt();
        this.payDownload = source.readInt();
        this.payStatus = source.readInt();
        this.trySize = source.readInt();
        this.tryBegin = source.readInt();
        this.tryEnd = source.readInt();
        this.nswitch = source.readInt();
        this.alert = source.readString();
        this.strMediaMid = source.readString();
        this.followflag = source.readInt();
        // cdIdx and belongCD are read as longs in their written order.
        this.cdIdx = source.readLong();
        this.belongCD = source.readLong();
        this.nForbitFlag = source.readInt();
        this.is_word = source.readInt();
        this.copy_right = source.readInt();
        this.strSongTran = source.readString();
        this.strSingerTran = source.readString();
        this.strAlbumTran = source.readString();
        this.songorig = source.readString();
        this.singerorig = source.readString();
        this.albumorig = source.readString();
        // The final three longs close the record; anything appended to writeToParcel must be
        // appended here as well.
        this.msgShare = source.readLong();
        this.msgFav = source.readLong();
        this.msgDown = source.readLong();
    }
}
