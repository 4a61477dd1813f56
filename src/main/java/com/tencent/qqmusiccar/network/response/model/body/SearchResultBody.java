/*
 * Carries one search response: an optional smart-box block, direct hits, correction items, an
 * input-box tip, typed result lists for songs, MVs, albums and song lists, and a show-more flag,
 * text and URL. The fields are public and can be set directly or through setters. Each accessor
 * and Parcelable method first checks its own bit in SwordSwitches.switches4, and when the bit is
 * set and SwordProxy reports isSupported, the proxy result or action takes the place of the field
 * access. writeToParcel emits eleven values in a fixed order, and the Parcel constructor reads
 * them back in that same order.
 */
package com.tencent.qqmusiccar.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.item.SearchResultBodyDirectItem;
import com.tencent.qqmusiccar.network.response.model.item.SearchResultBodyQcItem;
import com.tencent.qqmusiccar.network.response.model.item.SearchResultItemAlbum;
import com.tencent.qqmusiccar.network.response.model.item.SearchResultItemMV;
import com.tencent.qqmusiccar.network.response.model.item.SearchResultItemSonglist;
import com.tencent.qqmusiccar.network.response.model.node.ItemSongNode;
import com.tencent.qqmusiccar.network.response.model.submodel.SearchResultBodySmartBox;

import java.util.List;

/**
 * Unlike the lyric and favourite bodies, this type does not extend BaseInfo and carries no XStream
 * aliases.
 */
public class SearchResultBody implements Parcelable {

	/**
	 * No inline note accompanies this one; it is parceled first and may be null.
	 */
	public SearchResultBodySmartBox smartbox;
	public List<SearchResultBodyDirectItem> direct_result; // 搜索直达
	public List<SearchResultBodyQcItem> qc; // 纠错相关
	public SearchResultBodySemtip semtip; // 输入框提示
	public List<ItemSongNode> item_song; // 搜索歌曲
	public List<SearchResultItemMV> item_mv; // 搜索MV结果
	public List<SearchResultItemAlbum> item_album; // 搜索专辑结果
	public List<SearchResultItemSonglist> item_songlist; // 搜索歌单结果

	/**
	 * Passed through unchanged as an int; nothing here interprets its values.
	 */
	public int showMore;
	public String showMoreText;
	public String showMoreUrl;

