/*
 * Carries a search response: a real-time flag, meta and body parts, an MV query string, a list of
 * smart direct items and a list of strings. There are no setters, so the fields are filled through
 * their public visibility or by the Parcel constructor. Each getter and Parcelable method first
 * consults a bit of SwordSwitches.switches4 and, when SwordProxy reports support, returns the
 * proxy's result instead. writeToParcel and the Parcel constructor must handle the six fields in
 * the same order and with matching pairs of Parcel calls, because Parcel data carries no field
 * names.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.body.SearchResultBody;
import com.tencent.qqmusiccar.network.response.model.item.SearchResultSmartDirectItem;
import com.tencent.qqmusiccar.network.response.model.meta.SearchResultMeta;

import java.util.List;

public class SearchResultRespInfo extends BaseInfo implements Parcelable {
	/**
	 * Written and read as a plain int; getIsrealtime returns it without interpreting it.
	 */
	public int isrealtime;
	public SearchResultMeta meta;
	public SearchResultBody body;
	public String mv_query;
	/**
	 * The capitalised name is used as is. The list is written with writeTypedList and read back
	 * through SearchResultSmartDirectItem.CREATOR, so the item type must stay Parcelable with that
	 * creator.
	 */
	public List<SearchResultSmartDirectItem> DirectItem;
	public List<String> item;

	public SearchResultRespInfo() {
		super();
	}

	public SearchResultBody getBody() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[681] >> 5 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39054);
			if (swordProxyResult.isSupported) {
				return (SearchResultBody)swordProxyResult.result;
			}
		}

		return body;
	}

	public List<SearchResultSmartDirectItem> getDirectItem() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[681] >> 7 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39056);
			if (swordProxyResult.isSupported) {
				return (List<SearchResultSmartDirectItem>)swordProxyResult.result;
			}
		}

		return DirectItem;
	}

	public int getIsrealtime() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[681] >> 3 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39052);
			if (swordProxyResult.isSupported) {
				return (int)swordProxyResult.result;
			}
		}

		return isrealtime;
	}

	public List<String> getItem() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[682] & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39057);
			if (swordProxyResult.isSupported) {
				return (List<String>)swordProxyResult.result;
			}
		}

		return item;
	}

	public SearchResultMeta getMeta() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[681] >> 4 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39053);
			if (swordProxyResult.isSupported) {
				return (SearchResultMeta)swordProxyResult.result;
			}
		}

		return meta;
	}

	public String getMv_query() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[681] >> 6 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39055);
			if (swordProxyResult.isSupported) {
				return (String)swordProxyResult.result;
			}
		}

		return mv_query;
	}

	public static final Parcelable.Creator<SearchResultRespInfo> CREATOR = new Parcelable.Creator<SearchResultRespInfo>() {
		public SearchResultRespInfo createFromParcel(Parcel source) {
			byte[] switches4 = SwordSwitches.switches4;
			if (switches4 != null && (switches4[643] >> 4 & 1) > 0) {
				SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(source, this, 38749);
				if (swordProxyResult.isSupported) {
					return (SearchResultRespInfo)swordProxyResult.result;
				}
			}

			return new SearchResultRespInfo(source);
		}

		public SearchResultRespInfo[] newArray(int size) {
			byte[] switches4 = SwordSwitches.switches4;
			if (switches4 != null && (switches4[643] >> 5 & 1) > 0) {
				SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(size, this, 38750);
				if (swordProxyResult.isSupported) {
					return (SearchResultRespInfo[])swordProxyResult.result;
				}
			}

			return new SearchResultRespInfo[size];
		}
	};

	@Override
	public int describeContents() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[682] >> 1 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39058);
			if (swordProxyResult.isSupported) {
				return (int)swordProxyResult.result;
			}
		}

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[682] >> 2 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 39059);
			if (swordProxyResult.isSupported) {
				return;
			}
		}

		super.writeToParcel(dest, flags);
		dest.writeInt(isrealtime);
		// A flag value of 0 is passed to the nested parcelables; a null meta or body is written as
		// a null marker and read back as null.
		dest.writeParcelable(meta, 0);
		dest.writeParcelable(body, 0);
		dest.writeString(mv_query);
		// A null list is written as a length of -1, so createTypedArrayList in the constructor
		// returns null rather than an empty list, while an empty list comes back empty.
		dest.writeTypedList(DirectItem);
		dest.writeStringList(item);
	}

	public SearchResultRespInfo(Parcel in) {
		isrealtime = in.readInt();
		// Each nested object is read with its own class's loader, so the Parcel can find and
		// instantiate the concrete type that writeParcelable recorded.
		meta = in.readParcelable(SearchResultMeta.class.getClassLoader());
		body = in.readParcelable(SearchResultBody.class.getClassLoader());
		mv_query = in.readString();
		DirectItem = in.createTypedArrayList(SearchResultSmartDirectItem.CREATOR);
		// Builds a new ArrayList of strings, or returns null when writeStringList was given null.
		item = in.createStringArrayList();
	}
}
