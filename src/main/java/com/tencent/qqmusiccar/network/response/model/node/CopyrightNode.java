/*
 * Holds a flat set of configuration values (28 strings and three ints) and carries them across
 * Android Parcel boundaries. Every getter, setter and Parcelable method first reads
 * SwordSwitches.switches4. When that array exists and the method's own bit is set, the call goes
 * to SwordProxy with a fixed id, and a result marked isSupported replaces the normal body.
 * Otherwise getters return the field, setters assign it, and writeToParcel and the private Parcel
 * constructor copy all 31 fields in one fixed order that both must keep.
 */
package com.tencent.qqmusiccar.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Mutable holder with no validation: apart from the proxy path, any value, null included, is
 * stored and returned unchanged.
 */
public class CopyrightNode implements Parcelable {

    /**
     * Written and read first in the parcel order, followed by down320; both stay raw strings that
     * this class never interprets.
     */
    private String down128;

    private String down320;

    // 连续播放歌曲上限：普通用户
    private String latestplaynum;

    // 连续播放歌曲上限：vip用户
    private String viplatestplaynum;

    // 是否开启自动下载
    private String autodown;

    /**
     * Sixth in the parcel order, between autodown and limitmsg; moving it in only one of
     * writeToParcel and the Parcel constructor shifts every later value.
     */
    private String sosodown;

    // 下载时无权限时的提示语
    private String limitmsg;

    // 禁止下载
    private String forbiddownload;

    // 支持软解
    private String softdecode;

    /**
     * The normal and vip limits are separate strings with separate accessors, and nothing here
     * links one to the other.
     */
    private String favcountlimit;

    private String favcountlimitvip;

    // QQ音乐缓存的歌曲数
    private String cachesongnum;

    // 间歇歌曲的间隔时间，如10(s)
    private String latestplaysecond = "10";

    // 是否有广告
    private String AdvertFlag;

    // 本地音乐相关配置
    private String scannerpath;                 //本地扫描路径

    private String fingerprint_match;           //本机指纹比对程序的Md5

    private String rescan_time;                 //配置更新扫描的时间间隔

    private String rewrite_songinfo;            //程序更新后本机歌曲信息的更新

    // 最新的dts包信息
    private String DtsMd5;                      //包的md5

    /**
     * Like the other Dts values, kept as a String; any parsing happens outside this class.
     */
    private String DtsUrl;                      //包的下载地址

    private String DtsVersion;                  //sdk的版本

    /**
     * DtsSize is still a String, not a number, and it is the last string before the three ints in
     * the parcel order.
     */
    private String DtsSize;                     //包的大小

    // 存储空间相关
    private int smallremainspacebuf;

    /**
     * One of only three int fields, together with smallremainspacebuf and largeremainspacebuf;
     * they default to 0 and travel with writeInt/readInt at positions 23 to 25 of the parcel
     * order.
     */
    private int normalremainspacebuf;

    private int largeremainspacebuf;

    private String mvtab_timeout;               //mv 缓存时间

    private String wnsretry;                    //wns长连接失败后重连的时间间隔

    /**
     * This and the three fields after it are the last four values in the parcel order, and
     * productionVer is the final one.
     */
    private String AppLinkSdkMd5;

    private String AlertiPadVersion;

    private String AlertiPadMsg;

    private String productionVer;

