/*
 * Holds the details of one song folder: its song list, creator, order list, tags, counters,
 * picture data and text fields. Each getter and setter first checks one bit of
 * SwordSwitches.switches4. When that bit is set and SwordProxy reports the call as supported, the
 * proxy's result replaces the normal field read or write. Six getters (title, introduction, date,
 * mtimestr, adTitle, adUrl) return the Base64-decoded form of what their setters stored.
 * writeToParcel and the Parcel constructor move every field in one fixed order after the
 * superclass's own data, and CREATOR rebuilds instances through that constructor.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.submodel.PicInfo;

import java.util.ArrayList;

public class FolderDetailInfo extends BaseJsonInfo implements Parcelable {

    /**
     * Leaves every reference field null and every number zero until the setters or another filler
     * assign them.
     */
    public FolderDetailInfo() { }
    /**
     * Written with writeList and read back through SongInfoGson's class loader, so its elements
     * must be types that class loader can resolve.
     */
    private ArrayList<SongInfoGson> songlist;
    private FolderCreatorInfo creator;
    private ArrayList<FolderOlderInfo> orderlist;
    private ArrayList<FolderTagInfo> tag;
    private long id;
    private int type;
    private int opType;
    private int dirid;
    /**
     * Stored as given by setTitle; getTitle passes it through Util.decodeBase64, so a caller that
     * sets a value and reads it back gets the decoded form, not the original.
     */
    private String title;
    private String createTime;
    /**
     * Unlike title, picUrl, introurl, createTime and bigpic are returned exactly as stored.
     */
    private String picUrl;
    private String introduction;
    private String introurl;
    private String date;
    private long mtime;
    private String mtimestr;
    private int listennum;
    private int sharenum;
    private int ordernum;
    private int commentnum;
    private int isAd;
    private String adTitle;
    private String adUrl;
    private String bigpic;
    private PicInfo picinfo;
    private FolderDissInfo diss;
    private int song_num;

    public String getAdTitle() {
        // Reads the static array into a local once, so the null check and the indexing below act
        // on the same array reference.
        byte[] switches4 = SwordSwitches.switches4;
        // The shift binds tighter than the mask, so this isolates bit 3 of byte 640. For example,
        // a byte of 8 gives 8 >> 3 = 1, and 1 & 1 = 1, so the proxy is consulted; a byte of 4
        // gives 0 and the field path runs.
        if(switches4 != null && (switches4[640] >> 3 & 1) > 0){
            // The getter has no argument to forward, so null is passed with this instance; the
            // number identifies which method is being proxied.
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38724);
            // When isSupported is false the proxy's answer is ignored and execution falls through
            // to the normal field read.
            if(result.isSupported) return (String) result.result;
        }
        // Decodes on every call, so repeated reads repeat the decoding work.
        return Util.decodeBase64(adTitle);
    }

    public String getAdUrl() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[640] >> 5 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38726);
            if(result.isSupported) return (String) result.result;
        }
        return Util.decodeBase64(adUrl);
    }

    public String getBigpic() {
        byte[] switches4 = SwordSwitches.switches4;
        // Tests the sign bit of a signed byte. For example, -128 >> 7 is -1, and -1 & 1 = 1, so
        // sign extension does not change the outcome of the test.
        if(switches4 != null && (switches4[640] >> 7 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38728);
            if(result.isSupported) return (String) result.result;
        }
        return bigpic;
    }

    public int getCommentnum() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[639] >> 7 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38720);
            // The proxy result is an Object; casting to Integer and returning it as int unboxes
            // it.
            if(result.isSupported) return (Integer) result.result;
        }
        return commentnum;
    }

    public String getCreateTime() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[637] >> 3 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38700);
            if(result.isSupported) return (String) result.result;
        }
        // Returned undecoded, unlike getDate, even though both fields are written and read as
        // plain strings in the parcel.
        return createTime;
    }

    public FolderCreatorInfo getCreator() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[635] >> 7 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38688);
            if(result.isSupported) return (FolderCreatorInfo) result.result;
        }
        return creator;
    }

    public String getDate() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[638] >> 3 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38708);
            if(result.isSupported) return (String) result.result;
        }
        // Decoded on read while setDate stores its argument raw, so the stored form and the
        // returned form differ.
        return Util.decodeBase64(date);
    }

    public int getDirid() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[635] >> 3 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38684);
            if(result.isSupported) return (Integer) result.result;
        }
        return dirid;
    }

    public FolderDissInfo getDiss() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[641] >> 5 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38734);
            if(result.isSupported) return (FolderDissInfo) result.result;
        }
        return diss;
    }

    public long getId() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[636] >> 5 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38694);
            // Cast to Long, then unboxed to the primitive long return type.
            if(result.isSupported) return (Long) result.result;
        }
        return id;
    }

    public String getIntroduction() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[637] >> 7 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38704);
            if(result.isSupported) return (String) result.result;
        }
        // Returns the decoded text each call; the raw stored form is what goes into the parcel.
        return Util.decodeBase64(introduction);
    }

    public String getIntrourl() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[638] >> 1 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38706);
            if(result.isSupported) return (String) result.result;
        }
        return introurl;
    }

    public int getIsAd() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[640] >> 1 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38722);
            if(result.isSupported) return (Integer) result.result;
        }
        return isAd;
    }

    public int getListennum() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[639] >> 1 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38714);
            if(result.isSupported) return (Integer) result.result;
        }
        return listennum;
    }

    public long getMtime() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[638] >> 5 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38710);
            if(result.isSupported) return (Long) result.result;
        }
        return mtime;
    }

    public String getMtimestr() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[638] >> 7 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38712);
            if(result.isSupported) return (String) result.result;
        }
        // The same decode-on-read rule as title and date; mtime, the numeric field beside it, is
        // returned unchanged.
        return Util.decodeBase64(mtimestr);
    }

    public int getOpType() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[635] >> 1 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38682);
            if(result.isSupported) return (Integer) result.result;
        }
        return opType;
    }

    public ArrayList<FolderOlderInfo> getOrderlist() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[636] >> 1 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38690);
            // Unchecked cast: the element type of the proxy's list is not verified here, so a
            // wrong element type surfaces only when an element is used.
            if(result.isSupported) return (ArrayList<FolderOlderInfo>) result.result;
        }
        return orderlist;
    }

    public int getOrdernum() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[639] >> 5 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38718);
            if(result.isSupported) return (Integer) result.result;
        }
        return ordernum;
    }

    public String getPicUrl() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[637] >> 5 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38702);
            if(result.isSupported) return (String) result.result;
        }
        return picUrl;
    }

    public PicInfo getPicinfo() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[641] >> 1 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38730);
            if(result.isSupported) return (PicInfo) result.result;
        }
        return picinfo;
    }

    public int getSharenum() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[639] >> 3 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38716);
            if(result.isSupported) return (Integer) result.result;
        }
        return sharenum;
    }

    /**
     * Kept separately from songlist; nothing in this code keeps it equal to that list's size.
     */
    public int getSong_num() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[641] >> 3 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38732);
            if(result.isSupported) return (Integer) result.result;
        }
        return song_num;
    }

    public ArrayList<SongInfoGson> getSonglist() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[635] >> 5 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38686);
            // The returned list is the stored instance itself, so changes a caller makes to it
            // show up in this object.
            if(result.isSupported) return (ArrayList<SongInfoGson>) result.result;
        }
        return songlist;
    }

    public ArrayList<FolderTagInfo> getTag() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[636] >> 3 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38692);
            if(result.isSupported) return (ArrayList<FolderTagInfo>) result.result;
        }
        return tag;
    }

    public String getTitle() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[637] >> 1 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38698);
            if(result.isSupported) return (String) result.result;
        }
        // Decoded on every read; setTitle stores its argument without encoding it.
        return Util.decodeBase64(title);
    }

    public int getType() {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[636] >> 7 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38696);
            if(result.isSupported) return (Integer) result.result;
        }
        return type;
    }

    public void setAdTitle(String adTitle) {
        byte[] switches4 = SwordSwitches.switches4;
        // The && short-circuits, so SwordProxy is only called when the bit is set. A supported
        // proxy call returns early and leaves the field unchanged.
        if(switches4 != null && (switches4[640] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(adTitle, this, 38725).isSupported){
            return;
        }
        // Stores the argument as given; getAdTitle decodes it on the way out.
        this.adTitle = adTitle;
    }

    public void setAdUrl(String adUrl) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[640] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(adUrl, this, 38727).isSupported){
            return;
        }
        this.adUrl = adUrl;
    }

    public void setBigpic(String bigpic) {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 0 needs no shift; the mask alone tests it.
        if(switches4 != null && (switches4[641] & 1) > 0 && SwordProxy.proxyOneArg(bigpic, this, 38729).isSupported){
            return;
        }
        this.bigpic = bigpic;
    }

    public void setCommentnum(int commentnum) {
        byte[] switches4 = SwordSwitches.switches4;
        // The int argument is autoboxed to Integer to fit proxyOneArg's Object parameter.
        if(switches4 != null && (switches4[640] & 1) > 0 && SwordProxy.proxyOneArg(commentnum, this, 38721).isSupported){
            return;
        }
        this.commentnum = commentnum;
    }

    public void setCreateTime(String createTime) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[637] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(createTime, this, 38701).isSupported){
            return;
        }
        this.createTime = createTime;
    }

    public void setCreator(FolderCreatorInfo creator) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[636] & 1) > 0 && SwordProxy.proxyOneArg(creator, this, 38689).isSupported){
            return;
        }
        this.creator = creator;
    }

    public void setDate(String date) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[638] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(date, this, 38709).isSupported){
            return;
        }
        // Stored without encoding; getDate later applies Base64 decoding to this value.
        this.date = date;
    }

    public void setDirid(int dirid) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[635] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(dirid, this, 38685).isSupported){
            return;
        }
        this.dirid = dirid;
    }

    public void setDiss(FolderDissInfo diss) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[641] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(diss, this, 38735).isSupported){
            return;
        }
        this.diss = diss;
    }

    public void setId(long id) {
        byte[] switches4 = SwordSwitches.switches4;
        // The long is autoboxed to Long before being handed to the proxy.
        if(switches4 != null && (switches4[636] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(id, this, 38695).isSupported){
            return;
        }
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[638] & 1) > 0 && SwordProxy.proxyOneArg(introduction, this, 38705).isSupported){
            return;
        }
        this.introduction = introduction;
    }

    public void setIntrourl(String introurl) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[638] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(introurl, this, 38707).isSupported){
            return;
        }
        this.introurl = introurl;
    }

    public void setIsAd(int isAd) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[640] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(isAd, this, 38723).isSupported){
            return;
        }
        this.isAd = isAd;
    }

    public void setListennum(int listennum) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[639] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(listennum, this, 38715).isSupported){
            return;
        }
        this.listennum = listennum;
    }

    public void setMtime(long mtime) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[638] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(mtime, this, 38711).isSupported){
            return;
        }
        this.mtime = mtime;
    }

    public void setMtimestr(String mtimestr) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[639] & 1) > 0 && SwordProxy.proxyOneArg(mtimestr, this, 38713).isSupported){
            return;
        }
        this.mtimestr = mtimestr;
    }

    public void setOpType(int opType) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[635] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(opType, this, 38683).isSupported){
            return;
        }
        this.opType = opType;
    }

    public void setOrderlist(ArrayList<FolderOlderInfo> orderlist) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[636] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(orderlist, this, 38691).isSupported){
            return;
        }
        // Keeps the caller's list reference rather than a copy, so later changes the caller makes
        // to that list are visible here.
        this.orderlist = orderlist;
    }

    public void setOrdernum(int ordernum) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[639] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(ordernum, this, 38719).isSupported){
            return;
        }
        this.ordernum = ordernum;
    }

    public void setPicUrl(String picUrl) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[637] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(picUrl, this, 38703).isSupported){
            return;
        }
        this.picUrl = picUrl;
    }

    public void setPicinfo(PicInfo picinfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[641] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(picinfo, this, 38731).isSupported){
            return;
        }
        this.picinfo = picinfo;
    }

    public void setSharenum(int sharenum) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[639] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(sharenum, this, 38717).isSupported){
            return;
        }
        this.sharenum = sharenum;
    }

    public void setSong_num(int song_num) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[641] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(song_num, this, 38733).isSupported){
            return;
        }
        this.song_num = song_num;
    }

    public void setSonglist(ArrayList<SongInfoGson> songlist) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[635] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(songlist, this, 38687).isSupported){
            return;
        }
        // Stores the reference directly. Writing a null list here makes writeToParcel record a
        // null list, which the Parcel constructor reads back as null.
        this.songlist = songlist;
    }

    public void setTag(ArrayList<FolderTagInfo> tag) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[636] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(tag, this, 38693).isSupported){
            return;
        }
        this.tag = tag;
    }

    public void setTitle(String title) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[637] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(title, this, 38699).isSupported){
            return;
        }
        // The value passed here should already be Base64 text, because getTitle decodes whatever
        // is stored.
        this.title = title;
    }

    public void setType(int type) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[637] & 1) > 0 && SwordProxy.proxyOneArg(type, this, 38697).isSupported){
            return;
        }
        this.type = type;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        // Uses bit 7 of byte 641, the last bit after the setters' block, so each method in the
        // class tests its own bit.
        if(switches4 != null && (switches4[641] >> 7 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38736);
            if(result.isSupported) return (Integer) result.result;
        }
        // Zero tells Android that the parcel carries no file descriptors or other special objects.
        return 0;
    }
    /**
     * Android looks up a public static field named CREATOR to unparcel this type, so renaming or
     * removing it breaks reading the object back from a Parcel.
     */
    public static final Parcelable.Creator<FolderDetailInfo> CREATOR = new Parcelable.Creator<FolderDetailInfo>() {

        @Override
        public FolderDetailInfo createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            // The creator's methods test byte 677, separate from the byte range the outer class's
            // methods use.
            if(switches4 != null && (switches4[677] >> 2 & 1) > 0){
                SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 39019);
                if(result.isSupported) return (FolderDetailInfo) result.result;
            }
            // Delegates to the Parcel constructor, which must read fields in the same order
            // writeToParcel wrote them.
            return new FolderDetailInfo(parcel);
        }

        @Override
        public FolderDetailInfo[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if(switches4 != null && (switches4[677] >> 3 & 1) > 0){
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 39020);
                if(result.isSupported) return (FolderDetailInfo[]) result.result;
            }
            // Returns an array of the requested size whose slots are all null, as
            // Parcelable.Creator expects.
            return new FolderDetailInfo[size];
        }
    };

    @Override  // com.tencent.qqmusiccar.network.response.model.BaseJsonInfo
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        // Two arguments are forwarded, so proxyMoreArgs receives them packed into an Object array
        // with flags boxed to Integer.
        if(switches4 != null && (switches4[642] & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 38737).isSupported){
            return;
        }
        // The superclass's data goes first, because the Parcel constructor calls super(parcel)
        // before reading anything of its own; swapping the order would misalign every later read.
        super.writeToParcel(parcel, flags);
        // writeList records each element along with its type so readArrayList can rebuild it; a
        // null list is written as a null marker.
        parcel.writeList(this.songlist);
        // Nested parcelables are written with flags 0 and their class name, which readParcelable
        // uses to find their CREATOR.
        parcel.writeParcelable(this.creator, 0);
        parcel.writeList(this.orderlist);
        parcel.writeList(this.tag);
        // The primitives and strings that follow must stay in exactly this sequence. Inserting,
        // removing or reordering one line here without the matching change in the constructor
        // shifts every later value into the wrong field.
        parcel.writeLong(this.id);
        parcel.writeInt(this.type);
        parcel.writeInt(this.opType);
        parcel.writeInt(this.dirid);
        // The raw stored strings are written, so the encoded text fields stay encoded inside the
        // parcel.
        parcel.writeString(this.title);
        parcel.writeString(this.createTime);
        parcel.writeString(this.picUrl);
        parcel.writeString(this.introduction);
        parcel.writeString(this.introurl);
        parcel.writeString(this.date);
        parcel.writeLong(this.mtime);
        parcel.writeString(this.mtimestr);
        parcel.writeInt(this.listennum);
        parcel.writeInt(this.sharenum);
        parcel.writeInt(this.ordernum);
        parcel.writeInt(this.commentnum);
        parcel.writeInt(this.isAd);
        parcel.writeString(this.adTitle);
        parcel.writeString(this.adUrl);
        parcel.writeString(this.bigpic);
        // picinfo and diss are written after the strings and before song_num, matching the
        // constructor's reads.
        parcel.writeParcelable(this.picinfo, 0);
        parcel.writeParcelable(this.diss, 0);
        // Last value written; the constructor reads song_num last as well.
        parcel.writeInt(this.song_num);
    }

    public FolderDetailInfo(Parcel parcel) {
        // Consumes the superclass's portion of the parcel first, mirroring super.writeToParcel.
        super(parcel);
        // readArrayList returns a raw list, so the assignment is unchecked; the class loader lets
        // parcelable or serializable elements be resolved.
        this.songlist = parcel.readArrayList(SongInfoGson.class.getClassLoader());
        // Returns null when writeToParcel recorded a null creator.
        this.creator = parcel.readParcelable(FolderCreatorInfo.class.getClassLoader());
        this.orderlist = parcel.readArrayList(FolderOlderInfo.class.getClassLoader());
        this.tag = parcel.readArrayList(FolderTagInfo.class.getClassLoader());
        this.id = parcel.readLong();
        this.type = parcel.readInt();
        this.opType = parcel.readInt();
        this.dirid = parcel.readInt();
        // Strings come back in their stored form, with no decoding; the getters apply decoding
        // later.
        this.title = parcel.readString();
        this.createTime = parcel.readString();
        this.picUrl = parcel.readString();
        this.introduction = parcel.readString();
        this.introurl = parcel.readString();
        this.date = parcel.readString();
        this.mtime = parcel.readLong();
        this.mtimestr = parcel.readString();
        this.listennum = parcel.readInt();
        this.sharenum = parcel.readInt();
        this.ordernum = parcel.readInt();
        this.commentnum = parcel.readInt();
        this.isAd = parcel.readInt();
        this.adTitle = parcel.readString();
        this.adUrl = parcel.readString();
        this.bigpic = parcel.readString();
        // Read in the same position picinfo was written, just after bigpic.
        this.picinfo = parcel.readParcelable(PicInfo.class.getClassLoader());
        this.diss = parcel.readParcelable(FolderDissInfo.class.getClassLoader());
        // Must be the final read to match the final writeInt in writeToParcel.
        this.song_num = parcel.readInt();
    }

}
