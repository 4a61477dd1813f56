/*
 * Holds a smart-box search result: a SearchResultMeta, a list of SearchResultSmartDirectItem
 * entries and a list of plain strings. It is carried across an Android Parcel. writeToParcel
 * writes the three fields in order, and CREATOR rebuilds an instance through the Parcel
 * constructor, which reads them back in that same order. Every method other than the constructors
 * first tests a bit of SwordSwitches.switches4 and lets SwordProxy supply the outcome when the
 * proxy reports support.
 */
package com.tencent.qqmusiccar.network.response.model.submodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.item.SearchResultSmartDirectItem;
import com.tencent.qqmusiccar.network.response.model.meta.SearchResultMeta;

import java.util.List;

public class SearchResultBodySmartBox implements Parcelable {

	/**
	 * The fields are public and have no accessors, so callers read and assign them directly, and
	 * the fields start null.
	 */
	public SearchResultMeta meta;
	public List<SearchResultSmartDirectItem> DirectItem;
	public List<String> item;

	public SearchResultBodySmartBox() {

	}

	@Override
	public int describeContents() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[699] >> 1 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39194);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[699] >> 2 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 39195).isSupported) {
			return;
		}
		// writeParcelable records the meta object's class, so readParcelable can rebuild it with
		// the given class loader. A flags value of 0 is passed regardless of the incoming flags.
		dest.writeParcelable(this.meta, 0);
		// writeTypedList marks a null list distinctly, so createTypedArrayList gives back null
		// instead of an empty list.
		dest.writeTypedList(DirectItem);
		dest.writeStringList(item);
	}

	public SearchResultBodySmartBox(Parcel in) {
		this.meta = (SearchResultMeta)in.readParcelable(SearchResultMeta.class.getClassLoader());
		// Elements are rebuilt through SearchResultSmartDirectItem.CREATOR, which must match how
		// writeTypedList wrote each element.
		this.DirectItem = in.createTypedArrayList(SearchResultSmartDirectItem.CREATOR);
		// This read comes last because writeStringList was the last write.
		this.item = in.createStringArrayList();
	}

	public static final Creator<SearchResultBodySmartBox> CREATOR = new Creator<SearchResultBodySmartBox>() {
		@Override
		public SearchResultBodySmartBox createFromParcel(Parcel source) {
			byte[] switches4 = SwordSwitches.switches4;
			// Bit 1 of byte 700 gates reconstruction; without a supporting proxy, the Parcel
			// constructor reads the fields.
			if (switches4 != null && (switches4[700] >> 1 & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source, this, 39202);
				if (proxyResult.isSupported) {
					return (SearchResultBodySmartBox) proxyResult.result;
				}
			}
			return new SearchResultBodySmartBox(source) ;
		}

		@Override
		public SearchResultBodySmartBox[] newArray(int size) {
			byte[] switches4 = SwordSwitches.switches4;
			if (switches4 != null && (switches4[700] >> 2 & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 39203);
				if (proxyResult.isSupported) {
					return (SearchResultBodySmartBox[]) proxyResult.result;
				}
			}
			// Returns an array whose slots are all null, for the caller to fill.
			return new SearchResultBodySmartBox[size];
		}
	};
}