    /**
     * Pattern shared by every getter: test one bit of the switch array, and only if it is set ask
     * the proxy, whose supported result wins over the field.
     */
    public String getAdvertFlag() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            // (switches[606] >> 3) & 1 isolates bit 3 of byte 606: a byte of 0x08 gives 1 and
            // routes to the proxy, while 0x00 or 0xF7 gives 0 and falls through to the field.
            if (((switches[606] >> 3) & 1) > 0) {
                // The first argument carries the method's own argument, so a getter passes null,
                // followed by this instance and the getter's id.
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38452);
                // When isSupported is false the proxy's result is ignored and the plain field
                // value below is returned.
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return AdvertFlag;
    }

    public String getAlertiPadMsg() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[610] >> 3) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38484);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return AlertiPadMsg;
    }

    /**
     * Uses bit 1 of byte 610, while getAlertiPadMsg uses bit 3; the setters take the even bits in
     * between.
     */
    public String getAlertiPadVersion() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[610] >> 1) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38482);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return AlertiPadVersion;
    }

    /**
     * Java bytes are signed, but the >> sign extension does not disturb the & 1 test: a byte of
     * 0x80 (-128) shifted right by 7 is -1, and -1 & 1 is 1, so bit 7 is read correctly.
     */
    public String getAppLinkSdkMd5() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[609] >> 7) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38480);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return AppLinkSdkMd5;
    }

    /**
     * Returns the raw string; whether it means on or off is decided by callers, not here.
     */
    public String getAutodown() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[604] >> 1) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38434);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return autodown;
    }

    /**
     * The song count is stored as a string and is not parsed in this class.
     */
    public String getCachesongnum() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[605] >> 7) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38448);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return cachesongnum;
    }

    /**
     * Bit 0 of byte 603 belongs to newArray, so the field accessors in this byte start at bit 1.
     */
    public String getDown128() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[603] >> 1) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38426);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return down128;
    }

    public String getDown320() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[603] >> 3) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38428);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return down320;
    }

    public String getDtsMd5() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[607] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38462);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return DtsMd5;
    }

    /**
     * The returned size is a String, so callers must convert it before doing any arithmetic.
     */
    public String getDtsSize() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[608] >> 3) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38468);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return DtsSize;
    }

    public String getDtsUrl() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[607] >> 7) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38464);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return DtsUrl;
    }

    public String getDtsVersion() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[608] >> 1) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38466);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return DtsVersion;
    }

    public String getFavcountlimit() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[605] >> 3) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38444);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return favcountlimit;
    }

    public String getFavcountlimitvip() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[605] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38446);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return favcountlimitvip;
    }

    public String getFingerprint_match() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[606] >> 7) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38456);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return fingerprint_match;
    }

    public String getForbiddownload() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[604] >> 7) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38440);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return forbiddownload;
    }

    /**
     * For the int fields the proxy's result is cast to Integer and unboxed, so a supported proxy
     * result has to be an Integer or the cast throws ClassCastException.
     */
    public int getLargeremainspacebuf() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[609] >> 1) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38474);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
        }
        return largeremainspacebuf;
    }

    /**
     * Together with getViplatestplaynum, this covers the normal and vip variants as two
     * independent strings.
     */
    public String getLatestplaynum() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[603] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38430);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return latestplaynum;
    }

    /**
     * Returns "10" for an object made by the public constructor and never set; an object rebuilt
     * from a Parcel returns whatever was read, which may be null.
     */
    public String getLatestplaysecond() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[606] >> 1) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38450);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return latestplaysecond;
    }

    public String getLimitmsg() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[604] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38438);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return limitmsg;
    }

    public String getMvtab_timeout() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[609] >> 3) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38476);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return mvtab_timeout;
    }

    /**
     * Same unboxing as the other int getters; when the switch array is null or the bit is clear, 0
     * is returned unless a setter or the parcel supplied a value.
     */
    public int getNormalremainspacebuf() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[608] >> 7) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38472);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
        }
        return normalremainspacebuf;
    }

    /**
     * Bit 5 of byte 610 is the last getter bit; bit 7 of that byte goes to describeContents.
     */
    public String getProductionVer() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[610] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38486);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return productionVer;
    }

    public String getRescan_time() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[607] >> 1) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38458);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return rescan_time;
    }

    public String getRewrite_songinfo() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[607] >> 3) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38460);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return rewrite_songinfo;
    }

    public String getScannerpath() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[606] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38454);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return scannerpath;
    }

    /**
     * Small, normal and large use bits 5 and 7 of byte 608 and bit 1 of byte 609, one getter bit
     * apart with the setters between them.
     */
    public int getSmallremainspacebuf() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[608] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38470);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
        }
        return smallremainspacebuf;
    }

    public String getSoftdecode() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[605] >> 1) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38442);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return softdecode;
    }

    public String getSosodown() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[604] >> 3) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38436);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return sosodown;
    }

    /**
     * Another bit-7 test, so the signed-byte note on getAppLinkSdkMd5 applies here as well.
     */
    public String getViplatestplaynum() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[603] >> 7) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38432);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return viplatestplaynum;
    }

    /**
     * The wnsretry value is returned as a string; the retry interval is not converted here.
     */
    public String getWnsretry() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[609] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38478);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        return wnsretry;
    }

    /**
     * The || chain short-circuits, so the proxy is called only when the array exists and bit 4 of
     * byte 606 is set. The field is assigned in every other case, including when the proxy runs
     * but reports isSupported false. A supported proxy call leaves the field unchanged.
     */
    public void setAdvertFlag(String value) {
        byte[] switches = SwordSwitches.switches4;
        // Each setter pairs with its getter: it tests the next bit up and passes the next id up,
        // here bit 4 and 38453 against bit 3 and 38452 in getAdvertFlag.
        if (switches == null || ((switches[606] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38453).isSupported) {
            AdvertFlag = value;
        }
    }

    public void setAlertiPadMsg(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[610] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38485).isSupported) {
            AlertiPadMsg = value;
        }
    }

    public void setAlertiPadVersion(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[610] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38483).isSupported) {
            AlertiPadVersion = value;
        }
    }

    public void setAppLinkSdkMd5(String value) {
        byte[] switches = SwordSwitches.switches4;
        // The getter uses bit 7 of byte 609, so the next bit wraps to bit 0 of byte 610, tested as
        // switches[610] & 1 with no shift.
        if (switches == null || (switches[610] & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38481).isSupported) {
            AppLinkSdkMd5 = value;
        }
    }

    public void setAutodown(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[604] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38435).isSupported) {
            autodown = value;
        }
    }

    public void setCachesongnum(String value) {
        byte[] switches = SwordSwitches.switches4;
        // Same wrap-around: the getter reads bit 7 of byte 605, and the setter reads bit 0 of byte
        // 606.
        if (switches == null || (switches[606] & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38449).isSupported) {
            cachesongnum = value;
        }
    }

    public void setDown128(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[603] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38427).isSupported) {
            down128 = value;
        }
    }

    public void setDown320(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[603] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38429).isSupported) {
            down320 = value;
        }
    }

    public void setDtsMd5(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[607] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38463).isSupported) {
            DtsMd5 = value;
        }
    }

    public void setDtsSize(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[608] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38469).isSupported) {
            DtsSize = value;
        }
    }

    /**
     * Bit 7 of byte 607 belongs to getDtsUrl, so the setter's bit falls to bit 0 of byte 608.
     */
    public void setDtsUrl(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || (switches[608] & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38465).isSupported) {
            DtsUrl = value;
        }
    }

    public void setDtsVersion(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[608] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38467).isSupported) {
            DtsVersion = value;
        }
    }

    public void setFavcountlimit(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[605] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38445).isSupported) {
            favcountlimit = value;
        }
    }

    public void setFavcountlimitvip(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[605] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38447).isSupported) {
            favcountlimitvip = value;
        }
    }

    public void setFingerprint_match(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || (switches[607] & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38457).isSupported) {
            fingerprint_match = value;
        }
    }

    /**
     * The getter uses bit 7 of byte 604, so this setter tests bit 0 of byte 605.
     */
    public void setForbiddownload(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || (switches[605] & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38441).isSupported) {
            forbiddownload = value;
        }
    }

    /**
     * The int argument is autoboxed to Integer because the proxy takes an Object.
     */
    public void setLargeremainspacebuf(int value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[609] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38475).isSupported) {
            largeremainspacebuf = value;
        }
    }

    public void setLatestplaynum(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[603] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38431).isSupported) {
            latestplaynum = value;
        }
    }

    /**
     * Passing null replaces the "10" default with null, and nothing restores the default
     * afterwards.
     */
    public void setLatestplaysecond(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[606] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38451).isSupported) {
            latestplaysecond = value;
        }
    }

    public void setLimitmsg(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[604] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38439).isSupported) {
            limitmsg = value;
        }
    }

    public void setMvtab_timeout(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[609] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38477).isSupported) {
            mvtab_timeout = value;
        }
    }

    /**
     * Wraps from bit 7 of byte 608 in the getter to bit 0 of byte 609 here, with the int boxed for
     * the proxy.
     */
    public void setNormalremainspacebuf(int value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || (switches[609] & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38473).isSupported) {
            normalremainspacebuf = value;
        }
    }

    public void setProductionVer(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[610] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38487).isSupported) {
            productionVer = value;
        }
    }

    public void setRescan_time(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[607] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38459).isSupported) {
            rescan_time = value;
        }
    }

    public void setRewrite_songinfo(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[607] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38461).isSupported) {
            rewrite_songinfo = value;
        }
    }

    public void setScannerpath(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[606] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38455).isSupported) {
            scannerpath = value;
        }
    }

    public void setSmallremainspacebuf(int value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[608] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38471).isSupported) {
            smallremainspacebuf = value;
        }
    }

    public void setSoftdecode(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[605] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38443).isSupported) {
            softdecode = value;
        }
    }

    public void setSosodown(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[604] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38437).isSupported) {
            sosodown = value;
        }
    }

    public void setViplatestplaynum(String value) {
        byte[] switches = SwordSwitches.switches4;
        // The vip setter crosses the byte boundary from bit 7 of byte 603 to bit 0 of byte 604.
        if (switches == null || (switches[604] & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38433).isSupported) {
            viplatestplaynum = value;
        }
    }

    /**
     * Last setter; bit 6 of byte 609 follows getWnsretry's bit 5, and id 38479 follows 38478.
     */
    public void setWnsretry(String value) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[609] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 38479).isSupported) {
            wnsretry = value;
        }
    }

    /**
     * Returns 0, meaning the parcel carries no special objects such as file descriptors, unless a
     * supported proxy result supplies an Integer instead.
     */
    @Override
    public int describeContents() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[610] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38488);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    /**
     * When the proxy handles the call, nothing is written and the method returns at once. The
     * proxy receives the parcel and the boxed flags in an Object array; flags is otherwise unused.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            if (((switches[611] >> 0) & 1) > 0) {
                if (SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 38489).isSupported) {
                    return;
                }
            }
        }
        // Write order must match the private constructor's read order one for one. A Parcel holds
        // no field names, so adding, dropping or swapping one write without the matching read
        // misaligns every later value.
        parcel.writeString(down128);
        parcel.writeString(down320);
        parcel.writeString(latestplaynum);
        parcel.writeString(viplatestplaynum);
        parcel.writeString(autodown);
        parcel.writeString(sosodown);
        parcel.writeString(limitmsg);
        parcel.writeString(forbiddownload);
        parcel.writeString(softdecode);
        parcel.writeString(favcountlimit);
        parcel.writeString(favcountlimitvip);
        parcel.writeString(cachesongnum);
        // Writes whatever latestplaysecond holds, which is "10" unless it was set or read
        // otherwise; a null is written as a null string.
        parcel.writeString(latestplaysecond);
        parcel.writeString(AdvertFlag);
        parcel.writeString(scannerpath);
        parcel.writeString(fingerprint_match);
        parcel.writeString(rescan_time);
        parcel.writeString(rewrite_songinfo);
        parcel.writeString(DtsMd5);
        parcel.writeString(DtsUrl);
        parcel.writeString(DtsVersion);
        parcel.writeString(DtsSize);
        // The three ints sit between DtsSize and mvtab_timeout, at positions 23 to 25, and readInt
        // must be called at exactly the same positions.
        parcel.writeInt(smallremainspacebuf);
        parcel.writeInt(normalremainspacebuf);
        parcel.writeInt(largeremainspacebuf);
        parcel.writeString(mvtab_timeout);
        parcel.writeString(wnsretry);
        parcel.writeString(AppLinkSdkMd5);
        parcel.writeString(AlertiPadVersion);
        parcel.writeString(AlertiPadMsg);
        // productionVer is last, so a new field appended after it needs a matching read after
        // productionVer in the constructor.
        parcel.writeString(productionVer);
    }

    /**
     * Creator
     */
    public static final Parcelable.Creator<CopyrightNode> CREATOR
            = new Parcelable.Creator<CopyrightNode>() {

        // A supported proxy result is returned as is, and this code reads nothing from the parcel;
        // otherwise the private constructor consumes all 31 values.
        @Override
        public CopyrightNode createFromParcel(Parcel parcel) {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null) {
                if (((switches[602] >> 7) & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 38424);
                    if (result.isSupported) {
                        return (CopyrightNode) result.result;
                    }
                }
            }
            return new CopyrightNode(parcel);
        }

        // Returns an array of nulls of the given length; a negative number throws
        // NegativeArraySizeException. The int is boxed for the proxy call.
        @Override
        public CopyrightNode[] newArray(int number) {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null) {
                if (((switches[603] >> 0) & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(number, this, 38425);
                    if (result.isSupported) {
                        return (CopyrightNode[]) result.result;
                    }
                }
            }
            return new CopyrightNode[number];
        }
    };

    /**
     * Leaves every string null except latestplaysecond, which keeps its "10" initializer, and
     * every int at 0.
     */
    public CopyrightNode() {
    }

    /**
     * The field initializer runs first, so latestplaysecond briefly holds "10" before it is
     * overwritten by the thirteenth value read.
     */
    private CopyrightNode(Parcel parcel) {
        // Has no switch or proxy check; it is private and reached only through createFromParcel,
        // and it must read exactly what writeToParcel wrote, in the same order.
        this.down128 = parcel.readString();
        this.down320 = parcel.readString();
        this.latestplaynum = parcel.readString();
        this.viplatestplaynum = parcel.readString();
        this.autodown = parcel.readString();
        this.sosodown = parcel.readString();
        this.limitmsg = parcel.readString();
        this.forbiddownload = parcel.readString();
        this.softdecode = parcel.readString();
        this.favcountlimit = parcel.readString();
        this.favcountlimitvip = parcel.readString();
        this.cachesongnum = parcel.readString();
        // Position 13: the value read here replaces the "10" default, even when it is null.
        this.latestplaysecond = parcel.readString();
        this.AdvertFlag = parcel.readString();
        this.scannerpath = parcel.readString();
        this.fingerprint_match = parcel.readString();
        this.rescan_time = parcel.readString();
        this.rewrite_songinfo = parcel.readString();
        this.DtsMd5 = parcel.readString();
        this.DtsUrl = parcel.readString();
        this.DtsVersion = parcel.readString();
        this.DtsSize = parcel.readString();
        // readInt at positions 23 to 25, mirroring the three writeInt calls.
        this.smallremainspacebuf = parcel.readInt();
        this.normalremainspacebuf = parcel.readInt();
        this.largeremainspacebuf = parcel.readInt();
        this.mvtab_timeout = parcel.readString();
        this.wnsretry = parcel.readString();
        this.AppLinkSdkMd5 = parcel.readString();
        this.AlertiPadVersion = parcel.readString();
        this.AlertiPadMsg = parcel.readString();
        // The final read pairs with the final write of productionVer; any read past it would run
        // beyond this object's data.
        this.productionVer = parcel.readString();
    }
}
