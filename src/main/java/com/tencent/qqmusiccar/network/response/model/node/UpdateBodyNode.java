/*
 * Holds sixteen string fields and carries them across Android Parcels. Every getter, setter and
 * Parcelable callback first tests one bit of SwordSwitches.switches4. When that bit is set and
 * SwordProxy reports isSupported, the method returns or skips with the proxy's outcome instead of
 * running its own body. Title, desc and remark are kept as stored and are passed through
 * Util.decodeBase64 only when read. getUrl and getMd5 choose between the plain and the 64 variants
 * using CarUtil4Phone.has64BitSupported(). writeToParcel and the private Parcel constructor move
 * the raw fields in one fixed order, and CREATOR ties that constructor to Android's unparcelling.
 */
package com.tencent.qqmusiccar.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.CarUtil4Phone;

public class UpdateBodyNode implements Parcelable {
    /**
     * Plain fields like this one are returned exactly as stored, with no validation or trimming,
     * and stay null when never set.
     */
    private String utype;
    private String version;
    private String patch;
    private String gray;
    /**
     * Kept in encoded form: getTitle returns Util.decodeBase64 of it on every call, while setTitle
     * and writeToParcel handle the raw value.
     */
    private String title;
    private String subTitle;
    /**
     * Same rule as title: getDesc decodes it on each read, and the setter and parcel keep the
     * stored form.
     */
    private String desc;
    /**
     * Same rule as title: getRemark decodes it on each read, and the setter and parcel keep the
     * stored form.
     */
    private String remark;
    private String install_title;
    private String install_description;
    /**
     * Returned by getUrl whenever 64-bit support is absent or url64 is empty, so it acts as the
     * fallback address.
     */
    private String url;
    private String name;
    private String serverip;
    /**
     * Chosen over url by getUrl only when CarUtil4Phone.has64BitSupported() is true and this value
     * is non-empty.
     */
    private String url64;
    /**
     * Paired with url: getMd5 returns it under the same conditions that make getUrl return url.
     */
    private String md5;
    /**
     * Paired with url64: getMd5 returns it only in the case where getUrl returns url64.
     */
    private String md564;

