/*
 * Holds one song record of fifty-five fields: text, ints and longs with plain getters and setters.
 * It can be flattened into an Android Parcel and rebuilt from one. Every getter and setter, and
 * each Parcelable hook, first reads SwordSwitches.switches4 and tests one bit of one byte. If the
 * array exists, the bit is set and SwordProxy reports the call as supported, the proxy's answer
 * replaces the plain field read or write. Otherwise the method simply returns or assigns the
 * field. writeToParcel and the Parcel constructor share one fixed field order and must be changed
 * together.
 */
package com.tencent.qqmusiccar.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Implements Parcelable through writeToParcel, describeContents and the static CREATOR. Android
 * looks up CREATOR by that exact name when it unmarshals. The no-arg constructor leaves numbers at
 * 0 and strings at null until setters or reflection fill them.
 */
public class ItemSongNode implements Parcelable {

    private int eq;

    private String size1;

    private long aacsize;

    private String albumdesc;

    private String dur;

    private String songmid;

    private long albumid;

    private int nGoSoso;

    private String albummid;

    private int l;

    /**
     * switch is a reserved word in Java, so the field is named switchs, and this Gson annotation
     * binds it to the JSON key switch. Without the annotation Gson would expect a key named
     * switchs, because Gson matches other fields by their declared names.
     */
    @SerializedName("switch")
    private int switchs;

    private String desc;

    private long protect;

    private long playtime;

    private String docid;

    private String strMediaMid;

    private String vid;

    private long singerid;

    private String singermid;

    private String type;

    private long gl;

    private String tag;

    private String lyric;

    /**
     * Kept in exactly the form passed to setInfo1 or read from a parcel. Only getInfo1 runs
     * Util.decodeBase64 on it, so a value taken from the getter and passed back to the setter is
     * decoded a second time on the next read.
     */
    private String info1;

    /**
     * Same stored-form rule as info1; only getInfo2 decodes it.
     */
    private String info2;

    /**
     * Same stored-form rule as info1; only getInfo3 decodes it, and writeToParcel carries the raw
     * form.
     */
    private String info3;

    private long flacsize;

    private int action;

    private String singeruin;

    private int isonly;

    private long size128;

    private String href1;

    private String href2;

    private String href3;

    private String icon;

    private int payTrackMonth;

    private long size320;

    private int payTrackPrice;

    private int payAlbumPrice;

    private String act;

    private int msgId;

    private int alert;

    private int newStatus;

    private int tryEnd;

    private int tryBegin;

    private String size2;

    private int singertype;

    private int trySize;

    private int payDownload;

    private int payStatus;

    /**
     * This is the only public field. Code may assign it directly, which skips the switch check
     * that setContent performs. It is also the last value in the parcel order.
     */
    public String content;

    private String kmid;

    private String lang;

    private int payPlay;

