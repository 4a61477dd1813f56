/*
 * Holds one song entry with a song name, a singer name and an album mid, and moves it across
 * Android Parcels. Every accessor and Parcelable method first checks one bit of
 * SwordSwitches.switches4. When the array exists, the bit is set and SwordProxy reports the call
 * as supported, the proxy's result replaces the method body. Otherwise the song and singer getters
 * return the stored text passed through Util.decodeBase64, while the setters and writeToParcel
 * keep the stored, undecoded form, so a parcel carries the encoded value and decoding happens only
 * when a getter reads it.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RankHallSongInfo extends BaseInfo implements Parcelable {
	/**
	 * Kept exactly as setSongname or the parcel supplied it; getSongname decodes it on every call
	 * and never writes the decoded text back.
	 */
	private String songname;
	private String singername;
	private String albummid;

	public RankHallSongInfo() {
		super();
	}

	public String getAlbummid() {
		// When the switch array is null, the proxy is never consulted and the plain field read
		// below runs.
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[674] & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 38993);
			if (swordProxyResult.isSupported) {
				return (String)swordProxyResult.result;
			}
		}

		return albummid;
	}

	public String getSingername() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[673] >> 6 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 38991);
			if (swordProxyResult.isSupported) {
				return (String)swordProxyResult.result;
			}
		}

		// Unlike getAlbummid, this value is decoded on each call rather than cached, so the field
		// itself stays in its stored form.
		return Util.decodeBase64(singername);
	}

	public String getSongname() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[673] >> 4 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 38989);
			if (swordProxyResult.isSupported) {
				return (String)swordProxyResult.result;
			}
		}

		return Util.decodeBase64(songname);
	}

	public void setAlbummid(String albummid) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[674] >> 1 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(albummid, this, 38994);
			// A supported proxy result ends the call before the field is assigned, so the stored
			// value stays unchanged.
			if (swordProxyResult.isSupported) {
				return;
			}
		}

		this.albummid = albummid;
	}

	public void setSingername(String singername) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[673] >> 7 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(singername, this, 38992);
			if (swordProxyResult.isSupported) {
				return;
			}
		}

		this.singername = singername;
	}

	public void setSongname(String songname) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[673] >> 5 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(songname, this, 38990);
			if (swordProxyResult.isSupported) {
				return;
			}
		}

		this.songname = songname;
	}

	public static final Parcelable.Creator<RankHallSongInfo> CREATOR = new Parcelable.Creator<RankHallSongInfo>() {
		public RankHallSongInfo createFromParcel(Parcel source) {
			byte[] switches4 = SwordSwitches.switches4;
			if (switches4 != null && (switches4[729] >> 5 & 1) > 0) {
				SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(source, this, 39438);
				if (swordProxyResult.isSupported) {
					return (RankHallSongInfo)swordProxyResult.result;
				}
			}

			return new RankHallSongInfo(source);
		}

		public RankHallSongInfo[] newArray(int size) {
			byte[] switches4 = SwordSwitches.switches4;
			if (switches4 != null && (switches4[729] >> 6 & 1) > 0) {
				SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(size, this, 39439);
				if (swordProxyResult.isSupported) {
					return (RankHallSongInfo[])swordProxyResult.result;
				}
			}

			return new RankHallSongInfo[size];
		}
	};

	@Override
	public int describeContents() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[674] >> 2 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 38995);
			if (swordProxyResult.isSupported) {
				return (int)swordProxyResult.result;
			}
		}

		// Zero tells Android the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[674] >> 3 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 38996);
			if (swordProxyResult.isSupported) {
				return;
			}
		}

		super.writeToParcel(dest, flags);
		// Writes the raw fields, not the decoded getter values, so the receiving copy decodes
		// again through its own getters.
		dest.writeString(songname);
		dest.writeString(singername);
		dest.writeString(albummid);
	}

	/**
	 * Reads the three strings in the same order writeToParcel writes them; changing one order
	 * without the other would swap song, singer and album values.
	 */
	public RankHallSongInfo(Parcel in) {
		songname = in.readString();
		singername = in.readString();
		albummid = in.readString();
	}
}