    /**
     * When the proxy path is supported, its result is returned directly and no decoding happens.
     * Otherwise the stored desc is decoded again on every call.
     */
    public String getDesc() {
        // A null switch array skips the proxy entirely. The test shifts the byte right and masks
        // the lowest bit, so that single flag alone decides whether SwordProxy is consulted.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[595] >> 3 & 1) > 0) {
            // Passes null as the argument and this object as the target. The cast result is used
            // only when isSupported is true; otherwise the field read below runs.
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38364);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(desc);
    }

    public String getGray() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[594] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38358);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return gray;
    }

    public String getInstall_description() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[596] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38370);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return install_description;
    }

    public String getInstall_title() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[595] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38368);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return install_title;
    }

    // 满足 CarUtil4Phone.has64BitSupported() 且 url64 非空时返回 md564，否则返回 md5
    public String getMd5() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[597] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38381);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // An empty or null url64 falls back to md5 even when CarUtil4Phone.has64BitSupported() is
        // true.
        return CarUtil4Phone.has64BitSupported() ? TextUtils.isEmpty(url64) ? md5 : md564 : md5;
    }

    /**
     * Returns the raw field without the 64-bit check that getMd5 applies.
     */
    public String getMd564() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[597] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38383);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return md564;
    }

    public String getName() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[596] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38374);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return name;
    }

    public String getPatch() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[594] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38356);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return patch;
    }

    public String getRemark() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[595] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38366);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Decodes on each read, like getDesc, so repeated calls repeat the decoding work.
        return Util.decodeBase64(remark);
    }

    public String getServerip() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[596] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38376);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return serverip;
    }

    public String getSubTitle() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[595] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38362);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return subTitle;
    }

    public String getTitle() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[594] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38360);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Decodes the stored title on each read. A proxy result returned above bypasses this
        // decoding.
        return Util.decodeBase64(title);

    }

    // 满足 CarUtil4Phone.has64BitSupported() 且 url64 非空时返回 url64，否则返回 url
    public String getUrl() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[596] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38372);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Trace: with 64-bit support and url64 set, it returns url64. With support but url64 null
        // or empty, it returns url. Without support, it returns url whatever url64 holds. getMd5
        // applies the same two tests, so the address and checksum returned stay matched.
        return CarUtil4Phone.has64BitSupported() ? TextUtils.isEmpty(url64) ? url : url64 : url;
    }

    /**
     * Returns the raw field regardless of 64-bit support, unlike getUrl.
     */
    public String getUrl64() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[597] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38379);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return url64;
    }

    public String getUtype() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[593] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38352);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return utype;
    }

    public String getVersion() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[594] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38354);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return version;
    }

    /**
     * getDesc decodes whatever is stored here, so the value is expected in the base64 form and is
     * stored unchanged.
     */
    public void setDesc(String desc) {
        byte[] switches4 = SwordSwitches.switches4;
        // The && chain calls SwordProxy only when the bit is set. The field keeps its old value
        // only when that call reports isSupported.
        if (switches4 != null && (switches4[595] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(desc, this, 38365).isSupported) {
            return;
        }
        this.desc = desc;
    }

    public void setGray(String gray) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[594] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(gray, this, 38359).isSupported) {
            return;
        }
        this.gray = gray;
    }

    public void setInstall_description(String install_description) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[596] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(install_description, this, 38371).isSupported) {
            return;
        }
        this.install_description = install_description;
    }

    public void setInstall_title(String install_title) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[596] & 1) > 0
                && SwordProxy.proxyOneArg(install_title, this, 38369).isSupported) {
            return;
        }
        this.install_title = install_title;
    }

    /**
     * Sets only the plain checksum. getMd5 may still return md564 if 64-bit support is present and
     * url64 is non-empty.
     */
    public void setMd5(String md5) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[597] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(md5, this, 38382).isSupported) {
            return;
        }
        this.md5 = md5;
    }

    public void setMd564(String md564) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[597] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(md564, this, 38384).isSupported) {
            return;
        }
        this.md564 = md564;
    }

    public void setName(String name) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[596] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(name, this, 38375).isSupported) {
            return;
        }
        this.name = name;
    }

    public void setPatch(String patch) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[594] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(patch, this, 38357).isSupported) {
            return;
        }
        this.patch = patch;
    }

    /**
     * Stored as given; getRemark later decodes it, so it should hold the encoded form.
     */
    public void setRemark(String remark) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[595] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(remark, this, 38367).isSupported) {
            return;
        }
        this.remark = remark;
    }

    public void setServerip(String serverip) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[597] & 1) > 0 && SwordProxy.proxyOneArg(serverip, this, 38377).isSupported) {
            return;
        }
        this.serverip = serverip;
    }

    public void setSubTitle(String subTitle) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[595] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(subTitle, this, 38363).isSupported) {
            return;
        }
        this.subTitle = subTitle;
    }

    /**
     * Stored as given; getTitle later decodes it, so it should hold the encoded form.
     */
    public void setTitle(String title) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[595] & 1) > 0 && SwordProxy.proxyOneArg(title, this, 38361).isSupported) {
            return;
        }
        this.title = title;
    }

    public void setUrl(String url) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[596] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(url, this, 38373).isSupported) {
            return;
        }
        this.url = url;
    }

    /**
     * Setting a non-empty value here switches both getUrl and getMd5 to their 64 variants on
     * devices where has64BitSupported() is true.
     */
    public void setUrl64(String url64) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[597] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(url64, this, 38380).isSupported) {
            return;
        }
        this.url64 = url64;
    }

    public void setUtype(String utype) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[594] & 1) > 0 && SwordProxy.proxyOneArg(utype, this, 38353).isSupported) {
            return;
        }
        this.utype = utype;
    }

    public void setVersion(String version) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[594] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(version, this, 38355).isSupported) {
            return;
        }
        this.version = version;
    }

    /**
     * Returns 0 unless the proxy supplies a value. 0 is the standard Parcelable answer when the
     * contents hold no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[597] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38378);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    /**
     * Writes the stored fields, not getter results. Encoded fields therefore stay encoded, and no
     * 64-bit selection or proxied getter affects the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[598] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 38385).isSupported) {
            return;
        }
        // This order must match the private constructor read for read. Swapping two writes
        // silently shifts values; for example, exchanging the url and name writes would make url
        // receive name's text after unparcelling.
        dest.writeString(utype);
        dest.writeString(version);
        dest.writeString(patch);
        dest.writeString(gray);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(desc);
        dest.writeString(remark);
        dest.writeString(install_title);
        dest.writeString(install_description);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(serverip);
        dest.writeString(url64);
        dest.writeString(md5);
        dest.writeString(md564);
    }

    /**
     * Reached only through CREATOR. It reads the sixteen strings in the order writeToParcel wrote
     * them and assigns the fields directly, so no setter or proxy check runs.
     */
    private UpdateBodyNode(Parcel in) {
        utype = in.readString();
        version = in.readString();
        patch = in.readString();
        gray = in.readString();
        title = in.readString();
        subTitle = in.readString();
        desc = in.readString();
        remark = in.readString();
        install_title = in.readString();
        install_description = in.readString();
        url = in.readString();
        name = in.readString();
        serverip = in.readString();
        url64 = in.readString();
        md5 = in.readString();
        md564 = in.readString();
    }

    /**
     * Leaves every field null until setters assign them. For a fresh instance, getUrl returns null
     * on both branches, because isEmpty(null) falls back to the null url.
     */
    public UpdateBodyNode() {
    }

    /**
     * 数据实体类的创建者
     */
    public static final Creator<UpdateBodyNode> CREATOR = new Creator<UpdateBodyNode>() {

        // Android calls this when reading an UpdateBodyNode from a Parcel. Unless the proxy
        // supplies an instance, it delegates to the private constructor, which must consume
        // exactly the strings writeToParcel produced.
        @Override
        public UpdateBodyNode createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[584] >> 7 & 1) > 0) {
                // Here this refers to the anonymous Creator, not an UpdateBodyNode, so the proxy
                // receives the creator as its target and the Parcel as its argument.
                SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 38280);
                if (result.isSupported) {
                    return (UpdateBodyNode) result.result;
                }
            }
            return new UpdateBodyNode(source);
        }

        // Allocates an array of nulls of the requested size for typed-array reading. A negative
        // size throws NegativeArraySizeException.
        @Override
        public UpdateBodyNode[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[585] & 1) > 0) {
                // The int size is autoboxed to pass as the single proxy argument. A supported
                // result must be an UpdateBodyNode array, or the cast fails.
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 38281);
                if (result.isSupported) {
                    return (UpdateBodyNode[]) result.result;
                }
            }
            return new UpdateBodyNode[size];
        }
    };

}
