/*
 * Holds one singer's details for a song and carries them between processes as a Parcelable; the
 * class is also marked Serializable. writeToParcel and the Parcel constructor handle the same
 * eleven fields in the same order, id through extraInt. remark, rank, title and uin are left out,
 * so they come back at their defaults. Each method other than the constructors and the title and
 * uin accessors first tests a bit of SwordSwitches.switches1. When that bit is set and SwordProxy
 * reports the call supported, the method takes the proxy's result instead of running its own body.
 */
package com.tencent.qqmusicplayerprocess.songinfo.definition;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class Singer implements Parcelable, Serializable {

    /**
     * Builds each Singer through the Parcel constructor. Singers reads its typed list with this
     * creator, so both classes depend on the same field order.
     */
    public static final Creator<Singer> CREATOR = new Creator<Singer>() {
        public Singer[] newArray(int i) {
			byte[] b = SwordSwitches.switches1;
			if (b != null && (b[293] >> 7 & 1) > 0) {
				SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 2352);
				if (proxyOneArg.isSupported) {
					return (Singer[]) proxyOneArg.result;
				}
			}
			return new Singer[i];
        }

        public Singer createFromParcel(Parcel parcel) {
			byte[] b = SwordSwitches.switches1;
			if (b != null && (b[293] >> 6 & 1) > 0) {
				SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(parcel, this, 2351);
				if (proxyOneArg.isSupported) {
					return (Singer) proxyOneArg.result;
				}
			}
			return new Singer(parcel);
        }
    };
    /**
     * Starts empty so that getPMid falls back to the song string until a value is set. A Parcel
     * can still bring back null here, and that fallback treats null the same as empty.
     */
    private String pMid = "";
    private String alias;
    private long id;
    private String songString;
    private String originalName;
    private String name;
    private int sourceType;
    private String albumUrl;
    private long createTime;
    private String extra;
    private int extraInt;
    private String remark;
    /**
     * Both constructors set this to -1 and it is never parcelled, so a singer rebuilt from a
     * Parcel always has -1, whatever the sender held.
     */
    private int rank;

    /**
     * Uses empty strings instead of null, so a fresh singer's getters return text until a setter
     * stores something else.
     */
    public Singer() {
        this.alias = "";
        this.id = 0;
        this.songString = "";
        this.originalName = "";
        this.name = "";
        this.sourceType = 0;
        this.albumUrl = "";
        this.createTime = 0;
        this.extra = "";
        this.extraInt = 0;
        this.remark = "";
        this.rank = -1;
    }

    /**
     * Must read in exactly the order writeToParcel writes; a change on one side alone shifts every
     * later field. The reads overwrite most of the defaults set first, so only remark and rank
     * keep them. readString may also yield null for a field that was written as null.
     */
    public Singer(Parcel in) {
        this.createTime = 0;
        this.alias = "";
        this.remark = "";
        this.extra = "";
        this.extraInt = 0;
        this.rank = -1;
        this.id = in.readLong();
        this.songString = in.readString();
        this.originalName = in.readString();
        this.name = in.readString();
        this.sourceType = in.readInt();
        this.albumUrl = in.readString();
        this.pMid = in.readString();
        this.createTime = in.readLong();
        this.alias = in.readString();
        this.extra = in.readString();
        this.extraInt = in.readInt();
    }

    public int describeContents() {
		byte[] b = SwordSwitches.switches1;
		if (b != null && (b[297] >> 3 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2380);
			if (proxyOneArg.isSupported) {
				return ((Integer) proxyOneArg.result).intValue();
			}
		}
        return 0;
    }

    /**
     * The body runs when switches1 is null, when the bit is clear, or when the proxy reports the
     * call unsupported. The body never reads flags.
     */
    public void writeToParcel(Parcel dest, int flags) {
		byte[] b = SwordSwitches.switches1;
		if (b == null || (b[297] >> 4 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 2381).isSupported) {
			dest.writeLong(this.id);
			dest.writeString(this.songString);
			dest.writeString(this.originalName);
			dest.writeString(this.name);
			dest.writeInt(this.sourceType);
			dest.writeString(this.albumUrl);
			dest.writeString(this.pMid);
			dest.writeLong(this.createTime);
			dest.writeString(this.alias);
			dest.writeString(this.extra);
			dest.writeInt(this.extraInt);
		}
    }

    /**
     * When the proxy supports the call, a getter casts its result to the return type. Otherwise it
     * returns the field as stored, which can be null for strings read from a Parcel.
     */
    public long getId() {
		byte[] b = SwordSwitches.switches1;
		if (b != null && (b[294] >> 1 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2354);
			if (proxyOneArg.isSupported) {
				return ((Long) proxyOneArg.result).longValue();
			}
		}
        return this.id;
    }

    public String getSongString() {
		byte[] b = SwordSwitches.switches1;
		if (b != null && (b[294] >> 3 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2356);
			if (proxyOneArg.isSupported) {
				return (String) proxyOneArg.result;
			}
		}
        return this.songString;
    }

    /**
     * A setter stores its argument only when the proxy did not handle the call, and it stores null
     * exactly as given.
     */
    public void setSongString(String songString) {
		byte[] b = SwordSwitches.switches1;
		if (b == null || (b[294] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(songString, this, 2357).isSupported) {
			this.songString = songString;
		}
    }

    public String getOriginalName() {
		byte[] b = SwordSwitches.switches1;
		if (b != null && (b[294] >> 7 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2360);
			if (proxyOneArg.isSupported) {
				return (String) proxyOneArg.result;
			}
		}
        return this.originalName;
    }

    public void setOriginalName(String originalName) {
		byte[] b = SwordSwitches.switches1;
		if (b == null || (b[295] & 1) <= 0 || !SwordProxy.proxyOneArg(originalName, this, 2361).isSupported) {
			this.originalName = originalName;
		}
    }

    public String getAlias() {
		byte[] b = SwordSwitches.switches1;
		if (b != null && (b[296] >> 1 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2370);
			if (proxyOneArg.isSupported) {
				return (String) proxyOneArg.result;
			}
		}
        return this.alias;
    }

    /**
     * The fallback goes through getSongString rather than the field, so that getter's own switch
     * check also applies. A null pMid and an empty pMid both count as unset.
     */
    public String getPMid() {
		byte[] b = SwordSwitches.switches1;
		if (b != null && (b[296] >> 6 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2375);
			if (proxyOneArg.isSupported) {
				return (String) proxyOneArg.result;
			}
		}
        // Falls back to the song string when no pMid is set
        return !TextUtils.isEmpty(this.pMid) ? this.pMid : getSongString();
    }

    public void setAlias(String alias) {
		byte[] b = SwordSwitches.switches1;
		if (b == null || (b[295] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(alias, this, 2367).isSupported) {
			this.alias = alias;
		}
    }

    public void setPMid(String pMid) {
		byte[] b = SwordSwitches.switches1;
		if (b == null || (b[295] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(pMid, this, 2366).isSupported) {
			this.pMid = pMid;
		}
    }

    public String getName() {
		byte[] b = SwordSwitches.switches1;
		if (b != null && (b[294] >> 5 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2358);
			if (proxyOneArg.isSupported) {
				return (String) proxyOneArg.result;
			}
		}
        return this.name;
    }

    public void setName(String name) {
		byte[] b = SwordSwitches.switches1;
		if (b == null || (b[294] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(name, this, 2359).isSupported) {
			this.name = name;
		}
    }

    public void setAlbumUrl(String albumUrl) {
		byte[] b = SwordSwitches.switches1;
		if (b == null || (b[295] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(albumUrl, this, 2365).isSupported) {
			this.albumUrl = albumUrl;
		}
    }

    public void setId(long id) {
		byte[] b = SwordSwitches.switches1;
		if (b == null || (b[294] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(id), this, 2355).isSupported) {
			this.id = id;
		}
    }

    public void setType(int type) {
		byte[] b = SwordSwitches.switches1;
		if (b == null || (b[297] & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(type), this, 2377).isSupported) {
			this.rank = type;
		}
    }

    /** Display title the server gives the singer (the name with its translation); not parcelled. */
    private String title = "";
    /** The singer's user account id, when the singer has one; not parcelled. */
    private String uin = "";

    /**
     * These are plain accessors with no switch check, unlike the other getters and setters.
     */
    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUin() {
        return this.uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }
}