    private String version;
    /**
     * Leaves every int and long at 0 and every String at null. On an untouched object each getter
     * returns those defaults unless the proxy answers, and getInfo1..3 pass null into
     * Util.decodeBase64.
     */
    public ItemSongNode() {}
    /**
     * The static array is copied into a local once, so the null check and the index use the same
     * reference even if SwordSwitches.switches4 is reassigned meanwhile. Bit 5 of byte 624 is
     * tested: a byte of 0x20 gives (32 >> 5) & 1 = 1, so proxyOneArg is called with a null
     * argument, this object and 38598. A supported result is cast to Long and unboxed; otherwise
     * the aacsize field is returned.
     */
    public long getAacsize() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[624] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38598);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return aacsize;
    }

    /**
     * Same gate on bit 5 of byte 615 with id 38526. A String cast accepts null, so a supported
     * null result comes back as null, just as an unset act field does.
     */
    public String getAct() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[615] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38526);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return act;
    }

    /**
     * Bit 5 of byte 626, id 38614. The result is cast to Integer before intValue, so a supported
     * proxy result boxed as Long would throw ClassCastException here.
     */
    public int getAction() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[626] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38614);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return action;
    }

    /**
     * Bit 5 of byte 621, id 38574. When the array is null, the && short-circuits before indexing,
     * so SwordProxy is never called and albumdesc is returned.
     */
    public String getAlbumdesc() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[621] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38574);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return albumdesc;
    }

    /**
     * Bit 5 of byte 619, id 38558. The Long cast matches the long field; for a byte value of 0x60,
     * (96 >> 5) & 1 = 1, so the proxy is asked.
     */
    public long getAlbumid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[619] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38558);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return albumid;
    }

    /**
     * Tests bit 7 of byte 619. Java bytes are signed, so 0x80 is -128, and -128 >> 7 is -1 after
     * sign extension, yet & 1 still yields 1. The top bit is therefore detected correctly; proxy
     * id 38560.
     */
    public String getAlbummid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[619] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38560);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return albummid;
    }

    /**
     * Bit 3 of byte 624, id 38596. A byte value of 8 gives (8 >> 3) & 1 = 1 and the proxy decides,
     * while 7 gives 0 and alert is returned directly.
     */
    public int getAlert() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[624] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38596);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return alert;
    }

    /**
     * Bit 7 of byte 628, id 38632. Because content is public, the value returned may have been
     * written without going through setContent.
     */
    public String getContent() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[628] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38632);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return content;
    }

    /**
     * Bit 7 of byte 625, id 38608. A clear bit returns desc without touching SwordProxy at all,
     * and a set bit with an unsupported result falls through to the same return.
     */
    public String getDesc() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[625] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38608);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return desc;
    }

    /**
     * Bit 3 of byte 615, id 38524. docid is the first value written to and read from the parcel.
     */
    public String getDocid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[615] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38524);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return docid;
    }

    /**
     * Bit 1 of byte 626, id 38610. dur is stored and returned as a String, with no parsing or unit
     * conversion here.
     */
    public String getDur() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[626] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38610);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return dur;
    }

    /**
     * Bit 3 of byte 626, id 38612. A supported result must be boxed as Integer; otherwise the int
     * field is returned.
     */
    public int getEq() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[626] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38612);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return eq;
    }

    /**
     * Bit 3 of byte 618, id 38548. flacsize is a long, so the proxy path must hand back a Long to
     * pass the cast.
     */
    public long getFlacsize() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[618] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38548);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return flacsize;
    }

    /**
     * Bit 1 of byte 616, id 38530. For byte 0x02, (2 >> 1) & 1 = 1; for 0x01 the result is 0 and
     * the long field is returned.
     */
    public long getGl() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[616] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38530);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return gl;
    }

    /**
     * Bit 1 of byte 617, id 38538. href1 is returned unchanged; no URL handling happens in this
     * class.
     */
    public String getHref1() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[617] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38538);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return href1;
    }

    /**
     * Bit 3 of byte 617, id 38540. It shares byte 617 with the other href accessors, each on its
     * own bit, so one byte value can gate several of them at once.
     */
    public String getHref2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[617] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38540);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return href2;
    }

    /**
     * Bit 5 of byte 617, id 38542. A set bit whose proxy result is not supported still falls
     * through and returns href3.
     */
    public String getHref3() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[617] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38542);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return href3;
    }

    /**
     * Bit 1 of byte 627, id 38618. icon is returned as stored, null included.
     */
    public String getIcon() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[627] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38618);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return icon;
    }

    /**
     * Bit 7 of byte 624, id 38600. Unlike most getters, the field path passes info1 through
     * Util.decodeBase64 before returning it. A supported proxy result skips decoding and is
     * returned exactly as given.
     */
    public String getInfo1() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[624] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38600);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return Util.decodeBase64(info1);
    }

    /**
     * Bit 1 of byte 625, id 38602. The field path decodes info2 the same way, so callers see
     * decoded text while the parcel carries the stored form.
     */
    public String getInfo2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[625] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38602);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return Util.decodeBase64(info2);
    }

    /**
     * Bit 3 of byte 625, id 38604. The proxy path returns its string undecoded; the field path
     * decodes info3 with Util.decodeBase64.
     */
    public String getInfo3() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[625] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38604);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return Util.decodeBase64(info3);
    }

    /**
     * Bit 1 of byte 628, id 38626. A supported result must be an Integer for the cast and intValue
     * to work.
     */
    public int getIsonly() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[628] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38626);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return isonly;
    }

    /**
     * Bit 1 of byte 620, id 38562. The kmid string is returned as stored, with no lookup.
     */
    public String getKmid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[620] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38562);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return kmid;
    }

    /**
     * Bit 7 of byte 616, id 38536. As in getAlbummid, sign extension of a negative byte does not
     * matter, since & 1 keeps only the lowest bit after the shift.
     */
    public int getL() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[616] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38536);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return l;
    }

    /**
     * Bit 5 of byte 627, id 38622. A null array skips straight to returning lang.
     */
    public String getLang() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[627] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38622);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return lang;
    }

    /**
     * Bit 5 of byte 625, id 38606. lyric is returned undecoded, unlike info2 and info3, whose
     * getters test other bits of the same byte.
     */
    public String getLyric() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[625] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38606);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return lyric;
    }

    /**
     * Bit 7 of byte 626, id 38616. A byte of 0xA0 (binary 10100000) sets both bit 7 and bit 5, so
     * this getter and getAction are proxied together.
     */
    public int getMsgId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[626] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38616);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return msgId;
    }

    /**
     * Bit 5 of byte 628, id 38630. Otherwise the int newStatus is returned.
     */
    public int getNewStatus() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[628] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38630);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return newStatus;
    }

    /**
     * Bit 3 of byte 622, id 38580. The price is a plain int with no unit conversion here.
     */
    public int getPayAlbumPrice() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[622] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38580);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return payAlbumPrice;
    }

    /**
     * Bit 7 of byte 622, id 38584. For byte 0x80 only this getter among the pay accessors is
     * gated.
     */
    public int getPayDownload() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[622] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38584);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return payDownload;
    }

    /**
     * Bit 5 of byte 622, id 38582. A byte value of 0xA0 sets bits 5 and 7, so this getter and
     * getPayDownload would both be proxied.
     */
    public int getPayPlay() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[622] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38582);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return payPlay;
    }

    /**
     * Bit 1 of byte 623, id 38586. For byte 0x03 both this getter (bit 1) and setPayDownload (bit
     * 0) are gated.
     */
    public int getPayStatus() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[623] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38586);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return payStatus;
    }

    /**
     * Bit 7 of byte 621, id 38576. The int payTrackMonth is returned when the proxy declines.
     */
    public int getPayTrackMonth() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[621] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38576);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return payTrackMonth;
    }

    /**
     * Bit 1 of byte 622, id 38578. A byte value of 0x02 gives (2 >> 1) & 1 = 1.
     */
    public int getPayTrackPrice() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[622] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38578);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return payTrackPrice;
    }

    /**
     * Bit 3 of byte 620, id 38564. playtime is a long, so an Integer proxy result would fail the
     * Long cast.
     */
    public long getPlaytime() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[620] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38564);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return playtime;
    }

    /**
     * Bit 3 of byte 628, id 38628. The long protect is returned otherwise.
     */
    public long getProtect() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[628] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38628);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return protect;
    }

    /**
     * Bit 5 of byte 618, id 38550. Result unboxed from Long, matching the long singerid field.
     */
    public long getSingerid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[618] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38550);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return singerid;
    }

    /**
     * Bit 3 of byte 619, id 38556. singermid is returned as stored.
     */
    public String getSingermid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[619] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38556);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return singermid;
    }

    /**
     * Bit 7 of byte 618, id 38552. The top-bit test works for negative bytes, as explained at
     * getAlbummid.
     */
    public int getSingertype() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[618] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38552);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return singertype;
    }

    /**
     * Bit 1 of byte 619, id 38554. singeruin is held as a String even though singerid is a long.
     */
    public String getSingeruin() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[619] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38554);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return singeruin;
    }

    /**
     * Bit 7 of byte 617, id 38544. size1 is kept as a String, whereas size128 and size320 are
     * longs.
     */
    public String getSize1() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[617] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38544);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return size1;
    }

    /**
     * Bit 1 of byte 621, id 38570. A supported result must be a Long.
     */
    public long getSize128() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[621] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38570);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return size128;
    }

    /**
     * Bit 1 of byte 618, id 38546. size2 is returned as a String, like size1.
     */
    public String getSize2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[618] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38546);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return size2;
    }

    /**
     * Bit 3 of byte 621, id 38572. For byte 0x0A (binary 1010), both this getter and getSize128 on
     * bit 1 are gated.
     */
    public long getSize320() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[621] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38572);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return size320;
    }

    /**
     * Bit 3 of byte 616, id 38532. songmid is returned as stored.
     */
    public String getSongmid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[616] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38532);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return songmid;
    }

    /**
     * Bit 5 of byte 616, id 38534. strMediaMid is returned as stored.
     */
    public String getStrMediaMid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[616] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38534);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return strMediaMid;
    }

    /**
     * Bit 1 of byte 624, id 38594. It reads the field that Gson binds to the JSON key switch.
     */
    public int getSwitchs() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[624] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38594);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return switchs;
    }

    /**
     * Bit 3 of byte 627, id 38620. tag is returned as stored.
     */
    public String getTag() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[627] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38620);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return tag;
    }

    /**
     * Bit 5 of byte 623, id 38590. No check relates tryBegin to tryEnd or trySize; callers get
     * whatever was stored.
     */
    public int getTryBegin() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[623] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38590);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return tryBegin;
    }

    /**
     * Bit 7 of byte 623, id 38592. The int tryEnd is returned otherwise.
     */
    public int getTryEnd() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[623] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38592);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return tryEnd;
    }

    /**
     * Bit 3 of byte 623, id 38588. The int trySize is returned otherwise.
     */
    public int getTrySize() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[623] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38588);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return trySize;
    }

    /**
     * Bit 7 of byte 615, id 38528. type is a String, returned as stored.
     */
    public String getType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[615] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38528);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return type;
    }

    /**
     * Bit 7 of byte 627, id 38624. version is returned as stored.
     */
    public String getVersion() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[627] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38624);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return version;
    }

    /**
     * Bit 5 of byte 620, id 38566. vid is returned as stored.
     */
    public String getVid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[620] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38566);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return vid;
    }

    /**
     * Bit 7 of byte 620, id 38568. It returns nGoSoso, which the parcel carries as its
     * twenty-third value.
     */
    public int getnGoSoso() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[620] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38568);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return nGoSoso;
    }

    /**
     * Tests bit 6 of byte 624, the bit just after the one getAacsize uses, and passes the new
     * value boxed as a Long with id 38599. If the proxy reports supported, the method returns
     * early and aacsize keeps its old value; otherwise the field is overwritten.
     */
    public void setAacsize(long aacsize) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[624] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(aacsize), this, 38599).isSupported) {
            return;
        }
        this.aacsize = aacsize;
    }

    /**
     * Written as a negated conjunction instead of an early return. act is assigned when the array
     * is null, when bit 6 of byte 615 is clear, or when id 38527 is not supported; otherwise it
     * keeps its old value.
     */
    public void setAct(String act) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[615] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(act, this, 38527).isSupported)) {
            this.act = act;
        }
    }

    /**
     * The int is boxed with Integer.valueOf because proxyOneArg takes an object; bit 6 of byte
     * 626, id 38615.
     */
    public void setAction(int action) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[626] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(action), this, 38615).isSupported)) {
            this.action = action;
        }
    }

    /**
     * Bit 6 of byte 621, id 38575. A null albumdesc is passed to the proxy and, if the proxy
     * declines, stored as null.
     */
    public void setAlbumdesc(String albumdesc) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[621] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(albumdesc, this, 38575).isSupported)) {
            this.albumdesc = albumdesc;
        }
    }

    /**
     * Bit 6 of byte 619, id 38559. The long is boxed as a Long before the proxy sees it.
     */
    public void setAlbumid(long albumid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[619] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(albumid), this, 38559).isSupported)) {
            this.albumid = albumid;
        }
    }

    /**
     * Tests bit 0 of byte 620 with no shift, since getAlbummid already uses bit 7 of byte 619. A
     * byte value of 1 gives 1 & 1 = 1.
     */
    public void setAlbummid(String albummid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[620] & 1) > 0 && SwordProxy.proxyOneArg(albummid, this, 38561).isSupported)) {
            this.albummid = albummid;
        }
    }

    /**
     * Bit 4 of byte 624, id 38597. For byte 0x10, (16 >> 4) & 1 = 1 and the proxy decides whether
     * alert changes.
     */
    public void setAlert(int alert) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[624] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(alert), this, 38597).isSupported)) {
            this.alert = alert;
        }
    }

    /**
     * Bit 0 of byte 629, id 38633. Code can also write the public content field directly, and that
     * write skips this check.
     */
    public void setContent(String content) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[629] & 1) > 0 && SwordProxy.proxyOneArg(content, this, 38633).isSupported)) {
            this.content = content;
        }
    }

    /**
     * Bit 0 of byte 626, id 38609. A byte value of 0x01 gates this setter while leaving getDur on
     * bit 1 ungated.
     */
    public void setDesc(String desc) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[626] & 1) > 0 && SwordProxy.proxyOneArg(desc, this, 38609).isSupported)) {
            this.desc = desc;
        }
    }

    /**
     * Bit 4 of byte 615, id 38525. && evaluates left to right, so the proxy is reached only after
     * the null check and the bit test both pass.
     */
    public void setDocid(String docid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[615] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(docid, this, 38525).isSupported)) {
            this.docid = docid;
        }
    }

    /**
     * Bit 2 of byte 626, id 38611. No format check is applied to dur before it is stored.
     */
    public void setDur(String dur) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[626] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(dur, this, 38611).isSupported)) {
            this.dur = dur;
        }
    }

    /**
     * Bit 4 of byte 626, id 38613. Any int value is accepted and stored unchanged.
     */
    public void setEq(int eq) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[626] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(eq), this, 38613).isSupported)) {
            this.eq = eq;
        }
    }

    /**
     * Bit 4 of byte 618, id 38549. The value is boxed as a Long for the proxy.
     */
    public void setFlacsize(long flacsize) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[618] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(flacsize), this, 38549).isSupported)) {
            this.flacsize = flacsize;
        }
    }

    /**
     * Bit 2 of byte 616, id 38531. For byte 0x04, (4 >> 2) & 1 = 1 and the proxy decides.
     */
    public void setGl(long gl) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[616] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(gl), this, 38531).isSupported)) {
            this.gl = gl;
        }
    }

    /**
     * Bit 2 of byte 617, id 38539. For byte 0x06 (binary 110), both this setter and getHref1 on
     * bit 1 are gated.
     */
    public void setHref1(String href1) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[617] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(href1, this, 38539).isSupported)) {
            this.href1 = href1;
        }
    }

    /**
     * Bit 4 of byte 617, id 38541. href2 is stored without validation.
     */
    public void setHref2(String href2) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[617] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(href2, this, 38541).isSupported)) {
            this.href2 = href2;
        }
    }

    /**
     * Bit 6 of byte 617, id 38543. href3 is stored without validation.
     */
    public void setHref3(String href3) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[617] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(href3, this, 38543).isSupported)) {
            this.href3 = href3;
        }
    }

    /**
     * Bit 2 of byte 627, id 38619. A declined proxy lets icon be overwritten, null included.
     */
    public void setIcon(String icon) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[627] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(icon, this, 38619).isSupported)) {
            this.icon = icon;
        }
    }

    /**
     * Bit 0 of byte 625, id 38601. The string is stored without encoding, so getInfo1 runs
     * Util.decodeBase64 on exactly what is passed here.
     */
    public void setInfo1(String info1) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[625] & 1) > 0 && SwordProxy.proxyOneArg(info1, this, 38601).isSupported)) {
            this.info1 = info1;
        }
    }

    /**
     * Bit 2 of byte 625, id 38603. Same stored-form rule as setInfo1.
     */
    public void setInfo2(String info2) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[625] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(info2, this, 38603).isSupported)) {
            this.info2 = info2;
        }
    }

    /**
     * Bit 4 of byte 625, id 38605. Same stored-form rule; getInfo3 decodes what is stored here.
     */
    public void setInfo3(String info3) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[625] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(info3, this, 38605).isSupported)) {
            this.info3 = info3;
        }
    }

    /**
     * Bit 2 of byte 628, id 38627. The int is boxed with Integer.valueOf for the proxy.
     */
    public void setIsonly(int isonly) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[628] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(isonly), this, 38627).isSupported)) {
            this.isonly = isonly;
        }
    }

    /**
     * Bit 2 of byte 620, id 38563. kmid is stored as given.
     */
    public void setKmid(String kmid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[620] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(kmid, this, 38563).isSupported)) {
            this.kmid = kmid;
        }
    }

    /**
     * Bit 0 of byte 617, id 38537. Any int value is stored unchanged.
     */
    public void setL(int l) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[617] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(l), this, 38537).isSupported)) {
            this.l = l;
        }
    }

    /**
     * Bit 6 of byte 627, id 38623. lang is stored as given, with no validation.
     */
    public void setLang(String lang) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[627] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(lang, this, 38623).isSupported)) {
            this.lang = lang;
        }
    }

    /**
     * Bit 6 of byte 625, id 38607. lyric is stored without encoding or decoding.
     */
    public void setLyric(String lyric) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[625] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(lyric, this, 38607).isSupported)) {
            this.lyric = lyric;
        }
    }

    /**
     * Bit 0 of byte 627, id 38617. A byte value of 0x03 gates both this setter and getIcon on bit
     * 1.
     */
    public void setMsgId(int msgId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[627] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(msgId), this, 38617).isSupported)) {
            this.msgId = msgId;
        }
    }

    /**
     * Bit 6 of byte 628, id 38631. For byte 0x40, (64 >> 6) & 1 = 1.
     */
    public void setNewStatus(int newStatus) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[628] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(newStatus), this, 38631).isSupported)) {
            this.newStatus = newStatus;
        }
    }

    /**
     * Bit 4 of byte 622, id 38581. Any int value, including negatives, is stored as given.
     */
    public void setPayAlbumPrice(int payAlbumPrice) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[622] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(payAlbumPrice), this, 38581).isSupported)) {
            this.payAlbumPrice = payAlbumPrice;
        }
    }

    /**
     * Bit 0 of byte 623, id 38585. payDownload is stored unchanged.
     */
    public void setPayDownload(int payDownload) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[623] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(payDownload), this, 38585).isSupported)) {
            this.payDownload = payDownload;
        }
    }

    /**
     * Bit 6 of byte 622, id 38583. A byte value of 0x40 gates only this setter in byte 622.
     */
    public void setPayPlay(int payPlay) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[622] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(payPlay), this, 38583).isSupported)) {
            this.payPlay = payPlay;
        }
    }

    /**
     * Bit 2 of byte 623, id 38587. payStatus is stored unchanged.
     */
    public void setPayStatus(int payStatus) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[623] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(payStatus), this, 38587).isSupported)) {
            this.payStatus = payStatus;
        }
    }

    /**
     * Bit 0 of byte 622, id 38577. payTrackMonth is stored unchanged.
     */
    public void setPayTrackMonth(int payTrackMonth) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[622] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(payTrackMonth), this, 38577).isSupported)) {
            this.payTrackMonth = payTrackMonth;
        }
    }

    /**
     * Bit 2 of byte 622, id 38579. payTrackPrice is stored unchanged.
     */
    public void setPayTrackPrice(int payTrackPrice) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[622] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(payTrackPrice), this, 38579).isSupported)) {
            this.payTrackPrice = payTrackPrice;
        }
    }

    /**
     * Bit 4 of byte 620, id 38565. The long is boxed as a Long for the proxy.
     */
    public void setPlaytime(long playtime) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[620] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(playtime), this, 38565).isSupported)) {
            this.playtime = playtime;
        }
    }

    /**
     * Bit 4 of byte 628, id 38629. protect is stored unchanged.
     */
    public void setProtect(long protect) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[628] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(protect), this, 38629).isSupported)) {
            this.protect = protect;
        }
    }

    /**
     * Bit 6 of byte 618, id 38551. singerid is stored unchanged.
     */
    public void setSingerid(long singerid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[618] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(singerid), this, 38551).isSupported)) {
            this.singerid = singerid;
        }
    }

    /**
     * Bit 4 of byte 619, id 38557. singermid is stored as given.
     */
    public void setSingermid(String singermid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[619] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(singermid, this, 38557).isSupported)) {
            this.singermid = singermid;
        }
    }

    /**
     * Bit 0 of byte 619, id 38553. singertype is stored unchanged.
     */
    public void setSingertype(int singertype) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[619] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(singertype), this, 38553).isSupported)) {
            this.singertype = singertype;
        }
    }

    /**
     * Bit 2 of byte 619, id 38555. singeruin is stored as given.
     */
    public void setSingeruin(String singeruin) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[619] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(singeruin, this, 38555).isSupported)) {
            this.singeruin = singeruin;
        }
    }

    /**
     * Bit 0 of byte 618, id 38545. size1 is stored as text with no numeric check.
     */
    public void setSize1(String size1) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[618] & 1) > 0 && SwordProxy.proxyOneArg(size1, this, 38545).isSupported)) {
            this.size1 = size1;
        }
    }

    /**
     * Bit 2 of byte 621, id 38571. size128 is stored unchanged.
     */
    public void setSize128(long size128) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[621] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(size128), this, 38571).isSupported)) {
            this.size128 = size128;
        }
    }

    /**
     * Bit 2 of byte 618, id 38547. size2 is stored as text.
     */
    public void setSize2(String size2) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[618] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(size2, this, 38547).isSupported)) {
            this.size2 = size2;
        }
    }

    /**
     * Bit 4 of byte 621, id 38573. size320 is stored unchanged.
     */
    public void setSize320(long size320) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[621] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(size320), this, 38573).isSupported)) {
            this.size320 = size320;
        }
    }

    /**
     * Bit 4 of byte 616, id 38533. songmid is stored as given.
     */
    public void setSongmid(String songmid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[616] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(songmid, this, 38533).isSupported)) {
            this.songmid = songmid;
        }
    }

    /**
     * Bit 6 of byte 616, id 38535. strMediaMid is stored as given.
     */
    public void setStrMediaMid(String strMediaMid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[616] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(strMediaMid, this, 38535).isSupported)) {
            this.strMediaMid = strMediaMid;
        }
    }

    /**
     * Bit 2 of byte 624, id 38595. This writes the field that Gson binds to the JSON key switch.
     */
    public void setSwitchs(int switchs) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[624] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(switchs), this, 38595).isSupported)) {
            this.switchs = switchs;
        }
    }

    /**
     * Bit 4 of byte 627, id 38621. tag is stored as given.
     */
    public void setTag(String tag) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[627] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(tag, this, 38621).isSupported)) {
            this.tag = tag;
        }
    }

    /**
     * Bit 6 of byte 623, id 38591. tryBegin is not checked against tryEnd.
     */
    public void setTryBegin(int tryBegin) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[623] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(tryBegin), this, 38591).isSupported)) {
            this.tryBegin = tryBegin;
        }
    }

    /**
     * Bit 0 of byte 624, id 38593. tryEnd is stored with no range check.
     */
    public void setTryEnd(int tryEnd) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[624] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(tryEnd), this, 38593).isSupported)) {
            this.tryEnd = tryEnd;
        }
    }

    /**
     * Bit 4 of byte 623, id 38589. trySize is stored with no range check.
     */
    public void setTrySize(int trySize) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[623] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(trySize), this, 38589).isSupported)) {
            this.trySize = trySize;
        }
    }

    /**
     * Bit 0 of byte 616, id 38529. type is stored as given.
     */
    public void setType(String type) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[616] & 1) > 0 && SwordProxy.proxyOneArg(type, this, 38529).isSupported)) {
            this.type = type;
        }
    }

    /**
     * Bit 0 of byte 628, id 38625. version is stored as given.
     */
    public void setVersion(String version) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[628] & 1) > 0 && SwordProxy.proxyOneArg(version, this, 38625).isSupported)) {
            this.version = version;
        }
    }

    /**
     * Bit 6 of byte 620, id 38567. vid is stored as given.
     */
    public void setVid(String vid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[620] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(vid, this, 38567).isSupported)) {
            this.vid = vid;
        }
    }

    /**
     * Bit 0 of byte 621, id 38569. nGoSoso is stored unchanged.
     */
    public void setnGoSoso(int nGoSoso) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[621] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(nGoSoso), this, 38569).isSupported)) {
            this.nGoSoso = nGoSoso;
        }
    }

    /**
     * Passes the parcel and the boxed flags to SwordProxy.proxyMoreArgs as one Object array, gated
     * by bit 2 of byte 629 and id 38635; if supported, nothing is written here. Otherwise every
     * field is written in a fixed order, and flags is not consulted. ItemSongNode(Parcel) reads
     * that order back one for one, so adding, removing or reordering a field here needs the same
     * change there, or later values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[629] >> 2 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 38635).isSupported)) {
            // writeString accepts null and readString returns it, so unset text fields survive the
            // round trip as null.
            parcel.writeString(this.docid);
            parcel.writeString(this.act);
            parcel.writeString(this.type);
            // Each writeLong and writeInt must stay paired with readLong and readInt at the same
            // position. Reading an int where a long was written shifts every later value.
            parcel.writeLong(this.gl);
            parcel.writeString(this.songmid);
            parcel.writeString(this.strMediaMid);
            parcel.writeInt(this.l);
            parcel.writeString(this.href1);
            parcel.writeString(this.href2);
            parcel.writeString(this.href3);
            parcel.writeString(this.size1);
            parcel.writeString(this.size2);
            parcel.writeLong(this.flacsize);
            parcel.writeLong(this.singerid);
            parcel.writeInt(this.singertype);
            parcel.writeString(this.singeruin);
            parcel.writeString(this.singermid);
            parcel.writeLong(this.albumid);
            parcel.writeString(this.albummid);
            parcel.writeString(this.kmid);
            parcel.writeLong(this.playtime);
            parcel.writeString(this.vid);
            parcel.writeInt(this.nGoSoso);
            parcel.writeLong(this.size128);
            parcel.writeLong(this.size320);
            parcel.writeString(this.albumdesc);
            parcel.writeInt(this.payTrackMonth);
            parcel.writeInt(this.payTrackPrice);
            parcel.writeInt(this.payAlbumPrice);
            parcel.writeInt(this.payPlay);
            parcel.writeInt(this.payDownload);
            parcel.writeInt(this.payStatus);
            parcel.writeInt(this.trySize);
            parcel.writeInt(this.tryBegin);
            parcel.writeInt(this.tryEnd);
            parcel.writeInt(this.switchs);
            parcel.writeInt(this.alert);
            parcel.writeLong(this.aacsize);
            // The info fields go out in their stored form, not through getInfo1..3, so the parcel
            // never holds decoded text.
            parcel.writeString(this.info1);
            parcel.writeString(this.info2);
            parcel.writeString(this.info3);
            parcel.writeString(this.lyric);
            parcel.writeString(this.desc);
            parcel.writeString(this.dur);
            parcel.writeInt(this.eq);
            parcel.writeInt(this.action);
            parcel.writeInt(this.msgId);
            parcel.writeString(this.icon);
            parcel.writeString(this.tag);
            parcel.writeString(this.lang);
            parcel.writeString(this.version);
            parcel.writeInt(this.isonly);
            parcel.writeLong(this.protect);
            parcel.writeInt(this.newStatus);
            // content is the final value; anything appended after it must also be read last in the
            // Parcel constructor.
            parcel.writeString(this.content);
        }
    }

    /**
     * Android finds this field by its exact name when rebuilding ItemSongNode objects, or arrays
     * of them, from a Parcel.
     */
    public static final Creator<ItemSongNode> CREATOR = new Creator<ItemSongNode>() {
        // Inside the anonymous class, this is the Creator instance, so SwordProxy receives the
        // creator rather than an ItemSongNode. The call is gated by bit 1 of byte 601 with id
        // 38410. Otherwise it delegates to the Parcel constructor, which reads from the parcel's
        // current position.
        @Override
        public ItemSongNode createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[601] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(parcel, this, 38410);
                if (proxyResult.isSupported) {
                    return (ItemSongNode) proxyResult.result;
                }
            }
            return new ItemSongNode(parcel);
        }

        // Gated by bit 2 of byte 601 with id 38411, the size boxed as Integer. The plain path
        // returns an array whose slots are all null, and a negative size makes Java throw
        // NegativeArraySizeException.
        @Override
        public ItemSongNode[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[601] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38411);
                if (proxyResult.isSupported) {
                    return (ItemSongNode[]) proxyResult.result;
                }
            }
            return new ItemSongNode[size];
        }
    };

    /**
     * Gated by bit 1 of byte 629 with id 38634. Otherwise it returns 0, the Parcelable value
     * meaning the flattened form holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[629] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38634);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Reads the fifty-five values in the same order and with the same types that writeToParcel
     * wrote them. Unlike every accessor, it has no switch check, so it always reads straight from
     * the parcel. It expects the parcel to be positioned at the first value, docid.
     */
    public ItemSongNode(Parcel parcel) {
        this.docid = parcel.readString();
        this.act = parcel.readString();
        this.type = parcel.readString();
        this.gl = parcel.readLong();
        this.songmid = parcel.readString();
        this.strMediaMid = parcel.readString();
        this.l = parcel.readInt();
        this.href1 = parcel.readString();
        this.href2 = parcel.readString();
        this.href3 = parcel.readString();
        this.size1 = parcel.readString();
        this.size2 = parcel.readString();
        this.flacsize = parcel.readLong();
        this.singerid = parcel.readLong();
        this.singertype = parcel.readInt();
        this.singeruin = parcel.readString();
        this.singermid = parcel.readString();
        this.albumid = parcel.readLong();
        this.albummid = parcel.readString();
        this.kmid = parcel.readString();
        this.playtime = parcel.readLong();
        this.vid = parcel.readString();
        this.nGoSoso = parcel.readInt();
        this.size128 = parcel.readLong();
        this.size320 = parcel.readLong();
        this.albumdesc = parcel.readString();
        this.payTrackMonth = parcel.readInt();
        this.payTrackPrice = parcel.readInt();
        this.payAlbumPrice = parcel.readInt();
        this.payPlay = parcel.readInt();
        this.payDownload = parcel.readInt();
        this.payStatus = parcel.readInt();
        this.trySize = parcel.readInt();
        this.tryBegin = parcel.readInt();
        this.tryEnd = parcel.readInt();
        this.switchs = parcel.readInt();
        this.alert = parcel.readInt();
        // aacsize is read as a long here to match writeLong; it sits between alert and info1 in
        // both lists.
        this.aacsize = parcel.readLong();
        // The info strings are restored in their stored form; decoding still happens only in the
        // getters.
        this.info1 = parcel.readString();
        this.info2 = parcel.readString();
        this.info3 = parcel.readString();
        this.lyric = parcel.readString();
        this.desc = parcel.readString();
        this.dur = parcel.readString();
        this.eq = parcel.readInt();
        this.action = parcel.readInt();
        this.msgId = parcel.readInt();
        this.icon = parcel.readString();
        this.tag = parcel.readString();
        this.lang = parcel.readString();
        this.version = parcel.readString();
        this.isonly = parcel.readInt();
        this.protect = parcel.readLong();
        this.newStatus = parcel.readInt();
        // Last read; afterwards the parcel position sits just past this object's data, where any
        // following value in the same parcel begins.
        this.content = parcel.readString();
    }
}