	public SearchResultBodySmartBox getSmartbox() {
		byte[] switches = SwordSwitches.switches4;
		if (switches == null || ((switches[721] >> 7) & 1) <= 0) {
			return this.smartbox;
		}
		// The proxy receives only this instance; its result is cast to SearchResultBodySmartBox
		// when supported.
		SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39376);
		return result.isSupported ? (SearchResultBodySmartBox) result.result : this.smartbox;
	}

	public List<SearchResultBodyDirectItem> getDirect_result() {
		byte[] switches = SwordSwitches.switches4;
		if (switches == null || ((switches[722] >> 1) & 1) <= 0) {
			return this.direct_result;
		}
		SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39378);
		// The raw List cast is unchecked, so the element type of a proxied list is not verified
		// here. A wrong element only fails later, where it is read as SearchResultBodyDirectItem.
		return result.isSupported ? (List) result.result : this.direct_result;
	}

	public List<SearchResultBodyQcItem> getQc() {
		byte[] switches = SwordSwitches.switches4;
		if (switches == null || ((switches[722] >> 3) & 1) <= 0) {
			return this.qc;
		}
		SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39380);
		return result.isSupported ? (List) result.result : this.qc;
	}

	public SearchResultBodySemtip getSemtip() {
		byte[] switches = SwordSwitches.switches4;
		if (switches == null || ((switches[722] >> 7) & 1) <= 0) {
			return this.semtip;
		}
		SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39384);
		return result.isSupported ? (SearchResultBodySemtip) result.result : this.semtip;
	}

	public List<ItemSongNode> getItem_song() {
		byte[] switches = SwordSwitches.switches4;
		if (switches == null || ((switches[722] >> 5) & 1) <= 0) {
			return this.item_song;
		}
		SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39382);
		return result.isSupported ? (List) result.result : this.item_song;
	}

	public List<SearchResultItemMV> getItem_mv() {
		byte[] switches = SwordSwitches.switches4;
		if (switches == null || ((switches[723] >> 1) & 1) <= 0) {
			return this.item_mv;
		}
		SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39386);
		return result.isSupported ? (List) result.result : this.item_mv;
	}

	public List<SearchResultItemAlbum> getItem_album() {
		byte[] switches = SwordSwitches.switches4;
		if (switches == null || ((switches[723] >> 3) & 1) <= 0) {
			return this.item_album;
		}
		SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39388);
		return result.isSupported ? (List) result.result : this.item_album;
	}

	public List<SearchResultItemSonglist> getItem_songlist() {
		byte[] switches = SwordSwitches.switches4;
		if (switches == null || ((switches[723] >> 5) & 1) <= 0) {
			return this.item_songlist;
		}
		SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39390);
		return result.isSupported ? (List) result.result : this.item_songlist;
	}

	public int getShowMore() {
		byte[] switches = SwordSwitches.switches4;
		if (switches == null || ((switches[723] >> 7) & 1) <= 0) {
			return this.showMore;
		}
		SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39392);
		// A supported result is unboxed from Integer, so the proxy must return a non-null Integer
		// or this line throws.
		return result.isSupported ? ((Integer) result.result).intValue() : this.showMore;
	}

	public String getShowMoreText() {
		byte[] switches = SwordSwitches.switches4;
		if (switches == null || ((switches[724] >> 1) & 1) <= 0) {
			return this.showMoreText;
		}
		SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39394);
		return result.isSupported ? (String) result.result : this.showMoreText;
	}

	public String getShowMoreUrl() {
		byte[] switches = SwordSwitches.switches4;
		if (switches == null || ((switches[724] >> 3) & 1) <= 0) {
			return this.showMoreUrl;
		}
		SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39396);
		return result.isSupported ? (String) result.result : this.showMoreUrl;
	}

	public void setSmartbox(SearchResultBodySmartBox smartBox) {
		byte[] switches = SwordSwitches.switches4;
		// The field stays unchanged only when the bit is set and the proxy reports isSupported;
		// otherwise the argument is stored as given, null included.
		if (switches != null && ((switches[722] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(smartBox, this, 39377).isSupported) {
			return;
		}
		this.smartbox = smartBox;
	}

	/**
	 * The list reference is stored, not copied, so later changes the caller makes to it show up
	 * here.
	 */
	public void setDirect_result(List<SearchResultBodyDirectItem> directResult) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[722] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(directResult, this, 39379).isSupported) {
			return;
		}
		this.direct_result = directResult;
	}

	public void setQc(List<SearchResultBodyQcItem> qcItems) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[722] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(qcItems, this, 39381).isSupported) {
			return;
		}
		this.qc = qcItems;
	}

	public void setSemtip(SearchResultBodySemtip semtip) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[723] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(semtip, this, 39385).isSupported) {
			return;
		}
		this.semtip = semtip;
	}

	public void setItem_song(List<ItemSongNode> songs) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[722] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(songs, this, 39383).isSupported) {
			return;
		}
		this.item_song = songs;
	}

	public void setItem_mv(List<SearchResultItemMV> mvs) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[723] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(mvs, this, 39387).isSupported) {
			return;
		}
		this.item_mv = mvs;
	}

	public void setItem_album(List<SearchResultItemAlbum> albums) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[723] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(albums, this, 39389).isSupported) {
			return;
		}
		this.item_album = albums;
	}

	public void setItem_songlist(List<SearchResultItemSonglist> songlists) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[723] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(songlists, this, 39391).isSupported) {
			return;
		}
		this.item_songlist = songlists;
	}

	public void setShowMore(int showMore) {
		byte[] switches = SwordSwitches.switches4;
		// The int is boxed because the proxy takes a single Object argument.
		if (switches != null && ((switches[724] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(showMore), this, 39393).isSupported) {
			return;
		}
		this.showMore = showMore;
	}

	public void setShowMoreText(String showMoreText) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[724] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(showMoreText, this, 39395).isSupported) {
			return;
		}
		this.showMoreText = showMoreText;
	}

	public void setShowMoreUrl(String showMoreUrl) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[724] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(showMoreUrl, this, 39397).isSupported) {
			return;
		}
		this.showMoreUrl = showMoreUrl;
	}

	@Override
	public int describeContents() {
		byte[] switches = SwordSwitches.switches4;
		if (switches == null || ((switches[724] >> 5) & 1) <= 0) {
			return 0;
		}
		// A supported result replaces the usual 0, which declares no special contents such as file
		// descriptors.
		SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39398);
		return result.isSupported ? ((Integer) result.result).intValue() : 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		byte[] switches = SwordSwitches.switches4;
		// Both the Parcel and the flags are packed into one Object array, because this proxy call
		// takes more than one argument.
		if (switches != null && ((switches[724] >> 6) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 39399).isSupported) {
			return;
		}
		// The order here is the wire format and must match the constructor line for line.
		// writeParcelable writes a null object as a null marker. writeTypedList writes -1 for a
		// null list, or else the size followed by each element. For example, a null item_mv
		// becomes -1 and reads back as null, while an empty list writes 0 and reads back as an
		// empty ArrayList.
		parcel.writeParcelable(this.smartbox, 0);
		parcel.writeTypedList(this.direct_result);
		parcel.writeTypedList(this.qc);
		parcel.writeParcelable(this.semtip, 0);
		parcel.writeTypedList(this.item_song);
		parcel.writeTypedList(this.item_mv);
		parcel.writeTypedList(this.item_album);
		parcel.writeTypedList(this.item_songlist);
		// The scalar tail comes last: one int, then two strings. Each string may be null and
		// round-trips as null.
		parcel.writeInt(this.showMore);
		parcel.writeString(this.showMoreText);
		parcel.writeString(this.showMoreUrl);
	}

	public static final Creator<SearchResultBody> CREATOR = new Creator<SearchResultBody>() {

		@Override
		public SearchResultBody createFromParcel(Parcel parcel) {
			byte[] switches = SwordSwitches.switches4;
			if (switches == null || ((switches[713] >> 3) & 1) <= 0) {
				return new SearchResultBody(parcel);
			}
			// Only when the bit is set does the proxy get the Parcel. An unsupported result falls
			// back to the normal constructor, so the Parcel is read by exactly one of the two
			// paths.
			SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 39308);
			return result.isSupported ? (SearchResultBody) result.result : new SearchResultBody(parcel);
		}

		@Override
		public SearchResultBody[] newArray(int i) {
			byte[] switches = SwordSwitches.switches4;
			if (switches == null || ((switches[713] >> 4) & 1) <= 0) {
				return new SearchResultBody[i];
			}
			// Falls back to a fresh array of i nulls when the proxy does not supply one.
			SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 39309);
			return result.isSupported ? (SearchResultBody[]) result.result : new SearchResultBody[i];
		}
	};

	public SearchResultBody() {
	}

	/**
	 * Reading any field out of order would shift every later read and misassign the rest.
	 */
	public SearchResultBody(Parcel parcel) {
		this.smartbox = parcel.readParcelable(SearchResultBodySmartBox.class.getClassLoader());
		// createTypedArrayList uses the element type's CREATOR and returns null when the writer
		// recorded -1 for a null list.
		this.direct_result = parcel.createTypedArrayList(SearchResultBodyDirectItem.CREATOR);
		this.qc = parcel.createTypedArrayList(SearchResultBodyQcItem.CREATOR);
		this.semtip = parcel.readParcelable(SearchResultBodySemtip.class.getClassLoader());
		this.item_song = parcel.createTypedArrayList(ItemSongNode.CREATOR);
		this.item_mv = parcel.createTypedArrayList(SearchResultItemMV.CREATOR);
		this.item_album = parcel.createTypedArrayList(SearchResultItemAlbum.CREATOR);
		this.item_songlist = parcel.createTypedArrayList(SearchResultItemSonglist.CREATOR);
		// Read after all eight object and list entries, matching the position of writeInt in
		// writeToParcel.
		this.showMore = parcel.readInt();
		this.showMoreText = parcel.readString();
		this.showMoreUrl = parcel.readString();
	}
}
