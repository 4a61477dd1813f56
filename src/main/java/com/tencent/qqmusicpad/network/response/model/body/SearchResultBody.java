/*
 * Holds one search response body and moves it across a Parcel. It carries an optional smartbox
 * object, an optional semtip object, several typed result lists and three show-more values. The
 * public fields and the getters and setters share the same state. writeToParcel and the Parcel
 * constructor must walk the twelve fields in one fixed order, because a Parcel carries no field
 * names, and CREATOR connects the two for Android. Nested element types are rebuilt through their
 * own CREATOR or class loader, so SearchResultBodyTagListGson and SearchResultBodySemtip take part
 * in the same round trip.
 */
package com.tencent.qqmusicpad.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusicpad.network.response.model.item.SearchResultBodyDirectItem;
import com.tencent.qqmusicpad.network.response.model.item.SearchResultBodyQcItem;
import com.tencent.qqmusicpad.network.response.model.item.SearchResultItemAlbum;
import com.tencent.qqmusicpad.network.response.model.item.SearchResultItemMV;
import com.tencent.qqmusicpad.network.response.model.item.SearchResultItemSongGson;
import com.tencent.qqmusicpad.network.response.model.item.SearchResultItemSonglist;
import com.tencent.qqmusicpad.network.response.model.submodel.SearchResultBodySmartBox;

import java.util.List;

public class SearchResultBody extends BaseInfo implements Parcelable {

    /**
     * Every field is public, and the accessor pairs below only read and assign these same fields,
     * so direct access and accessor access always see one state.
     */
    public SearchResultBodySmartBox smartbox;
    public List<SearchResultBodyDirectItem> direct_result;
    public List<SearchResultBodyTagListGson> tagList;
    public List<SearchResultBodyQcItem> qc;
    public SearchResultBodySemtip semtip;
    public List<SearchResultItemSongGson> item_song;
    public List<SearchResultItemMV> item_mv;
    public List<SearchResultItemAlbum> item_album;
    public List<SearchResultItemSonglist> item_songlist;
    public int showMore;
    public String showMoreText;
    public String showMoreUrl;


    public SearchResultBodySmartBox getSmartbox() {
        return smartbox;
    }

    public void setSmartbox(SearchResultBodySmartBox smartbox) {
        this.smartbox = smartbox;
    }

    public List<SearchResultBodyDirectItem> getDirect_result() {
        return direct_result;
    }

    public void setDirect_result(List<SearchResultBodyDirectItem> direct_result) {
        this.direct_result = direct_result;
    }

    public List<SearchResultBodyTagListGson> getTagList() {
        return tagList;
    }

    public void setTagList(List<SearchResultBodyTagListGson> tagList) {
        this.tagList = tagList;
    }

    public List<SearchResultBodyQcItem> getQc() {
        return qc;
    }

    public void setQc(List<SearchResultBodyQcItem> qc) {
        this.qc = qc;
    }

    public SearchResultBodySemtip getSemtip() {
        return semtip;
    }

    public void setSemtip(SearchResultBodySemtip semtip) {
        this.semtip = semtip;
    }

    public List<SearchResultItemSongGson> getItem_song() {
        return item_song;
    }

    public void setItem_song(List<SearchResultItemSongGson> item_song) {
        this.item_song = item_song;
    }

    public List<SearchResultItemMV> getItem_mv() {
        return item_mv;
    }

    public void setItem_mv(List<SearchResultItemMV> item_mv) {
        this.item_mv = item_mv;
    }

    public List<SearchResultItemAlbum> getItem_album() {
        return item_album;
    }

    public void setItem_album(List<SearchResultItemAlbum> item_album) {
        this.item_album = item_album;
    }

    public List<SearchResultItemSonglist> getItem_songlist() {
        return item_songlist;
    }

    public void setItem_songlist(List<SearchResultItemSonglist> item_songlist) {
        this.item_songlist = item_songlist;
    }

    public int getShowMore() {
        return showMore;
    }

    public void setShowMore(int showMore) {
        this.showMore = showMore;
    }

    public String getShowMoreText() {
        return showMoreText;
    }

    public void setShowMoreText(String showMoreText) {
        this.showMoreText = showMoreText;
    }

    public String getShowMoreUrl() {
        return showMoreUrl;
    }

    public void setShowMoreUrl(String showMoreUrl) {
        this.showMoreUrl = showMoreUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in exactly the order the Parcel constructor reads them. Adding,
        // removing or reordering one here without the same change there shifts every later read
        // onto the wrong value. Only the twelve fields declared in this class are written, since
        // nothing here calls into BaseInfo.
        dest.writeParcelable(this.smartbox, flags);
        // writeTypedList writes a -1 length for a null list, and createTypedArrayList turns that
        // back into null, so an absent list stays null rather than becoming empty.
        dest.writeTypedList(this.direct_result);
        dest.writeTypedList(this.tagList);
        dest.writeTypedList(this.qc);
        dest.writeParcelable(this.semtip, flags);
        dest.writeTypedList(this.item_song);
        dest.writeTypedList(this.item_mv);
        dest.writeTypedList(this.item_album);
        dest.writeTypedList(this.item_songlist);
        // The int and the two Strings come last; a null String round-trips as null through
        // writeString and readString.
        dest.writeInt(this.showMore);
        dest.writeString(this.showMoreText);
        dest.writeString(this.showMoreUrl);
    }

    /**
     * Leaves every list and object null and showMore 0 until the fields are set.
     */
    public SearchResultBody() {
    }

    /**
     * Valid only on a Parcel produced by writeToParcel. Each nested class's loader lets
     * readParcelable find that class's CREATOR.
     */
    protected SearchResultBody(Parcel in) {
        this.smartbox = in.readParcelable(SearchResultBodySmartBox.class.getClassLoader());
        this.direct_result = in.createTypedArrayList(SearchResultBodyDirectItem.CREATOR);
        // Each element is built by SearchResultBodyTagListGson.CREATOR, which reads id and then
        // name, matching that class's writeToParcel.
        this.tagList = in.createTypedArrayList(SearchResultBodyTagListGson.CREATOR);
        this.qc = in.createTypedArrayList(SearchResultBodyQcItem.CREATOR);
        this.semtip = in.readParcelable(SearchResultBodySemtip.class.getClassLoader());
        this.item_song = in.createTypedArrayList(SearchResultItemSongGson.CREATOR);
        this.item_mv = in.createTypedArrayList(SearchResultItemMV.CREATOR);
        this.item_album = in.createTypedArrayList(SearchResultItemAlbum.CREATOR);
        this.item_songlist = in.createTypedArrayList(SearchResultItemSonglist.CREATOR);
        this.showMore = in.readInt();
        this.showMoreText = in.readString();
        this.showMoreUrl = in.readString();
    }

    /**
     * Android looks up this public static field by name when it unparcels a SearchResultBody.
     */
    public static final Creator<SearchResultBody> CREATOR = new Creator<SearchResultBody>() {
        @Override
        public SearchResultBody createFromParcel(Parcel source) {
            return new SearchResultBody(source);
        }

        @Override
        public SearchResultBody[] newArray(int size) {
            return new SearchResultBody[size];
        }
    };
}
